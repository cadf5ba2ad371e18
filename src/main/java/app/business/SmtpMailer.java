/*
 * Validates outgoing mail and SMTP settings, stores mail as PENDING records in the "mail" table
 * and schedules CommercialMailWorker. enqueueInvoice builds a subject and body from a document and
 * passes them to enqueueMail. enqueueMail checks the recipient with validateAddress, requires
 * loadSmtpConfig to report a stored secret, saves the record and calls scheduleMailWorker.
 * saveSmtpConfig and loadSmtpConfig share the "wops_smtp" preferences, so mail can be queued only
 * after a save has stored a secret.
 */
package app.business;

import android.app.Application;
import android.content.SharedPreferences;

import app.common.Crypto;
import app.common.InvoiceDocumentExporter;

import com.quamebex.local.wops.CommercialMailWorker;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import kotlin.collections.CollectionsKt;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class SmtpMailer {
    public static final SmtpMailer instance = new SmtpMailer();

    /**
     * Strict parsing and validate() report malformed syntax as AddressException, while the
     * line-break and '@' checks throw IllegalArgumentException, so callers must handle both kinds.
     */
    public static InternetAddress validateAddress(String value) throws AddressException {
        if (StringsKt.contains(value, '\r', false) || StringsKt.contains(value, '\n', false)) {
            throw new IllegalArgumentException("Correo inválido");
        }
        InternetAddress internetAddress = new InternetAddress(StringsKt.trim(value).toString(), true);
        internetAddress.validate();
        String address = internetAddress.getAddress();
        if (StringsKt.contains(address, '@', false)) {
            return internetAddress;
        }
        throw new IllegalArgumentException("Correo inválido");
    }

    /**
     * Returns the saved record so callers can read its fields; if any check throws, nothing is
     * saved or scheduled.
     */
    public static JSONObject enqueueMail(Application application, String to, String subject, String message, String documentId)
            throws AddressException, JSONException {
        validateAddress(to);
        if (StringsKt.isBlank(subject) || StringsKt.contains(subject, '\r', false) || StringsKt.contains(subject, '\n', false)) {
            throw new IllegalArgumentException("Asunto inválido");
        }
        // The configured flag only reflects whether a secret is stored, not whether the host or
        // sender are set.
        if (!loadSmtpConfig(application).getBoolean("configured")) {
            throw new IllegalArgumentException("Configura primero la cuenta SMTP");
        }
        // messageId is a fresh UUID in angle brackets, under the key JsonMimeMessage reads for
        // Message-ID. Status PENDING, attempts 0 and an empty error form the starting state, and a
        // null documentId is stored as an empty string.
        JSONObject mail = new JSONObject().put("to", StringsKt.trim(to).toString()).put("subject", StringsKt.take(subject, 500)).put("message", StringsKt.take(message, 20000)).put("documentId", documentId == null ? "" : documentId).put("status", "PENDING").put("attempts", 0).put("messageId", "<" + UUID.randomUUID() + "@wops.local>").put("createdAt", System.currentTimeMillis()).put("error", "");
        RecordDatabase.instance(application).saveRecord("mail", mail);
        scheduleMailWorker(application);
        return mail;
    }

    public static JSONObject enqueueInvoice(Application application, JSONObject document, String to)
            throws AddressException, JSONException {
        // The subject joins the type name, number and issuer as "<type> <number> · <issuer>". A
        // missing issuer name leaves an empty tail because optString is used, while a missing
        // number, client, totalCents or currency throws JSONException.
        String subject = InvoiceDocumentExporter.documentTypeName(document) + " " + document.getString("number") + " · " + document.getJSONObject("issuer").optString("name");
        String client = document.getString("client");
        String typeName = InvoiceDocumentExporter.documentTypeName(document).toLowerCase(Locale.ROOT);
        String number = document.getString("number");
        long totalCents = document.getLong("totalCents");
        String currency = document.getString("currency");
        String formatMoney = InvoiceDocumentExporter.formatMoney(currency, totalCents);
        String issuerName = document.getJSONObject("issuer").optString("name");
        StringBuilder sb = new StringBuilder("Hola ");
        sb.append(client);
        sb.append(",\n\nAdjuntamos ");
        sb.append(typeName);
        sb.append(" ");
        sb.append(number).append(" por ").append(formatMoney).append(".\n\nDocumento informativo sin validez fiscal.\n\n");
        sb.append(issuerName);
        return enqueueMail(application, to, subject, sb.toString(), document.getString("id"));
    }

    /**
     * Builds a CommercialMailWorker request with the constraints below and a 30-second backoff,
     * then submits it under the name "wops_mail_now".
     */
    public static void scheduleMailWorker(Application application) {
        WorkManager workManager = WorkManager.getInstance(application);
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(CommercialMailWorker.class);
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        workRequestBuilder.setConstraints(constraints);
        // Backoff of 30 seconds, clamped to the allowed range
        long millis = TimeUnit.SECONDS.toMillis(30L);
        // Worked example: 30 seconds is 30000 ms, which is above 10000 and below 18000000. Neither
        // warning is logged, and the value stays at 30000. The warnings only log and never stop
        // the request.
        workRequestBuilder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, millis, TimeUnit.MILLISECONDS);
        workManager.enqueueUniqueWork("wops_mail_now", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequestBuilder.build());
    }

    /**
     * Every check runs before any write, and all writes go through one editor that is committed
     * only at the end. Any exception therefore leaves the stored settings unchanged.
     */
    public static void saveSmtpConfig(Application application, JSONObject config) throws AddressException, JSONException {
        String rawHost = config.getString("host");
        String host = StringsKt.trim(rawHost).toString();
        Pattern hostPattern = Pattern.compile("[A-Za-z0-9.-]+");
        // Only letters, digits, dots and hyphens pass, so a host containing a port, a scheme or a
        // space is rejected.
        if (!hostPattern.matcher(host).matches() || StringsKt.isBlank(host)) {
            throw new IllegalArgumentException("Servidor SMTP inválido");
        }
        int port = config.getInt("port");
        // Accepts ports 1 through 65535; both 0 and 65536 fail.
        if (1 > port || port >= 65536) {
            throw new IllegalArgumentException("Puerto inválido");
        }
        // security and auth must exactly match one of the listed words, including case. A missing
        // key yields optString's empty string and fails.
        if (!CollectionsKt.listOf(new String[]{"STARTTLS", "TLS"}).contains(config.optString("security"))) {
            throw new IllegalArgumentException("Usa STARTTLS o TLS");
        }
        if (!CollectionsKt.listOf(new String[]{"PASSWORD", "XOAUTH2"}).contains(config.optString("auth"))) {
            throw new IllegalArgumentException("Autenticación inválida");
        }
        String from = config.getString("from");
        validateAddress(from);
        String username = config.optString("username");
        if (StringsKt.isBlank(username)) {
            throw new IllegalArgumentException("Falta el usuario SMTP");
        }
        SharedPreferences sharedPreferences = application.getSharedPreferences("wops_smtp", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Iterator it = CollectionsKt.listOf(new String[]{"host", "security", "username", "from", "auth"}).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            edit.putString(key, StringsKt.trim(config.getString(key)).toString());
        }
        // A non-empty secret replaces the stored one in encrypted form. A null result from
        // Crypto.encrypt aborts the save before commit.
        String secret = config.optString("secret");
        if (secret.length() > 0) {
            String encrypt = Crypto.encrypt(secret);
            if (encrypt == null) {
                throw new IllegalArgumentException("No se pudo cifrar la credencial");
            }
            edit.putString("secret", encrypt);
        }
        // An empty secret keeps the previously stored one, but a first save must supply one,
        // because configured depends on it.
        if (secret.length() <= 0) {
            String storedSecret = sharedPreferences.getString("secret", "");
            if (storedSecret == null || StringsKt.isBlank(storedSecret)) {
                throw new IllegalArgumentException("Configura la contraseña de aplicación o token OAuth");
            }
        }
        if (!edit.putInt("port", config.getInt("port")).putBoolean("autoSend", config.optBoolean("autoSend")).commit()) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * The secret itself is never returned. Defaults cover keys that were never saved: an empty
     * store yields port 587, STARTTLS, PASSWORD, autoSend false and configured false.
     */
    public static JSONObject loadSmtpConfig(Application application) throws JSONException {
        SharedPreferences sharedPreferences = application.getSharedPreferences("wops_smtp", 0);
        String secret = sharedPreferences.getString("secret", "");
        JSONObject config = new JSONObject().put("host", sharedPreferences.getString("host", "")).put("port", sharedPreferences.getInt("port", 587)).put("security", sharedPreferences.getString("security", "STARTTLS")).put("username", sharedPreferences.getString("username", "")).put("from", sharedPreferences.getString("from", "")).put("auth", sharedPreferences.getString("auth", "PASSWORD")).put("configured", !(secret == null || StringsKt.isBlank(secret))).put("autoSend", sharedPreferences.getBoolean("autoSend", false));
        return config;
    }
}
