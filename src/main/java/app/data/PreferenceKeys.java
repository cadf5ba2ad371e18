/*
 * Shared table of preference keys, each a typed Preferences.Key built from a snake_case name. The edit lambdas in
 * this package all take their keys from these static instances, so a writer and a reader naming
 * the same constant address the same entry.
 */
package app.data;

import androidx.datastore.preferences.core.Preferences;

public abstract class PreferenceKeys {
  public static final Preferences.Key<Boolean> onboarded = new Preferences.Key<>("onboarded");
  public static final Preferences.Key<String> ownerName = new Preferences.Key<>("owner_name");
  public static final Preferences.Key<String> businessName = new Preferences.Key<>("business_name");
  public static final Preferences.Key<String> countryCode = new Preferences.Key<>("country_code");
  public static final Preferences.Key<String> baseCurrency = new Preferences.Key<>("base_currency");
  public static final Preferences.Key<Boolean> decimalComma = new Preferences.Key<>("decimal_comma");
  /**
   * mode is written by the default branch of PreferenceKeyEdit, with the string stored as given.
   */
  public static final Preferences.Key<String> mode = new Preferences.Key<>("mode");
  public static final Preferences.Key<String> serverUrl = new Preferences.Key<>("server_url");
  public static final Preferences.Key<String> serverToken = new Preferences.Key<>("server_token");
  public static final Preferences.Key<String> deviceName = new Preferences.Key<>("device_name");
  public static final Preferences.Key<Boolean> lanAccess = new Preferences.Key<>("lan_access");
  public static final Preferences.Key<Boolean> captureEnabled = new Preferences.Key<>("capture_enabled");
  public static final Preferences.Key<Boolean> captureBusiness = new Preferences.Key<>("capture_business");
  public static final Preferences.Key<Integer> retentionDays = new Preferences.Key<>("retention_days");
  public static final Preferences.Key<Boolean> autoBackup = new Preferences.Key<>("auto_backup");
  public static final Preferences.Key<String> backupFolderUri = new Preferences.Key<>("backup_folder_uri");
  /**
   * PreferenceKeyEdit writes the Crypto.encrypt output here, not the plain passphrase, and removes
   * the key when given a null or blank value.
   */
  public static final Preferences.Key<String> backupPassphrase = new Preferences.Key<>("backup_passphrase");
  /**
   * lastBackupAt and lastDigestAt receive epoch-millisecond longs from DigestLineFormatter kinds 1
   * and 0 respectively.
   */
  public static final Preferences.Key<Long> lastBackupAt = new Preferences.Key<>("last_backup_at");
  public static final Preferences.Key<Boolean> demoSeeded = new Preferences.Key<>("demo_seeded");
  public static final Preferences.Key<Boolean> dailyDigest = new Preferences.Key<>("daily_digest");
  public static final Preferences.Key<Long> lastDigestAt = new Preferences.Key<>("last_digest_at");
}
