/*
 * Edit lambda that writes the country code, base currency and decimal-comma flag in a single
 * preferences edit.
 */
package app.data;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleSettingsEdit implements kotlin.jvm.functions.Function1 {
  public final String countryCode;

  public final String baseCurrency;

  public final boolean decimalComma;

  public LocaleSettingsEdit(final String countryCode, final String baseCurrency, final boolean decimalComma) {
    this.countryCode = countryCode;
    this.baseCurrency = baseCurrency;
    this.decimalComma = decimalComma;
  }

  @Override
  public final Object invoke(Object preferences) {
    final MutablePreferences editor = (MutablePreferences)preferences;
    Intrinsics.checkNotNullParameter(editor, "it");
    // Both strings are written without null or blank checks, unlike the folder URI and passphrase
    // edits, which remove their key instead.
    editor.set(PreferenceKeys.countryCode, this.countryCode);
    editor.set(PreferenceKeys.baseCurrency, this.baseCurrency);
    editor.set(PreferenceKeys.decimalComma, this.decimalComma);
    return Unit.INSTANCE;
  }
}
