/*
 * Drives CaptureService as a notification listener under Robolectric. The test starts the service,
 * feeds it WhatsApp notifications built by whatsApp(), and checks that a message becomes a stored
 * conversation with an amount insight and a "capture" event on CaptureBus. It then replays the
 * status notification's first action to stop the service and shows that a later notification is
 * not stored.
 */
package com.quamebex.local.service

import android.app.Application
import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.test.core.app.ApplicationProvider
import app.capture.CaptureBus
import app.database.DatabaseProvider
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptureServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The message comes from a Person named after the chat, with "Yo" as the user. pkg serves as
     * both package and op package, and time is used both as the message time and as the post time.
     */
    private fun whatsApp(pkg: String, chat: String, text: String, time: Long): StatusBarNotification {
        val style = NotificationCompat.MessagingStyle(Person.Builder().setName("Yo").build())
            .addMessage(text, time, Person.Builder().setName(chat).build())
        val n = NotificationCompat.Builder(app, "x").setSmallIcon(android.R.drawable.sym_def_app_icon)
            .setContentTitle(chat).setContentText(text).setStyle(style).build()
        return StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, n, Process.myUserHandle(), null, time)
    }

    @Test
    fun whatsAppNotificationIsStoredWithInsightsAndStopEndsCapture() = runBlocking {
        AndroidKeyStoreStub.install()
        withContext(Dispatchers.IO) { DatabaseProvider.database.clearAllTables() }
        DatabaseProvider.settingsRepository().edit { it.clear() }
        DatabaseProvider.settingsRepository().setCaptureEnabled(true)
        DatabaseProvider.settingsRepository().setCaptureBusiness(false)
        DatabaseProvider.notifier().createChannels()
        // create plus a first startCommand mirrors the system starting the service. After it, the
        // running flag is set and the service is in the foreground with notification 1001.
        val controller = Robolectric.buildService(CaptureService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        assertTrue(CaptureService.running)
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)

        // WhatsApp Business is left out while captureBusiness is off; WhatsApp's message is stored.
        val event = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            // UNDISPATCHED runs this body at once up to its first suspension, so first is already
            // collecting before the notifications below are posted. The 10-second timeout turns a
            // missing event into a failure.
            withTimeout(10_000) { CaptureBus.sharedEvents.first { it.type == "capture" } }
        }
        service.onNotificationPosted(whatsApp("com.whatsapp.w4b", "Proveedor", "Le debo 200 pesos", 1_700_000_000_000))
        // "1500 pesos" should become an insight of 150,000 cents, as asserted below.
        service.onNotificationPosted(whatsApp("com.whatsapp", "Carlos Ruiz", "Te pago los 1500 pesos mañana", 1_700_000_060_000))
        assertTrue(event.await().detail.contains("\"conversationTitle\":\"Carlos Ruiz\""))
        val repo = DatabaseProvider.recordRepository()
        // single() also proves that the WhatsApp Business message posted just before was not
        // stored.
        val conversation = repo.conversations().single()
        assertEquals("Carlos Ruiz", conversation.title)
        assertEquals("Te pago los 1500 pesos mañana", repo.conversationMessages(conversation.id).single().body)
        assertTrue(repo.conversationInsights(conversation.id).any { it.amountCents == 150_000L })

        // "Detener" on the status notification stops the service, and later notifications are not read.
        val stop = shadowOf(shadowOf(service).lastForegroundNotification.actions[0].actionIntent).savedIntent
        // Start id 2 follows the 1 used at creation.
        controller.withIntent(stop).startCommand(0, 2)
        assertFalse(CaptureService.running)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
        service.onNotificationPosted(whatsApp("com.whatsapp", "Marta", "Hola", 1_700_000_120_000))
        controller.destroy()
        // Still one conversation: the "Marta" message posted after the stop created none.
        assertEquals(1, repo.conversations().size)
    }
}
