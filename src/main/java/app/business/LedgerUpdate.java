/*
 * Applies one of two updates to a record looked up by table and id, chosen by kind, and saves the
 * result through the record database. Every check, including number and date parsing, runs before
 * the first save, so a rejected request writes nothing. Any throwable, checked or not, leaves invoke()
 * unwrapped through rethrow.
 */
package app.business;

import app.data.DataHolder;

import java.math.BigDecimal;
import java.time.LocalDate;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import org.json.JSONObject;

// Kind 0 applies a signed stock movement that may not take stock below zero and records it as a
// movement; any other kind logs hours against a service and updates its hours, progress and
// status.
public final class LedgerUpdate implements Function0<Object> {

  /**
   * Zero moves stock; every other value logs hours.
   */
  public final int kind;
  public final DataHolder store;
  public final String table;
  public final String id;
  /**
   * Kind 0 reads "delta" and "reason"; other kinds read "hours", "progress", "date" and an
   * optional "note".
   */
  public final JSONObject params;

  public LedgerUpdate(final DataHolder store, final String table, final String id,
      final JSONObject params, final int kind) {
    this.kind = kind;
    this.store = store;
    this.table = table;
    this.id = id;
    this.params = params;
  }

  @Override
  public final Object invoke() {
    try {
      return switch (kind) {
        case 0 -> {
          final JSONObject record = store.requireRecord(table, id);
          final BigDecimal delta = ImportSupport.parseAmount(params.getString("delta"));
          if (delta.compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException("El movimiento no puede ser cero");
          }
          // Example: stock 3 with delta -5 gives -2 and is rejected, while delta -3 gives 0 and is
          // allowed.
          final BigDecimal updated = ImportSupport.parseAmount(record.getString("stock")).add(delta);
          if (updated.compareTo(BigDecimal.ZERO) < 0) {
            throw new IllegalArgumentException("Existencia insuficiente");
          }
          final String reason = StringsKt.trim(params.optString("reason")).toString();
          if (reason.isEmpty()) {
            throw new IllegalArgumentException("Indica el motivo del movimiento");
          }
          // toPlainString keeps exponent forms such as 1E+3 out of the stored stock.
          record.put("stock", updated.toPlainString());
          final RecordDatabase db = store.database;
          db.saveRecord(table, record);
          // The movement is written after the record is saved, so it describes stock that is
          // already stored.
          store.recordMovement(record, delta.toPlainString(), reason);
          yield DataHolder.wrap(record);
        }
        default -> {
          final JSONObject service = store.requireRecord(table, id);
          final BigDecimal hours = ImportSupport.parseAmount(params.getString("hours"));
          // Hours must lie in (0, 1000]: 0 and 1000.5 are rejected, 1000 is accepted.
          if (hours.compareTo(BigDecimal.ZERO) <= 0 || hours.compareTo(new BigDecimal(1000)) > 0) {
            throw new IllegalArgumentException("Horas inválidas");
          }
          final int progress = params.getInt("progress");
          if (progress < 0 || progress > 100) {
            throw new IllegalArgumentException("Avance inválido");
          }
          // LocalDate.parse requires ISO yyyy-MM-dd and throws before anything is saved.
          final JSONObject entry = new JSONObject()
              .put("serviceId", id)
              .put("hours", hours.toPlainString())
              .put("date", LocalDate.parse(params.getString("date")).toString())
              .put("note", StringsKt.take(params.optString("note"), 4000));
          final RecordDatabase db = store.database;
          // The entry always goes to the timeEntries table, whatever table holds the service, and
          // is linked to it by serviceId.
          db.saveRecord("timeEntries", entry);
          service.put("progress", progress);
          // Hours accumulate, with a missing value read as "0": a service at 2.5 logging 1.5
          // stores "4.0".
          service.put("hours",
              ImportSupport.parseAmount(service.optString("hours", "0")).add(hours)
                  .toPlainString());
          // Status depends only on progress, so logging progress below 100 on a COMPLETED service
          // returns it to ACTIVE.
          service.put("status", progress == 100 ? "COMPLETED" : "ACTIVE");
          db.saveRecord(table, service);
          yield DataHolder.wrap(service);
        }
      };
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked JSON exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Erasure turns the cast into a no-op, so the original throwable propagates unchanged and this
    // method never returns normally.
    throw (T) thrown;
  }
}
