/*
 * Runs the commercial mail queue end to end against a GreenMail SMTPS server on the loopback
 * address. Setup resets the record store, installs a keystore stub and a synchronous WorkManager,
 * and generates a self-signed key pair with keytool. That one keystore serves as both the server's
 * certificate and this JVM's default trust. Tests save SMTP settings, queue mail through WopsApi,
 * run one worker pass at a time with pass, then read the stored status back.
 */
package app.business

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.quamebex.local.wops.CommercialMailWorker
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import pdf.PdfDocumentStub
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Conscrypt is turned off, leaving the JVM's own TLS provider in place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfDocumentStub::class])
@ConscryptMode(ConscryptMode.Mode.OFF)
class SmtpMailerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: GreenMail

    // An SMTPS server on 127.0.0.1 whose certificate names that address and is trusted by this JVM.
    @Before
    fun startServer() {
        // Clearing the singleton makes the next call open a fresh store.
        RecordDatabase.instance = null
        AndroidKeyStoreStub.install()
        // A synchronous executor runs enqueued work inline.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The certificate's common name and IP subject alternative name match the loopback host
        // the client dials, so hostname checks pass. waitFor blocks until keytool has written the
        // file.
        val keys = File(Files.createTempDirectory("smtp").toFile(), "smtp.p12")
        ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.path, "-storetype", "PKCS12",
            "-storepass", "changeit", "-keypass", "changeit", "-alias", "smtp", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
            "-ext", "san=ip:127.0.0.1,dns:127.0.0.1").start().waitFor()
        System.setProperty("greenmail.tls.keystore.file", keys.path)
        System.setProperty("greenmail.tls.keystore.password", "changeit")
        // The same keystore becomes the trust store of the process-default SSLContext, so the
        // client accepts the self-signed certificate.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trust.init(KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, "changeit".toCharArray()) } })
        SSLContext.setDefault(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) })
        // Port 0 with dynamicPort picks a free port, which saveSmtp reads back from server.smtps.
        server = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS).dynamicPort())
        server.setUser("ventas@sol.test", "ventas", "secreto")
        server.start()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Returns the saved smtp section. Only the secret varies between calls, so a wrong one makes
     * the server refuse the login.
     */
    private fun saveSmtp(secret: String) = WopsApi.saveSmtp(app, JSONObject().put("host", "127.0.0.1").put("port", server.smtps.port)
        .put("security", "TLS").put("auth", "PASSWORD").put("username", "ventas").put("from", "ventas@sol.test").put("secret", secret))
        .getJSONObject("smtp")

    private fun mail(id: String) = WopsApi.get(app, "mail", id).getJSONObject("item")

    /**
     * Builds and runs the mail worker once, directly, so each call is one delivery pass over
     * queued mail.
     */
    private fun pass() = runBlocking { TestListenableWorkerBuilder.from(app, CommercialMailWorker::class.java).build().doWork() }

    private fun rejects(message: String, call: () -> Unit) =
        assertEquals(message, assertThrows(IllegalArgumentException::class.java) { call() }.message)

    @Test
    fun queuedMailIsSentWithItsDocumentOrFailsWithItsReason() {
        val smtp = saveSmtp("secreto")
        // The stored configuration reports configured and does not echo the secret.
        assertTrue(smtp.getBoolean("configured") && !smtp.has("secret"))
        WopsApi.saveProfile(app, JSONObject("""{"name":"Ferretería Sol"}"""))
        val doc = WopsApi.createDocument(app, JSONObject("""{"client":"ACME","clientEmail":"compras@acme.test",
            "lines":[{"description":"Tornillo","price":"2"}]}""")).getJSONObject("item")
        val sent = WopsApi.queueMail(app, JSONObject().put("documentId", doc.getString("id"))).getJSONObject("item")
        pass()
        assertEquals("SENT", mail(sent.getString("id")).getString("status"))
        val received = GreenMailUtil.getWholeMessage(server.receivedMessages.single())
        // The recipient comes from the document's client email, and both attachments are named
        // after the document number.
        for (part in listOf("To: compras@acme.test", "filename=COT-000001.pdf", "filename=COT-000001.xml"))
            assertTrue(part, received.contains(part))

        // The server refuses the login: the mail stays PENDING for the next passes, then FAILED.
        saveSmtp("equivocado")
        val refused = WopsApi.queueMail(app, JSONObject("""{"to":"compras@acme.test","subject":"Hola","body":"Saludos"}""")).getJSONObject("item")
        val id = refused.getString("id")
        // Up to five passes, each run only while the mail is still pending.
        repeat(5) { if (mail(id).getString("status") == "PENDING") pass() }
        val failed = mail(id)
        // After five refused logins the mail is FAILED with five attempts, and the server's 535
        // reply is kept as its error.
        assertEquals("FAILED 5", failed.getString("status") + " " + failed.getInt("attempts"))
        assertTrue(failed.getString("error"), failed.getString("error").contains("535"))

        // A SENT mail can't be retried, while a FAILED one goes back to PENDING with attempts
        // reset to zero.
        rejects("Este correo no se puede reintentar") { WopsApi.retryMail(app, sent.getString("id")) }
        val retried = WopsApi.retryMail(app, id).getJSONObject("item")
        assertEquals("PENDING 0", retried.getString("status") + " " + retried.getInt("attempts"))
        assertEquals("CANCELLED", WopsApi.cancelMail(app, id).getJSONObject("item").getString("status"))
        // A second cancel is rejected.
        rejects("El correo ya está enviándose o enviado") { WopsApi.cancelMail(app, id) }
    }
}
