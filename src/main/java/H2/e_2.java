// Stands for kotlin.Result (a: exceptionOrNull of a boxed result value).
package H2;

import kotlin.Result;

public final class e_2 {
  private e_2() {}

  public static Throwable a(Object result) {
    return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
  }
}
