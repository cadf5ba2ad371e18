/*
 * The empty context. v returns the initial value untouched, g finds nothing, e returns itself, and
 * t returns the other context, so combining with it changes nothing.
 */
package L2;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

public final class j_2 implements i_2, Serializable {
    /**
     * b_2 compares contexts against h by identity, so this single instance must stand for every
     * empty context.
     */
    public static final j_2 h = new j_2();

    @Override
    public final Object v(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final g g(h_2 key) {
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final i_2 e(h_2 key) {
        return this;
    }

    @Override
    public final i_2 t(i_2 context) {
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
