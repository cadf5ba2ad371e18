/*
 * Fail-fast handler exposed as INSTANCE; handle never returns normally and throws the result of
 * Strings.toThrowable(value).
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerB implements FailFastHandler {
   public static final FailFastHandlerB INSTANCE = new FailFastHandlerB();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Runs once at class initialization, registering two nested Intent2 bindings chained with 2.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)));
   }
}
