// Stands for kotlin.io.CloseableKt.closeFinally (a): closes a resource after its block, keeping the block's failure.
package X0;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class F2_2 {
    private F2_2() {
    }

    public static void a(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
