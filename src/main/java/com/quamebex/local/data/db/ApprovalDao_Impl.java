/*
 * Maps ApprovalEntity objects to and from the approvals table for ApprovalDao, using fixed SQL
 * strings. The constructor prepares three writers that share one RoomDatabase: an insert that
 * skips conflicting rows, a reusable delete-all statement, and an upsert built from a plain insert
 * plus an update keyed on id. Every write runs inside its own transaction around that one
 * operation. Reads run a SELECT, look up column positions by name once, then copy each row into a
 * new ApprovalEntity, keeping nullable columns as null. The Flow-returning queries keep their
 * statement until finalize, while the one-shot reads release it as soon as they finish.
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
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ApprovalDao_Impl implements ApprovalDao {
  /**
   * Shared by every adapter, statement and query below; all transactions begin and end on this one
   * object.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR IGNORE, so a row that conflicts with one already stored is skipped
   * instead of replacing it or raising an error.
   */
  private final EntityInsertionAdapter<ApprovalEntity> __insertionAdapterOfApprovalEntity;

  /**
   * One cached statement reused across clear() calls; each use must be an acquire followed by a
   * matching release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Used only by upsert(); it pairs a plain-insert adapter with the UPDATE adapter built at the
   * end of the constructor.
   */
  private final EntityUpsertionAdapter<ApprovalEntity> __upsertionAdapterOfApprovalEntity;

  public ApprovalDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApprovalEntity = new EntityInsertionAdapter<ApprovalEntity>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes bind positions 1 to 10 below; reordering one without the other
        // stores values in the wrong columns.
        return "INSERT OR IGNORE INTO `approvals` (`id`,`title`,`requestedBy`,`amountCents`,`currency`,`detail`,`status`,`sourceMessageId`,`createdAt`,`decidedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ApprovalEntity entity) {
        // id, title, requestedBy and status are bound with no null branch, so these getters are
        // expected to return non-null values; createdAt is bound as a primitive.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getRequestedBy());
        // Each nullable field (amountCents, currency, detail, sourceMessageId, decidedAt) takes a
        // separate branch when null instead of binding the value.
        if (entity.getAmountCents() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getAmountCents());
        }
        if (entity.getCurrency() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCurrency());
        }
        if (entity.getDetail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDetail());
        }
        statement.bindString(7, entity.getStatus());
        if (entity.getSourceMessageId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSourceMessageId());
        }
        statement.bindLong(9, entity.getCreatedAt());
        if (entity.getDecidedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDecidedAt());
        }
      }
    };
    // DELETE with no WHERE clause, so every approval row is removed, pending or decided.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM approvals";
        return _query;
      }
    };
    this.__upsertionAdapterOfApprovalEntity = new EntityUpsertionAdapter<ApprovalEntity>(new EntityInsertionAdapter<ApprovalEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list as the ignoring insert but without OR IGNORE, so here SQL does not
        // silently skip a conflicting row.
        return "INSERT INTO `approvals` (`id`,`title`,`requestedBy`,`amountCents`,`currency`,`detail`,`status`,`sourceMessageId`,`createdAt`,`decidedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ApprovalEntity entity) {
        // Binding is identical to the ignoring insert; keep the two in step whenever a column is
        // added or reordered.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getRequestedBy());
        if (entity.getAmountCents() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getAmountCents());
        }
        if (entity.getCurrency() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCurrency());
        }
        if (entity.getDetail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDetail());
        }
        statement.bindString(7, entity.getStatus());
        if (entity.getSourceMessageId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSourceMessageId());
        }
        statement.bindLong(9, entity.getCreatedAt());
        if (entity.getDecidedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDecidedAt());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<ApprovalEntity>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites all ten columns, id included, and WHERE finds the stored row by id, so an
        // entity whose id is not stored yet updates nothing.
        return "UPDATE `approvals` SET `id` = ?,`title` = ?,`requestedBy` = ?,`amountCents` = ?,`currency` = ?,`detail` = ?,`status` = ?,`sourceMessageId` = ?,`createdAt` = ?,`decidedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ApprovalEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getRequestedBy());
        if (entity.getAmountCents() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getAmountCents());
        }
        if (entity.getCurrency() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCurrency());
        }
        if (entity.getDetail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDetail());
        }
        statement.bindString(7, entity.getStatus());
        if (entity.getSourceMessageId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSourceMessageId());
        }
        statement.bindLong(9, entity.getCreatedAt());
        if (entity.getDecidedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDecidedAt());
        }
        // Position 11 is the WHERE id, and the same id also goes to SET position 1, so the key
        // never changes; for example, id "a1" is bound to both 1 and 11.
        statement.bindString(11, entity.getId());
      }
    });
  }

  @Override
  public Object insert(final ApprovalEntity approval, final Continuation cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // endTransaction in finally rolls the insert back if anything throws before
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
          // The Long returned is the row id that insertAndReturnId reports for this single insert;
          // under OR IGNORE, a skipped conflict adds no row.
          final Long _result = __insertionAdapterOfApprovalEntity.insertAndReturnId(approval);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object clear(final Continuation cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in the outer finally, so the cached
        // statement goes back even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          // The inner finally ends the transaction before the outer one releases the statement;
          // keep this nesting so release always comes last.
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
    }, cont);
  }

  @Override
  public Object upsert(final ApprovalEntity approval, final Continuation cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The upsertion adapter runs for this one entity inside a transaction, so every
          // statement it issues commits or rolls back together.
          __upsertionAdapterOfApprovalEntity.upsert(approval);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Flow<List<ApprovalEntity>> observeAll() {
    // Newest first: for example, rows created at 200 and 100 come back as 200, then 100; rows with
    // equal createdAt have no fixed order.
    final String _sql = "SELECT * FROM approvals ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names approvals, the only table this SELECT reads.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"approvals"}, new Callable<List<ApprovalEntity>>() {
      @Override
      public List<ApprovalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // The finally closes the cursor on every exit, including a throw while building an entity.
        try {
          // Positions are looked up once per run and reused for every row, so the loop does no
          // lookups by name.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRequestedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedBy");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSourceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceMessageId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfDecidedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "decidedAt");
          // Sized to the row count up front; an empty table gives an empty list, never null.
          final List<ApprovalEntity> _result = new ArrayList<ApprovalEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ApprovalEntity _item;
            final String _tmpId;
            // Non-nullable columns are read directly; only the five nullable columns get an isNull
            // check first.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpRequestedBy;
            _tmpRequestedBy = _cursor.getString(_cursorIndexOfRequestedBy);
            final Long _tmpAmountCents;
            // The isNull check is what keeps a missing amount as null, since getLong returns a
            // primitive and can never yield null itself.
            if (_cursor.isNull(_cursorIndexOfAmountCents)) {
              _tmpAmountCents = null;
            } else {
              _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDetail;
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _tmpDetail = null;
            } else {
              _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpSourceMessageId;
            if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
              _tmpSourceMessageId = null;
            } else {
              _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
            }
            final long _tmpCreatedAt;
            // createdAt is a primitive long, matching the insert that binds it with no null
            // branch.
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDecidedAt;
            if (_cursor.isNull(_cursorIndexOfDecidedAt)) {
              _tmpDecidedAt = null;
            } else {
              _tmpDecidedAt = _cursor.getLong(_cursorIndexOfDecidedAt);
            }
            // Argument order mirrors the column list, so a new column must be added to the SELECT
            // reads, the binds and this constructor call together.
            _item = new ApprovalEntity(_tmpId,_tmpTitle,_tmpRequestedBy,_tmpAmountCents,_tmpCurrency,_tmpDetail,_tmpStatus,_tmpSourceMessageId,_tmpCreatedAt,_tmpDecidedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object all(final Continuation cont) {
    // Unlike observeAll, there is no ORDER BY, so callers get rows in no guaranteed order.
    final String _sql = "SELECT * FROM approvals";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each call gets its own CancellationSignal, so cancelling one read leaves the others
    // untouched.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ApprovalEntity>>() {
      @Override
      public List<ApprovalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRequestedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedBy");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSourceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceMessageId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfDecidedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "decidedAt");
          final List<ApprovalEntity> _result = new ArrayList<ApprovalEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ApprovalEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpRequestedBy;
            _tmpRequestedBy = _cursor.getString(_cursorIndexOfRequestedBy);
            final Long _tmpAmountCents;
            if (_cursor.isNull(_cursorIndexOfAmountCents)) {
              _tmpAmountCents = null;
            } else {
              _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDetail;
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _tmpDetail = null;
            } else {
              _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpSourceMessageId;
            if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
              _tmpSourceMessageId = null;
            } else {
              _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDecidedAt;
            if (_cursor.isNull(_cursorIndexOfDecidedAt)) {
              _tmpDecidedAt = null;
            } else {
              _tmpDecidedAt = _cursor.getLong(_cursorIndexOfDecidedAt);
            }
            _item = new ApprovalEntity(_tmpId,_tmpTitle,_tmpRequestedBy,_tmpAmountCents,_tmpCurrency,_tmpDetail,_tmpStatus,_tmpSourceMessageId,_tmpCreatedAt,_tmpDecidedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after a single read, unlike the Flow-returning queries, so this callable
          // is good for one run only.
          _statement.release();
        }
      }
    }, cont);
  }

  @Override
  public Flow<List<ApprovalEntity>> observePending() {
    // 'PENDING' is compared as exact text; under SQLite's default binary collation, a status
    // stored as 'pending' is left out.
    final String _sql = "SELECT * FROM approvals WHERE status = 'PENDING' ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"approvals"}, new Callable<List<ApprovalEntity>>() {
      @Override
      public List<ApprovalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfRequestedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "requestedBy");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSourceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceMessageId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfDecidedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "decidedAt");
          // Same row mapping as observeAll, limited to pending rows and kept newest first.
          final List<ApprovalEntity> _result = new ArrayList<ApprovalEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ApprovalEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpRequestedBy;
            _tmpRequestedBy = _cursor.getString(_cursorIndexOfRequestedBy);
            final Long _tmpAmountCents;
            if (_cursor.isNull(_cursorIndexOfAmountCents)) {
              _tmpAmountCents = null;
            } else {
              _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDetail;
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _tmpDetail = null;
            } else {
              _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpSourceMessageId;
            if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
              _tmpSourceMessageId = null;
            } else {
              _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDecidedAt;
            if (_cursor.isNull(_cursorIndexOfDecidedAt)) {
              _tmpDecidedAt = null;
            } else {
              _tmpDecidedAt = _cursor.getLong(_cursorIndexOfDecidedAt);
            }
            _item = new ApprovalEntity(_tmpId,_tmpTitle,_tmpRequestedBy,_tmpAmountCents,_tmpCurrency,_tmpDetail,_tmpStatus,_tmpSourceMessageId,_tmpCreatedAt,_tmpDecidedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // As in observeAll, the statement lives until the callable is collected, not just until
        // the cursor closes.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> observePendingCount() {
    // COUNT(*) always yields exactly one row, and that row is zero when nothing matches; for
    // example, two PENDING rows and one row of another status give 2.
    final String _sql = "SELECT COUNT(*) FROM approvals WHERE status = 'PENDING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"approvals"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst fails only on an empty cursor, which COUNT(*) never produces; the 0
          // fallback keeps the result non-null anyway.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object pendingCountOnce(final Continuation cont) {
    // Same count as observePendingCount, but read once and released right after the read.
    final String _sql = "SELECT COUNT(*) FROM approvals WHERE status = 'PENDING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Returns an empty list because every column maps to String, Long or long, none of which needs a
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
