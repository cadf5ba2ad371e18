/*
 * A four-method context contract; j_2 and a_2 show how each method behaves.
 */
package L2;

import kotlin.jvm.functions.Function2;

public interface i_2 {
    Object v(Object initial, Function2 operation);

    g g(h_2 key);

    i_2 e(h_2 key);

    i_2 t(i_2 context);
}
