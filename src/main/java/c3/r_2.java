// Stands for kotlin.text.StringsKt.toIntOrNull.
package c3;

import kotlin.text.StringsKt;

public final class r_2 {
  private r_2() {}

  public static Integer c(String text) {
    return StringsKt.toIntOrNull(text);
  }
}
