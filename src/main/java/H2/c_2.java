// Stands for kotlin.Pair (h: first, i: second); equality and hashing as kotlin.Pair's.
package H2;

import kotlin.Pair;

public final class c_2 {
  public final Object h;
  public final Object i;

  public c_2(Object first, Object second) {
    this.h = first;
    this.i = second;
  }

  public Pair<Object, Object> toPair() {
    return new Pair<>(h, i);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof c_2 && toPair().equals(((c_2) other).toPair());
  }

  @Override
  public int hashCode() {
    return toPair().hashCode();
  }

  @Override
  public String toString() {
    return toPair().toString();
  }
}
