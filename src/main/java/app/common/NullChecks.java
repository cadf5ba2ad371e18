/*
 * Throws NullPointerException with the given message when value is null, and otherwise does
 * nothing.
 */
package app.common;

public abstract class NullChecks {
   public static final void requireNonNullWithMessage(Object value, String message) {
      if (value == null) {
         throw new NullPointerException(message);
      }
   }
}
