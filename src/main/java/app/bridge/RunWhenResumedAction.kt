/*
 * Collects CaptureBus shared events into a CaptureEventCollector only while the activity is resumed.
 * Collection is cancelled when the activity leaves RESUMED, and a new collector is created each
 * time it resumes.
 */
package app.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.capture.CaptureBus
import app.datastore.CaptureEventCollector
import com.quamebex.local.ui.MainActivity

internal class RunWhenResumedAction(private val activity: MainActivity) {
    suspend fun run() {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { CaptureBus.sharedEvents.collect(CaptureEventCollector(activity, 2)) }
    }
}
