/*
 * Edit lambda that writes the base currency and the decimal-comma flag together in one preferences
 * edit, so the two settings change side by side.
 */
package app.data;

import H2.Unit;
import K.MutablePreferences;
import V2.Intrinsics;

public final class CurrencyPrefsEdit implements U2.Function1 {
  public final String currency;

  public final boolean decimalComma;

  public CurrencyPrefsEdit(final String str, final boolean z) {
    this.currency = str;
    this.decimalComma = z;
  }

  @Override
  public final Object invoke(Object obj) {
    Unit unit;
    final MutablePreferences editor = (MutablePreferences)obj;
    Intrinsics.e(editor, "it");
    // The currency string is written as given, with no null or blank check.
    editor.d(PreferenceKeys.baseCurrency, this.currency);
    editor.d(PreferenceKeys.decimalComma, this.decimalComma);
    unit = Unit.a;
    return unit;
  }
}
