/*
 * Fail-fast handler exposed as INSTANCE; handle always throws the throwable built from value.
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerK implements FailFastHandler {
   public static final FailFastHandlerK INSTANCE = new FailFastHandlerK();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Class initialization registers a single Intent2 binding with no chaining.
      Strings.register(Strings.bind(Intent2.class, new AppSettings(1)));
   }
}
