/*
 * Fail-fast handler exposed as INSTANCE; handle never returns normally and throws the throwable
 * made from value.
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerM implements FailFastHandler {
   public static final FailFastHandlerM INSTANCE = new FailFastHandlerM();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Class initialization registers two nested Intent2 bindings chained with 2.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)));
   }
}
