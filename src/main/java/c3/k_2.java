// Stands for kotlin.text.StringsKt (the members named in its comments).
package c3;

import java.util.List;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class k_2 {
  private k_2() {}

  /** trim */
  public static CharSequence J(CharSequence text) {
    return StringsKt.trim(text);
  }

  /** trimEnd */
  public static CharSequence L(CharSequence text) {
    return StringsKt.trimEnd(text);
  }

  /** take(n) */
  public static String I(int n, String text) {
    return StringsKt.take(text, n);
  }

  /** padStart(length, '0') */
  public static String v(int length, String text) {
    return StringsKt.padStart(text, length, '0');
  }

  /** contains(other, ignoreCase) */
  public static boolean k(CharSequence text, CharSequence other, boolean ignoreCase) {
    return StringsKt.contains(text, other, ignoreCase);
  }

  /** isBlank */
  public static boolean s(CharSequence text) {
    return StringsKt.isBlank(text);
  }

  /** lastIndexOf(char) */
  public static int t(CharSequence text, char c) {
    return StringsKt.lastIndexOf(text, c, StringsKt.getLastIndex(text), false);
  }

  /** indexOf(char, ignoreCase); the last argument is the default-argument mask. */
  public static int q(CharSequence text, char c, boolean ignoreCase, int mask) {
    return StringsKt.indexOf(text, c, 0, ignoreCase);
  }

  /** substringAfterLast(char, missing) */
  public static String G(String text, char delimiter, String missing) {
    return StringsKt.substringAfterLast(text, delimiter, missing);
  }

  /** lineSequence */
  public static Sequence<String> u(CharSequence text) {
    return StringsKt.lineSequence(text);
  }

  /** split(vararg String) */
  public static List<String> B(CharSequence text, String[] delimiters) {
    return StringsKt.split(text, delimiters, false, 0);
  }

  /** split(vararg Char) */
  public static List<String> C(CharSequence text, char[] delimiters) {
    return StringsKt.split(text, delimiters, false, 0);
  }
}
