/*
 * Runs one of three data jobs chosen by variant when invoke() is called. Variant 0 checks a quote
 * or proforma request, prices and totals its lines, takes the next number from the sequences
 * table, saves the document and may queue it for email. Variant 1 imports inventory rows and
 * matches them to stored items by SKU. Any other variant restores backup records and raises the
 * sequence counters. The context must be a DataHolder for variants 0 and 1 and a RecordDatabase
 * otherwise, because each branch casts it. Every throwable leaves through sneakyThrow unchanged,
 * so rule breaks reach the caller as IllegalArgumentException with Spanish messages.
 */
package app.business;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import app.data.DataHolder;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import android.app.Application;
import android.database.Cursor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentJob implements Function0<Object> {
    /**
     * Selects the branch in invoke(): 0 builds a document, 1 imports inventory, and any other value
     * restores a backup.
     */
    public final int variant;
    public final JSONObject params;
    /**
     * Cast to DataHolder by variants 0 and 1 and to RecordDatabase by the restore branch, so a
     * wrong type fails with ClassCastException.
     */
    public final Object context;

    public DocumentJob(JSONObject params, Object context, int variant) {
        this.variant = variant;
        this.params = params;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // One try wraps every branch, so checked JSONException and the arithmetic errors from the
        // exact conversions also pass through sneakyThrow.
        try {
            switch (variant) {
                // Builds, numbers and stores a quote or proforma document
                case 0: {
                    JSONObject request = this.params;
                    DataHolder dataHolder = (DataHolder) this.context;
                    // A missing type means QUOTE, and only the exact strings QUOTE and PREFORMA
                    // pass the next check.
                    String type = request.optString("type", "QUOTE");
                    if (!CollectionsKt.listOf((Object[]) new String[] { "QUOTE", "PREFORMA" }).contains(type)) {
                        throw new IllegalArgumentException("Tipo de documento inválido");
                    }
                    // Picks the number prefix later: COT for QUOTE and PRE for PREFORMA.
                    boolean isQuote = Intrinsics.areEqual(type, "QUOTE");
                    String client = request.optString("client");
                    Intrinsics.checkNotNullExpressionValue(client, "optString(...)");
                    if (StringsKt.isBlank(client)) {
                        throw new IllegalArgumentException("Falta el nombre del cliente");
                    }
                    String sourceId = request.optString("sourceId");
                    Intrinsics.checkNotNullExpressionValue(sourceId, "optString(...)");
                    // A document copied from another keeps its issuer; a new one uses the business profile
                    JSONObject issuer = !StringsKt.isBlank(sourceId) ? request.optJSONObject("issuer") : dataHolder.database.getRecord("profile", "business");
                    String issuerName;
                    if (issuer != null) {
                        issuerName = issuer.optString("name");
                    }
                    else {
                        issuerName = null;
                    }
                    // A missing issuer, a missing name or a blank name all reject the request
                    // before any line is read.
                    if (issuerName == null || StringsKt.isBlank((CharSequence) issuerName)) {
                        throw new IllegalArgumentException("Configura primero tu membrete");
                    }
                    // getJSONArray throws if lines is absent or is not an array, so a request with
                    // no lines fails here rather than at the count check.
                    JSONArray lines = request.getJSONArray("lines");
                    int length = lines.length();
                    // Accepts 1 to 500 lines inclusive; for example, 0 or 501 lines are rejected.
                    if (1 > length || length >= 501) {
                        throw new IllegalArgumentException("Incluye entre 1 y 500 ítems");
                    }
                    JSONArray outputLines = new JSONArray();
                    int lineCount = lines.length();
                    // Totals are kept in whole cents, and Math.addExact below throws
                    // ArithmeticException instead of wrapping on overflow.
                    long subtotalCents = 0;
                    long taxTotalCents = 0;
                    for (int index = 0; index < lineCount; index++) {
                        JSONObject line = lines.getJSONObject(index);
                        String description = line.optString("description");
                        Intrinsics.checkNotNullExpressionValue(description, "optString(...)");
                        if (StringsKt.isBlank(description)) {
                            // The item number in the message is 1-based, so the first line reports
                            // as item 1.
                            throw new IllegalArgumentException("Descripción vacía en ítem " + (index + 1));
                        }
                        String quantity = line.optString("quantity", "1");
                        // An explicit costCents wins; otherwise the cost text is turned into
                        // cents, with "0" when it is absent.
                        long costCents = line.has("costCents") ? line.getLong("costCents") : ImportSupport.toCents(line.optString("cost", "0"));
                        String profitPercent = line.optString("profitPercent");
                        // Blank per-line profit settings fall back to the request-wide values,
                        // defaulting to "0" percent and MARKUP.
                        if (StringsKt.isBlank(profitPercent)) {
                            profitPercent = request.optString("profitPercent", "0");
                        }
                        String profitMode = line.optString("profitMode");
                        if (StringsKt.isBlank(profitMode)) {
                            profitMode = request.optString("profitMode", "MARKUP");
                        }
                        long priceCents;
                        // The price is computed from cost only when supplier is true and
                        // recalculate is not false; otherwise priceCents or the price text is used
                        // as given.
                        if (request.optBoolean("supplier", false) && request.optBoolean("recalculate", true)) {
                            // Supplier documents derive the price from cost and profit
                            if (costCents < 0L) {
                                throw new IllegalArgumentException("Costo inválido");
                            }
                            BigDecimal percent = ImportSupport.parseAmount(profitPercent);
                            if (percent.compareTo(BigDecimal.ZERO) < 0) {
                                throw new IllegalArgumentException("El porcentaje no puede ser negativo");
                            }
                            BigDecimal rawPrice;
                            if (profitMode.equals("MARKUP")) {
                                // Markup adds the percent on top of cost: 1000 cents at 25 percent
                                // gives 1000 × 1.25 = 1250 cents.
                                rawPrice = new BigDecimal(costCents).multiply(BigDecimal.ONE.add(percent.movePointLeft(2)));
                            } else {
                                if (!profitMode.equals("MARGIN")) {
                                    throw new IllegalArgumentException("Modo de ganancia inválido");
                                }
                                // At 100 percent or more the divisor below would be zero or
                                // negative, so such margins are refused.
                                if (percent.compareTo(new BigDecimal(100)) >= 0) {
                                    throw new IllegalArgumentException("El margen debe ser menor que 100%");
                                }
                                // Margin makes profit a share of the price: 1000 cents at 20
                                // percent gives 1000 / 0.80 = 1250 cents, kept to 8 decimals
                                // before rounding.
                                rawPrice = new BigDecimal(costCents).divide(BigDecimal.ONE.subtract(percent.movePointLeft(2)), 8, RoundingMode.HALF_UP);
                            }
                            // Rounds half-up to whole cents; longValueExact throws
                            // ArithmeticException if the result does not fit in a long.
                            priceCents = rawPrice.setScale(0, RoundingMode.HALF_UP).longValueExact();
                        } else if (line.has("priceCents")) {
                            priceCents = line.getLong("priceCents");
                        } else {
                            priceCents = ImportSupport.toCents(line.optString("price", "0"));
                        }
                        String taxRate = line.optString("taxRate", "0");
                        BigDecimal quantityValue = ImportSupport.parseAmount(quantity);
                        BigDecimal taxRateValue = ImportSupport.parseAmount(taxRate);
                        BigDecimal zero = BigDecimal.ZERO;
                        // Quantity must be above zero and at most one billion; zero and negative
                        // values are rejected.
                        if (quantityValue.compareTo(zero) <= 0 || quantityValue.compareTo(new BigDecimal("1000000000")) > 0) {
                            throw new IllegalArgumentException("Cantidad fuera de rango");
                        }
                        // Price must lie between 0 and 100000000000 cents inclusive, whether it
                        // was computed or supplied.
                        if (priceCents < 0L || priceCents > 100000000000L) {
                            throw new IllegalArgumentException("Precio fuera de rango");
                        }
                        // Tax rate is a percentage between 0 and 100 inclusive.
                        if (taxRateValue.compareTo(new BigDecimal("100")) > 0 || taxRateValue.compareTo(zero) < 0) {
                            throw new IllegalArgumentException("Impuesto fuera de rango");
                        }
                        // Net is quantity times price rounded half-up: 2.5 × 399 = 997.5, which
                        // becomes 998 cents.
                        long netCents = quantityValue.multiply(new BigDecimal(priceCents)).setScale(0, RoundingMode.HALF_UP).longValueExact();
                        // Tax is rounded per line, so 998 cents at 12 percent is 119.76, stored as
                        // 120, and the document totals are sums of these rounded values.
                        long taxCents = new BigDecimal(netCents).multiply(taxRateValue).divide(new BigDecimal(100), 0, RoundingMode.HALF_UP).longValueExact();
                        // The description is read again with getString; it was checked non-blank
                        // above, so it exists here, and the stored copy is cut to 1000 characters.
                        String string = line.getString("description");
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        JSONObject outputLine = new JSONObject().put("description", StringsKt.take(string, 1000));
                        String sku = line.optString("sku");
                        Intrinsics.checkNotNullExpressionValue(sku, "optString(...)");
                        // Quantity and tax rate are stored in plain decimal form. Each override
                        // flag is true when recalculating and the line gave its own non-blank
                        // value; without recalculation the line's stored flag is copied.
                        outputLines.put(outputLine.put("sku", StringsKt.take(sku, 100)).put("unit", StringsKt.take(line.optString("unit", "unidad"), 40)).put("quantity", ImportSupport.parseAmount(quantity).toPlainString()).put("priceCents", priceCents).put("taxRate", ImportSupport.parseAmount(taxRate).toPlainString()).put("netCents", netCents).put("taxCents", taxCents).put("costCents", costCents).put("profitPercent", profitPercent).put("profitMode", profitMode).put("profitOverride", request.optBoolean("recalculate", true) ? !StringsKt.isBlank(line.optString("profitPercent")) : line.optBoolean("profitOverride")).put("profitModeOverride", request.optBoolean("recalculate", true) ? !StringsKt.isBlank(line.optString("profitMode")) : line.optBoolean("profitModeOverride")));
                        // Running sums use addExact so that many large lines cannot silently
                        // overflow.
                        subtotalCents = Math.addExact(subtotalCents, netCents);
                        taxTotalCents = Math.addExact(taxTotalCents, taxCents);
                    }
                    // Currency defaults to USD and is upper-cased with Locale.ROOT, so "eur" is
                    // accepted as EUR.
                    String currency = request.optString("currency", "USD");
                    Intrinsics.checkNotNullExpressionValue(currency, "optString(...)");
                    String currencyCode = currency.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(currencyCode, "toUpperCase(...)");
                    Pattern currencyPattern = Pattern.compile("[A-Z]{3}");
                    Intrinsics.checkNotNullExpressionValue(currencyPattern, "compile(...)");
                    // The currency is checked before the counter is touched, so an invalid
                    // currency throws "Divisa inválida" without using up a document number.
                    if (currencyPattern.matcher(currencyCode).matches()) {
                        JSONObject document = new JSONObject().put("type", type);
                        RecordDatabase recordDatabase = dataHolder.database;
                        // The type was already matched against the allowed list above, so it is
                        // non-null here.
                        Intrinsics.checkNotNull(type);
                        // Increments and reads the per-type document counter
                        recordDatabase.getWritableDatabase().execSQL("INSERT OR IGNORE INTO sequences(kind,value) VALUES (?,0)", new String[] { type });
                        recordDatabase.getWritableDatabase().execSQL("UPDATE sequences SET value=value+1 WHERE kind=?", new String[] { type });
                        Cursor cursor = recordDatabase.getReadableDatabase().rawQuery("SELECT value FROM sequences WHERE kind=?", new String[] { type });
                        long sequence;
                        try {
                            // The row is known to exist, so the first row holds the value just
                            // incremented.
                            cursor.moveToFirst();
                            sequence = cursor.getLong(0);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CloseableKt.closeFinally(cursor, e);
                            }
                        }
                        CloseableKt.closeFinally(cursor, null);
                        // The number is the prefix, a hyphen and the counter padded to six
                        // characters by StringsKt.padStart; createdAt is the current epoch time
                        // in milliseconds.
                        document = document.put("number", (isQuote ? "COT" : "PRE") + "-" + StringsKt.padStart(String.valueOf(sequence), 6, '0')).put("createdAt", System.currentTimeMillis());
                        String clientName = request.getString("client");
                        Intrinsics.checkNotNullExpressionValue(clientName, "getString(...)");
                        JSONObject withClient = document.put("client", StringsKt.take(clientName, 500));
                        String clientEmail = request.optString("clientEmail");
                        Intrinsics.checkNotNullExpressionValue(clientEmail, "optString(...)");
                        // The email is sanitized before truncation, so the 320-character limit
                        // applies to the cleaned text.
                        JSONObject withEmail = withClient.put("clientEmail", StringsKt.take(StringsKt.trim(clientEmail).toString(), 320));
                        String clientRuc = request.optString("clientRuc");
                        Intrinsics.checkNotNullExpressionValue(clientRuc, "optString(...)");
                        JSONObject withRuc = withEmail.put("clientRuc", StringsKt.take(clientRuc, 100));
                        String clientAddress = request.optString("clientAddress");
                        Intrinsics.checkNotNullExpressionValue(clientAddress, "optString(...)");
                        // The total is subtotal plus tax, again checked for overflow; the issuer
                        // object is stored with the document as it was resolved above.
                        JSONObject withTotals = withRuc.put("clientAddress", StringsKt.take(clientAddress, 1000)).put("currency", currencyCode).put("lines", outputLines).put("subtotalCents", subtotalCents).put("taxCents", taxTotalCents).put("totalCents", Math.addExact(subtotalCents, taxTotalCents)).put("issuer", issuer);
                        String notes = request.optString("notes");
                        Intrinsics.checkNotNullExpressionValue(notes, "optString(...)");
                        JSONObject withNotes = withTotals.put("notes", StringsKt.take(notes, 4000));
                        String validUntil = request.optString("validUntil");
                        Intrinsics.checkNotNullExpressionValue(validUntil, "optString(...)");
                        JSONObject withSupplier = withNotes.put("validUntil", StringsKt.take(validUntil, 40)).put("supplier", request.optBoolean("supplier"));
                        String supplierName = request.optString("supplierName");
                        Intrinsics.checkNotNullExpressionValue(supplierName, "optString(...)");
                        // The document-level profit defaults and sourceId are stored as given;
                        // only the per-line values were checked above.
                        JSONObject savedDocument = withSupplier.put("supplierName", StringsKt.take(supplierName, 300)).put("profitPercent", request.optString("profitPercent", "0")).put("profitMode", request.optString("profitMode", "MARKUP")).put("sourceId", request.optString("sourceId"));
                        Intrinsics.checkNotNull(savedDocument);
                        dataHolder.database.saveRecord("documents", savedDocument);
                        Application application = dataHolder.application;
                        // Mail is queued only when the SMTP settings enable autoSend and the saved
                        // document has a non-blank client email.
                        if (SmtpMailer.loadSmtpConfig(application).optBoolean("autoSend")) {
                            if (!StringsKt.isBlank(savedDocument.optString("clientEmail"))) {
                                String recipient = savedDocument.getString("clientEmail");
                                Intrinsics.checkNotNullExpressionValue(recipient, "getString(...)");
                                SmtpMailer.enqueueInvoice(application, savedDocument, recipient);
                            }
                        }
                        // Returns the saved document itself, including its new number.
                        return DataHolder.wrap(savedDocument);
                    }
                    throw new IllegalArgumentException("Divisa inválida");
                }
                // Imports inventory rows, matching existing items by SKU
                case 1: {
                    // rows is required; its absence throws before the count check. From 1 to 5000
                    // rows are accepted inclusive.
                    JSONArray rows = this.params.getJSONArray("rows");
                    int length = rows.length();
                    if (1 > length || length >= 5001) {
                        throw new IllegalArgumentException("Importa entre 1 y 5.000 filas");
                    }
                    // SKIP, the default, leaves stored items with a known SKU untouched; UPDATE
                    // overwrites them.
                    String mode = this.params.optString("mode", "SKIP");
                    if (!CollectionsKt.listOf((Object[]) new String[] { "SKIP", "UPDATE" }).contains(mode)) {
                        throw new IllegalArgumentException("Modo de duplicados inválido");
                    }
                    DataHolder dataHolder = (DataHolder) this.context;
                    JSONArray inventory = dataHolder.database.listRecords("inventory");
                    // Copies the stored inventory into a list by index, from 0 up to but not
                    // including the array length.
                    IntRange indices = RangesKt.until(0, inventory.length());
                    ArrayList<JSONObject> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
                    Iterator indexIterator = indices.iterator();
                    while (indexIterator.hasNext()) {
                        items.add(inventory.getJSONObject(((IntIterator) indexIterator).nextInt()));
                    }
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
                    // Map capacity comes from MapFactory.capacity and never goes below 16.
                    Map<String, JSONObject> itemsBySku = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                    for (JSONObject item : items) {
                        // SKUs are upper-cased, so matching ignores case; if two stored items
                        // share a SKU, the later one wins in the map.
                        String sku = item.getString("sku").toUpperCase(Locale.ROOT);
                        itemsBySku.put(sku, item);
                    }
                    // A working copy that also receives rows saved during this import, so a later
                    // row with the same SKU counts as existing: in SKIP mode, "a1" followed by
                    // "A1" saves the first and skips the second.
                    LinkedHashMap<String, JSONObject> existingBySku = new LinkedHashMap<>(itemsBySku);
                    int rowCount = rows.length();
                    int skipped = 0;
                    int imported = 0;
                    for (int row = 0; row < rowCount; row++) {
                        JSONObject item;
                        try {
                            // A row that fails validation aborts the whole import with its 1-based
                            // row number; the transaction it runs in drops rows already saved.
                            item = DataHolder.validateItem(rows.getJSONObject(row));
                        } catch (Exception e) {
                            throw new IllegalArgumentException("Fila " + (row + 1) + ": " + e.getMessage());
                        }
                        String sku = item.getString("sku").toUpperCase(Locale.ROOT);
                        JSONObject existing = existingBySku.get(sku);
                        if (existing != null && Intrinsics.areEqual(mode, "SKIP")) {
                            skipped++;
                        } else {
                            if (existing != null) {
                                // The existing id is reused so the saved record carries the stored
                                // item's identity instead of a new one.
                                item.put("id", existing.getString("id"));
                            }
                            dataHolder.database.saveRecord("inventory", item);
                            existingBySku.put(sku, item);
                            BigDecimal newStock = new BigDecimal(item.getString("stock"));
                            String oldStockText;
                            BigDecimal oldStock;
                            // An item with no earlier match counts as starting from zero stock, so
                            // its whole stock is logged as a movement.
                            if (existing != null && (oldStockText = existing.getString("stock")) != null) {
                                oldStock = new BigDecimal(oldStockText);
                            } else {
                                oldStock = BigDecimal.ZERO;
                            }
                            // A stock change is logged as a movement
                            BigDecimal difference = newStock.subtract(oldStock);
                            if (difference.signum() != 0) {
                                dataHolder.recordMovement(item, difference.toPlainString(), "Importación " + this.params.optString("filename"));
                            }
                            imported++;
                        }
                    }
                    // Reports how many rows were saved and how many were skipped as existing.
                    JSONObject result = new JSONObject().put("imported", imported).put("skipped", skipped);
                    return DataHolder.wrap(result);
                }
                // Restores records and sequence counters from a backup
                default: {
                    Object result = null;
                    JSONObject backup = this.params;
                    // In this branch the context is the database itself, not a DataHolder.
                    RecordDatabase database = (RecordDatabase) this.context;
                    for (String kind : RecordDatabase.kinds) {
                        JSONArray records = backup.optJSONArray(kind);
                        // A kind missing from the backup is treated as having no records, so
                        // nothing of that kind is saved.
                        if (records == null) {
                            records = new JSONArray();
                        }
                        int recordCount = records.length();
                        for (int index = 0; index < recordCount; index++) {
                            JSONObject record = records.getJSONObject(index);
                            Intrinsics.checkNotNullExpressionValue(record, "getJSONObject(...)");
                            // Each record is passed to saveRecord as it appears in the backup.
                            database.saveRecord(kind, record);
                        }
                    }
                    JSONObject sequences = backup.optJSONObject("sequences");
                    if (sequences != null) {
                        Iterator<String> keys = sequences.keys();
                        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                        while (keys.hasNext()) {
                            String kind = keys.next();
                            // Creates the counter at 0 if this kind has never been used, so the
                            // UPDATE below has a row to raise.
                            database.getWritableDatabase().execSQL("INSERT OR IGNORE INTO sequences(kind,value) VALUES (?,0)", (Object[]) new String[]{kind});
                            // Counters only move up: a current value of 50 and a backup value of
                            // 30 leave 50, so numbers already issued are not handed out again.
                            database.getWritableDatabase().execSQL("UPDATE sequences SET value=MAX(value,?) WHERE kind=?", new Object[]{Long.valueOf(sequences.getLong(kind)), kind});
                        }
                        // The result is Unit only when the backup has a sequences object;
                        // otherwise null is returned.
                        result = Unit.INSTANCE;
                    }
                    return result;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement is never reached; it only
            // satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so any throwable, including checked ones, is
        // thrown as it is; the RuntimeException return type exists only so callers can write throw
        // before the call.
        throw (T) thrown;
    }
}
