// Stands for androidx.room.CoroutinesRoom: execute(db, callable, cont) runs in a transaction; the forms taking a CancellationSignal run outside one.
package app.common;

import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class RoomCoroutineHelper {
  private RoomCoroutineHelper() {}

  public static <R> Object execute(RoomDatabase db, Callable<R> callable, Continuation<? super R> cont) {
    return CoroutinesRoom.execute(db, true, callable, cont);
  }

  public static <R> Object execute(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
    return CoroutinesRoom.execute(db, false, signal, callable, cont);
  }

  public static <R> Object executeQuery(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
    return CoroutinesRoom.execute(db, false, signal, callable, cont);
  }

  public static <R> Object executeCancellable(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
    return CoroutinesRoom.execute(db, false, signal, callable, cont);
  }

  public static <R> Object query(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
    return CoroutinesRoom.execute(db, false, signal, callable, cont);
  }

  public static <R> Flow<R> createFlow(RoomDatabase db, String[] tableNames, Callable<R> callable) {
    return CoroutinesRoom.createFlow(db, false, tableNames, callable);
  }
}
