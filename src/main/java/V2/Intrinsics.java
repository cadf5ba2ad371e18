// Stands for kotlin.jvm.internal.Intrinsics too: the same members as V2.i_2, inherited from it.
package V2;

public final class Intrinsics extends i_2 {
  private Intrinsics() {}
}
