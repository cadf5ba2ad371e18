/*
 * A single-element context keyed by the h_2 given to the constructor. getKey returns it, v applies
 * the operation once to (initial, this), and e, g and t are delegated to X0.x2_2.
 */
package L2;

import kotlin.jvm.functions.Function2;
import X0.x2_2;

public abstract class a_2 implements g {
    public final h_2 h;

    public a_2(h_2 key) {
        this.h = key;
    }

    @Override
    public i_2 e(h_2 key) {
        return x2_2.b(this, key);
    }

    @Override
    public g g(h_2 key) {
        return x2_2.a(this, key);
    }

    @Override
    public final h_2 getKey() {
        return this.h;
    }

    @Override
    public final i_2 t(i_2 context) {
        return x2_2.c(this, context);
    }

    @Override
    public final Object v(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }
}
