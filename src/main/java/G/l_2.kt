/*
 * Runs any pending init tasks against a k_2 handle that shares updateLock, the flag and the data
 * holder, then sets the flag under that lock and returns the resulting data with its hash and the
 * value of s.f().a().
 */
package G

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class l_2(
    val s: O_2,
    val t: n0.i_2,
) {
    suspend operator fun invoke(): c_2 {
        val updateLock = Mutex()
        val initializationComplete = Ref.BooleanRef()
        val currentData = Ref.ObjectRef<Any?>()
        // The same ObjectRef is handed to k_2, so the value read after the tasks reflects any
        // change made through it.
        currentData.element = s.e(true).b
        val api = k_2(updateLock, initializationComplete, currentData, s)
        // Each pending init task runs once; the list is cleared afterwards.
        val initTasks = t.j as List<suspend (k_2) -> Unit>?
        if (initTasks != null) {
            for (task in initTasks) {
                task(api)
            }
        }
        t.j = null
        // The flag is set under the same lock that k_2 holds, so it is ordered with that handle's
        // locked work.
        updateLock.withLock {
            initializationComplete.element = true
        }
        val value = currentData.element
        // A null value hashes to 0.
        val hashCode = value?.hashCode() ?: 0
        val version = s.f().a()
        return c_2(value, hashCode, version)
    }
}
