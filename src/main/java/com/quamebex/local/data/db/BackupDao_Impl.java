/*
 * Stores backup records in a backups table and reads them back. The constructor builds one insert
 * adapter and two reusable delete statements over the shared database. insert, trim and clear each
 * run a single write inside its own transaction, passed to CoroutinesRoom.execute. observeRecent gives CoroutinesRoom.createFlow a
 * callable that maps the 20 newest rows into BackupEntity objects, and latest maps only the newest
 * row or returns null. The bind indexes in the insert and the column names read by both queries
 * must match the same eight columns.
 */
package com.quamebex.local.data.db;

import kotlin.Unit;

import kotlin.coroutines.Continuation;


import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;

import androidx.room.util.DBUtil;
import kotlinx.coroutines.flow.Flow;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BackupDao_Impl implements BackupDao {
  /**
   * Every operation runs on this database and opens its transactions here.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means inserting a record whose id already exists overwrites that row instead
   * of failing.
   */
  private final EntityInsertionAdapter<BackupEntity> __insertionAdapterOfBackupEntity;

  /**
   * The trim and clear statements are created once and then acquired and released around each
   * call, not rebuilt on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfTrim;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BackupDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackupEntity = new EntityInsertionAdapter<BackupEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 8 below. Reordering one without the
        // other stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `backups` (`id`,`createdAt`,`location`,`sizeBytes`,`encrypted`,`cloudProvider`,`status`,`message`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final BackupEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getCreatedAt());
        statement.bindString(3, entity.getLocation());
        statement.bindLong(4, entity.getSizeBytes());
        // The boolean is stored as the integer 1 or 0. The readers turn any nonzero value back
        // into true.
        final int _tmp = entity.getEncrypted() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // cloudProvider and message are the only nullable fields, so only they take the separate
        // call when null. Every other field is bound directly.
        if (entity.getCloudProvider() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCloudProvider());
        }
        statement.bindString(7, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMessage());
        }
      }
    };
    this.__preparedStmtOfTrim = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This keeps the 10 newest rows by createdAt and deletes the rest. For example, with 13
        // rows the 3 oldest go. When several rows share the cutoff timestamp, the query does not
        // decide which of them survive.
        final String _query = "DELETE FROM backups WHERE id NOT IN (SELECT id FROM backups ORDER BY createdAt DESC LIMIT 10)";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM backups";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final BackupEntity record, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // setTransactionSuccessful comes before endTransaction in the finally block. If the insert
      // throws, the transaction ends without being marked successful, so nothing is committed.
      __db.beginTransaction();
      try {
        __insertionAdapterOfBackupEntity.insert(record);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object trim(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // The statement is acquired outside the transaction and released in the outer finally block,
      // so it is handed back even if executing or committing fails.
      final SupportSQLiteStatement _stmt = __preparedStmtOfTrim.acquire();
      try {
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfTrim.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object clear(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
      try {
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfClear.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Flow<List<BackupEntity>> observeRecent() {
    // At most 20 rows are returned, newest first. Once trim has run, only 10 can exist.
    final String _sql = "SELECT * FROM backups ORDER BY createdAt DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names backups, the same table the query reads.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"backups"}, new Callable<List<BackupEntity>>() {
      @Override
      public List<BackupEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. This lets SELECT * work no
          // matter how the table orders its columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeBytes");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
          final int _cursorIndexOfCloudProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudProvider");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<BackupEntity> _result = new ArrayList<BackupEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BackupEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final long _tmpSizeBytes;
            _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
            final boolean _tmpEncrypted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
            _tmpEncrypted = _tmp != 0;
            final String _tmpCloudProvider;
            // The nullable columns are checked with isNull before reading, so a stored null stays
            // null in the entity.
            if (_cursor.isNull(_cursorIndexOfCloudProvider)) {
              _tmpCloudProvider = null;
            } else {
              _tmpCloudProvider = _cursor.getString(_cursorIndexOfCloudProvider);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            _item = new BackupEntity(_tmpId,_tmpCreatedAt,_tmpLocation,_tmpSizeBytes,_tmpEncrypted,_tmpCloudProvider,_tmpStatus,_tmpMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in the finally block, even if building an entity throws partway
          // through.
          _cursor.close();
        }
      }

      // The query is released only once the observing callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object latest(final Continuation $completion) {
    // LIMIT 1 with the descending order selects only the single newest backup.
    final String _sql = "SELECT * FROM backups ORDER BY createdAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A new cancellation signal is created for each call and passed to CoroutinesRoom.execute along with the query
    // work.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
        final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeBytes");
        final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
        final int _cursorIndexOfCloudProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudProvider");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final BackupEntity _result;
        // If moveToFirst returns false, the table is empty and the method returns null rather than
        // an entity.
        if (_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          final String _tmpLocation;
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
          final long _tmpSizeBytes;
          _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
          final boolean _tmpEncrypted;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
          _tmpEncrypted = _tmp != 0;
          final String _tmpCloudProvider;
          if (_cursor.isNull(_cursorIndexOfCloudProvider)) {
            _tmpCloudProvider = null;
          } else {
            _tmpCloudProvider = _cursor.getString(_cursorIndexOfCloudProvider);
          }
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          final String _tmpMessage;
          if (_cursor.isNull(_cursorIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          }
          _result = new BackupEntity(_tmpId,_tmpCreatedAt,_tmpLocation,_tmpSizeBytes,_tmpEncrypted,_tmpCloudProvider,_tmpStatus,_tmpMessage);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        // The statement's release call runs here, in the same finally block as the cursor close, once
        // per call. observeRecent instead puts its release call in finalize.
        _statement.release();
      }
    }, $completion);
  }

  /**
   * No converters are needed, because every column maps directly to a string, a long, or an
   * integer that is read as a boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
