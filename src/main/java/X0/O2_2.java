// Stands for androidx.room.util.CursorUtil.getColumnIndexOrThrow.
package X0;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

public final class O2_2 {
  private O2_2() {}

  public static int a(Cursor cursor, String name) {
    return CursorUtil.getColumnIndexOrThrow(cursor, name);
  }
}
