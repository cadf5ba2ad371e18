/*
 * Immutable snapshot of every stored setting, with value equality, hashing and a field-by-field
 * toString. Its field names follow the keys in PreferenceKeys, except that capture_business
 * appears here as captureWhatsAppBusiness.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class AppSettings {
  public final boolean autoBackup;

  /**
   * backupFolderUri and backupPassphrase are the fields that hashCode null-guards explicitly; each
   * adds 0 to the hash when it is null.
   */
  public final String backupFolderUri;

  public final String backupPassphrase;

  public final String baseCurrency;

  public final String businessName;

  public final boolean captureEnabled;

  public final boolean captureWhatsAppBusiness;

  public final String countryCode;

  public final boolean dailyDigest;

  public final String deviceName;

  public final boolean decimalComma;

  public final boolean demoSeeded;

  /**
   * lastBackupAt and lastDigestAt are epoch milliseconds, matching the values DigestLineFormatter
   * stores from its now.
   */
  public final long lastBackupAt;

  public final long lastDigestAt;

  public final boolean lanAccess;

  public final String mode;

  public final boolean onboarded;

  public final String ownerName;

  /**
   * retentionDays is held as given; the edit that stores it does no range check.
   */
  public final int retentionDays;

  public final String serverToken;

  public final String serverUrl;

  /**
   * Parameters are positional and follow the key order in PreferenceKeys exactly: onboarded,
   * ownerName, businessName, countryCode, baseCurrency, decimalComma, mode, serverUrl,
   * serverToken, deviceName, then lanAccess, captureEnabled, captureBusiness, retentionDays,
   * autoBackup, backupFolderUri, backupPassphrase, lastBackupAt, demoSeeded, dailyDigest and
   * lastDigestAt. Long runs of String and boolean parameters sit side by side, so a swapped pair
   * still compiles; callers must keep this order.
   */
  public AppSettings(final boolean onboarded, final String ownerName, final String businessName, final String countryCode, final String baseCurrency, final boolean decimalComma, final String mode, final String serverUrl, final String serverToken, final String deviceName, final boolean lanAccess, final boolean captureEnabled, final boolean captureWhatsAppBusiness, final int retentionDays, final boolean autoBackup, final String backupFolderUri, final String backupPassphrase, final long lastBackupAt, final boolean demoSeeded, final boolean dailyDigest, final long lastDigestAt) {
    super();
    this.onboarded = onboarded;
    this.ownerName = ownerName;
    this.businessName = businessName;
    this.countryCode = countryCode;
    this.baseCurrency = baseCurrency;
    this.decimalComma = decimalComma;
    this.mode = mode;
    this.serverUrl = serverUrl;
    this.serverToken = serverToken;
    this.deviceName = deviceName;
    this.lanAccess = lanAccess;
    this.captureEnabled = captureEnabled;
    this.captureWhatsAppBusiness = captureWhatsAppBusiness;
    this.retentionDays = retentionDays;
    this.autoBackup = autoBackup;
    this.backupFolderUri = backupFolderUri;
    this.backupPassphrase = backupPassphrase;
    this.lastBackupAt = lastBackupAt;
    this.demoSeeded = demoSeeded;
    this.dailyDigest = dailyDigest;
    this.lastDigestAt = lastDigestAt;
  }

  /**
   * Checks every field in constructor order and returns false at the first mismatch: primitives
   * with != and reference fields through Intrinsics.a. A new field must go into equals, hashCode
   * and toString together, or two equal snapshots could hash differently.
   */
  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof AppSettings)) {
      return false;
    }
    final AppSettings other = (AppSettings)object;
    if (this.onboarded != other.onboarded) {
      return false;
    }
    if (!Intrinsics.areEqual(this.ownerName, other.ownerName)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.businessName, other.businessName)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.countryCode, other.countryCode)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.baseCurrency, other.baseCurrency)) {
      return false;
    }
    if (this.decimalComma != other.decimalComma) {
      return false;
    }
    if (!Intrinsics.areEqual(this.mode, other.mode)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.serverUrl, other.serverUrl)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.serverToken, other.serverToken)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.deviceName, other.deviceName)) {
      return false;
    }
    if (this.lanAccess != other.lanAccess) {
      return false;
    }
    if (this.captureEnabled != other.captureEnabled) {
      return false;
    }
    if (this.captureWhatsAppBusiness != other.captureWhatsAppBusiness) {
      return false;
    }
    if (this.retentionDays != other.retentionDays) {
      return false;
    }
    if (this.autoBackup != other.autoBackup) {
      return false;
    }
    if (!Intrinsics.areEqual(this.backupFolderUri, other.backupFolderUri)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.backupPassphrase, other.backupPassphrase)) {
      return false;
    }
    if (this.lastBackupAt != other.lastBackupAt) {
      return false;
    }
    if (this.demoSeeded != other.demoSeeded) {
      return false;
    }
    if (this.dailyDigest != other.dailyDigest) {
      return false;
    }
    return this.lastDigestAt == other.lastDigestAt;
  }

  /**
   * Folds fields in the same order as equals. The explicit steps for the two nullable strings show
   * the pattern: add the field's hash, with 0 for null, then multiply by 31. For example,
   * withRetention = 5 with a null backupFolderUri gives withFolder = 155. The other steps carry
   * the same running value and 31 for the other fields.
   */
  @Override
  public final int hashCode() {
    final int flags = java.util.Arrays.hashCode(new Object[] {this.onboarded, this.ownerName, this.businessName, this.countryCode, this.baseCurrency, this.decimalComma, this.mode,
        this.serverUrl, this.serverToken, this.deviceName, this.lanAccess, this.captureEnabled, this.captureWhatsAppBusiness}) * 31;
    final int withRetention = ((flags + Integer.hashCode(this.retentionDays)) * 31 + Boolean.hashCode(this.autoBackup)) * 31;
    final String backupFolderUri = this.backupFolderUri;
    final int withFolder = (withRetention + (backupFolderUri == null ? 0 : backupFolderUri.hashCode())) * 31;
    final String backupPassphrase = this.backupPassphrase;
    final int withPassphrase = (withFolder + (backupPassphrase != null ? backupPassphrase.hashCode() : 0)) * 31;
    final int withFlags = (((withPassphrase + Long.hashCode(this.lastBackupAt)) * 31 + Boolean.hashCode(this.demoSeeded)) * 31 + Boolean.hashCode(this.dailyDigest)) * 31;
    // The last field is added without a final multiply, so the result ends on the hash of
    // lastDigestAt; a zero timestamp adds 0.
    return Long.hashCode(this.lastDigestAt) + withFlags;
  }

  /**
   * Prints fields in constructor order under the label captureWhatsAppBusiness for the
   * capture-business flag; absent strings print as null.
   */
  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("AppSettings(onboarded=");
    stringBuilder.append(this.onboarded);
    stringBuilder.append(", ownerName=");
    stringBuilder.append(this.ownerName);
    stringBuilder.append(", businessName=");
    stringBuilder.append(this.businessName);
    stringBuilder.append(", countryCode=");
    stringBuilder.append(this.countryCode);
    stringBuilder.append(", baseCurrency=");
    stringBuilder.append(this.baseCurrency);
    stringBuilder.append(", decimalComma=");
    stringBuilder.append(this.decimalComma);
    stringBuilder.append(", mode=");
    stringBuilder.append(this.mode);
    stringBuilder.append(", serverUrl=");
    stringBuilder.append(this.serverUrl);
    stringBuilder.append(", serverToken=");
    stringBuilder.append(this.serverToken);
    stringBuilder.append(", deviceName=");
    stringBuilder.append(this.deviceName);
    stringBuilder.append(", lanAccess=");
    stringBuilder.append(this.lanAccess);
    stringBuilder.append(", captureEnabled=");
    stringBuilder.append(this.captureEnabled);
    stringBuilder.append(", captureWhatsAppBusiness=");
    stringBuilder.append(this.captureWhatsAppBusiness);
    stringBuilder.append(", retentionDays=");
    stringBuilder.append(this.retentionDays);
    stringBuilder.append(", autoBackup=");
    stringBuilder.append(this.autoBackup);
    stringBuilder.append(", backupFolderUri=");
    stringBuilder.append(this.backupFolderUri);
    stringBuilder.append(", backupPassphrase=");
    stringBuilder.append(this.backupPassphrase);
    stringBuilder.append(", lastBackupAt=");
    stringBuilder.append(this.lastBackupAt);
    stringBuilder.append(", demoSeeded=");
    stringBuilder.append(this.demoSeeded);
    stringBuilder.append(", dailyDigest=");
    stringBuilder.append(this.dailyDigest);
    stringBuilder.append(", lastDigestAt=");
    stringBuilder.append(this.lastDigestAt);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }
}
