// Stands for kotlin.jvm.internal.Ref.BooleanRef (h: element), a mutable holder shared with a helper method.
package V2;

public final class n_2 {
  public boolean h;
}
