// Stands for kotlin.collections.CollectionsKt.listOf(vararg).
package I2;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class l_2 {
  private l_2() {}

  public static <T> List<T> c(T... elements) {
    return CollectionsKt.listOf(elements);
  }
}
