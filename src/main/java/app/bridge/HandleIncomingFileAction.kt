/*
 * Forwards a shared file's Uri to MainActivity.importSharedFile and does not inspect the outcome.
 */
package app.bridge

import android.net.Uri
import com.quamebex.local.ui.MainActivity

internal class HandleIncomingFileAction(private val activity: MainActivity, private val uri: Uri) {
    suspend fun run() {
        activity.importSharedFile(uri)
    }
}
