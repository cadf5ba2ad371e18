/*
 * Fail-fast handler exposed as INSTANCE; handle never returns and throws the throwable built from
 * value.
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerG implements FailFastHandler {
   public static final FailFastHandlerG INSTANCE = new FailFastHandlerG();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Class initialization registers three nested Intent2 bindings, chained with 2 and then 3.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)), 3)));
   }
}
