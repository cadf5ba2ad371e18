/*
 * Stores and reads receivable records in the receivables SQLite table through Room, turning each
 * row into a ReceivableEntity of fourteen columns and back. Writes (insert, upsert, delete by id,
 * clear) each run inside a transaction on the shared RoomDatabase and are handed to
 * CoroutinesRoom together with the caller's continuation. One-shot reads build a
 * RoomSQLiteQuery per call, map the cursor and finish with the query inside the callable, while
 * the observe methods build one query that every run of their callable reuses. Open means status
 * PENDING or PARTIAL, and the totals queries sum outstanding or collected cents per currency into
 * CurrencyTotal rows.
 */
package com.quamebex.local.data.db;

import kotlin.Unit;

import kotlin.coroutines.Continuation;


import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method maps the same fourteen columns in the same order: id, clientName, contactId, phone,
 * amountCents, paidCents, currency, issuedAt, dueAt, status, lastReminderAt, paidAt,
 * sourceInsightId, notes. A schema change has to touch the three bind methods, the two INSERT
 * strings, the UPDATE string and every cursor reader below together.
 */
public final class ReceivableDao_Impl implements ReceivableDao {
  /**
   * The one database handle that every adapter, shared statement and query callable is built on;
   * each write method below opens and closes its transaction on this handle.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert(); its SQL uses INSERT OR IGNORE, so a conflicting row is skipped rather than
   * overwriting the stored one or failing.
   */
  private final EntityInsertionAdapter<ReceivableEntity> __insertionAdapterOfReceivableEntity;

  /**
   * Reusable DELETE-by-id statement; delete() acquires it, binds the id at position 1 and hands it
   * back in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable unfiltered DELETE used by clear(); acquired and handed back the same way as the
   * delete statement, with no parameters to bind.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Backs upsert(); built from a plain INSERT and an UPDATE matched on id, unlike the OR IGNORE
   * insertion adapter above.
   */
  private final EntityUpsertionAdapter<ReceivableEntity> __upsertionAdapterOfReceivableEntity;

  /**
   * Builds every adapter and shared statement once from the same database; the SQL for each comes
   * from its createQuery, and none of the anonymous classes hold state beyond the captured
   * database.
   */
  public ReceivableDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceivableEntity = new EntityInsertionAdapter<ReceivableEntity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ReceivableEntity entity) {
        // Positions 1 to 14 follow the column list in createQuery below; if a column is added or
        // moved, the numbers here, in the upsert adapter and in the update adapter must shift with
        // it or values land in the wrong columns.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getClientName());
        // Only contactId, phone, lastReminderAt, paidAt, sourceInsightId and notes get a null
        // check; the other eight fields are bound straight from their getters, matching the
        // readers below, which test only those six columns for NULL.
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactId());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhone());
        }
        // amountCents, paidCents, issuedAt and dueAt are the columns the readers fetch with
        // getLong, so they hold whole numbers; an amount of 12.50 in a two-decimal currency would
        // be held as 1250.
        statement.bindLong(5, entity.getAmountCents());
        statement.bindLong(6, entity.getPaidCents());
        statement.bindString(7, entity.getCurrency());
        statement.bindLong(8, entity.getIssuedAt());
        statement.bindLong(9, entity.getDueAt());
        statement.bindString(10, entity.getStatus());
        if (entity.getLastReminderAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLastReminderAt());
        }
        if (entity.getPaidAt() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPaidAt());
        }
        if (entity.getSourceInsightId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSourceInsightId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNotes());
        }
      }

      @Override
      public String createQuery() {
        // OR IGNORE turns a conflicting insert, such as one repeating a unique key, into a no-op:
        // the stored row, including its paidCents and status, stays as it was and no exception
        // reaches the caller. Use upsert() when the new values must win.
        return "INSERT OR IGNORE INTO `receivables` (`id`,`clientName`,`contactId`,`phone`,`amountCents`,`paidCents`,`currency`,`issuedAt`,`dueAt`,`status`,`lastReminderAt`,`paidAt`,`sourceInsightId`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Removes the rows whose id equals the bound value; an id that matches nothing deletes zero
    // rows and is not an error.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM receivables WHERE id = ?";
        return _query;
      }
    };
    // No WHERE clause, so clear() empties the whole receivables table in one statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM receivables";
        return _query;
      }
    };
    // The first adapter supplies a conflict-sensitive INSERT and the second an UPDATE keyed on id;
    // both bind the entity with the same fourteen positions as the insertion adapter.
    this.__upsertionAdapterOfReceivableEntity = new EntityUpsertionAdapter<ReceivableEntity>(new EntityInsertionAdapter<ReceivableEntity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ReceivableEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getClientName());
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactId());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhone());
        }
        statement.bindLong(5, entity.getAmountCents());
        statement.bindLong(6, entity.getPaidCents());
        statement.bindString(7, entity.getCurrency());
        statement.bindLong(8, entity.getIssuedAt());
        statement.bindLong(9, entity.getDueAt());
        statement.bindString(10, entity.getStatus());
        if (entity.getLastReminderAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLastReminderAt());
        }
        if (entity.getPaidAt() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPaidAt());
        }
        if (entity.getSourceInsightId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSourceInsightId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNotes());
        }
      }

      @Override
      public String createQuery() {
        // No OR IGNORE here, so a conflicting row is reported as a constraint failure instead of
        // being silently skipped as in the insertion adapter.
        return "INSERT INTO `receivables` (`id`,`clientName`,`contactId`,`phone`,`amountCents`,`paidCents`,`currency`,`issuedAt`,`dueAt`,`status`,`lastReminderAt`,`paidAt`,`sourceInsightId`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // The SET list also rewrites id with the value bound at position 1; since the WHERE key at
        // position 15 is that same id, the row keeps its key. Fifteen parameters in all.
        return "UPDATE `receivables` SET `id` = ?,`clientName` = ?,`contactId` = ?,`phone` = ?,`amountCents` = ?,`paidCents` = ?,`currency` = ?,`issuedAt` = ?,`dueAt` = ?,`status` = ?,`lastReminderAt` = ?,`paidAt` = ?,`sourceInsightId` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object obj) {
        // This adapter's bind receives Object, so the entity is cast; passing anything other than
        // a ReceivableEntity fails here with a ClassCastException.
        final ReceivableEntity entity = (ReceivableEntity) obj;
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getClientName());
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactId());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhone());
        }
        statement.bindLong(5, entity.getAmountCents());
        statement.bindLong(6, entity.getPaidCents());
        statement.bindString(7, entity.getCurrency());
        statement.bindLong(8, entity.getIssuedAt());
        statement.bindLong(9, entity.getDueAt());
        statement.bindString(10, entity.getStatus());
        if (entity.getLastReminderAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLastReminderAt());
        }
        if (entity.getPaidAt() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPaidAt());
        }
        if (entity.getSourceInsightId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSourceInsightId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNotes());
        }
        // Key for the WHERE clause
        statement.bindString(15, entity.getId());
      }
    });
  }

  /**
   * Returns an empty list because every field is read and written directly as a String, long or
   * Long, with no custom type conversion.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts one receivable and resolves the continuation with the value the insertion adapter
   * reports for that row.
   */
  @Override
  public Object insert(final ReceivableEntity receivable, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Success is marked only after the insert returns, and endTransaction sits in finally; if
        // the insert throws, setTransactionSuccessful is skipped and the transaction rolls back
        // instead of committing.
        __db.beginTransaction();
        try {
          // When OR IGNORE skips the row nothing is inserted, and Room's insertAndReturnId then
          // reports -1 rather than a row id, which lets callers tell a duplicate from a fresh
          // insert.
          final Long _result = __insertionAdapterOfReceivableEntity.insertAndReturnId(receivable);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the row with this id; the shared statement is acquired and bound before the
   * transaction opens, and the continuation gets its result once the delete has committed.
   */
  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The nested try blocks fix the order: the transaction ends first, then the statement goes
        // back to its shared holder, and both happen even when executing throws, so a failed
        // delete leaves no transaction open.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindString(1, id);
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
          // Released in the outer finally, so a later delete() can reuse the same compiled
          // statement whether this call succeeded or failed.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empties the table inside a transaction, with the same acquire, execute and release nesting as
   * delete() but nothing to bind.
   */
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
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

  /**
   * Hands the entity to the upsertion adapter built in the constructor, a conflict-sensitive
   * INSERT paired with an UPDATE by id, inside one transaction, and resolves with no value once
   * committed.
   */
  @Override
  public Object upsert(final ReceivableEntity receivable, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Any statements the adapter runs for this entity share the surrounding transaction, so
          // a failure partway leaves the table as it was before upsert() was called.
          __upsertionAdapterOfReceivableEntity.upsert(receivable);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one receivable by id; LIMIT 1 stops after the first match, and the result is null
   * when no row has that id.
   */
  @Override
  public Object byId(final String id, final Continuation<? super ReceivableEntity> $completion) {
    final String _sql = "SELECT * FROM receivables WHERE id = ? LIMIT 1";
    // The query is sized for one argument, bound at position 1 below; this count must match the
    // number of ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // A fresh CancellationSignal is made per call and passed with the callable, so each lookup has
    // its own signal rather than one shared with other reads.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ReceivableEntity>() {
      @Override
      public ReceivableEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column positions are looked up by name once, before any row is read, because SELECT *
          // leaves the positions to the table definition rather than to this code.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfPaidCents = CursorUtil.getColumnIndexOrThrow(_cursor, "paidCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAt");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastReminderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReminderAt");
          final int _cursorIndexOfPaidAt = CursorUtil.getColumnIndexOrThrow(_cursor, "paidAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final ReceivableEntity _result;
          // Only the first row is read; with no match moveToFirst returns false and the result
          // stays null, which the continuation receives as it is.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpContactId;
            // Nullable columns are tested with isNull first; for a numeric column such as paidAt
            // this keeps a stored NULL as null instead of the 0 a bare getLong would give, so an
            // unpaid receivable reads paidAt = null, not 0.
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final long _tmpPaidCents;
            _tmpPaidCents = _cursor.getLong(_cursorIndexOfPaidCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final long _tmpIssuedAt;
            _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
            final long _tmpDueAt;
            _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmpLastReminderAt;
            if (_cursor.isNull(_cursorIndexOfLastReminderAt)) {
              _tmpLastReminderAt = null;
            } else {
              _tmpLastReminderAt = _cursor.getLong(_cursorIndexOfLastReminderAt);
            }
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final String _tmpSourceInsightId;
            if (_cursor.isNull(_cursorIndexOfSourceInsightId)) {
              _tmpSourceInsightId = null;
            } else {
              _tmpSourceInsightId = _cursor.getString(_cursorIndexOfSourceInsightId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            // Arguments are passed in the same order as the column list; swapping two columns of
            // the same type, such as issuedAt and dueAt, would still compile but silently mix
            // their values.
            _result = new ReceivableEntity(_tmpId,_tmpClientName,_tmpContactId,_tmpPhone,_tmpAmountCents,_tmpPaidCents,_tmpCurrency,_tmpIssuedAt,_tmpDueAt,_tmpStatus,_tmpLastReminderAt,_tmpPaidAt,_tmpSourceInsightId,_tmpNotes);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including a mapping exception; the query object
          // then goes to release because this one-shot read never uses it again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row with no ORDER BY, so the list order is whatever SQLite yields; observeAll()
   * is the variant sorted by dueAt. An empty table gives an empty list, not null.
   */
  @Override
  public Object all(final Continuation<? super List<ReceivableEntity>> $completion) {
    final String _sql = "SELECT * FROM receivables";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReceivableEntity>>() {
      @Override
      public List<ReceivableEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfPaidCents = CursorUtil.getColumnIndexOrThrow(_cursor, "paidCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAt");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastReminderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReminderAt");
          final int _cursorIndexOfPaidAt = CursorUtil.getColumnIndexOrThrow(_cursor, "paidAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // Pre-sized to the cursor's row count so the list does not grow while filling.
          final List<ReceivableEntity> _result = new ArrayList<ReceivableEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and does
          // nothing for zero rows.
          while (_cursor.moveToNext()) {
            final ReceivableEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final long _tmpPaidCents;
            _tmpPaidCents = _cursor.getLong(_cursorIndexOfPaidCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final long _tmpIssuedAt;
            _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
            final long _tmpDueAt;
            _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmpLastReminderAt;
            if (_cursor.isNull(_cursorIndexOfLastReminderAt)) {
              _tmpLastReminderAt = null;
            } else {
              _tmpLastReminderAt = _cursor.getLong(_cursorIndexOfLastReminderAt);
            }
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final String _tmpSourceInsightId;
            if (_cursor.isNull(_cursorIndexOfSourceInsightId)) {
              _tmpSourceInsightId = null;
            } else {
              _tmpSourceInsightId = _cursor.getString(_cursorIndexOfSourceInsightId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new ReceivableEntity(_tmpId,_tmpClientName,_tmpContactId,_tmpPhone,_tmpAmountCents,_tmpPaidCents,_tmpCurrency,_tmpIssuedAt,_tmpDueAt,_tmpStatus,_tmpLastReminderAt,_tmpPaidAt,_tmpSourceInsightId,_tmpNotes);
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

  /**
   * Open receivables (status PENDING or PARTIAL) due at or before until, earliest due first. The
   * bound is inclusive: with until = 1000, a row with dueAt = 1000 is included, whereas
   * overdueCount and the overdue totals use a strict < and would leave it out.
   */
  @Override
  public Object dueUntil(final long until,
      final Continuation<? super List<ReceivableEntity>> $completion) {
    final String _sql = "SELECT * FROM receivables WHERE status IN ('PENDING','PARTIAL') AND dueAt <= ? ORDER BY dueAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // until is the only argument, at position 1; rows with any status outside the IN list are
    // excluded however late they are.
    _statement.bindLong(_argIndex, until);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReceivableEntity>>() {
      @Override
      public List<ReceivableEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfPaidCents = CursorUtil.getColumnIndexOrThrow(_cursor, "paidCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAt");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastReminderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReminderAt");
          final int _cursorIndexOfPaidAt = CursorUtil.getColumnIndexOrThrow(_cursor, "paidAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final List<ReceivableEntity> _result = new ArrayList<ReceivableEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReceivableEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final long _tmpPaidCents;
            _tmpPaidCents = _cursor.getLong(_cursorIndexOfPaidCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final long _tmpIssuedAt;
            _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
            final long _tmpDueAt;
            _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmpLastReminderAt;
            if (_cursor.isNull(_cursorIndexOfLastReminderAt)) {
              _tmpLastReminderAt = null;
            } else {
              _tmpLastReminderAt = _cursor.getLong(_cursorIndexOfLastReminderAt);
            }
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final String _tmpSourceInsightId;
            if (_cursor.isNull(_cursorIndexOfSourceInsightId)) {
              _tmpSourceInsightId = null;
            } else {
              _tmpSourceInsightId = _cursor.getString(_cursorIndexOfSourceInsightId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new ReceivableEntity(_tmpId,_tmpClientName,_tmpContactId,_tmpPhone,_tmpAmountCents,_tmpPaidCents,_tmpCurrency,_tmpIssuedAt,_tmpDueAt,_tmpStatus,_tmpLastReminderAt,_tmpPaidAt,_tmpSourceInsightId,_tmpNotes);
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

  /**
   * Streams every receivable ordered by dueAt ascending. The query is created once here and
   * captured by the callable, so every run of call() executes the same statement and maps the
   * whole table again.
   */
  @Override
  public Flow<List<ReceivableEntity>> observeAll() {
    final String _sql = "SELECT * FROM receivables ORDER BY dueAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the receivables table is named alongside the callable, matching the single table the
    // SQL reads.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"receivables"}, new Callable<List<ReceivableEntity>>() {
      @Override
      public List<ReceivableEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfPaidCents = CursorUtil.getColumnIndexOrThrow(_cursor, "paidCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAt");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastReminderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReminderAt");
          final int _cursorIndexOfPaidAt = CursorUtil.getColumnIndexOrThrow(_cursor, "paidAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final List<ReceivableEntity> _result = new ArrayList<ReceivableEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReceivableEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final long _tmpPaidCents;
            _tmpPaidCents = _cursor.getLong(_cursorIndexOfPaidCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final long _tmpIssuedAt;
            _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
            final long _tmpDueAt;
            _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmpLastReminderAt;
            if (_cursor.isNull(_cursorIndexOfLastReminderAt)) {
              _tmpLastReminderAt = null;
            } else {
              _tmpLastReminderAt = _cursor.getLong(_cursorIndexOfLastReminderAt);
            }
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final String _tmpSourceInsightId;
            if (_cursor.isNull(_cursorIndexOfSourceInsightId)) {
              _tmpSourceInsightId = null;
            } else {
              _tmpSourceInsightId = _cursor.getString(_cursorIndexOfSourceInsightId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new ReceivableEntity(_tmpId,_tmpClientName,_tmpContactId,_tmpPhone,_tmpAmountCents,_tmpPaidCents,_tmpCurrency,_tmpIssuedAt,_tmpDueAt,_tmpStatus,_tmpLastReminderAt,_tmpPaidAt,_tmpSourceInsightId,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; unlike the one-shot reads, the query is not passed to
          // release inside call(), because the same query object is needed the next time call() runs.
          _cursor.close();
        }
      }

      // The query is reused on every emission and released only with the callable
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams only open receivables (PENDING or PARTIAL), soonest due first; a row whose status
   * changes to anything else is absent from the list the next time call() runs.
   */
  @Override
  public Flow<List<ReceivableEntity>> observeOpen() {
    final String _sql = "SELECT * FROM receivables WHERE status IN ('PENDING','PARTIAL') ORDER BY dueAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"receivables"}, new Callable<List<ReceivableEntity>>() {
      @Override
      public List<ReceivableEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfPaidCents = CursorUtil.getColumnIndexOrThrow(_cursor, "paidCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAt");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastReminderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReminderAt");
          final int _cursorIndexOfPaidAt = CursorUtil.getColumnIndexOrThrow(_cursor, "paidAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final List<ReceivableEntity> _result = new ArrayList<ReceivableEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReceivableEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final long _tmpPaidCents;
            _tmpPaidCents = _cursor.getLong(_cursorIndexOfPaidCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final long _tmpIssuedAt;
            _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
            final long _tmpDueAt;
            _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmpLastReminderAt;
            if (_cursor.isNull(_cursorIndexOfLastReminderAt)) {
              _tmpLastReminderAt = null;
            } else {
              _tmpLastReminderAt = _cursor.getLong(_cursorIndexOfLastReminderAt);
            }
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final String _tmpSourceInsightId;
            if (_cursor.isNull(_cursorIndexOfSourceInsightId)) {
              _tmpSourceInsightId = null;
            } else {
              _tmpSourceInsightId = _cursor.getString(_cursorIndexOfSourceInsightId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new ReceivableEntity(_tmpId,_tmpClientName,_tmpContactId,_tmpPhone,_tmpAmountCents,_tmpPaidCents,_tmpCurrency,_tmpIssuedAt,_tmpDueAt,_tmpStatus,_tmpLastReminderAt,_tmpPaidAt,_tmpSourceInsightId,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // release is called from finalize, which Java runs at most once, when the callable is
      // garbage-collected, so its timing follows the collection of this callable rather than the
      // end of any single run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams the outstanding balance per currency across open receivables. Example: USD rows of
   * 10000 with 2500 paid and 5000 with 0 paid give one USD total of 7500 + 5000 = 12500; a EUR row
   * adds its own line, and rows with any other status add nothing.
   */
  @Override
  public Flow<List<CurrencyTotal>> observeOpenTotals() {
    final String _sql = "SELECT currency, SUM(amountCents - paidCents) AS total FROM receivables WHERE status IN ('PENDING','PARTIAL') GROUP BY currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"receivables"}, new Callable<List<CurrencyTotal>>() {
      @Override
      public List<CurrencyTotal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CurrencyTotal> _result = new ArrayList<CurrencyTotal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CurrencyTotal _item;
            final String _tmpCurrency;
            // Columns are read by position: 0 is currency and 1 is total, in SELECT order, so
            // reordering the SELECT list means changing these indexes too.
            if (_cursor.isNull(0)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(0);
            }
            final Long _tmpTotal;
            // total is read as a nullable Long, so a NULL sum reaches CurrencyTotal as null rather
            // than being turned into 0.
            if (_cursor.isNull(1)) {
              _tmpTotal = null;
            } else {
              _tmpTotal = _cursor.getLong(1);
            }
            _item = new CurrencyTotal(_tmpCurrency,_tmpTotal);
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

  /**
   * One-shot form of observeOpenTotals() with the identical SQL string, so the two must be edited
   * together to keep snapshot and stream in agreement; here the query serves this call only and
   * goes to release in the finally block.
   */
  @Override
  public Object openTotalsOnce(final Continuation<? super List<CurrencyTotal>> $completion) {
    final String _sql = "SELECT currency, SUM(amountCents - paidCents) AS total FROM receivables WHERE status IN ('PENDING','PARTIAL') GROUP BY currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CurrencyTotal>>() {
      @Override
      public List<CurrencyTotal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<CurrencyTotal> _result = new ArrayList<CurrencyTotal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CurrencyTotal _item;
            final String _tmpCurrency;
            if (_cursor.isNull(0)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(0);
            }
            final Long _tmpTotal;
            if (_cursor.isNull(1)) {
              _tmpTotal = null;
            } else {
              _tmpTotal = _cursor.getLong(1);
            }
            _item = new CurrencyTotal(_tmpCurrency,_tmpTotal);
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

  /**
   * Outstanding balance per currency for open receivables due strictly before dueBefore. With
   * dueBefore = 1000, a row due at 999 counts and one due at 1000 does not, the opposite of
   * dueUntil's inclusive bound at the same value.
   */
  @Override
  public Flow<List<CurrencyTotal>> observeOverdueTotals(final long dueBefore) {
    final String _sql = "SELECT currency, SUM(amountCents - paidCents) AS total FROM receivables WHERE status IN ('PENDING','PARTIAL') AND dueAt < ? GROUP BY currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // dueBefore is bound once when the flow is built, so every later run of call() keeps the same
    // cutoff; a caller wanting the cutoff to advance with time must build a new flow.
    _statement.bindLong(_argIndex, dueBefore);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"receivables"}, new Callable<List<CurrencyTotal>>() {
      @Override
      public List<CurrencyTotal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CurrencyTotal> _result = new ArrayList<CurrencyTotal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CurrencyTotal _item;
            final String _tmpCurrency;
            if (_cursor.isNull(0)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(0);
            }
            final Long _tmpTotal;
            if (_cursor.isNull(1)) {
              _tmpTotal = null;
            } else {
              _tmpTotal = _cursor.getLong(1);
            }
            _item = new CurrencyTotal(_tmpCurrency,_tmpTotal);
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

  /**
   * One-shot counterpart of observeOverdueTotals(), with the same SQL and the same strict <
   * cutoff; the query is used for this call only.
   */
  @Override
  public Object overdueTotalsOnce(final long dueBefore,
      final Continuation<? super List<CurrencyTotal>> $completion) {
    final String _sql = "SELECT currency, SUM(amountCents - paidCents) AS total FROM receivables WHERE status IN ('PENDING','PARTIAL') AND dueAt < ? GROUP BY currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dueBefore);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CurrencyTotal>>() {
      @Override
      public List<CurrencyTotal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<CurrencyTotal> _result = new ArrayList<CurrencyTotal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CurrencyTotal _item;
            final String _tmpCurrency;
            if (_cursor.isNull(0)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(0);
            }
            final Long _tmpTotal;
            if (_cursor.isNull(1)) {
              _tmpTotal = null;
            } else {
              _tmpTotal = _cursor.getLong(1);
            }
            _item = new CurrencyTotal(_tmpCurrency,_tmpTotal);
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

  /**
   * Sums paidCents per currency over rows whose paidAt is at or after since, whatever their
   * status. Example: since = 500, a USD row with 3000 paid at paidAt = 600 and another with 2000
   * paid at paidAt = 400 give USD 3000. The full paidCents of a qualifying row counts, and rows
   * with paidAt NULL never count.
   */
  @Override
  public Flow<List<CurrencyTotal>> observeCollectedSince(final long since) {
    final String _sql = "SELECT currency, SUM(paidCents) AS total FROM receivables WHERE paidAt IS NOT NULL AND paidAt >= ? GROUP BY currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // since is fixed at flow creation, like the overdue cutoff, so the window start does not move
    // on later runs.
    _statement.bindLong(_argIndex, since);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"receivables"}, new Callable<List<CurrencyTotal>>() {
      @Override
      public List<CurrencyTotal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CurrencyTotal> _result = new ArrayList<CurrencyTotal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CurrencyTotal _item;
            final String _tmpCurrency;
            if (_cursor.isNull(0)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(0);
            }
            final Long _tmpTotal;
            if (_cursor.isNull(1)) {
              _tmpTotal = null;
            } else {
              _tmpTotal = _cursor.getLong(1);
            }
            _item = new CurrencyTotal(_tmpCurrency,_tmpTotal);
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

  /**
   * Counts open receivables due strictly before dueBefore: the same filter as the overdue totals,
   * but across all currencies together.
   */
  @Override
  public Object overdueCount(final long dueBefore, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM receivables WHERE status IN ('PENDING','PARTIAL') AND dueAt < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dueBefore);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // COUNT(*) yields one row holding 0 even when nothing matches; the else branch still
          // returns 0 if the cursor is empty, so the caller never receives null.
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
    }, $completion);
  }
}
