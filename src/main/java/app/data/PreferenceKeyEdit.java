/*
 * Preferences edit lambda in which mode picks the setting that the stored string updates. Mode 0
 * writes or clears the backup folder URI, and mode 1 writes the backup passphrase after
 * Crypto.encrypt or clears it. Any other mode writes the mode key with the value as given.
 */
package app.data;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.jvm.internal.Intrinsics;
import app.common.Crypto;

public final class PreferenceKeyEdit implements kotlin.jvm.functions.Function1 {
  public final int mode;

  public final String value;

  public PreferenceKeyEdit(final String value, final int mode) {
    this.mode = mode;
    this.value = value;
  }

  @Override
  public final Object invoke(Object preferences) {
    Unit unit;
    final MutablePreferences editor = (MutablePreferences)preferences;
    switch (this.mode) {
      case 0:
        Intrinsics.checkNotNullParameter(editor, "it");
        final Preferences.Key<String> folderUriKey = PreferenceKeys.backupFolderUri;
        final String folderUri = this.value;
        // A null string, or one for which StringsKt.isBlank returns true, takes the removal branch,
        // so the key is dropped from the editor rather than stored.
        if (folderUri != null && !kotlin.text.StringsKt.isBlank(folderUri)) {
          editor.set(folderUriKey, folderUri);
        }
        else {
          Intrinsics.checkNotNullParameter(folderUriKey, "key");
          editor.remove(folderUriKey);
        }
        unit = Unit.INSTANCE;
        break;
      case 1:
        Intrinsics.checkNotNullParameter(editor, "it");
        final Preferences.Key<String> passphraseKey = PreferenceKeys.backupPassphrase;
        final String passphrase = this.value;
        if (passphrase != null && !kotlin.text.StringsKt.isBlank(passphrase)) {
          final String encrypted = Crypto.encrypt(passphrase);
          // If encryption returns null, nothing is written or removed, so the previously stored
          // passphrase stays in place.
          if (encrypted != null) {
            editor.set(passphraseKey, encrypted);
          }
        }
        else {
          Intrinsics.checkNotNullParameter(passphraseKey, "key");
          editor.remove(passphraseKey);
        }
        unit = Unit.INSTANCE;
        break;
      default:
        Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.mode, this.value);
        unit = Unit.INSTANCE;
        break;
    }
    return unit;
  }
}
