// Stands for kotlin.jvm.functions.Function0 (a: invoke): the jobs RecordDatabase.runInTransaction runs.
package U2;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
