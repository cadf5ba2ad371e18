/*
 * Sends every mail record whose status is PENDING over SMTP and writes each outcome back to the
 * same record. Connection settings come from the wops_smtp preferences. The whole pass holds the
 * SmtpMailer.INSTANCE lock, so no two passes that lock it interleave. For each mail, the message
 * and its attachments are built and the transport is connected; only then does MarkMailSending
 * claim the record inside a transaction. A failure is written by MailStatusUpdate as PENDING,
 * FAILED or UNCERTAIN, and the return value shows whether any mail was left PENDING for another
 * try.
 */
package app.business;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.Crypto;
import app.common.InvoiceDocumentExporter;

import com.quamebex.local.wops.CommercialMailWorker;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

import androidx.work.ListenableWorker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PendingMailSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommercialMailWorker worker;

    public PendingMailSender(CommercialMailWorker worker, Continuation<Object> continuation) {
        super(2, continuation);
        this.worker = worker;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Builds a fresh instance through create and runs its invokeSuspend with Unit.INSTANCE, so each call works on a
        // new object that shares only the worker.
        return ((PendingMailSender) create(value, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PendingMailSender(this.worker, (Continuation<Object>) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            boolean retry = false;
            // The worker's application context is the one used for the database, the preferences and
            // the document export.
            Context appContext = this.worker.getApplicationContext();
            synchronized (SmtpMailer.instance) {
                RecordDatabase database = RecordDatabase.instance(appContext);
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("wops_smtp", 0);
                JSONArray mails = database.listRecords("mail");
                // The array is a snapshot built by listRecords before this pass changes any
                // status, so its length is read once.
                int length = mails.length();
                for (int index = 0; index < length; index++) {
                    JSONObject mail = mails.getJSONObject(index);
                    // Records in any other status, such as SENDING, SENT, FAILED, UNCERTAIN or
                    // CANCELLED, are skipped.
                    if (!Intrinsics.areEqual(mail.optString("status"), "PENDING")) {
                        continue;
                    }
                    // This count is stored only when the mail is claimed or a failure is recorded;
                    // for example, a stored 2 becomes 3.
                    int attempts = mail.optInt("attempts") + 1;
                    // Once set, a failure can no longer tell whether the server got the message
                    Ref.BooleanRef sendStarted = new Ref.BooleanRef();
                    Transport transport = null;
                    try {
                        Properties properties = new Properties();
                        properties.setProperty("mail.smtp.auth", "true");
                        properties.setProperty("mail.smtp.host", sharedPreferences.getString("host", ""));
                        properties.setProperty("mail.smtp.port", String.valueOf(sharedPreferences.getInt("port", 587)));
                        properties.setProperty("mail.smtp.ssl.checkserveridentity", "true");
                        properties.setProperty("mail.smtp.connectiontimeout", "15000");
                        properties.setProperty("mail.smtp.timeout", "20000");
                        properties.setProperty("mail.smtp.writetimeout", "20000");
                        // Only the exact value TLS selects implicit SSL; any other value,
                        // including the default STARTTLS, makes the STARTTLS upgrade required, so
                        // the connection fails if the server does not offer it.
                        if (!Intrinsics.areEqual(sharedPreferences.getString("security", "STARTTLS"), "TLS")) {
                            properties.setProperty("mail.smtp.starttls.enable", "true");
                            properties.setProperty("mail.smtp.starttls.required", "true");
                        } else {
                            properties.setProperty("mail.smtp.ssl.enable", "true");
                        }
                        // With XOAUTH2 only that mechanism is allowed; the same secret argument is
                        // passed to connect in both modes.
                        if (Intrinsics.areEqual(sharedPreferences.getString("auth", "PASSWORD"), "XOAUTH2")) {
                            properties.setProperty("mail.smtp.auth.mechanisms", "XOAUTH2");
                        }
                        Session session = Session.getInstance(properties);
                        JsonMimeMessage message = new JsonMimeMessage(session, mail);
                        // Any exception while building the message happens before a connection
                        // exists, so it counts as a plain failed attempt and never as UNCERTAIN.
                        message.setFrom(SmtpMailer.validateAddress(sharedPreferences.getString("from", "")));
                        message.setRecipient(Message.RecipientType.TO, SmtpMailer.validateAddress(mail.getString("to")));
                        message.setSubject(mail.getString("subject"), "UTF-8");
                        message.setSentDate(new Date());
                        MimeMultipart multipart = new MimeMultipart();
                        MimeBodyPart textPart = new MimeBodyPart();
                        textPart.setText(mail.getString("message"), "UTF-8");
                        multipart.addBodyPart(textPart);
                        String documentId = mail.optString("documentId");
                        // Unless StringsKt.isBlank holds for documentId, the document record must exist;
                        // its pdf and xml exports are then attached in that order.
                        if (!StringsKt.isBlank(documentId)) {
                            JSONObject document = database.getRecord("documents", documentId);
                            if (document == null) {
                                throw new IllegalArgumentException("Documento adjunto no encontrado");
                            }
                            for (String extension : CollectionsKt.listOf(new String[]{"pdf", "xml"})) {
                                MimeBodyPart attachment = new MimeBodyPart();
                                attachment.attachFile(InvoiceDocumentExporter.generateDocument(appContext, document, extension));
                                multipart.addBodyPart(attachment);
                            }
                        }
                        message.setContent(multipart);
                        // saveChanges updates the headers of the finished message before it is
                        // sent.
                        message.saveChanges();
                        transport = session.getTransport("smtp");
                        // The secret is stored encrypted and decrypted for every mail; a null
                        // result aborts this mail with a message asking to configure it again.
                        String secret = Crypto.decrypt(sharedPreferences.getString("secret", ""));
                        if (secret == null) {
                            throw new IllegalStateException("No se pudo abrir la credencial SMTP; configúrala otra vez");
                        }
                        // Connecting before claiming means a bad host or credential is recorded as
                        // a normal failure, still retried below five attempts.
                        transport.connect(sharedPreferences.getString("host", ""), sharedPreferences.getInt("port", 587), sharedPreferences.getString("username", ""), secret);
                        // Skips the mail when it is no longer pending, e.g. cancelled meanwhile
                        boolean claimed = (Boolean) database.runInTransaction(new MarkMailSending(database, mail, attempts));
                        // A refused claim writes nothing, so the stored attempt count stays
                        // unchanged; the finally block still closes the transport.
                        if (!claimed) {
                            continue;
                        }
                        // Set just before sendMessage, so an exception from sending, or from
                        // saving the SENT state below, ends as UNCERTAIN rather than as a retry.
                        sendStarted.element = true;
                        transport.sendMessage(message, message.getAllRecipients());
                        // The put calls change the mail object itself, the same object
                        // MarkMailSending already set to SENDING with the new attempt count.
                        JSONObject sent = mail.put("status", "SENT").put("sentAt", System.currentTimeMillis()).put("error", "Aceptado por el servidor SMTP");
                        database.saveRecord("mail", sent);
                    } catch (Exception e) {
                        String status;
                        // Worked cases: once sendStarted.element is set the result is UNCERTAIN whatever
                        // the count; otherwise a stored 4 gives attempts 5 and FAILED, while a
                        // stored 2 gives 3 and stays PENDING.
                        if (sendStarted.element) {
                            status = "UNCERTAIN";
                        } else if (attempts >= 5) {
                            status = "FAILED";
                        } else {
                            status = "PENDING";
                        }
                        database.runInTransaction(new MailStatusUpdate(database, mail, status, attempts, sendStarted, e));
                        // Only a mail left PENDING asks for another pass; FAILED and UNCERTAIN
                        // mails are never picked up again by this loop.
                        if (status.equals("PENDING")) {
                            retry = true;
                        }
                    } finally {
                        if (transport != null) {
                            try {
                                // A close failure is caught here so it cannot replace the outcome
                                // already stored for this mail.
                                transport.close();
                            } catch (Throwable closeFailure) {
                                ResultKt.createFailure(closeFailure);
                            }
                        }
                    }
                }
            }
            // Returns Result.retry() when at least one mail stayed PENDING, otherwise Result.success().
            return retry ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves invokeSuspend unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
