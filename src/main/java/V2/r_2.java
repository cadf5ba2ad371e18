// Stands for kotlin.jvm.internal.Ref.ObjectRef (h: element), a mutable holder shared with a helper method.
package V2;

public final class r_2 {
  public Object h;
}
