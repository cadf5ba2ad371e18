/*
 * Back button: the page goes back first (window.Operativo.back() closes a dialog or menu, or goes
 * from a detail to its list and from a screen to inicio, answering true); when it answers
 * anything else, or no page is loaded, the activity's default back runs.
 */
package app.bridge

import androidx.activity.OnBackPressedCallback
import com.quamebex.local.ui.MainActivity

class BackPressCallback(private val activity: MainActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val webView = activity.webView
        if (webView == null || activity.pageUrl.isBlank()) return leave()
        webView.evaluateJavascript("window.Operativo&&window.Operativo.back()") { value -> if (value != "true") leave() }
    }

    private fun leave() {
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
        isEnabled = true
    }
}
