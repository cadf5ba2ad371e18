/*
 * Transaction block that claims one mail for sending. It rereads the stored record and changes it
 * from PENDING to SENDING with the new attempt count, and its Boolean result tells the caller
 * whether the claim succeeded.
 */
package app.business;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class MarkMailSending implements Function0<Object> {
    public final RecordDatabase database;
    public final JSONObject mail;
    public final int attempts;

    public MarkMailSending(RecordDatabase database, JSONObject mail, int attempts) {
        this.database = database;
        this.mail = mail;
        this.attempts = attempts;
    }

    // Marks the mail as sending only while its stored status is still pending
    @Override
    public final Object invoke() {
        try {
            String id = this.mail.getString("id");
            JSONObject stored = this.database.getRecord("mail", id);
            // A missing stored record also returns false, so a deleted mail is never claimed.
            if (!Intrinsics.areEqual(stored != null ? stored.optString("status") : null, "PENDING")) {
                return false;
            }
            // The caller's mail object is changed in place, so its later SENT or failure save
            // keeps these fields.
            JSONObject updated = this.mail.put("status", "SENDING").put("attempts", this.attempts);
            this.database.saveRecord("mail", updated);
            return true;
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
