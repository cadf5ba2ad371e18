package com.quamebex.local.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.capture.CaptureBus
import app.database.DatabaseProvider
import app.http.ServerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun idleUntil(check: () -> Boolean) {
        // Runs pending main-looper tasks up to 1000 times, 10 ms apart, so it gives up after about
        // 10 seconds of sleeping.
        repeat(1000) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /**
     * The guard makes the script do nothing when window.Operativo is not defined yet.
     */
    private fun go(route: String) = "window.Operativo&&window.Operativo.go(\"$route\");"

    @Test
    fun loadsThePageWithItsTokenAndNavigatesByLinkNotificationAndBack() {
        // The host of the launch link, "cobranzas", is the route expected in pendingRoute below.
        val launch = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse("wops://cobranzas"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        val web = shadowOf(activity.webView)
        idleUntil { web.lastLoadedUrl != null }
        assertEquals("http://127.0.0.1:${ServerController.currentServer.port}/?t=${ServerController.tokenProvider.value}", web.lastLoadedUrl)

        // The launch link waits for the page, then navigates once.
        assertEquals("cobranzas", activity.pendingRoute)
        // The page-finished callback is invoked here by hand; the pending route is injected only
        // after it.
        web.webViewClient.onPageFinished(activity.webView!!, web.lastLoadedUrl)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(go("cobranzas"), web.lastEvaluatedJavascript)
        assertNull(activity.pendingRoute)

        // A notification tap reaches the running activity as a new intent.
        controller.newIntent(shadowOf(DatabaseProvider.notifier().contentIntent("compromisos")).savedIntent)
        // Idling delivers the new intent's route to the page as a go() call.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(go("compromisos"), web.lastEvaluatedJavascript)

        // Capture events reach the page while the activity is resumed.
        CaptureBus.emit("capture", "{}")
        shadowOf(Looper.getMainLooper()).idle()
        // The event type and its JSON detail are passed to the page as two string arguments.
        assertEquals("window.OperativoNative&&window.OperativoNative.onNative(\"capture\",\"{}\");", web.lastEvaluatedJavascript)

        // Back asks the page first; only its "false" lets the activity go.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back does not finish the activity at once; it first evaluates the page's back() and
        // waits for the callback.
        assertEquals("window.Operativo&&window.Operativo.back()", web.lastEvaluatedJavascript)
        // "true" means the page handled back itself, so the activity stays.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        web.lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertTrue(activity.isFinishing)
    }
}
