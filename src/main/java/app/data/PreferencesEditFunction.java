/*
 * Two-argument adapter that lets a one-argument preferences edit run where a suspending function
 * is expected: invoke casts the preferences, runs the wrapped edit, ignores the continuation and
 * returns without suspending.
 */
package app.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;

public final class PreferencesEditFunction extends kotlin.jvm.internal.AdaptedFunctionReference implements kotlin.jvm.functions.Function2 {
  public PreferencesEditFunction(final int i, final Object object, final Class<?> clazz, final String str, final String str2, final int i2) {
    super(i, object, clazz, str, str2, i2);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    final MutablePreferences p0 = (MutablePreferences)obj;
    final kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation)obj2;
    ((kotlin.jvm.functions.Function1)this.receiver).invoke(p0);
    return Unit.INSTANCE;
  }
}
