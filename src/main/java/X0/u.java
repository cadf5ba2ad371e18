// Stands for kotlin.ResultKt (a: createFailure, b: throwOnFailure).
package X0;

import kotlin.ResultKt;

public final class u {
  private u() {}

  public static Object a(Throwable exception) {
    return ResultKt.createFailure(exception);
  }

  public static void b(Object result) {
    ResultKt.throwOnFailure(result);
  }
}
