/*
 * Fail-fast handler shared through INSTANCE: handle ignores target and always throws what
 * Strings.toThrowable builds from value.
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerA implements FailFastHandler {
   public static final FailFastHandlerA INSTANCE = new FailFastHandlerA();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Runs once, at class initialization; registers three nested Intent2 bindings, chained with
      // 2 and then 3.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)), 3)));
   }
}
