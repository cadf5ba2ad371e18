/*
 * Converts between thrown errors and Failure results: wrapFailure boxes a throwable, and
 * unwrapFailure throws the boxed one back out.
 */
package app.common;

import kotlin.Result.Failure;
import kotlin.jvm.internal.Intrinsics;

public abstract class FailureResults {
   public static final Failure wrapFailure(Throwable exception) {
      Intrinsics.checkNotNullParameter(exception, "exception");
      return new Failure(exception);
   }

   public static final void unwrapFailure(Object result) {
      try {
         // Any result that is not a Failure, including null, passes without effect.
         if (result instanceof Failure) {
            throw ((Failure)result).exception;
         }
      } catch (Throwable thrown) {
         // The original throwable surfaces as it is, without a checked wrapper.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
