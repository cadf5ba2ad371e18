// Stands for kotlin.text.StringsKt (h, i: replace; j: startsWith; f: equals ignoring case).
package c3;

import kotlin.text.StringsKt;

public final class s_2 {
  private s_2() {}

  public static String h(String text, char oldChar, char newChar) {
    return StringsKt.replace(text, oldChar, newChar, false);
  }

  public static String i(String text, String oldValue, String newValue) {
    return StringsKt.replace(text, oldValue, newValue, false);
  }

  public static boolean j(String text, String prefix) {
    return StringsKt.startsWith(text, prefix, false);
  }

  public static boolean f(String text, String other) {
    return StringsKt.equals(text, other, true);
  }
}
