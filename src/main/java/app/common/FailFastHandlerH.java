/*
 * Fail-fast handler shared via INSTANCE: handle ignores target and always throws
 * Strings.toThrowable(value).
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerH implements FailFastHandler {
   public static final FailFastHandlerH INSTANCE = new FailFastHandlerH();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Runs once at class initialization, registering six nested Intent2 bindings with chain
      // steps 2 through 6, innermost first.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)), 3)), 4)), 5)), 6)));
   }
}
