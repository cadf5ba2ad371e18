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

  public PreferenceKeyEdit(final String str, final int i) {
    this.mode = i;
    this.value = str;
  }

  @Override
  public final Object invoke(Object obj) {
    Unit unit;
    final MutablePreferences editor = (MutablePreferences)obj;
    switch (this.mode) {
      case 0:
        Intrinsics.checkNotNullParameter(editor, "it");
        final Preferences.Key<String> key3 = PreferenceKeys.backupFolderUri;
        final String str3 = this.value;
        // A null string, or one for which StringsKt.isBlank returns true, takes the removal branch,
        // so the key is dropped from the editor rather than stored.
        if (str3 != null && !kotlin.text.StringsKt.isBlank(str3)) {
          editor.set(key3, str3);
        }
        else {
          Intrinsics.checkNotNullParameter(key3, "key");
          editor.remove(key3);
        }
        unit = Unit.INSTANCE;
        break;
      case 1:
        Intrinsics.checkNotNullParameter(editor, "it");
        final Preferences.Key<String> key2 = PreferenceKeys.backupPassphrase;
        final String str2 = this.value;
        if (str2 != null && !kotlin.text.StringsKt.isBlank(str2)) {
          final String str4 = Crypto.encrypt(str2);
          // If encryption returns null, nothing is written or removed, so the previously stored
          // passphrase stays in place.
          if (str4 != null) {
            editor.set(key2, str4);
          }
        }
        else {
          Intrinsics.checkNotNullParameter(key2, "key");
          editor.remove(key2);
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
