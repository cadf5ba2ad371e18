/*
 * Fail-fast handler shared via INSTANCE: handle ignores target and always throws
 * Strings.toThrowable(value).
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerL implements FailFastHandler {
   public static final FailFastHandlerL INSTANCE = new FailFastHandlerL();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Runs once at class initialization, registering three nested Intent2 bindings chained with
      // 2 and 3.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)), 3)));
   }
}
