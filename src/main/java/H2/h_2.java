// Stands for kotlin.Unit (a: Unit.INSTANCE).
package H2;

public final class h_2 {
  public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

  private h_2() {}
}
