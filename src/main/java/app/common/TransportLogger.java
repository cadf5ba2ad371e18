/*
 * Logs a debug entry tagged "TransportRuntime." plus context, with message formatted around the
 * one argument.
 */
package app.common;

import android.util.Log;

public abstract class TransportLogger {
   public static void logDebug(String context, String message, Object arg) {
      Log.d("TransportRuntime.".concat(context), String.format(message, arg));
   }
}
