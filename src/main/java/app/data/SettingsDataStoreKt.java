/*
 * Builds the settings store lazily and keeps it in one static holder. The static block prepares
 * that holder with a factory for the migrations list and a coroutine scope made from a dispatcher
 * plus a job. getDataStore2 builds the store on its first call and returns the cached instance on
 * every later call.
 */
package app.data;

import app.common.CoroutineContextUtils;

import android.app.Application;
import android.content.Context;

import V2.Intrinsics;
import e3.n0_2;

import java.util.List;

public abstract class SettingsDataStoreKt {
  public static final a3.c_2[] dataStoreProperties;

  public static final J.c_2 dataStoreHolder;

  static {
    final V2.l_2 type = new V2.l_2(V2.a_2.h, SettingsDataStoreKt.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
    V2.s_2.a.getClass();
    dataStoreProperties = new a3.c_2[] { type };
    final J.a_2 produceMigrations = J.a_2.i;
    final l3.d_2 dispatcher = e3.D_2.b;
    final n0_2 job = e3.x_2.c();
    dispatcher.getClass();
    final j3.e_2 scope = e3.x_2.a(CoroutineContextUtils.plus(dispatcher, job));
    dataStoreHolder = new J.c_2(produceMigrations, scope);
  }

  public static final A0.i_2 getDataStore2(Application context) {
    final J.c_2 holder = SettingsDataStoreKt.dataStoreHolder;
    final a3.c_2 property = dataStoreProperties[0];
    holder.getClass();
    Intrinsics.e(context, "thisRef");
    Intrinsics.e(property, "property");
    A0.i_2 dataStore = holder.d;
    // Double-checked locking: once the store exists, the unlocked read skips the lock, and the
    // second check inside the lock on holder.c keeps two threads that both saw null from building
    // two stores.
    if (dataStore == null) {
      synchronized (holder.c) {
        if (holder.d == null) {
          // The application context is taken from the argument, so the cached store is tied to the
          // application's lifetime rather than to the caller.
          final Context applicationContext = context.getApplicationContext();
          final U2.Function1 migrationsFactory = holder.a;
          Intrinsics.d(applicationContext, "applicationContext");
          // The migrations list comes from the holder's factory and is built only once, inside the
          // lock.
          final List list = (List) migrationsFactory.invoke(applicationContext);
          final e3.v scope = holder.b;
          final J.b_2 fileProducer = new J.b_2(applicationContext, 0, holder);
          Intrinsics.e(list, "migrations");
          final I.e_2 storage = new I.e_2(n3.f_2.a, new K.d_2(fileProducer, 0));
          final o1.a_2 handler = new o1.a_2(4);
          final List initializers = I2.l_2.b(new G.d_2(list, null));
          final G.O_2 impl = new G.O_2(storage, initializers, handler, scope);
          final A0.i_2 delegate = new A0.i_2(impl);
          holder.d = new A0.i_2(delegate);
        }
        dataStore = holder.d;
        Intrinsics.b(dataStore);
      }
    }
    return dataStore;
  }
}
