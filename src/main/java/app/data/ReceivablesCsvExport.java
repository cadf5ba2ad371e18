/*
 * Holds one callback object whose invoke, chosen by mode, either writes a receivables CSV into a given
 * StringBuilder or writes server connection values through a MutablePreferences editor. In mode 0 each entity
 * in the data list becomes one comma-separated row. Amounts go through
 * RecordRepository.formatCents and every value goes through EntityJsonMapper mode 1, and a '#'
 * footer line is added after the rows. Any other mode writes three preference keys. What data,
 * extra and service hold depends entirely on mode, so a caller must pair the constructor arguments
 * with the mode it passes.
 */
package app.data;

import com.quamebex.local.data.db.ReceivableEntity;

import app.common.Crypto;
import app.time.CurrencyFormatter;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Builds the receivables CSV, or saves the server connection preferences. */
public final class ReceivablesCsvExport implements Function1<Object, Object> {
    /**
     * 0 selects the CSV branch; every other value, not just 1, selects the preferences branch.
     */
    public final int mode;
    /**
     * Mode 0: a List<ReceivableEntity>; otherwise the server URL string.
     */
    public final Object data;
    /**
     * Mode 0: the AppSettings whose baseCurrency the footer prints; otherwise the token string.
     */
    public final Object extra;
    /**
     * Mode 0: the RecordRepository handed to EntityJsonMapper; otherwise the device name string.
     */
    public final Object service;

    public ReceivablesCsvExport(Object data, Object extra, Object service, int mode) {
        this.mode = mode;
        this.data = data;
        this.extra = extra;
        this.service = service;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        String storedToken = "";
        switch (this.mode) {
            case 0:
                StringBuilder sb = (StringBuilder) obj;
                sb.append("cliente,telefono,monto,abonado,saldo,moneda,vence,estado,ultimo_recordatorio");
                sb.append('\n');
                for (ReceivableEntity receivableEntity : (List<ReceivableEntity>) this.data) {
                    RecordRepository recordRepository = (RecordRepository) this.service;
                    String clientName = receivableEntity.getClientName();
                    String phone = receivableEntity.getPhone();
                    String phoneText = phone == null ? "" : phone;
                    long amountCents = receivableEntity.getAmountCents();
                    String amount = RecordRepository.formatCents(amountCents);
                    String paid = RecordRepository.formatCents(receivableEntity.getPaidCents());
                    // Balance is amount minus paid, e.g. 10000 - 2500 = 7500 cents, then formatted
                    // like the other two amounts.
                    String balance = RecordRepository.formatCents(receivableEntity.getAmountCents() - receivableEntity.getPaidCents());
                    String currency = receivableEntity.getCurrency();
                    Object currencyFormatter = CurrencyFormatter.currencySymbols;
                    String dueDate = CurrencyFormatter.formatDateSystemZone(receivableEntity.getDueAt());
                    String status = receivableEntity.getStatus();
                    Long lastReminderAt = receivableEntity.getLastReminderAt();
                    // Nine values in header order, with a null phone or a null last reminder
                    // written as an empty field, joined with a "," separator and each passed
                    // through EntityJsonMapper mode 1, which calls RecordRepository.csvEscape.
                    sb.append(CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{clientName, phoneText, amount, paid, balance, currency, dueDate, status,
                                    lastReminderAt != null ? CurrencyFormatter.formatDateSystemZone(lastReminderAt) : ""}), ",", "", "", -1, "...", (Function1) new EntityJsonMapper(recordRepository, 1)));
                    sb.append('\n');
                }
                // A blank line separates the data rows from the footer, and the footer's leading
                // '#' sets it apart from them.
                StringBuilder footer = sb.append('\n');
                Object footerFormatter = CurrencyFormatter.currencySymbols;
                footer.append("# Generado por Operativo · " + CurrencyFormatter.formatDateTime(System.currentTimeMillis()) + " · moneda base " + ((AppSettings) this.extra).baseCurrency).append('\n');
                break;
            default:
                androidx.datastore.preferences.core.MutablePreferences prefsEditor = (androidx.datastore.preferences.core.MutablePreferences) obj;
                prefsEditor.set(PreferenceKeys.serverUrl, kotlin.text.StringsKt.trim((String) this.data).toString());
                String token = kotlin.text.StringsKt.trim((String) this.extra).toString();
                if (!kotlin.text.StringsKt.isBlank(token)) {
                    // Stored encrypted with an "enc:" prefix; kept as typed if encryption fails
                    String encrypted = Crypto.encrypt(token);
                    storedToken = encrypted != null ? "enc:".concat(encrypted) : token;
                }
                // The token key is written on every call, as the empty string when the token is
                // blank.
                prefsEditor.set(PreferenceKeys.serverToken, storedToken);
                prefsEditor.set(PreferenceKeys.deviceName, kotlin.text.StringsKt.trim((String) this.service).toString());
                break;
        }
        return unit;
    }
}
