/*
 * Hands an app file to other apps through the FileProvider (authority <package>.fileprovider):
 * open shows it (ACTION_VIEW) and shareFile offers it (ACTION_SEND), each through a chooser and
 * with read permission granted on the content URI.
 */
package app.common

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object FileSharing {
    @JvmStatic
    fun open(activity: Activity, file: File, mime: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(view, file.name))
    }

    @JvmStatic
    fun shareFile(activity: Activity, file: File, mime: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, file.name))
    }
}
