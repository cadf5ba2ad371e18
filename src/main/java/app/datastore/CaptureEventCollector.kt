/*
 * Collects CaptureBus events for the activity (kind 2, as RunWhenResumedAction builds it): each
 * event reaches the page as a native event with its type and detail.
 */
package app.datastore

import app.capture.CaptureEvent
import com.quamebex.local.ui.MainActivity
import kotlinx.coroutines.flow.FlowCollector

class CaptureEventCollector(private val activity: MainActivity, private val kind: Int) : FlowCollector<CaptureEvent> {
    override suspend fun emit(value: CaptureEvent) {
        activity.dispatchNativeEvent(value.type, value.detail)
    }
}
