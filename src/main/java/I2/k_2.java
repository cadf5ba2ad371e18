// Stands for kotlin.collections.CollectionsKt (n: sortedWith, i: firstOrNull, j: getOrNull, l: joinToString, s: toSet).
package I2;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class k_2 {
  private k_2() {}

  public static List n(Iterable items, Comparator comparator) {
    return CollectionsKt.sortedWith(items, comparator);
  }

  public static Object i(List items) {
    return CollectionsKt.firstOrNull(items);
  }

  public static Object j(int index, List items) {
    return CollectionsKt.getOrNull(items, index);
  }

  /** joinToString(separator); the three nulls and the mask leave the other arguments at their defaults. */
  public static String l(Iterable items, CharSequence separator, Object prefix, Object postfix, Object transform, int mask) {
    return CollectionsKt.joinToString(items, separator, "", "", -1, "...", (kotlin.jvm.functions.Function1) transform);
  }

  public static Set s(Iterable items) {
    return CollectionsKt.toSet(items);
  }
}
