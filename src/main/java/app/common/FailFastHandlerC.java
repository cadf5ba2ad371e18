/*
 * Fail-fast handler exposed as INSTANCE; target is unused and handle always throws
 * Strings.toThrowable(value).
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerC implements FailFastHandler {
   public static final FailFastHandlerC INSTANCE = new FailFastHandlerC();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Executed once when the class initializes: two nested Intent2 bindings joined by chain step
      // 2.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)));
   }
}
