/*
 * Two-argument adapter that lets a one-argument preferences edit run where a suspending function
 * is expected: invoke casts the preferences, runs the wrapped edit, ignores the continuation and
 * returns without suspending.
 */
package app.data;

import H2.Unit;
import K.MutablePreferences;

public final class PreferencesEditFunction extends V2.g implements U2.Function2 {
  public PreferencesEditFunction(final int i, final Object object, final Class<?> clazz, final String str, final String str2, final int i2) {
    super(i, object, clazz, str, str2, i2);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    final MutablePreferences p0 = (MutablePreferences)obj;
    final L2.Continuation completion = (L2.Continuation)obj2;
    ((U2.Function1)this.i).invoke(p0);
    return Unit.a;
  }
}
