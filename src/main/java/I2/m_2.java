// Stands for kotlin.collections.CollectionsKt.collectionSizeOrDefault(10): a list's starting capacity.
package I2;

import java.util.Collection;

public final class m_2 {
  private m_2() {}

  public static int f(Iterable items) {
    return items instanceof Collection ? ((Collection) items).size() : 10;
  }
}
