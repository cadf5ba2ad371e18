/*
 * Transaction block that writes the outcome of a failed send attempt onto the stored mail record,
 * using the status and attempt number chosen by the caller. The error text depends on whether
 * sending had started, as recorded in sendState.element.
 */
package app.business;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public final class MailStatusUpdate implements Function0<Object> {
    public final RecordDatabase database;
    public final JSONObject mail;
    public final String status;
    public final int attempts;
    public final Ref.BooleanRef sendState;
    public final Exception failure;

    public MailStatusUpdate(RecordDatabase database, JSONObject mail, String status, int attempts, Ref.BooleanRef sendState, Exception failure) {
        this.database = database;
        this.mail = mail;
        this.status = status;
        this.attempts = attempts;
        this.sendState = sendState;
        this.failure = failure;
    }

    // Records the failed attempt unless the mail was cancelled meanwhile
    @Override
    public final Object invoke() {
        try {
            String id = this.mail.getString("id");
            JSONObject stored = this.database.getRecord("mail", id);
            // Only a stored CANCELLED status blocks the write; a record missing from the database
            // counts as not cancelled and is saved again.
            if (!Intrinsics.areEqual(stored != null ? stored.optString("status") : null, "CANCELLED")) {
                JSONObject updated = this.mail.put("status", this.status).put("attempts", this.attempts);
                String error;
                if (this.sendState.element) {
                    // Once sending has started, a fixed warning replaces the exception text,
                    // because the server may already have received the message.
                    error = "Envío sin confirmación: verifica recepción antes de reintentar.";
                } else {
                    String message = this.failure.getMessage();
                    // A null exception message falls back to Error SMTP; the text then goes
                    // through StringsKt.take with 400.
                    error = StringsKt.take(message == null ? "Error SMTP" : message, 400);
                }
                this.database.saveRecord("mail", updated.put("error", error));
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
