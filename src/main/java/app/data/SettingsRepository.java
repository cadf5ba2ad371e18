/*
 * Entry point for settings: the constructor builds a SettingsFlow over the data of the shared
 * store, and edit applies any of this package's edit lambdas to that same store. Both paths obtain
 * the store through getDataStore2, so readers and writers share one instance.
 */
package app.data;

import android.app.Application;

import H2.Unit;
import M2.CoroutineSingletons;
import V2.Intrinsics;

public final class SettingsRepository {
  public final Application application;

  public final SettingsFlow store;

  public SettingsRepository(final Application context) {
    Intrinsics.e(context, "context");
    this.application = context;
    final h3.h_2 data = ((G.h_2) SettingsDataStoreKt.getDataStore2(context).h).d();
    this.store = new SettingsFlow(data, 0);
  }

  public final Object edit(U2.Function1 edit, L2.Continuation continuation) {
    final A0.i_2 dataStore = SettingsDataStoreKt.getDataStore2(this.application);
    final PreferencesEditFunction obj = new PreferencesEditFunction(
      2,
      edit,
      V2.h_2.class,
      "suspendConversion0",
      "edit$suspendConversion0(Lkotlin/jvm/functions/Function1;Landroidx/datastore/preferences/core/MutablePreferences;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
      0);
    // If the store suspends, the suspension marker is returned so the calling coroutine waits;
    // otherwise the edit has completed and Unit is returned.
    final Object result = dataStore.b(new K.g(obj, null), continuation);
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.a;
  }
}
