// Stands for androidx.room.util.DBUtil.query without a CancellationSignal (the flows' reads).
package X0;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class P2_2 {
  private P2_2() {}

  public static Cursor b(RoomDatabase db, SupportSQLiteQuery query) {
    return DBUtil.query(db, query, false, null);
  }
}
