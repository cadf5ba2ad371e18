/*
 * Fail-fast handler exposed as INSTANCE; handle always throws what Strings.toThrowable returns for
 * value.
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerI implements FailFastHandler {
   public static final FailFastHandlerI INSTANCE = new FailFastHandlerI();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Executed once at class initialization: three nested Intent2 bindings chained with 2 and 3.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)), 3)));
   }
}
