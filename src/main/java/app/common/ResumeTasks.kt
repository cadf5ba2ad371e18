/*
 * Work done each time MainActivity resumes: the capture status notification is posted again, so
 * its text follows a notification access granted while the app was away.
 */
package app.common

import app.database.DatabaseProvider
import com.quamebex.local.ui.MainActivity

object ResumeTasks {
    @JvmStatic
    fun run(activity: MainActivity) {
        runCatching { DatabaseProvider.notifier().refreshCaptureNotification() }
    }
}
