/*
 * A MimeMessage that carries its source JSON record and overrides updateMessageID, so saving
 * changes sets the Message-ID header to the record's "messageId" value instead of a generated one.
 */
package app.business;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.json.JSONObject;

public final class JsonMimeMessage extends MimeMessage {
    public final JSONObject json;

    public JsonMimeMessage(Session session, JSONObject json) {
        super(session);
        this.json = json;
    }

    @Override // javax.mail.internet.MimeMessage
    public final void updateMessageID() {
        try {
            // A missing "messageId" key throws JSONException, which sneakyThrow rethrows unchanged
            // even though this override declares no checked exception.
            setHeader("Message-ID", this.json.getString("messageId"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
