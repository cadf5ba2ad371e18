/*
 * Restarts the capture service only when onboarding is done and capture is enabled.
 */
package app.background

import android.content.Context
import app.common.CaptureServiceLauncher
import app.database.DatabaseProvider

/** Vuelve a levantar el servicio de captura si asi esta configurado. */
class CaptureStarter(private val context: Context) {
    suspend operator fun invoke() {
        // Errors from loading settings or starting the service are swallowed, so invoke never
        // throws.
        runCatching {
            val settings = DatabaseProvider.recordRepository().loadSettings()
            if (settings.onboarded && settings.captureEnabled) {
                CaptureServiceLauncher.startCaptureService(context)
            }
        }
    }
}
