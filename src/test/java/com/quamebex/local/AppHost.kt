package com.quamebex.local

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.http.ServerController
import com.quamebex.local.ui.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import pdf.PdfDocumentStub

/**
 * The start (README): Robolectric as the Android host. It creates OperativoApp from the manifest and
 * MainActivity through create, start and resume, as Android would, prints the page's address with
 * its token and keeps the main looper turning, so the app's server on 127.0.0.1:8787 serves the page
 * and /api/ until the process is stopped. The stand-ins in stubs/ (keystore, PDF backend) stand for the
 * device. A launcher, not a test (no *Test name: Surefire skips it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfDocumentStub::class])
class AppHost {
    @Test
    fun serve() {
        keystore.AndroidKeyStoreStub.install()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The device's network: connected and validated, told to every callback (WorkManager's
        // network constraint listens for it).
        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        val network = manager.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        connectivity.setNetworkCapabilities(network, capabilities)
        val told = mutableSetOf<ConnectivityManager.NetworkCallback>()
        var printed = false
        while (true) {
            connectivity.networkCallbacks.filter { told.add(it) }.forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, capabilities) }
            shadowOf(Looper.getMainLooper()).idle()
            if (!printed && activity.pageUrl.isNotBlank()) {
                println("Operativo sirviendo en " + activity.pageUrl)
                printed = true
            }
            Thread.sleep(20)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            JUnitCore.runClasses(AppHost::class.java)
        }
    }
}
