/*
 * Bundles twelve one-argument functions behind g, picked by mode. They are CSV escaping (modes 0
 * and 1), setting the demoSeeded preference (2), and JSON objects for backups, receivables,
 * evidence, deals, tasks and approvals (3 to 8). Mode 9 and every unlisted mode give the two-digit
 * hex of a byte, and modes 10 and 11 are network-interface helpers. Every branch runs inside one
 * try, so checked exceptions from org.json and NetworkInterface leave unchanged through rethrow.
 * Nullable entity fields map to JSONObject.NULL, so each JSON object always carries the same keys.
 */
package app.data;

import com.quamebex.local.data.db.ApprovalEntity;
import com.quamebex.local.data.db.BackupEntity;
import com.quamebex.local.data.db.DealEntity;
import com.quamebex.local.data.db.EvidenceEntity;
import com.quamebex.local.data.db.ReceivableEntity;
import com.quamebex.local.data.db.TaskEntity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import kotlin.jvm.functions.Function1;
import org.json.JSONObject;

/** Small functions for CSV escaping, a preference flag, JSON rows of entities, hex bytes and network interfaces. */
public final class EntityJsonMapper implements Function1<Object, Object> {
    /**
     * Fixed at construction; values outside 0 to 11 fall to the default hex branch.
     */
    public final int mode;

    public EntityJsonMapper(int mode) {
        this.mode = mode;
    }

    /**
     * The RecordRepository argument is not stored; only mode is kept, so both constructors give
     * the same behaviour.
     */
    public EntityJsonMapper(RecordRepository recordRepository, int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.mode) {
                // Modes 0 and 1 do the same thing; the tasks export passes 0 and the receivables
                // export passes 1.
                case 0:
                    {
                        String value = (String) obj;
                        return RecordRepository.csvEscape(value);
                    }
                case 1:
                    {
                        String value = (String) obj;
                        return RecordRepository.csvEscape(value);
                    }
                // Uses only the editor passed in and returns Unit, the same value the export
                // callbacks return.
                case 2:
                    {
                        androidx.datastore.preferences.core.MutablePreferences prefsEditor = (androidx.datastore.preferences.core.MutablePreferences) obj;
                        prefsEditor.set(PreferenceKeys.demoSeeded, Boolean.TRUE);
                        return kotlin.Unit.INSTANCE;
                    }
                case 3:
                    {
                        BackupEntity entity = (BackupEntity) obj;
                        JSONObject json = new JSONObject();
                        json.put("id", entity.getId());
                        json.put("createdAt", entity.getCreatedAt());
                        json.put("location", entity.getLocation());
                        json.put("sizeBytes", entity.getSizeBytes());
                        json.put("encrypted", entity.getEncrypted());
                        json.put("status", entity.getStatus());
                        Object message = entity.getMessage();
                        // With org.json, putting a Java null removes the key, so JSONObject.NULL
                        // keeps "message" present as a JSON null.
                        json.put("message", message == null ? JSONObject.NULL : message);
                        return json;
                    }
                // Amounts stay as raw cents and timestamps as raw numbers, unlike the CSV export,
                // which formats both.
                case 4:
                    {
                        ReceivableEntity entity = (ReceivableEntity) obj;
                        JSONObject json = new JSONObject();
                        json.put("id", entity.getId());
                        json.put("client", entity.getClientName());
                        Object phone = entity.getPhone();
                        json.put("phone", phone == null ? JSONObject.NULL : phone);
                        json.put("amountCents", entity.getAmountCents());
                        json.put("paidCents", entity.getPaidCents());
                        json.put("currency", entity.getCurrency());
                        json.put("issuedAt", entity.getIssuedAt());
                        json.put("dueAt", entity.getDueAt());
                        json.put("status", entity.getStatus());
                        Object lastReminderAt = entity.getLastReminderAt();
                        json.put("lastReminderAt", lastReminderAt == null ? JSONObject.NULL : lastReminderAt);
                        Object paidAt = entity.getPaidAt();
                        json.put("paidAt", paidAt == null ? JSONObject.NULL : paidAt);
                        Object notes = entity.getNotes();
                        json.put("notes", notes == null ? JSONObject.NULL : notes);
                        return json;
                    }
                case 5:
                    {
                        EvidenceEntity entity = (EvidenceEntity) obj;
                        JSONObject json = new JSONObject();
                        json.put("id", entity.getId());
                        json.put("kind", entity.getKind());
                        json.put("note", entity.getNote());
                        Object transcript = entity.getTranscript();
                        json.put("transcript", transcript == null ? JSONObject.NULL : transcript);
                        // Only whether a local file exists is exported, as a boolean; the path
                        // itself is never written.
                        json.put("hasFile", entity.getLocalPath() != null);
                        Object sha256 = entity.getSha256();
                        json.put("sha256", sha256 == null ? JSONObject.NULL : sha256);
                        json.put("sizeBytes", entity.getSizeBytes());
                        json.put("createdAt", entity.getCreatedAt());
                        return json;
                    }
                case 6:
                    {
                        DealEntity entity = (DealEntity) obj;
                        JSONObject json = new JSONObject();
                        json.put("id", entity.getId());
                        json.put("title", entity.getTitle());
                        json.put("client", entity.getClientName());
                        json.put("stage", entity.getStage());
                        json.put("amountCents", entity.getAmountCents());
                        json.put("currency", entity.getCurrency());
                        json.put("probability", entity.getProbability());
                        Object nextStep = entity.getNextStep();
                        json.put("nextStep", nextStep == null ? JSONObject.NULL : nextStep);
                        Object nextActionAt = entity.getNextActionAt();
                        json.put("nextActionAt", nextActionAt == null ? JSONObject.NULL : nextActionAt);
                        Object notes = entity.getNotes();
                        json.put("notes", notes == null ? JSONObject.NULL : notes);
                        json.put("updatedAt", entity.getUpdatedAt());
                        return json;
                    }
                case 7:
                    {
                        TaskEntity entity = (TaskEntity) obj;
                        JSONObject json = new JSONObject();
                        json.put("id", entity.getId());
                        json.put("title", entity.getTitle());
                        Object detail = entity.getDetail();
                        json.put("detail", detail == null ? JSONObject.NULL : detail);
                        json.put("kind", entity.getKind());
                        Object counterparty = entity.getCounterparty();
                        json.put("counterparty", counterparty == null ? JSONObject.NULL : counterparty);
                        Object dueAt = entity.getDueAt();
                        json.put("dueAt", dueAt == null ? JSONObject.NULL : dueAt);
                        json.put("priority", entity.getPriority());
                        json.put("status", entity.getStatus());
                        json.put("createdAt", entity.getCreatedAt());
                        return json;
                    }
                // Unlike the receivable and deal branches, amountCents and currency may be null
                // here and map to JSON null.
                case 8:
                    {
                        ApprovalEntity entity = (ApprovalEntity) obj;
                        JSONObject json = new JSONObject();
                        json.put("id", entity.getId());
                        json.put("title", entity.getTitle());
                        json.put("requestedBy", entity.getRequestedBy());
                        Object amountCents = entity.getAmountCents();
                        json.put("amountCents", amountCents == null ? JSONObject.NULL : amountCents);
                        Object currency = entity.getCurrency();
                        json.put("currency", currency == null ? JSONObject.NULL : currency);
                        Object detail = entity.getDetail();
                        json.put("detail", detail == null ? JSONObject.NULL : detail);
                        json.put("status", entity.getStatus());
                        json.put("createdAt", entity.getCreatedAt());
                        Object decidedAt = entity.getDecidedAt();
                        json.put("decidedAt", decidedAt == null ? JSONObject.NULL : decidedAt);
                        return json;
                    }
                // Formats one byte as two lowercase hex digits. Formatter treats a negative Byte
                // as unsigned, so (byte)10 gives "0a" and (byte)-1 gives "ff".
                case 9:
                    {
                        Object[] args = new Object[1];
                        args[0] = (Byte) obj;
                        // Arrays.copyOf(args, 1) yields an equal one-element array, so the format
                        // string receives exactly one argument.
                        return String.format("%02x", Arrays.copyOf(args, 1));
                    }
                case 10:
                    {
                        NetworkInterface networkInterface = (NetworkInterface) obj;
                        // Returns a Boolean that is true only for an interface that is up and not
                        // loopback; a SocketException from isUp is caught by the surrounding try.
                        return networkInterface.isUp() && !networkInterface.isLoopback();
                    }
                case 11:
                    {
                        Enumeration<InetAddress> inetAddresses = ((NetworkInterface) obj).getInetAddresses();
                        // Collections.list drains the enumeration into an ArrayList, in
                        // enumeration order, before it is wrapped as a Sequence.
                        ArrayList<InetAddress> list = Collections.list(inetAddresses);
                        return kotlin.collections.CollectionsKt.asSequence(list);
                    }
                // Gives the same output as mode 9, so an unexpected mode yields hex formatting
                // rather than an error; a non-Byte argument then fails the cast.
                default:
                    {
                        Object[] args = new Object[1];
                        args[0] = (Byte) obj;
                        return String.format("%02x", Arrays.copyOf(args, 1));
                    }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as the same object. The throw keyword
            // here only ends the branch, since rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    /** Rethrows checked exceptions (JSON, socket) without declaring them. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original throwable, not a
        // wrapper, propagates.
        throw (T) thrown;
    }
}
