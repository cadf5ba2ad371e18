/*
 * Two Function2 step functions chosen by i. j (mode 0) joins elements into a comma-separated string, and
 * k (mode 1) adds one g element to an accumulated i_2 context.
 */
package L2;

import kotlin.jvm.functions.Function2;

public final class b_2 extends V2.j_2 implements Function2 {
    public static final b_2 j;
    public static final b_2 k;
    public final int i;

    static {
        j = new b_2(2, 0);
        k = new b_2(2, 1);
    }

    public b_2(int arity, int mode) {
        super(arity);
        this.i = mode;
    }

    @Override
    public final Object invoke(Object acc, Object element) {
        i_2 plus;
        switch (this.i) {
            case 0:
                String accumulated = (String) acc;
                g element2 = (g) element;
                // Example: acc "" with element A gives "A"; then acc "A" with element B gives "A,
                // B".
                return accumulated.length() == 0 ? element2.toString() : accumulated + ", " + element2;

            default:
                i_2 context = (i_2) acc;
                g element3 = (g) element;
                i_2 result = element3;
                // Any element with the same key is removed first, so the new element replaces it
                // instead of sitting beside it.
                i_2 context2 = context.e(element3.getKey());
                j_2 empty = j_2.h;
                if (context2 != empty) {
                    e_2 interceptorKey = e_2.h;
                    // The element under e_2.h is taken out and passed as the first c_2 argument
                    // around the rest, so it stays outermost after every addition.
                    f_2 interceptor = (f_2) context2.g(interceptorKey);
                    if (interceptor == null) {
                        plus = new c_2(element3, context2);
                    } else {
                        i_2 minusKey = context2.e(interceptorKey);
                        if (minusKey == empty) {
                            plus = new c_2(interceptor, result);
                        } else {
                            plus = new c_2(interceptor, new c_2(element3, minusKey));
                        }
                    }
                } else {
                    plus = result;
                }
                return plus;
        }
    }
}
