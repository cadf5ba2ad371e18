/*
 * Builds the settings store lazily and keeps it in one static holder. The static block prepares
 * that holder with a file name, a factory for the migrations list and a coroutine scope made from
 * a dispatcher plus a job. getDataStore builds the store on its first call and returns the cached instance on
 * every later call.
 */
package app.data;

import android.app.Application;
import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import java.util.Collections;
import java.util.List;

public abstract class SettingsDataStoreKt {
  public static final KProperty[] dataStoreProperties;

  public static final ReadOnlyProperty<Context, DataStore<Preferences>> dataStoreHolder;

  static {
    final PropertyReference1Impl type = new PropertyReference1Impl(SettingsDataStoreKt.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1);
    dataStoreProperties = new KProperty[] { type };
    final kotlin.jvm.functions.Function1<Context, List<androidx.datastore.core.DataMigration<Preferences>>> produceMigrations = context -> Collections.emptyList();
    final CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
    final CompletableJob job = kotlinx.coroutines.SupervisorKt.SupervisorJob(null);
    dispatcher.getClass();
    final CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(dispatcher.plus(job));
    // One store per process, kept by the delegate, in the file datastore/settings.preferences_pb.
    dataStoreHolder = PreferenceDataStoreDelegateKt.preferencesDataStore("settings", null, produceMigrations, scope);
  }

  public static final DataStore<Preferences> getDataStore(Application context) {
    final ReadOnlyProperty<Context, DataStore<Preferences>> holder = SettingsDataStoreKt.dataStoreHolder;
    final KProperty property = dataStoreProperties[0];
    Intrinsics.checkNotNullParameter(context, "thisRef");
    Intrinsics.checkNotNullParameter(property, "property");
    // The delegate builds the store on its first call, from the application context and inside its
    // lock, and returns the cached instance on every later call.
    return holder.getValue(context, property);
  }
}
