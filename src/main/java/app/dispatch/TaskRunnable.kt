/*
 * Runs one of several small jobs chosen by an integer: handing scheduled work to a serial
 * executor, stepping a list auto-scroll animation, client connection and sign-in callbacks,
 * delivering a pending LiveData value, refreshing Room's invalidated tables, running a Worker, and
 * a few UI and logging wrappers. Each branch casts the single target to the type it expects, so
 * the type and target given to the constructor must agree or run throws ClassCastException. The
 * auto-scroll branch reposts itself on its view every frame until it stops. The table-refresh
 * branch calls call inside a database transaction, so reading and clearing the invalidation flags
 * happen together.
 */
package app.dispatch

import android.database.sqlite.SQLiteException
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.y_2
import androidx.room.InvalidationTracker
import androidx.room.o_2
import androidx.work.Worker
import app.arch.ArchExecutor
import app.autoscroll.AutoScroller
import app.compat.ReflectionFields
import app.compat.RunnableAction
import app.core.ByteReader
import app.core.ClientConnection
import app.core.ConnectionHost
import app.core.SignInHandler
import app.db.DataHolder
import app.db.SqlQuery
import app.dialog.DialogController
import app.iteration.AdditionsIterator
import app.iteration.EntryIterator
import app.result.ResultStatus
import app.sqlitehelper.OpenHelper
import app.taskqueue.SerialExecutor
import app.widget.DropDownList

/**
 * Runs one of several small tasks on [target]; [type] selects which one.
 */
class TaskRunnable : Runnable {
    /**
     * Selects the branch of run; any value outside 0 to 13 falls through to the else branch.
     */
    val type: Int

    val target: Any

    constructor(host: ConnectionHost, target: ByteReader) {
        this.type = 5
        this.target = target
    }

    /**
     * General constructor; the caller must pair each type with a target of the class that branch
     * casts to.
     */
    constructor(target: Any, type: Int) {
        this.target = target
        this.type  = type
    }

    constructor(target: DatabaseHelper, type: Int) {
        this.type = type
        this.target = target
    }

    /** Reads the ids of the invalidated tables and clears their flags. */
    fun call(): Set<Int> {
        val tracker = (target as InvalidationTracker)
        val find: Set<Int> = buildSet {
            tracker.a.query(SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
                Unit
            }
        }
        if (!find.isEmpty()) {
            // A null h fails with IllegalStateException before anything is executed, which branch
            // 9 catches and turns into an empty set.
            if ((target as InvalidationTracker).h == null) {
                throw IllegalStateException("Required value was null.")
            }
            val statement = ((target as InvalidationTracker).h ?: throw IllegalArgumentException("Required value was null."))
            statement.execute()
        }
        return find
    }

    override fun run() {
        when (type) {
            0 -> {
                val work = (target as ScheduledWork)
                val executor = work.executor
                val action = RunnableAction(work, 1)
                (executor as SerialExecutor).execute(action)
            }
            1 -> {
                val scroller = (target as AutoScroller)
                // When animating is false the runnable does nothing and is not reposted, which
                // ends the frame loop.
                if (scroller.animating) {
                    val needsReset = scroller.needsReset
                    val ramp = scroller.ramp
                    // On the first frame after a reset, start, stop and delta times are
                    // reinitialised, so elapsed time is measured from now rather than from an
                    // earlier run.
                    if (needsReset) {
                        scroller.needsReset = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        ramp.startTime = startTime
                        ramp.stopTime = -1L
                        ramp.deltaTime = startTime
                        ramp.stopValue = 0.5f
                    }
                    // Animation continues while no stop time is set, or until the ramp-down period
                    // after it has passed, and only while shouldAnimate agrees.
                    if ((ramp.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= ramp.stopTime + ramp.rampDownDuration) && scroller.shouldAnimate()) {
                        val needsCancel = scroller.needsCancel
                        val view: View = scroller.target
                        // Sends one ACTION_CANCEL event (action 3) to the view, so it drops its
                        // own touch handling before the list is scrolled programmatically.
                        if (needsCancel) {
                            scroller.needsCancel = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
                        }
                        // A zero delta time means the reset block above never ran, so there is no
                        // reference time to measure from.
                        if (ramp.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                        val value = ramp.valueAt(currentAnimationTimeMillis)
                        val elapsed = currentAnimationTimeMillis - ramp.deltaTime
                        ramp.deltaTime = currentAnimationTimeMillis
                        // The factor 4v - 4v² peaks at 1.0 when v is 0.5; with 16 ms elapsed and a
                        // target velocity of 0.3, delta is (16 × 1.0 × 0.3).toInt(), which is 4
                        // pixels.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.targetVelocity).toInt()
                        scroller.listView.scrollListBy(delta)
                        val reflectionField = ReflectionFields.cachedField
                        // Reposts this same runnable for the next animation frame, making the
                        // scroll a self-sustaining loop.
                        view.postOnAnimation(this)
                    } else {
                        scroller.animating = false
                    }
                }
            }
            2 -> {
                (target as ClientConnection).process()
            }
            3 -> {
                val client = ((target as DatabaseHelper).value as ClientConnection).client
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }
            4 -> {
                (target as SignInHandler).listener.onResult(ResultStatus(4))
            }
            5 -> {
                throw NullPointerException()
            }
            6 -> {
                (target as DialogController).dismissListener.onDismiss(null)
            }
            7 -> {
                (target as DataHolder).prepare()
                throw NullPointerException()
            }
            8 -> {
                // Applies the pending value on the main thread and dispatches it to the observers.
                val liveData = (target as LiveData<*>)
                // The pending value is swapped out under lock a and replaced with LiveData.i, so a
                // concurrent post starts a new pending value instead of being lost.
                val pending = synchronized(liveData.a) {
                    val value = liveData.d
                    liveData.d = LiveData.i
                    value
                }
                ArchExecutor.getInstance().delegate
                // Delivery must happen on the main thread; any other thread gets
                // IllegalStateException before the version or value changes.
                if (!Looper.getMainLooper().thread.equals(Thread.currentThread())) {
                    throw IllegalStateException("Cannot invoke " + "setValue" + " on a background thread")
                }
                liveData.e++
                liveData.c = pending
                // If f is already set, a dispatch is in progress, so only g is raised; that loop
                // will see g and restart from the first observer with the new value.
                if (liveData.f) {
                    liveData.g = true
                } else {
                    liveData.f = true
                    // Each pass registers a fresh AdditionsIterator with the observer map, and
                    // breaks to restart whenever g is set during delivery.
                    do {
                        liveData.g = false
                        val observers = liveData.b
                        val iterator = AdditionsIterator(observers)
                        observers.iterators.put(iterator, false)
                        while (iterator.hasNext()) {
                            liveData.a((iterator.next() as Map.Entry<*, *>).value as y_2)
                            if (liveData.g) {
                                break
                            }
                        }
                    } while (liveData.g)

                    liveData.f = false
                }
            }
            9 -> {
                // Refreshes the invalidated tables and notifies the observers.
                val tracker = (target as InvalidationTracker)
                val lock = tracker.a.`getCloseLock$room_runtime_release`()
                lock.lock()
                val invalidated: Set<Int> = try {
                    // Proceeds only when the database check passes, the compareAndSet flips f from
                    // true to false, and no transaction is open; otherwise the return still runs
                    // the finally block and releases the lock.
                    if (tracker.a() && tracker.f.compareAndSet(true, false) && !tracker.a.inTransaction()) {
                        val database = (tracker.a.openHelper as OpenHelper).writableDatabase()
                        database.beginTransaction()
                        try {
                            val find = call()
                            database.setTransactionSuccessful()
                            find
                        } finally {
                            database.endTransaction()
                        }
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    lock.unlock()
                }
                // Observers are notified after the close lock has been released, while holding the
                // lock on j, and only when at least one table id was found.
                if (invalidated.isNotEmpty()) {
                    synchronized(tracker.j) {
                        val iterator = tracker.j.iterator() as EntryIterator
                        while (iterator.hasNext()) {
                            ((iterator.next() as Map.Entry<*, *>).value as o_2).a(invalidated)
                        }
                    }
                }
            }
            10 -> {
                (target as Worker).apply {
                    try {
                        // Any Throwable from f(), including Errors, goes to l.k instead of l.j, so
                        // nothing escapes run.
                        l.j(f())
                    } catch (throwable: Throwable) {
                        l.k(throwable)
                    }
                }
            }
            11 -> {
                (target as DropDownList).apply {
                    // The hover runnable is cleared before the drawable state is refreshed.
                    hoverRunnable = null
                    drawableStateChanged()
                }
            }
            12 -> {
                val menuView = (target as Toolbar).h
                // Shows the overflow only when both the menu view and its presenter exist;
                // otherwise it does nothing.
                if (menuView != null) {
                    val presenter = menuView.z
                    if (presenter != null) {
                        presenter.showOverflow()
                    }
                }
            }
            13 -> {
                // Only Exceptions are caught and logged; Errors still propagate out of run.
                try {
                    (target as Runnable).run()
                } catch (e: Exception) {
                    Log.e("TransportRuntime." + "Executor", "Background execution failure.", e)
                }

            }
            else -> {
                val value = (target as DatabaseHelper).value
            }
        }
    }
}
