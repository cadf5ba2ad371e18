/*
 * Validates and stores either an inventory item or a service or project record; which constructor
 * built the object decides the branch. Both branches look up any existing record by id, save
 * through the record database and return the saved JSON wrapped by DataHolder. invoke() is the only
 * entry point, and rethrow passes every throwable out unchanged.
 */
package app.business;

import app.data.DataHolder;

import java.math.BigDecimal;
import java.util.UUID;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

// Kind 0 saves an inventory item: its code must be unique among inventory rows, and a change in
// stock is recorded as a movement. Kind 1 saves a service or project record.
public final class ItemSave implements Function0<Object> {

  public final int kind;
  public final DataHolder store;
  public final JSONObject payload;
  public final String table;

  /**
   * With store first, the object saves an inventory item (kind 0).
   */
  public ItemSave(final DataHolder store, final JSONObject payload, final String table) {
    this.kind = 0;
    this.store = store;
    this.payload = payload;
    this.table = table;
  }

  /**
   * Same arguments with payload first select kind 1; only the parameter order tells the overloads
   * apart.
   */
  public ItemSave(final JSONObject payload, final DataHolder store, final String table) {
    this.kind = 1;
    this.payload = payload;
    this.store = store;
    this.table = table;
  }

  @Override
  public final Object invoke() {
    try {
      return switch (kind) {
        case 0 -> {
          final JSONObject item = DataHolder.validateItem(payload);
          final String sku = item.getString("sku");
          final String itemId = item.optString("id");
          final RecordDatabase db = store.database;
          // The uniqueness scan always reads the inventory table, even when table names another,
          // and checks every row.
          final JSONArray all = db.listRecords("inventory");
          // Another row with the same code but a different id is a duplicate.
          for (int i = 0; i < all.length(); i++) {
            final JSONObject row = all.getJSONObject(i);
            // An edited item does not clash with itself, because its own row has the same id and
            // is skipped.
            if (StringsKt.equals(row.optString("sku"), sku, true) && !row.optString("id").equals(itemId)) {
              throw new IllegalArgumentException("Ya existe un artículo con ese código");
            }
          }
          // The previous stock is read before saveRecord so the delta compares against the stored
          // value, not the one being written.
          final JSONObject previous =
              !StringsKt.isBlank(itemId) ? store.requireRecord(table, itemId) : null;
          // Stock here goes through new BigDecimal, not parseAmount, so it must already be plain:
          // "1.234,5" throws NumberFormatException.
          final BigDecimal oldStock = previous != null
              ? new BigDecimal(previous.getString("stock")) : BigDecimal.ZERO;
          db.saveRecord(table, item);
          // Example: stock going from 10 to 7 records -3 as a manual adjustment; a new item with
          // stock 5 records +5 as initial stock.
          final BigDecimal delta = new BigDecimal(item.getString("stock")).subtract(oldStock);
          if (delta.signum() != 0) {
            store.recordMovement(
                item, delta.toPlainString(), previous == null ? "Existencia inicial" : "Ajuste manual");
          }
          yield DataHolder.wrap(item);
        }
        default -> {
          // Unlike kind 0, the stored record is rebuilt from chosen fields, so other payload keys
          // are never saved.
          final String name = payload.optString("name");
          if (StringsKt.isBlank(name)) {
            throw new IllegalArgumentException("Indica el servicio o proyecto");
          }
          // Without an existing record, hours, progress and status start at "0", 0 and ACTIVE; for
          // an existing one, this save never changes them.
          final String itemId = payload.optString("id");
          final JSONObject previous =
              !StringsKt.isBlank(itemId) ? store.requireRecord(table, itemId) : null;
          // Id, hours, progress and status are carried over from an existing record.
          final JSONObject record = new JSONObject()
              .put("id", previous != null ? previous.getString("id") : UUID.randomUUID().toString())
              .put("name", StringsKt.take(payload.getString("name"), 300))
              .put("client", StringsKt.take(payload.optString("client"), 300))
              .put("description", StringsKt.take(payload.optString("description"), 4000))
              .put("unit", payload.optString("unit", "hora"))
              .put("rateCents", DataHolder.centsOf("rate", payload))
              .put("hours", previous != null ? previous.optString("hours", "0") : "0")
              .put("progress", previous != null ? previous.optInt("progress") : 0)
              .put("status", previous != null ? previous.optString("status") : "ACTIVE");
          store.database.saveRecord(table, record);
          // The rebuilt record is returned, not the payload, so callers see the carried-over
          // fields.
          yield DataHolder.wrap(record);
        }
      };
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked JSON exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Erasure makes the cast a no-op, so the original throwable propagates unchanged and this
    // method never returns.
    throw (T) thrown;
  }
}
