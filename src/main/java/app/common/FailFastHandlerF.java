/*
 * Fail-fast handler shared through INSTANCE: handle ignores target and throws
 * Strings.toThrowable(value).
 */
package app.common;

import handlers.FailFastHandler;
import util.Strings;

public final class FailFastHandlerF implements FailFastHandler {
   public static final FailFastHandlerF INSTANCE = new FailFastHandlerF();

   @Override
   public void handle(Object value, Object target) {
      throw Strings.toThrowable(value);
   }

   static {
      // Runs once when the class initializes; registers two nested Intent2 bindings joined by
      // chain step 2.
      Strings.register(Strings.bind(Intent2.class, Strings.chain(Strings.bind(Intent2.class, new AppSettings(1)), 2)));
   }
}
