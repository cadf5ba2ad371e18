/*
 * Starts the capture service as a foreground service and swallows any failure of the start call,
 * so the caller never sees it.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

import com.quamebex.local.service.CaptureService;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class CaptureServiceLauncher {
   public static final void startCaptureService(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intent intent = new Intent(context, CaptureService.class);
      try {
         // Android expects a service started this way to call startForeground soon after it
         // starts.
         context.startForegroundService(intent);
      } catch (Throwable failure) {
         // A failed start is wrapped and otherwise ignored.
         ResultKt.createFailure(failure);
      }
   }
}
