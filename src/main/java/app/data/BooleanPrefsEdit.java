/*
 * Edit lambda that stores one boolean flag, with selector choosing the key: 0 autoBackup, 1
 * onboarded, 2 captureEnabled, 3 lanAccess, 4 captureBusiness, and any other value dailyDigest.
 */
package app.data;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanPrefsEdit implements kotlin.jvm.functions.Function1 {
  /**
   * Any selector outside 0 to 4, including a negative one, reaches the default branch and writes
   * dailyDigest; no selector is rejected.
   */
  public final int selector;

  /**
   * enabled is written exactly as passed, so the same instance shape both turns a flag on and
   * turns it off.
   */
  public final boolean enabled;

  public BooleanPrefsEdit(final int selector, final boolean enabled) {
    this.selector = selector;
    this.enabled = enabled;
  }

  @Override
  public final Object invoke(Object preferences) {
    Unit unit;
    final MutablePreferences editor = (MutablePreferences)preferences;
    switch (this.selector) {
      case 0:
        Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.autoBackup, this.enabled);
        unit = Unit.INSTANCE;
        break;
      case 1:
        Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.onboarded, this.enabled);
        unit = Unit.INSTANCE;
        break;
      case 2:
        Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.captureEnabled, this.enabled);
        unit = Unit.INSTANCE;
        break;
      case 3:
        Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.lanAccess, this.enabled);
        unit = Unit.INSTANCE;
        break;
      case 4:
        Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.captureBusiness, this.enabled);
        unit = Unit.INSTANCE;
        break;
      default:
        Intrinsics.checkNotNullParameter(editor, "it");
        editor.set(PreferenceKeys.dailyDigest, this.enabled);
        unit = Unit.INSTANCE;
        break;
    }
    return unit;
  }
}
