/*
 * Edit lambda that writes the base currency and the decimal-comma flag together in one preferences
 * edit, so the two settings change side by side.
 */
package app.data;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.jvm.internal.Intrinsics;

public final class CurrencyPrefsEdit implements kotlin.jvm.functions.Function1 {
  public final String currency;

  public final boolean decimalComma;

  public CurrencyPrefsEdit(final String currency, final boolean decimalComma) {
    this.currency = currency;
    this.decimalComma = decimalComma;
  }

  @Override
  public final Object invoke(Object preferences) {
    final MutablePreferences editor = (MutablePreferences)preferences;
    Intrinsics.checkNotNullParameter(editor, "it");
    // The currency string is written as given, with no null or blank check.
    editor.set(PreferenceKeys.baseCurrency, this.currency);
    editor.set(PreferenceKeys.decimalComma, this.decimalComma);
    return Unit.INSTANCE;
  }
}
