/*
 * Fail-fast handler shared via INSTANCE: handle discards target and always throws what
 * Strings.toThrowable makes of value.
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerD implements FailFastHandler {
   public static final FailFastHandlerD INSTANCE = new FailFastHandlerD();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Class initialization registers three nested Intent2 bindings, chained with 2 and then 3.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)), 3)));
   }
}
