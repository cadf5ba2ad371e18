/*
 * Two-argument adapter that lets a one-argument preferences edit run where a suspending function
 * is expected: invoke casts the preferences, runs the wrapped edit, ignores the continuation and
 * returns without suspending.
 */
package app.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;

public final class PreferencesEditFunction extends kotlin.jvm.internal.AdaptedFunctionReference implements kotlin.jvm.functions.Function2 {
  public PreferencesEditFunction(final int arity, final Object receiver, final Class<?> owner, final String name, final String signature, final int flags) {
    super(arity, receiver, owner, name, signature, flags);
  }

  @Override
  public final Object invoke(Object preferences, Object continuation) {
    final MutablePreferences editor = (MutablePreferences)preferences;
    final kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation)continuation;
    ((kotlin.jvm.functions.Function1)this.receiver).invoke(editor);
    return Unit.INSTANCE;
  }
}
