// Stands for the compiler's outlined helpers: hash steps (value first) and string concatenation.
package e0;

public final class StringFormat {
  private StringFormat() {}

  public static int hashInt(int value, int acc, int m) {
    return (acc + Integer.hashCode(value)) * m;
  }

  public static int hashLong(long value, int acc, int m) {
    return (acc + Long.hashCode(value)) * m;
  }

  public static String concat(String first, String second) {
    return first + second;
  }

  public static String concat3(String first, String second, String third) {
    return first + second + third;
  }
}
