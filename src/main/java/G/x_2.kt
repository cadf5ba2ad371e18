/*
 * Loads a state through F_2 on the o.j.l() context, emits its data for c_2, throws for c0_2 and S,
 * and returns quietly for P_2.
 */
package G

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class x_2(
    val o: O_2,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val state = withContext(o.j.l()) { F_2(o)(this) } as a0_2
        when (state) {
            is c_2 -> collector.emit(state.b)
            is c0_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            is S -> throw state.b
            is P_2 -> return
        }
        // A collector of type h3.V_2 has its stored throwable h rethrown rather than receiving
        // further values from o.n.i.
        if (collector is h3.V_2) {
            throw collector.h
        }
        val mapped = D1.N_2(collector, 1)
        val matched = Ref.BooleanRef()
        h3.p_2(o.n.i, 2, u()).collect(h3.f_2(matched, mapped, v(state)))
    }
}
