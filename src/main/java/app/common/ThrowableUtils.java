/*
 * Attaches one throwable to another as suppressed. It uses a reflected method below SDK 19 and the
 * direct call otherwise, and lets any failure escape unchecked.
 */
package app.common;

import intrinsics.Intrinsics;
import platform.VersionHolder;
import reflection.SuppressedHolder;

import java.lang.reflect.Method;

public abstract class ThrowableUtils {
   public static final void addSuppressedCompat(Throwable receiver, Throwable exception) {
      try {
         Intrinsics.checkNotNullParameter(receiver, "<this>");
         Intrinsics.checkNotNullParameter(exception, "exception");
         // Self-suppression is skipped, because Throwable.addSuppressed rejects a throwable added
         // to itself.
         if (receiver != exception) {
            Integer sdkInt = VersionHolder.sdkInt;
            // A null sdkInt is treated as a newer platform and takes the direct call.
            if (sdkInt != null && sdkInt < 19) {
               Method addSuppressed = SuppressedHolder.addSuppressedMethod;
               // If the reflected method was never found, nothing is attached.
               if (addSuppressed != null) {
                  addSuppressed.invoke(receiver, exception);
               }
            } else {
               receiver.addSuppressed(exception);
            }
         }
      } catch (Throwable thrown) {
         // Null-check and reflection failures escape as they are, not wrapped.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
