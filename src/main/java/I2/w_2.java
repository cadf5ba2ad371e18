// Stands for kotlin.collections.MapsKt.mapOf(vararg pairs), the pairs given as H2.c_2.
package I2;

import H2.c_2;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class w_2 {
  private w_2() {}

  public static Map b(c_2[] pairs) {
    Pair[] converted = new Pair[pairs.length];
    for (int index = 0; index < pairs.length; index++) {
      converted[index] = pairs[index].toPair();
    }
    return MapsKt.mapOf(converted);
  }
}
