package app.capture

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.time.LocalDate

/**
 * Process-wide capture state, written by CaptureService: whether the notification listener is
 * connected (notification access), how many messages it stored today, and the events for the page
 * ("capture" for a stored message, "captureState" when capture starts or stops), which the activity
 * collects while resumed (RunWhenResumedAction) and passes on as native events (type, detail JSON).
 */
object CaptureBus {
    @Volatile
    var isCapturing: Boolean = false

    private var countDay: LocalDate = LocalDate.now()
    private var count = 0

    val todayCount: Int
        @Synchronized get() = if (countDay == LocalDate.now()) count else 0

    @Synchronized
    fun countCaptured() {
        val today = LocalDate.now()
        if (countDay != today) {
            countDay = today
            count = 0
        }
        count++
    }

    private val events = MutableSharedFlow<CaptureEvent>(extraBufferCapacity = 32, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val sharedEvents: SharedFlow<CaptureEvent> = events.asSharedFlow()

    fun emit(type: String, detail: String) {
        events.tryEmit(CaptureEvent(type, detail))
    }
}

/** One event for the page: window.OperativoNative.onNative(type, detail). */
data class CaptureEvent(val type: String, val detail: String)
