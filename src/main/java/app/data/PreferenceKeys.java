/*
 * Shared table of preference keys, each a K.e_2 built from a snake_case name. The edit lambdas in
 * this package all take their keys from these static instances, so a writer and a reader naming
 * the same constant address the same entry.
 */
package app.data;

public abstract class PreferenceKeys {
  public static final K.e_2 onboarded = new K.e_2("onboarded");
  public static final K.e_2 ownerName = new K.e_2("owner_name");
  public static final K.e_2 businessName = new K.e_2("business_name");
  public static final K.e_2 countryCode = new K.e_2("country_code");
  public static final K.e_2 baseCurrency = new K.e_2("base_currency");
  public static final K.e_2 decimalComma = new K.e_2("decimal_comma");
  /**
   * mode is written by the default branch of PreferenceKeyEdit, with the string stored as given.
   */
  public static final K.e_2 mode = new K.e_2("mode");
  public static final K.e_2 serverUrl = new K.e_2("server_url");
  public static final K.e_2 serverToken = new K.e_2("server_token");
  public static final K.e_2 deviceName = new K.e_2("device_name");
  public static final K.e_2 lanAccess = new K.e_2("lan_access");
  public static final K.e_2 captureEnabled = new K.e_2("capture_enabled");
  public static final K.e_2 captureBusiness = new K.e_2("capture_business");
  public static final K.e_2 retentionDays = new K.e_2("retention_days");
  public static final K.e_2 autoBackup = new K.e_2("auto_backup");
  public static final K.e_2 backupFolderUri = new K.e_2("backup_folder_uri");
  /**
   * PreferenceKeyEdit writes the Crypto.encrypt output here, not the plain passphrase, and removes
   * the key when given a null or blank value.
   */
  public static final K.e_2 backupPassphrase = new K.e_2("backup_passphrase");
  /**
   * lastBackupAt and lastDigestAt receive epoch-millisecond longs from DigestLineFormatter kinds 1
   * and 0 respectively.
   */
  public static final K.e_2 lastBackupAt = new K.e_2("last_backup_at");
  public static final K.e_2 demoSeeded = new K.e_2("demo_seeded");
  public static final K.e_2 dailyDigest = new K.e_2("daily_digest");
  public static final K.e_2 lastDigestAt = new K.e_2("last_digest_at");
}
