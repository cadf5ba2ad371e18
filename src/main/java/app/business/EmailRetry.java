/*
 * Changes the status of one outbox mail record and saves it, with kind choosing the action. Both
 * branches read the record, check its current status against an allowed set, and reject any other
 * status before writing, leaving that mail untouched.
 */
package app.business;

import app.data.DataHolder;

import android.app.Application;

import kotlin.jvm.functions.Function0;
import org.json.JSONObject;

// Outbox actions on one mail record: kind 0 requeues a failed, pending or uncertain mail and
// schedules the mail worker; any other kind cancels a pending, failed or uncertain mail.
public final class EmailRetry implements Function0<Object> {

  public final int kind;
  public final DataHolder store;
  public final String table;
  public final String id;

  public EmailRetry(final DataHolder store, final String table, final String id, final int kind) {
    this.kind = kind;
    this.store = store;
    this.table = table;
    this.id = id;
  }

  @Override
  public final Object invoke() {
    try {
      return switch (kind) {
        case 0 -> {
          final JSONObject email = store.requireRecord(table, id);
          final String status = email.optString("status");
          // Retrying also resets attempts to 0 and clears error; an already PENDING mail is
          // accepted and just gets its counters reset.
          if (!java.util.List.of("FAILED", "PENDING", "UNCERTAIN").contains(status)) {
            throw new IllegalArgumentException("Este correo no se puede reintentar");
          }
          email.put("status", "PENDING").put("attempts", 0).put("error", "");
          store.database.saveRecord(table, email);
          // The save runs first so the requeued state is stored before the worker is scheduled.
          SmtpMailer.scheduleMailWorker(store.application);
          yield DataHolder.wrap(email);
        }
        default -> {
          final JSONObject email = store.requireRecord(table, id);
          if (!java.util.List.of("PENDING", "FAILED", "UNCERTAIN")
              .contains(email.optString("status"))) {
            throw new IllegalArgumentException("El correo ya está enviándose o enviado");
          }
          // JSONObject.put returns the same object, so cancelled and email are one record.
          final JSONObject cancelled = email.put("status", "CANCELLED");
          store.database.saveRecord(table, cancelled);
          yield DataHolder.wrap(cancelled);
        }
      };
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked JSON exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Erasure makes the cast a no-op, so the original throwable propagates unchanged.
    throw (T) thrown;
  }
}
