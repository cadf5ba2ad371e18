/*
 * Collects m.k.h into q_2.h; the Nothing return type means it only ends by throwing.
 */
package G

import kotlinx.coroutines.CoroutineScope

class r_2(
    val m: O_2,
) {
    // Collects update notifications; this never completes normally.
    suspend operator fun invoke(scope: CoroutineScope): Nothing {
        m.k.h.collect(q_2.h)
    }
}
