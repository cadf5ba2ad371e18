/*
 * Room-based data access for the outbox table, whose rows hold an id, kind, payload, status
 * string, attempt count, creation time, and an optional last-attempt time and error. The
 * constructor builds four write statements once and every call shares them: an insert adapter, a
 * status update and two deletes. Each write method runs inside a callable passed to
 * CoroutinesRoom.execute and wraps its statement in a begin/successful/end transaction. Reads
 * build a fresh query each call, map cursor rows to OutboxEntity by column name, and close the
 * cursor in a finally block. The pending count is offered both as a one-shot call and as an
 * ObservableFlow tied to the outbox table.
 */
package com.quamebex.local.data.db;

import kotlin.Unit;

import kotlin.coroutines.Continuation;


import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;

import androidx.room.util.DBUtil;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class OutboxDao_Impl implements OutboxDao {
  /**
   * The database that every statement, transaction and query in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OutboxEntity> __insertionAdapterOfOutboxEntity;

  /**
   * Shared statements are acquired for each call and must be released afterwards, so each write
   * method returns its statement in an outer finally block even when the update throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfMark;

  private final SharedSQLiteStatement __preparedStmtOfClearSent;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public OutboxDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means a row that hits a uniqueness conflict deletes and replaces the stored row
    // instead of failing, so inserting an entity again overwrites it.
    this.__insertionAdapterOfOutboxEntity = new EntityInsertionAdapter<OutboxEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `outbox` (`id`,`kind`,`payload`,`status`,`attempts`,`createdAt`,`lastAttemptAt`,`error`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final OutboxEntity entity) {
        // Positions 1 to 8 follow the column order in createQuery, so adding or reordering a
        // column means changing both places together.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getKind());
        statement.bindString(3, entity.getPayload());
        statement.bindString(4, entity.getStatus());
        statement.bindLong(5, entity.getAttempts());
        statement.bindLong(6, entity.getCreatedAt());
        // lastAttemptAt and error are the only nullable fields, so they get an explicit SQL NULL
        // instead of a bound value.
        if (entity.getLastAttemptAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getLastAttemptAt());
        }
        if (entity.getError() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getError());
        }
      }
    };
    this.__preparedStmtOfMark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is status, attempts, lastAttemptAt, error, then id in the WHERE
        // clause, and mark binds in exactly that order.
        final String _query = "UPDATE outbox SET status = ?, attempts = ?, lastAttemptAt = ?, error = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so with before = 1000 a SENT row created at 999 is removed
        // while one created at 1000 stays, and rows in any other status are never touched.
        final String _query = "DELETE FROM outbox WHERE status = 'SENT' AND createdAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whatever its status, including ones still waiting to be sent.
        final String _query = "DELETE FROM outbox";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final OutboxEntity entity, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The transaction makes the insert all-or-nothing; if the adapter throws,
        // setTransactionSuccessful is skipped and endTransaction rolls it back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOutboxEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object mark(final String id, final String status, final int attempts, final long at,
      final String error, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Overwrites status, attempts, lastAttemptAt and error together, so a caller has to pass
        // the full new state, and a null error clears any earlier message.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMark.acquire();
        _stmt.bindString(1, status);
        _stmt.bindLong(2, attempts);
        _stmt.bindLong(3, at);
        if (error == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, error);
        }
        _stmt.bindString(5, id);
        try {
          __db.beginTransaction();
          try {
            // An id that matches no row updates nothing and raises no error; the affected-row
            // count is discarded here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMark.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearSent(final long before, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSent.acquire();
        _stmt.bindLong(1, before);
        try {
          __db.beginTransaction();
          try {
            // Unlike the other writes, this one returns the number of rows deleted, which is 0
            // when nothing was old enough.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearSent.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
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
      }
    }, $completion);
  }

  @Override
  public Object byStatus(final String status, final int limit,
      final Continuation $completion) {
    // Rows come back oldest first, so the first `limit` entries in the given status are the
    // earliest created; limit 0 yields an empty list, and SQLite treats a negative limit as no
    // limit.
    final String _sql = "SELECT * FROM outbox WHERE status = ? ORDER BY createdAt ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OutboxEntity>>() {
      @Override
      public List<OutboxEntity> call() {
        // The Cursor and the bound query are tidied up in the finally block below, so an exception
        // while mapping rows leaves nothing open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Indexes are looked up by name once before the loop, so the mapping does not depend on
          // the column order that SELECT * returns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndex(_cursor, "kind");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndex(_cursor, "payload");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndex(_cursor, "attempts");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
          final int _cursorIndexOfLastAttemptAt = CursorUtil.getColumnIndex(_cursor, "lastAttemptAt");
          final int _cursorIndexOfError = CursorUtil.getColumnIndex(_cursor, "error");
          // Pre-sizing to the row count avoids growing the list while copying rows.
          final List<OutboxEntity> _result = new ArrayList<OutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutboxEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpPayload;
            _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAttemptAt;
            // isNull is checked first so that a NULL column becomes a null Long rather than a
            // number read from an empty value.
            if (_cursor.isNull(_cursorIndexOfLastAttemptAt)) {
              _tmpLastAttemptAt = null;
            } else {
              _tmpLastAttemptAt = _cursor.getLong(_cursorIndexOfLastAttemptAt);
            }
            final String _tmpError;
            if (_cursor.isNull(_cursorIndexOfError)) {
              _tmpError = null;
            } else {
              _tmpError = _cursor.getString(_cursorIndexOfError);
            }
            // Constructor arguments follow the table's column order, the same order the insert
            // adapter binds.
            _item = new OutboxEntity(_tmpId,_tmpKind,_tmpPayload,_tmpStatus,_tmpAttempts,_tmpCreatedAt,_tmpLastAttemptAt,_tmpError);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object recent(final int limit, final Continuation $completion) {
    // Newest first, the reverse of byStatus, and with no status filter, so every state appears.
    final String _sql = "SELECT * FROM outbox ORDER BY createdAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OutboxEntity>>() {
      @Override
      public List<OutboxEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndex(_cursor, "kind");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndex(_cursor, "payload");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndex(_cursor, "attempts");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
          final int _cursorIndexOfLastAttemptAt = CursorUtil.getColumnIndex(_cursor, "lastAttemptAt");
          final int _cursorIndexOfError = CursorUtil.getColumnIndex(_cursor, "error");
          // The mapping from here on matches byStatus row for row; a change to the columns has to
          // be made in both methods.
          final List<OutboxEntity> _result = new ArrayList<OutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutboxEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpPayload;
            _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAttemptAt;
            if (_cursor.isNull(_cursorIndexOfLastAttemptAt)) {
              _tmpLastAttemptAt = null;
            } else {
              _tmpLastAttemptAt = _cursor.getLong(_cursorIndexOfLastAttemptAt);
            }
            final String _tmpError;
            if (_cursor.isNull(_cursorIndexOfError)) {
              _tmpError = null;
            } else {
              _tmpError = _cursor.getString(_cursorIndexOfError);
            }
            _item = new OutboxEntity(_tmpId,_tmpKind,_tmpPayload,_tmpStatus,_tmpAttempts,_tmpCreatedAt,_tmpLastAttemptAt,_tmpError);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Integer> observePendingCount() {
    // Counts only rows whose status is exactly PENDING, so rows in any other status, such as SENT,
    // are left out of the total.
    final String _sql = "SELECT COUNT(*) FROM outbox WHERE status = 'PENDING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query object is built once and reused each time call runs; the outbox table name passed
    // here is what ties the flow to that table.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"outbox"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the 0 branch only covers a cursor that unexpectedly
          // has no rows.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, because the same _statement has to survive for the
          // next run; it is touched again only in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object pendingCount(final Continuation $completion) {
    final String _sql = "SELECT COUNT(*) FROM outbox WHERE status = 'PENDING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // One-shot form of the same count: the query is made per call and dealt with in finally
    // instead of by finalize.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because every column maps to a String or number type without a
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
