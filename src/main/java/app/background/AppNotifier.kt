/*
 * Builds every notification the app shows and the channels they post to. createChannels must run
 * before posting, because on Android 8+ a notification sent to a missing channel is not shown. The
 * status text reads CaptureBus when it is built, so refreshCaptureNotification re-posts it to
 * update the text. Every notification opens the app through contentIntent. All notify calls are
 * wrapped in runCatching, so a failed post is silently dropped.
 */
package app.background

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.capture.CaptureBus
import com.quamebex.local.R
import com.quamebex.local.service.CaptureService
import com.quamebex.local.ui.MainActivity

/**
 * Crea y muestra las notificaciones de la app: el estado persistente de la
 * captura, las alertas locales (compromisos y cobranzas) y el estado de los
 * respaldos.
 */
class AppNotifier(private val context: Application) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        as NotificationManager

    /** Estado persistente de la captura: muestra el avance del dia y permite detenerla. */
    fun buildStatusNotification(): Notification {
        // Order matters: when not capturing, the access prompt wins even if todayCount is above
        // zero.
        val text = when {
            !CaptureBus.isCapturing ->
                "Sin acceso a notificaciones · toca para activarlo"
            CaptureBus.todayCount > 0 ->
                "Hoy capturó ${CaptureBus.todayCount} mensajes de WhatsApp"
            else -> "Escuchando WhatsApp · todo queda en este teléfono"
        }
        val stopIntent = Intent(context, CaptureService::class.java)
            .setAction(CaptureService.ACTION_STOP)
        // A fixed request code reuses one PendingIntent across rebuilds. Tapping "Detener" sends
        // the stop action to CaptureService.
        val stopPending = PendingIntent.getService(
            context, 99, stopIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Ongoing means the user cannot swipe it away. Silent keeps frequent refreshes from making
        // a sound.
        return NotificationCompat.Builder(context, "captura")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("W-OPS")
            .setContentText(text)
            .setContentIntent(contentIntent("inicio"))
            .setOngoing(true)
            .setSilent(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(0, "Detener", stopPending)
            .build()
    }

    /** Abre la app directamente en la seccion indicada (deep link operativo://ruta). */
    fun contentIntent(destination: String): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top, which receives the
            // new intent instead of being recreated.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // A blank destination sets no data, so the app opens with no route.
            if (destination.isNotBlank()) data = Uri.parse("operativo://$destination")
        }
        // The request code comes from destination.hashCode(), so each section gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one in place.
        return PendingIntent.getActivity(
            context, destination.hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /**
     * Calling this again is harmless. Android keeps a channel's importance once it exists, so
     * later changes here do not reach installed channels.
     */
    fun createChannels() {
        val capture = NotificationChannel(
            "captura", "Captura local", NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = "Muestra que W-OPS está capturando notificaciones de WhatsApp en este teléfono."
            setShowBadge(false)
            enableVibration(false)
            // A null sound keeps the channel fully silent.
            setSound(null, null)
        }
        val alerts = NotificationChannel(
            "alertas", "Compromisos y cobranzas", NotificationManager.IMPORTANCE_DEFAULT,
        ).apply { description = "Recordatorios de vencimientos, cobranzas y compromisos." }
        val backup = NotificationChannel(
            "respaldo", "Respaldo", NotificationManager.IMPORTANCE_MIN,
        ).apply { description = "Estado de los respaldos cifrados." }
        manager.createNotificationChannels(listOf(capture, alerts, backup))
    }

    fun refreshCaptureNotification() {
        // Does nothing while the service is stopped, so a refresh cannot bring back a dismissed
        // status.
        if (!CaptureService.running) return
        // A fixed id replaces the earlier status notification rather than adding another.
        runCatching { manager.notify(CaptureService.STATUS_ID, buildStatusNotification()) }
    }

    /**
     * The caller chooses the id. Equal ids replace each other and different ids stack.
     */
    fun notifyAlert(title: String, id: Int, text: String, destination: String) {
        val builder = NotificationCompat.Builder(context, "alertas")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(contentIntent(destination))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        runCatching { manager.notify(id, builder.build()) }
    }

    fun notifyBackupDone(text: String) {
        // The minimum-importance channel shows backups without sound or a heads-up popup.
        val builder = NotificationCompat.Builder(context, "respaldo")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Respaldo cifrado listo")
            .setContentText(text)
            .setContentIntent(contentIntent("ajustes"))
            .setAutoCancel(true)
        // A fixed id means each backup notice replaces the previous one.
        runCatching { manager.notify(3001, builder.build()) }
    }
}
