/*
 * Checks the settings repository on a Robolectric app context. Each setter is read back through
 * the settings flow. A blank folder URI reads back as null, and owner and business names come back
 * trimmed. The server token and backup passphrase are stored as ciphertext in the preference store
 * but reach callers as plain text. clearStore runs before each test, so each test sees only the
 * values it writes.
 */
package app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.common.Crypto
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The repository is built in a field initializer over the app context, so it exists before
     * clearStore runs.
     */
    private val repo = SettingsRepository(app)

    @Before
    fun clearStore() = runBlocking {
        AndroidKeyStoreStub.install()
        repo.edit { it.clear() }
    }

    @Test
    fun everyEditIsReadBackThroughSettings() = runBlocking {
        repo.setOnboarded(true)
        repo.setAutoBackup(false)
        repo.setCaptureEnabled(false)
        repo.setLanAccess(true)
        repo.setCaptureBusiness(false)
        repo.setDailyDigest(false)
        // setLocale's currency is replaced by the setCurrency call on the next line. The expected
        // list therefore holds USD with decimalComma false, while countryCode stays CO.
        repo.setLocale("CO", "COP", true)
        repo.setCurrency("USD", false)
        repo.setRetentionDays(30)
        repo.setBackupFolderUri("content://tree/backups")
        repo.setMode("SERVER")
        val s = repo.settings.first()
        assertEquals(
            listOf(true, false, false, true, false, false, "CO", "USD", false, 30, "content://tree/backups", "SERVER"),
            listOf(s.onboarded, s.autoBackup, s.captureEnabled, s.lanAccess, s.captureWhatsAppBusiness, s.dailyDigest,
                s.countryCode, s.baseCurrency, s.decimalComma, s.retentionDays, s.backupFolderUri, s.mode),
        )
        // A URI of only a space is read back as null, not as the space.
        repo.setBackupFolderUri(" ")
        assertNull(repo.settings.first().backupFolderUri)
        // Leading and trailing spaces of both names are removed on the way in, as the later
        // assertion shows.
        repo.setOwnerAndBusiness(" Ana ", "Ferretería ")
        repo.setLastDigestDayMs(111L)
        repo.setLastBackupAt(222L)
        repo.setDemoSeeded()
        val t = repo.settings.first()
        assertEquals(listOf<Any>("Ana", "Ferretería", 111L, 222L, true),
            listOf(t.ownerName, t.businessName, t.lastDigestAt, t.lastBackupAt, t.demoSeeded))
    }

    @Test
    fun secretsAreCiphertextAtRestAndPlainForUsers() = runBlocking {
        repo.setServer(" http://127.0.0.1:8787 ", "tok-1", "Caja")
        // Reads the raw stored token from the preference store, bypassing the repository. The test
        // strips an enc: prefix before handing the rest to Crypto.decrypt, which yields the
        // original token.
        val token = SettingsDataStoreKt.getDataStore(app).data.first()[PreferenceKeys.serverToken]!!
        assertEquals("tok-1", Crypto.decrypt(token.removePrefix("enc:")))
        val s = repo.settings.first()
        // The URL comes back trimmed and the token decrypted, while the device name is unchanged.
        assertEquals(listOf("http://127.0.0.1:8787", "tok-1", "Caja"), listOf(s.serverUrl, s.serverToken, s.deviceName))

        repo.setBackupPassphrase("clave secreta")
        val stored = SettingsDataStoreKt.getDataStore(app).data.first()[PreferenceKeys.backupPassphrase]
        assertNotEquals("clave secreta", stored)
        assertEquals("clave secreta", Crypto.decrypt(stored))
        assertEquals("clave secreta", repo.settings.first().backupPassphrase)
        // An empty passphrase clears the value, so settings then report null rather than an empty
        // string.
        repo.setBackupPassphrase("")
        assertNull(repo.settings.first().backupPassphrase)
    }
}
