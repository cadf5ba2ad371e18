/*
 * Builds a lazily started update collector and feeds a flow combining it with n.l into the
 * producer scope.
 */
package G

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope

class s_2(
    val n: O_2,
) {
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        // LAZY defers the collector until the flow starts or awaits it.
        val updateCollector = scope.async(start = CoroutineStart.LAZY) { r_2(n)(this) }
        h3.n_2(h3.p_2(n_2(updateCollector), 0, n.l), o_2(updateCollector)).collect(p_2(scope, 0))
    }
}
