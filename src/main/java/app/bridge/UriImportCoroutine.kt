/*
 * MainCallback kind 3: saves a picked audio, image or document as evidence. MainCallback passes a
 * null completion first, as for the other coroutine bodies it launches.
 */
package app.bridge

import android.net.Uri
import com.quamebex.local.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class UriImportCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val uri: Uri,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveEvidence(uri)
}
