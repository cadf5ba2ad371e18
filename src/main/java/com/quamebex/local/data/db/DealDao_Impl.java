/*
 * Reads and writes rows of the deals table, turning each row into a DealEntity and back. Each
 * write (insert, upsert, delete, clear) hands a Callable to CoroutinesRoom.execute along with $completion, and
 * that Callable wraps its single statement in a transaction on __db. The one-shot reads (all,
 * byId) go through CoroutinesRoom.execute with a fresh CancellationSignal. The observe methods instead pass CoroutinesRoom.createFlow
 * the table name deals and return a Flow. Every write adapter binds the same fourteen
 * DealEntity properties in the same column order, and every read maps those fourteen columns back
 * into the DealEntity constructor, so a new column must be added to all of them.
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

import androidx.annotation.NonNull;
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
 * All statement objects are built once in the constructor from the one RoomDatabase and then
 * reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DealDao_Impl implements DealDao {
  // Every statement, transaction and query in this class runs against this database.
  private final RoomDatabase __db;

  // Writes with INSERT OR IGNORE. A deal that would violate a uniqueness constraint is skipped,
  // and the stored row stays as it was.
  private final EntityInsertionAdapter<DealEntity> __insertionAdapterOfDealEntity;

  // Shared statement reused across delete calls. Each use is bracketed by acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Pairs a plain INSERT with an UPDATE keyed on id. Room's upsertion adapter tries the insert
  // first and runs the update when the insert fails on a uniqueness conflict, so an existing row
  // is rewritten in place rather than deleted and re-added.
  private final EntityUpsertionAdapter<DealEntity> __upsertionAdapterOfDealEntity;

  public DealDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDealEntity = new EntityInsertionAdapter<DealEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The fourteen column names fix the parameter indices used in bind: index 1 is id and
        // index 14 is updatedAt.
        return "INSERT OR IGNORE INTO `deals` (`id`,`title`,`contactId`,`clientName`,`stage`,`amountCents`,`currency`,`probability`,`nextStep`,`nextActionAt`,`sourceInsightId`,`notes`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final DealEntity entity) {
        // Index n here must match the n-th name in the column list. Only contactId, nextStep,
        // nextActionAt, sourceInsightId and notes are null-checked and take bindNull; the rest are bound
        // without a check.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactId());
        }
        statement.bindString(4, entity.getClientName());
        statement.bindString(5, entity.getStage());
        statement.bindLong(6, entity.getAmountCents());
        statement.bindString(7, entity.getCurrency());
        statement.bindLong(8, entity.getProbability());
        if (entity.getNextStep() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNextStep());
        }
        if (entity.getNextActionAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getNextActionAt());
        }
        if (entity.getSourceInsightId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSourceInsightId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getNotes());
        }
        statement.bindLong(13, entity.getCreatedAt());
        statement.bindLong(14, entity.getUpdatedAt());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String query = "DELETE FROM deals WHERE id = ?";
        return query;
      }
    };
    // No WHERE clause, so running it empties the whole table.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String query = "DELETE FROM deals";
        return query;
      }
    };
    this.__upsertionAdapterOfDealEntity = new EntityUpsertionAdapter<DealEntity>(new EntityInsertionAdapter<DealEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Unlike the insertion adapter above, there is no OR IGNORE here. The insert has to fail
        // on a conflict for the update branch to run.
        return "INSERT INTO `deals` (`id`,`title`,`contactId`,`clientName`,`stage`,`amountCents`,`currency`,`probability`,`nextStep`,`nextActionAt`,`sourceInsightId`,`notes`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final DealEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactId());
        }
        statement.bindString(4, entity.getClientName());
        statement.bindString(5, entity.getStage());
        statement.bindLong(6, entity.getAmountCents());
        statement.bindString(7, entity.getCurrency());
        statement.bindLong(8, entity.getProbability());
        if (entity.getNextStep() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNextStep());
        }
        if (entity.getNextActionAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getNextActionAt());
        }
        if (entity.getSourceInsightId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSourceInsightId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getNotes());
        }
        statement.bindLong(13, entity.getCreatedAt());
        statement.bindLong(14, entity.getUpdatedAt());
      }
    }, new EntityDeletionOrUpdateAdapter<DealEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SET rewrites all fourteen columns, id included, and the fifteenth placeholder is the id
        // in the WHERE clause.
        return "UPDATE `deals` SET `id` = ?,`title` = ?,`contactId` = ?,`clientName` = ?,`stage` = ?,`amountCents` = ?,`currency` = ?,`probability` = ?,`nextStep` = ?,`nextActionAt` = ?,`sourceInsightId` = ?,`notes` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final DealEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        if (entity.getContactId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContactId());
        }
        statement.bindString(4, entity.getClientName());
        statement.bindString(5, entity.getStage());
        statement.bindLong(6, entity.getAmountCents());
        statement.bindString(7, entity.getCurrency());
        statement.bindLong(8, entity.getProbability());
        if (entity.getNextStep() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNextStep());
        }
        if (entity.getNextActionAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getNextActionAt());
        }
        if (entity.getSourceInsightId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSourceInsightId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getNotes());
        }
        statement.bindLong(13, entity.getCreatedAt());
        statement.bindLong(14, entity.getUpdatedAt());
        // Parameter 15 feeds the WHERE clause with the same id bound at index 1, so the update
        // matches the row by the deal's own id and never changes it.
        statement.bindString(15, entity.getId());
      }
    });
  }

  // Returns the id from insertAndReturnId as a Long. When OR IGNORE skips a conflicting deal, Room
  // reports -1 instead of a new row id.
  @Override
  public Object insert(final DealEntity deal, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDealEntity.insertAndReturnId(deal);
          // Marking success before endTransaction is what commits. If insertAndReturnId throws,
          // this step is skipped and endTransaction in the finally block rolls the write back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // An id with no matching row changes nothing and still returns Unit.INSTANCE.
  @Override
  public Object delete(final String id, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired and given its id outside the transaction. The outer
        // finally releases it even if the delete throws, so a later call can acquire it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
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
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every deal in one transaction and returns Unit.INSTANCE even when the table was already empty.
  @Override
  public Object clear(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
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

  // The upsertion adapter runs inside one transaction, so the insert attempt and any follow-up
  // update commit together or not at all.
  @Override
  public Object upsert(final DealEntity deal, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfDealEntity.upsert(deal);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DealEntity>> observeAll() {
    // Newest updatedAt first. The table array given to CoroutinesRoom.createFlow names deals, the only table this
    // query reads.
    final String _sql = "SELECT * FROM deals ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"deals"}, new Callable<List<DealEntity>>() {
      @Override
      @NonNull
      public List<DealEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved once, before the row loop, and reused for every row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "probability");
          final int _cursorIndexOfNextStep = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStep");
          final int _cursorIndexOfNextActionAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextActionAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Presized to the row count. An empty table yields an empty list, never null.
          final List<DealEntity> _result = new ArrayList<DealEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DealEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpStage;
            _tmpStage = _cursor.getString(_cursorIndexOfStage);
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpProbability;
            _tmpProbability = _cursor.getInt(_cursorIndexOfProbability);
            final String _tmpNextStep;
            if (_cursor.isNull(_cursorIndexOfNextStep)) {
              _tmpNextStep = null;
            } else {
              _tmpNextStep = _cursor.getString(_cursorIndexOfNextStep);
            }
            final Long _tmpNextActionAt;
            // Checked with isNull because getLong returns a primitive. Without the check, a NULL
            // nextActionAt would arrive as a number instead of null.
            if (_cursor.isNull(_cursorIndexOfNextActionAt)) {
              _tmpNextActionAt = null;
            } else {
              _tmpNextActionAt = _cursor.getLong(_cursorIndexOfNextActionAt);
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
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Argument order must match the DealEntity constructor. Swapping two String columns
            // here would still compile and would silently mix up fields.
            _item = new DealEntity(_tmpId,_tmpTitle,_tmpContactId,_tmpClientName,_tmpStage,_tmpAmountCents,_tmpCurrency,_tmpProbability,_tmpNextStep,_tmpNextActionAt,_tmpSourceInsightId,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // release on the query object is left to finalize rather than a finally block, so call can run
      // again with the same _statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object all(final Continuation $completion) {
    // Unlike observeAll there is no ORDER BY, so the order of the returned list is not fixed by
    // the query.
    final String _sql = "SELECT * FROM deals";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A new CancellationSignal is created for each call and handed to CoroutinesRoom.execute together with the
    // query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DealEntity>>() {
      @Override
      @NonNull
      public List<DealEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "probability");
          final int _cursorIndexOfNextStep = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStep");
          final int _cursorIndexOfNextActionAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextActionAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<DealEntity> _result = new ArrayList<DealEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DealEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpStage;
            _tmpStage = _cursor.getString(_cursorIndexOfStage);
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpProbability;
            _tmpProbability = _cursor.getInt(_cursorIndexOfProbability);
            final String _tmpNextStep;
            if (_cursor.isNull(_cursorIndexOfNextStep)) {
              _tmpNextStep = null;
            } else {
              _tmpNextStep = _cursor.getString(_cursorIndexOfNextStep);
            }
            final Long _tmpNextActionAt;
            if (_cursor.isNull(_cursorIndexOfNextActionAt)) {
              _tmpNextActionAt = null;
            } else {
              _tmpNextActionAt = _cursor.getLong(_cursorIndexOfNextActionAt);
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
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new DealEntity(_tmpId,_tmpTitle,_tmpContactId,_tmpClientName,_tmpStage,_tmpAmountCents,_tmpCurrency,_tmpProbability,_tmpNextStep,_tmpNextActionAt,_tmpSourceInsightId,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before release is called on the query object. Both happen in finally,
          // so they run even if reading a row throws. Here the query object serves a single call,
          // unlike in the observe methods.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the matching DealEntity, or null when no row has that id. LIMIT 1 together with
  // moveToFirst means at most one row is ever read.
  @Override
  public Object byId(final String id, final Continuation $completion) {
    final String _sql = "SELECT * FROM deals WHERE id = ? LIMIT 1";
    // One argument slot for the single placeholder in the WHERE clause, filled with id before the
    // Callable is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DealEntity>() {
      @Override
      public DealEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientName");
          final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfProbability = CursorUtil.getColumnIndexOrThrow(_cursor, "probability");
          final int _cursorIndexOfNextStep = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStep");
          final int _cursorIndexOfNextActionAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextActionAt");
          final int _cursorIndexOfSourceInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceInsightId");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final DealEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpClientName;
            _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
            final String _tmpStage;
            _tmpStage = _cursor.getString(_cursorIndexOfStage);
            final long _tmpAmountCents;
            _tmpAmountCents = _cursor.getLong(_cursorIndexOfAmountCents);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpProbability;
            _tmpProbability = _cursor.getInt(_cursorIndexOfProbability);
            final String _tmpNextStep;
            if (_cursor.isNull(_cursorIndexOfNextStep)) {
              _tmpNextStep = null;
            } else {
              _tmpNextStep = _cursor.getString(_cursorIndexOfNextStep);
            }
            final Long _tmpNextActionAt;
            if (_cursor.isNull(_cursorIndexOfNextActionAt)) {
              _tmpNextActionAt = null;
            } else {
              _tmpNextActionAt = _cursor.getLong(_cursorIndexOfNextActionAt);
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
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new DealEntity(_tmpId,_tmpTitle,_tmpContactId,_tmpClientName,_tmpStage,_tmpAmountCents,_tmpCurrency,_tmpProbability,_tmpNextStep,_tmpNextActionAt,_tmpSourceInsightId,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            // No row matched, so the result is null and the caller has to handle a missing deal.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Sums amountCents per currency over the four open stages only, so WON and LOST deals are left
  // out. Example: two LEAD deals of 1500 and 2500 plus a WON deal of 9000, all in one currency,
  // give a single row with total 4000.
  @Override
  public Flow<List<CurrencyTotal>> observePipelineTotals() {
    // The stage names are written literally in the SQL. They repeat DealStage's pipeline list, and
    // changing a constant there does not change this query.
    final String _sql = "SELECT currency, SUM(amountCents) AS total FROM deals WHERE stage IN ('LEAD','CONTACTED','QUOTED','NEGOTIATION') GROUP BY currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"deals"}, new Callable<List<CurrencyTotal>>() {
      @Override
      @NonNull
      public List<CurrencyTotal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // One list entry per currency group. An empty table yields an empty list.
          final List<CurrencyTotal> _result = new ArrayList<CurrencyTotal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CurrencyTotal _item;
            final String _tmpCurrency;
            // Columns are read by position, in SELECT order: 0 is currency and 1 is total.
            // Reordering the SELECT would swap them.
            if (_cursor.isNull(0)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(0);
            }
            final Long _tmpTotal;
            // total is read as a nullable Long, so a NULL sum reaches CurrencyTotal as null rather
            // than as 0.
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

      // As in observeAll, release waits for finalize so the same query object can be run again.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Sums only WON deals whose updatedAt is at or after since, grouped by currency. Because the
  // filter uses updatedAt, a deal won earlier but edited later still counts. Example: since = 1000
  // includes updatedAt 1000 and excludes 999.
  @Override
  public Flow<List<CurrencyTotal>> observeWonTotalsSince(final long since) {
    final String _sql = "SELECT currency, SUM(amountCents) AS total FROM deals WHERE stage = 'WON' AND updatedAt >= ? GROUP BY currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The cutoff is bound once, when this method is called. A different cutoff needs a new call.
    _statement.bindLong(_argIndex, since);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"deals"}, new Callable<List<CurrencyTotal>>() {
      @Override
      @NonNull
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

      // release waits for finalize here too, keeping _statement usable across repeated runs of call.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because every column maps directly to a String, long, int or Long, so no type converters
  // are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
