/*
 * Validates a range fromIndex..toIndex against size, checking the bounds first and the order
 * second.
 */
package app.common;

import util.Strings;

public abstract class RangeChecks {
   public static final void checkRangeBounds(int fromIndex, int toIndex, int size) {
      // (2, 5, 4) fails here as out of bounds, while (3, 1, 4) passes this check and fails the
      // order check; an empty range such as (2, 2, 4) passes.
      if (fromIndex < 0 || toIndex > size) {
         throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
      } else if (fromIndex > toIndex) {
         throw new IllegalArgumentException(Strings.formatMessage(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
      }
   }
}
