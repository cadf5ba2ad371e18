/*
 * Passes the Uri to MainActivity.restoreBackup with activity.lastMessage as its third argument.
 */
package app.bridge

import android.net.Uri
import com.quamebex.local.ui.MainActivity

internal class ShareFileAction(private val activity: MainActivity, private val uri: Uri) {
    suspend fun run() {
        activity.restoreBackup(uri, activity.lastMessage)
    }
}
