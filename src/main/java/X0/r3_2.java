// Stands for androidx.room.CoroutinesRoom (a: createFlow, b: execute with a CancellationSignal, c: execute in a transaction).
package X0;

import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class r3_2 {
  private r3_2() {}

  public static <R> Flow<R> a(RoomDatabase db, String[] tableNames, Callable<R> callable) {
    return CoroutinesRoom.createFlow(db, false, tableNames, callable);
  }

  public static <R> Object b(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
    return CoroutinesRoom.execute(db, false, signal, callable, cont);
  }

  public static <R> Object c(RoomDatabase db, Callable<R> callable, Continuation<? super R> cont) {
    return CoroutinesRoom.execute(db, true, callable, cont);
  }
}
