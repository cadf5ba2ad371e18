/*
 * Runs the app's periodic background jobs under Robolectric and checks what each one leaves
 * behind. setUp installs the in-memory keystore, empties the database and settings, creates the
 * notification channels, and builds a test WorkManager with a synchronous executor. Only then does
 * WorkScheduler enqueue the jobs, so they land in that test instance. Each test seeds rows and
 * settings, lets run() release one unique job through the test driver, and reads the resulting
 * notification by its id from the shadow NotificationManager.
 */
package com.quamebex.local.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.common.WorkScheduler
import app.data.PreferenceKeys
import app.database.DatabaseProvider
import com.quamebex.local.data.db.ReceivableEntity
import com.quamebex.local.data.db.TaskEntity
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/** The four periodic jobs as WorkScheduler enqueues them, each run through WorkManager on data made here. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow records every notification posted through the real manager, so tests can fetch
     * one by id after a job has run.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() = runBlocking {
        AndroidKeyStoreStub.install()
        withContext(Dispatchers.IO) { DatabaseProvider.database.clearAllTables() }
        // Settings start empty except for the onboarded flag, so each test switches on only the
        // feature it checks.
        DatabaseProvider.settingsRepository().edit { it.clear(); it[PreferenceKeys.onboarded] = true }
        DatabaseProvider.notifier().createChannels()
        // This must come before scheduleBackgroundWork, because WorkManager.getInstance returns
        // whichever instance was initialized first.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        workManager = WorkManager.getInstance(app)
        WorkScheduler.scheduleBackgroundWork(app)
    }

    /** Lets WorkManager run the unique periodic job [name] now and waits for [done]. */
    private fun run(name: String, done: () -> Boolean) {
        // single() fails when the unique name holds no job or several, so each name must map to
        // exactly one enqueued periodic job.
        val info = workManager.getWorkInfosForUniqueWork(name).get().single()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // A periodic job runs only after its initial delay and its constraints are both met.
        // Marking both releases it whatever the real network or battery state is.
        driver.setInitialDelayMet(info.id)
        driver.setAllConstraintsMet(info.id)
        // Polls done every 20 ms for at most 10 seconds; if it never holds, the assertion below
        // fails and names the job.
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue("$name did its work", done())
    }

    /**
     * A notification without EXTRA_TEXT yields the string "null" here, because toString on a null
     * CharSequence does not throw in Kotlin.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    /**
     * The saved Intent behind the content PendingIntent carries the deep link that a tap would
     * open.
     */
    private fun Notification.route() = shadowOf(contentIntent).savedIntent.dataString

    @Test
    fun jobsAreScheduledPeriodicallyWithTheirConstraints() {
        // The order of these names fixes the index of every list asserted below: reminders,
        // backup, digest, sync.
        val jobs = listOf("operativo_reminders", "operativo_backup", "operativo_digest", "operativo_sync")
            .map { workManager.getWorkInfosForUniqueWork(it).get().single() }
        assertEquals(List(4) { WorkInfo.State.ENQUEUED }, jobs.map { it.state })
        // The expected intervals in milliseconds are 21,600,000 for reminders, 86,400,000 for
        // backup and for digest, and 900,000 for sync.
        assertEquals(listOf(6L, 24L, 24L).map { TimeUnit.HOURS.toMillis(it) } + TimeUnit.MINUTES.toMillis(15),
            jobs.map { it.periodicityInfo!!.repeatIntervalMillis })
        // Only backup and sync need a connected network.
        assertEquals(listOf(NetworkType.NOT_REQUIRED, NetworkType.CONNECTED, NetworkType.NOT_REQUIRED, NetworkType.CONNECTED),
            jobs.map { it.constraints.requiredNetworkType })
        // Sync is the one job that runs even when the battery is low.
        assertEquals(listOf(true, true, true, false), jobs.map { it.constraints.requiresBatteryNotLow() })
        // The digest waits for the next 08:00.
        assertTrue(jobs[2].initialDelayMillis in 1..TimeUnit.DAYS.toMillis(1))
    }

    @Test
    fun remindersNotifyDueTasksAndOverdueReceivables() = runBlocking {
        DatabaseProvider.settingsRepository().setCaptureEnabled(true)
        val now = System.currentTimeMillis()
        val db = DatabaseProvider.database
        db.tasks().insert(TaskEntity(id = "t1", title = "Enviar cotización a Luna", dueAt = now + TimeUnit.HOURS.toMillis(2)))
        db.tasks().insert(TaskEntity(id = "t2", title = "Llamar a Pedro", dueAt = now - TimeUnit.HOURS.toMillis(1)))
        // t1 is due in 2 hours and t2 is an hour overdue. t3 is due in 3 days, outside the 12-hour
        // window, so only t2 and t1 appear in the text.
        db.tasks().insert(TaskEntity(id = "t3", title = "Inventario anual", dueAt = now + TimeUnit.DAYS.toMillis(3)))
        // Open balance: 150,000 cents minus 50,000 paid leaves 100,000 cents, which shows below as
        // $1,000.
        db.receivables().insert(ReceivableEntity(id = "r1", clientName = "Ferretería Luna", amountCents = 150_000, paidCents = 50_000,
            currency = "MXN", dueAt = now - TimeUnit.DAYS.toMillis(1)))
        // Only id 2002 is awaited, so the test relies on task notification 2001 having been posted
        // by the time the receivables one appears.
        run("operativo_reminders") { notifications.getNotification(2002) != null }
        val tasks = notifications.getNotification(2001)
        // Tasks due within 12 hours, the overdue one first; an overdue task names the alert.
        assertEquals("1 compromiso(s) vencido(s)", tasks.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Llamar a Pedro\nEnviar cotización a Luna", tasks.text())
        assertEquals("operativo://compromisos", tasks.route())
        val receivables = notifications.getNotification(2002)
        assertEquals("1 cobranza(s) vencida(s)", receivables.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("\$1,000\nFerretería Luna", receivables.text())
        assertEquals("operativo://cobranzas", receivables.route())
    }

    @Test
    fun digestPostsTheDaySummary() = runBlocking {
        DatabaseProvider.settingsRepository().setDailyDigest(true)
        val now = System.currentTimeMillis()
        // No paidCents is given, and the expected text shows the whole 150,000 cents ($1,500 MXN)
        // as both pending and overdue, since the due date is a day back.
        DatabaseProvider.database.receivables().insert(ReceivableEntity(id = "r1", clientName = "Ferretería Luna", amountCents = 150_000,
            currency = "MXN", dueAt = now - TimeUnit.DAYS.toMillis(1)))
        // The digest stores its day after posting.
        run("operativo_digest") { runBlocking { DatabaseProvider.recordRepository().loadSettings().lastDigestAt >= now } }
        // The two zero counts in the text follow from this test inserting no tasks and no captured
        // messages.
        val digest = notifications.getNotification(4001)
        assertEquals("Cartera pendiente: \$1,500 MXN\nCartera vencida: \$1,500 MXN\nCompromisos de hoy: 0\nMensajes capturados ayer/hoy: 0",
            digest.text())
        assertEquals("operativo://inicio", digest.route())
    }

    @Test
    fun backupWritesAnOpbAndCopiesItToTheChosenFolder() = runBlocking {
        // The folder is created first, so the job only has to copy into an existing directory
        // named by its file URI.
        val folder = File(app.cacheDir, "elegida").apply { mkdirs() }
        DatabaseProvider.settingsRepository().setAutoBackup(true)
        DatabaseProvider.settingsRepository().setBackupPassphrase("frase de prueba")
        DatabaseProvider.settingsRepository().setBackupFolderUri(android.net.Uri.fromFile(folder).toString())
        run("operativo_backup") { notifications.getNotification(3001) != null }
        // single() fails unless the job left exactly one file in the folder.
        val copied = folder.listFiles()!!.single()
        assertTrue(copied.name.endsWith(".opb") && copied.length() > 0)
        assertTrue(notifications.getNotification(3001).text().endsWith("listo · Copiado a la carpeta elegida"))
        assertEquals("operativo://ajustes", notifications.getNotification(3001).route())
    }
}
