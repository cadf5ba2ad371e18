package com.quamebex.local.service

import android.app.Notification
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import app.capture.CaptureBus
import app.capture.IncomingMessage
import app.database.DatabaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * WhatsApp capture. The system binds this notification listener once the user grants notification
 * access (CaptureBus.isCapturing); CaptureServiceLauncher starts it as the foreground service
 * that shows AppNotifier's status notification (running). While running, each WhatsApp (and,
 * when captureBusiness is on, WhatsApp Business) message notification is stored through
 * RecordRepository.ingestIncomingMessage with its insights, if captureEnabled. The status
 * notification's "Detener" action (STOP_CAPTURE) stops capture.
 */
class CaptureService : NotificationListenerService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Notifications are stored one after another, in the order they were posted. */
    private val queue = Channel<List<IncomingMessage>>(Channel.UNLIMITED)

    override fun onCreate() {
        super.onCreate()
        scope.launch { for (messages in queue) capture(messages) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            running = false
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            CaptureBus.emit("captureState", state())
            return START_NOT_STICKY
        }
        running = true
        val status = DatabaseProvider.notifier().buildStatusNotification()
        if (Build.VERSION.SDK_INT >= 34) startForeground(STATUS_ID, status, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        else startForeground(STATUS_ID, status)
        CaptureBus.emit("captureState", state())
        return START_STICKY
    }

    override fun onListenerConnected() {
        CaptureBus.isCapturing = true
        DatabaseProvider.notifier().refreshCaptureNotification()
        CaptureBus.emit("captureState", state())
    }

    override fun onListenerDisconnected() {
        CaptureBus.isCapturing = false
        DatabaseProvider.notifier().refreshCaptureNotification()
        CaptureBus.emit("captureState", state())
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (!running || sbn == null) return
        if (sbn.packageName != WHATSAPP && sbn.packageName != WHATSAPP_BUSINESS) return
        val messages = toIncomingMessages(sbn)
        if (messages.isNotEmpty()) queue.trySend(messages)
    }

    override fun onDestroy() {
        running = false
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun capture(messages: List<IncomingMessage>) = runCatching {
        val repo = DatabaseProvider.recordRepository()
        val settings = repo.loadSettings()
        if (!settings.captureEnabled) return@runCatching
        if (messages[0].sourcePackage == WHATSAPP_BUSINESS && !settings.captureWhatsAppBusiness) return@runCatching
        for (message in messages) {
            val result = repo.ingestIncomingMessage(message, true)
            if (!result.inserted) continue
            CaptureBus.countCaptured()
            DatabaseProvider.notifier().refreshCaptureNotification()
            CaptureBus.emit("capture", JSONObject()
                .put("conversationTitle", message.conversationTitle)
                .put("senderName", message.senderName ?: JSONObject.NULL)
                .put("insights", result.insights)
                .put("todayCount", CaptureBus.todayCount)
                .toString())
        }
    }

    private fun state(): String = JSONObject()
        .put("running", running).put("capturing", CaptureBus.isCapturing).put("todayCount", CaptureBus.todayCount)
        .toString()

    companion object {
        /** True while capture runs as the started foreground service. */
        @JvmField
        @Volatile
        var running: Boolean = false

        const val ACTION_STOP = "com.quamebex.local.STOP_CAPTURE"
        const val STATUS_ID = 1001
        const val WHATSAPP = "com.whatsapp"
        const val WHATSAPP_BUSINESS = "com.whatsapp.w4b"

        private val VOICE_LENGTH = Regex("\\((\\d+):(\\d{2})\\)")
        private val UNREAD_SUFFIX = Regex("\\s*\\(\\d+[^)]*\\)$")

        /**
         * The messages of one WhatsApp notification: every line of its MessagingStyle (WhatsApp
         * repeats earlier unread lines, which the fingerprint then skips), else its title and text.
         * Group summaries and ongoing notifications (calls) carry no message.
         */
        internal fun toIncomingMessages(sbn: StatusBarNotification): List<IncomingMessage> {
            val n = sbn.notification ?: return emptyList()
            if (n.flags and (Notification.FLAG_GROUP_SUMMARY or Notification.FLAG_ONGOING_EVENT) != 0) return emptyList()
            val extras = n.extras
            val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
            val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n)
            val isGroup = style?.isGroupConversation ?: extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION)
            val conversation = (style?.conversationTitle?.toString() ?: title)?.replace(UNREAD_SUFFIX, "")?.trim()
            if (conversation.isNullOrBlank()) return emptyList()
            val lines = style?.messages?.map { Triple((it.person ?: style.user).name?.toString(), it.text?.toString(), it.timestamp) }
                ?: listOf(Triple(if (isGroup) null else conversation, extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(), n.`when`.takeIf { it > 0 } ?: sbn.postTime))
            return lines.filter { !it.second.isNullOrBlank() }.map { (sender, text, time) ->
                val body = text!!.trim()
                val voice = body.startsWith("🎤")
                val length = VOICE_LENGTH.find(body)?.groupValues
                IncomingMessage(
                    conversationTitle = conversation, isGroup = isGroup, senderName = sender, body = body,
                    timestamp = time, sourcePackage = sbn.packageName,
                    hasAttachment = voice || listOf("📷", "🎥", "📄", "🎵").any { body.startsWith(it) },
                    isVoiceNote = voice,
                    voiceDurationSec = if (voice && length != null) length[1].toInt() * 60 + length[2].toInt() else null,
                )
            }
        }
    }
}
