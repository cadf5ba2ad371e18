// Stands for the compiler's outlined data-class helpers: hash steps and toString endings.
package A3;

public final class Strings {
  private Strings() {}

  public static int hashBoolean(int acc, int m, boolean value) {
    return (acc + Boolean.hashCode(value)) * m;
  }

  public static int hashString(int acc, int m, String value) {
    return (acc + value.hashCode()) * m;
  }

  public static String appendIntAndClose(StringBuilder sb, int value, String end) {
    return sb.append(value).append(end).toString();
  }

  public static String appendStringAndClose(StringBuilder sb, String value, String end) {
    return sb.append(value).append(end).toString();
  }
}
