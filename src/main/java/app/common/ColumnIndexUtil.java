// Stands for androidx.room.util.CursorUtil (columnIndex is getColumnIndexOrThrow).
package app.common;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

public final class ColumnIndexUtil {
  private ColumnIndexUtil() {}

  public static int columnIndex(Cursor cursor, String name) {
    return CursorUtil.getColumnIndexOrThrow(cursor, name);
  }

  public static int getColumnIndexOrThrow(Cursor cursor, String name) {
    return CursorUtil.getColumnIndexOrThrow(cursor, name);
  }

  public static int getColumnIndex(Cursor cursor, String name) {
    return CursorUtil.getColumnIndex(cursor, name);
  }
}
