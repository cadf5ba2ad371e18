/*
 * Stores and reads insight rows in the SQLite table insights through Room. Each write runs one
 * statement inside a transaction and hands it, with the caller's Continuation, to
 * CoroutinesRoom.execute. Each observe method binds its arguments once and gives
 * CoroutinesRoom.createFlow a Callable that runs the query again every time it is called.
 * byId and all are one-shot reads that also carry a CancellationSignal. Every full-row read turns
 * the same thirteen columns into an InsightEntity, and the four nullable columns come back as Java
 * null. The database and the three write statements are built once in the constructor and shared
 * by every call.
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

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method fixes its SQL text and arguments in its own body and returns at once with an Object
 * or an ObservableFlow; the cursor and transaction work happens later, inside the Callable the
 * method builds.
 */
@SuppressWarnings("unchecked")
public final class InsightDao_Impl implements InsightDao {
  /**
   * Database that every statement, transaction and query in this class runs against; it is also
   * passed to each statement holder in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Turns an InsightEntity into one INSERT OR IGNORE row; insert and insertAll both use it.
   */
  private final EntityInsertionAdapter<InsightEntity> __insertionAdapterOfInsightEntity;

  /**
   * Reusable UPDATE for setStatus; every acquire must be paired with a release so that the next
   * call can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  /**
   * Reusable DELETE for clear, with the same acquire and release pairing as the status statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Used only by upsert(): a plain INSERT, and on a conflict an UPDATE keyed on id.
   */
  private final EntityUpsertionAdapter<InsightEntity> __upsertionAdapterOfInsightEntity;

  /**
   * Builds the insert adapter and the two shared statements once, so later calls reuse them
   * instead of preparing the SQL text again.
   */
  public InsightDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // A row that breaks a uniqueness constraint of the table is skipped instead of raising an
    // error, and the stored row is left as it was. Inserting the same insight twice therefore
    // keeps the first copy, including its status.
    this.__insertionAdapterOfInsightEntity = new EntityInsertionAdapter<InsightEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `insights` (`id`,`messageId`,`conversationId`,`type`,`title`,`detail`,`amountCents`,`currency`,`dueAt`,`counterparty`,`confidence`,`status`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter numbers 1 to 13 follow the column list in createQuery exactly; adding or
      // reordering a column means changing both together, or values land in the wrong columns.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final InsightEntity entity) {
        // The first six string fields are bound with no null check, so the entity must supply
        // them; only parameters 7 to 10 allow NULL.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getMessageId());
        statement.bindString(3, entity.getConversationId());
        statement.bindString(4, entity.getType());
        statement.bindString(5, entity.getTitle());
        statement.bindString(6, entity.getDetail());
        // amountCents, currency, dueAt and counterparty may be null and are written as SQL NULL;
        // on the read side, isNull turns NULL back into null.
        if (entity.getAmountCents() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getAmountCents());
        }
        if (entity.getCurrency() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCurrency());
        }
        if (entity.getDueAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getDueAt());
        }
        if (entity.getCounterparty() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCounterparty());
        }
        // confidence and createdAt come from primitives, so they always get a value. status is
        // stored exactly as given, and observeDueSoon and observeOpenCount only see rows whose
        // status is exactly OPEN.
        statement.bindDouble(11, entity.getConfidence());
        statement.bindString(12, entity.getStatus());
        statement.bindLong(13, entity.getCreatedAt());
      }
    };
    // The status goes into the first placeholder and the id into the second, in the order they
    // appear in the SQL.
    this.__preparedStmtOfSetStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE insights SET status = ? WHERE id = ?";
        return _query;
      }
    };
    // There is no WHERE clause, so clear removes every insight row.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM insights";
        return _query;
      }
    };
    this.__upsertionAdapterOfInsightEntity = new EntityUpsertionAdapter<InsightEntity>(new EntityInsertionAdapter<InsightEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `insights` (`id`,`messageId`,`conversationId`,`type`,`title`,`detail`,`amountCents`,`currency`,`dueAt`,`counterparty`,`confidence`,`status`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InsightEntity entity) {
        bindInsight(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<InsightEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE `insights` SET `id` = ?,`messageId` = ?,`conversationId` = ?,`type` = ?,`title` = ?,`detail` = ?,`amountCents` = ?,`currency` = ?,`dueAt` = ?,`counterparty` = ?,`confidence` = ?,`status` = ?,`createdAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InsightEntity entity) {
        bindInsight(statement, entity);
        statement.bindString(14, entity.getId());
      }
    });
  }

  /** Binds the thirteen columns in table order, as the insert adapter does. */
  private static void bindInsight(final SupportSQLiteStatement statement, final InsightEntity entity) {
    statement.bindString(1, entity.getId());
    statement.bindString(2, entity.getMessageId());
    statement.bindString(3, entity.getConversationId());
    statement.bindString(4, entity.getType());
    statement.bindString(5, entity.getTitle());
    statement.bindString(6, entity.getDetail());
    if (entity.getAmountCents() == null) statement.bindNull(7); else statement.bindLong(7, entity.getAmountCents());
    if (entity.getCurrency() == null) statement.bindNull(8); else statement.bindString(8, entity.getCurrency());
    if (entity.getDueAt() == null) statement.bindNull(9); else statement.bindLong(9, entity.getDueAt());
    if (entity.getCounterparty() == null) statement.bindNull(10); else statement.bindString(10, entity.getCounterparty());
    statement.bindDouble(11, entity.getConfidence());
    statement.bindString(12, entity.getStatus());
    statement.bindLong(13, entity.getCreatedAt());
  }

  @Override
  public Object upsert(final InsightEntity insight, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfInsightEntity.upsert(insight);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The Callable yields the row id from insertAndReturnId; a row skipped by the OR IGNORE conflict
   * rule gives -1 rather than an exception.
   */
  @Override
  public Object insert(final InsightEntity insight, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // endTransaction in the finally rolls back unless setTransactionSuccessful was reached, so
        // an exception from the adapter leaves no partial row.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfInsightEntity.insertAndReturnId(insight);
          // Success is marked only after the insert returns; if it were marked before, a failing
          // insert would still be committed.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * All rows go in one transaction, so on an exception none of them are kept. The returned list
   * holds one id per input entity, in input order, with -1 for any row skipped by the conflict
   * rule.
   */
  @Override
  public Object insertAll(final List<InsightEntity> insights,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfInsightEntity.insertAndReturnIdsList(insights);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Sets the status column of the row with this id. An id that matches no row updates nothing, and
   * the call still completes with Unit.INSTANCE.
   */
  @Override
  public Object setStatus(final String id, final String status,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken and bound before the transaction starts. The outer finally
        // hands it back even when the update or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          // The transaction sits inside the release block, so the update is committed or rolled
          // back before the statement is released for the next caller.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row in insights in one transaction and completes with Unit.INSTANCE; clearing a
   * table that is already empty is not an error.
   */
  @Override
  public Object clear(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Uses the same acquire, transaction and release layering as setStatus, with no arguments
        // to bind.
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
   * Emits lists of at most limit insights, newest createdAt first. SQLite treats a negative LIMIT
   * as no limit, so a limit of -1 returns every row, while 0 returns an empty list.
   */
  @Override
  public Flow<List<InsightEntity>> observeRecent(final int limit) {
    final String _sql = "SELECT * FROM insights ORDER BY createdAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments are bound once here, outside the Callable, so every run of the flow's query uses
    // the same limit.
    _statement.bindLong(_argIndex, limit);
    // insights is the only table named for this flow, and the Callable reads only that table.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"insights"}, new Callable<List<InsightEntity>>() {
      @Override
      public List<InsightEntity> call() throws Exception {
        // The cursor opened here is closed by the finally on every run, even when mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row, so the mapping
          // does not depend on the column order that SELECT * produces.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfCounterparty = CursorUtil.getColumnIndexOrThrow(_cursor, "counterparty");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // The list is presized to the row count; an empty result gives an empty list, never
          // null.
          final List<InsightEntity> _result = new ArrayList<InsightEntity>(_cursor.getCount());
          // A fresh cursor starts before its first row, so moveToNext visits each row exactly
          // once.
          while (_cursor.moveToNext()) {
            final InsightEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            final Long _tmpAmountCents;
            // A NULL amount stays null instead of becoming a number, which keeps "no amount" apart
            // from an amount of zero; currency, dueAt and counterparty are handled the same way.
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
            final Long _tmpDueAt;
            if (_cursor.isNull(_cursorIndexOfDueAt)) {
              _tmpDueAt = null;
            } else {
              _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            }
            final String _tmpCounterparty;
            if (_cursor.isNull(_cursorIndexOfCounterparty)) {
              _tmpCounterparty = null;
            } else {
              _tmpCounterparty = _cursor.getString(_cursorIndexOfCounterparty);
            }
            // confidence, status and createdAt are read without an isNull check; confidence and
            // createdAt go into a primitive double and long.
            final double _tmpConfidence;
            _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // The argument order must match InsightEntity's constructor. The six leading strings
            // share one type, so swapping two of them would still compile.
            _item = new InsightEntity(_tmpId,_tmpMessageId,_tmpConversationId,_tmpType,_tmpTitle,_tmpDetail,_tmpAmountCents,_tmpCurrency,_tmpDueAt,_tmpCounterparty,_tmpConfidence,_tmpStatus,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object lives as long as this Callable because the flow may call it many times.
      // It is passed to _statement.release() only when the Callable is finalized, whereas byId and all
      // do that right after their single read.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Uses the same mapping as observeRecent but keeps one type only. The type string is bound first
   * and the limit second, matching the order of the placeholders. A type with no rows emits empty
   * lists.
   */
  @Override
  public Flow<List<InsightEntity>> observeByType(final String type, final int limit) {
    // The type must match exactly; SQLite's default = on text is case-sensitive, so "sale" does
    // not match SALE.
    final String _sql = "SELECT * FROM insights WHERE type = ? ORDER BY createdAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"insights"}, new Callable<List<InsightEntity>>() {
      @Override
      public List<InsightEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfCounterparty = CursorUtil.getColumnIndexOrThrow(_cursor, "counterparty");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<InsightEntity> _result = new ArrayList<InsightEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InsightEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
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
            final Long _tmpDueAt;
            if (_cursor.isNull(_cursorIndexOfDueAt)) {
              _tmpDueAt = null;
            } else {
              _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            }
            final String _tmpCounterparty;
            if (_cursor.isNull(_cursorIndexOfCounterparty)) {
              _tmpCounterparty = null;
            } else {
              _tmpCounterparty = _cursor.getString(_cursorIndexOfCounterparty);
            }
            final double _tmpConfidence;
            _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new InsightEntity(_tmpId,_tmpMessageId,_tmpConversationId,_tmpType,_tmpTitle,_tmpDetail,_tmpAmountCents,_tmpCurrency,_tmpDueAt,_tmpCounterparty,_tmpConfidence,_tmpStatus,_tmpCreatedAt);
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
   * Emits every insight of one conversation, oldest first and with no limit, so the list grows as
   * the conversation grows; it uses the same row mapping as observeRecent.
   */
  @Override
  public Flow<List<InsightEntity>> observeByConversation(final String conversationId) {
    final String _sql = "SELECT * FROM insights WHERE conversationId = ? ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, conversationId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"insights"}, new Callable<List<InsightEntity>>() {
      @Override
      public List<InsightEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfCounterparty = CursorUtil.getColumnIndexOrThrow(_cursor, "counterparty");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<InsightEntity> _result = new ArrayList<InsightEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InsightEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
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
            final Long _tmpDueAt;
            if (_cursor.isNull(_cursorIndexOfDueAt)) {
              _tmpDueAt = null;
            } else {
              _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            }
            final String _tmpCounterparty;
            if (_cursor.isNull(_cursorIndexOfCounterparty)) {
              _tmpCounterparty = null;
            } else {
              _tmpCounterparty = _cursor.getString(_cursorIndexOfCounterparty);
            }
            final double _tmpConfidence;
            _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new InsightEntity(_tmpId,_tmpMessageId,_tmpConversationId,_tmpType,_tmpTitle,_tmpDetail,_tmpAmountCents,_tmpCurrency,_tmpDueAt,_tmpCounterparty,_tmpConfidence,_tmpStatus,_tmpCreatedAt);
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
   * Emits OPEN insights whose dueAt lies in the range, soonest first. BETWEEN is inclusive at both
   * ends: with from 1000 and to 2000, rows due at 1000, 1500 and 2000 all appear. If from is
   * greater than to, no row matches and the list is empty.
   */
  @Override
  public Flow<List<InsightEntity>> observeDueSoon(final long from, final long to) {
    // 'OPEN' is written into the SQL as a literal that matches InsightStatus.OPEN, so rows set to
    // DONE or DISMISSED through setStatus are left out of the results.
    final String _sql = "SELECT * FROM insights WHERE status = 'OPEN' AND dueAt IS NOT NULL AND dueAt BETWEEN ? AND ? ORDER BY dueAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"insights"}, new Callable<List<InsightEntity>>() {
      @Override
      public List<InsightEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfCounterparty = CursorUtil.getColumnIndexOrThrow(_cursor, "counterparty");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<InsightEntity> _result = new ArrayList<InsightEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InsightEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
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
            final Long _tmpDueAt;
            if (_cursor.isNull(_cursorIndexOfDueAt)) {
              _tmpDueAt = null;
            } else {
              _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            }
            final String _tmpCounterparty;
            if (_cursor.isNull(_cursorIndexOfCounterparty)) {
              _tmpCounterparty = null;
            } else {
              _tmpCounterparty = _cursor.getString(_cursorIndexOfCounterparty);
            }
            final double _tmpConfidence;
            _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new InsightEntity(_tmpId,_tmpMessageId,_tmpConversationId,_tmpType,_tmpTitle,_tmpDetail,_tmpAmountCents,_tmpCurrency,_tmpDueAt,_tmpCounterparty,_tmpConfidence,_tmpStatus,_tmpCreatedAt);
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
   * Emits the number of OPEN insights of one type, read from column 0 of the single COUNT row.
   */
  @Override
  public Flow<Integer> observeOpenCount(final String type) {
    final String _sql = "SELECT COUNT(*) FROM insights WHERE status = 'OPEN' AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, type);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"insights"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY returns one row even when nothing matches, and that row
          // gives 0; the else branch gives 0 only if the cursor is empty.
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

  /**
   * Reads one insight by id and completes with it, or with null when no row has that id; LIMIT 1
   * and moveToFirst take the first row only.
   */
  @Override
  public Object byId(final String id, final Continuation $completion) {
    final String _sql = "SELECT * FROM insights WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // A cancellation signal goes to execute along with the Callable, which the write methods do
    // not pass.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<InsightEntity>() {
      @Override
      public InsightEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfCounterparty = CursorUtil.getColumnIndexOrThrow(_cursor, "counterparty");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final InsightEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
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
            final Long _tmpDueAt;
            if (_cursor.isNull(_cursorIndexOfDueAt)) {
              _tmpDueAt = null;
            } else {
              _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            }
            final String _tmpCounterparty;
            if (_cursor.isNull(_cursorIndexOfCounterparty)) {
              _tmpCounterparty = null;
            } else {
              _tmpCounterparty = _cursor.getString(_cursorIndexOfCounterparty);
            }
            final double _tmpConfidence;
            _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new InsightEntity(_tmpId,_tmpMessageId,_tmpConversationId,_tmpType,_tmpTitle,_tmpDetail,_tmpAmountCents,_tmpCurrency,_tmpDueAt,_tmpCounterparty,_tmpConfidence,_tmpStatus,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The query is used for one read only, so the same finally closes the cursor and passes
          // the query object to _statement.release(), whether the mapping succeeded or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads every insight once, oldest createdAt first, with the same thirteen-column mapping; an
   * empty table gives an empty list.
   */
  @Override
  public Object all(final Continuation $completion) {
    final String _sql = "SELECT * FROM insights ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InsightEntity>>() {
      @Override
      public List<InsightEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfAmountCents = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCents");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
          final int _cursorIndexOfCounterparty = CursorUtil.getColumnIndexOrThrow(_cursor, "counterparty");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<InsightEntity> _result = new ArrayList<InsightEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InsightEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDetail;
            _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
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
            final Long _tmpDueAt;
            if (_cursor.isNull(_cursorIndexOfDueAt)) {
              _tmpDueAt = null;
            } else {
              _tmpDueAt = _cursor.getLong(_cursorIndexOfDueAt);
            }
            final String _tmpCounterparty;
            if (_cursor.isNull(_cursorIndexOfCounterparty)) {
              _tmpCounterparty = null;
            } else {
              _tmpCounterparty = _cursor.getString(_cursorIndexOfCounterparty);
            }
            final double _tmpConfidence;
            _tmpConfidence = _cursor.getDouble(_cursorIndexOfConfidence);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new InsightEntity(_tmpId,_tmpMessageId,_tmpConversationId,_tmpType,_tmpTitle,_tmpDetail,_tmpAmountCents,_tmpCurrency,_tmpDueAt,_tmpCounterparty,_tmpConfidence,_tmpStatus,_tmpCreatedAt);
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
   * Emits one TypeCount for each type with at least one insight created at or after since, largest
   * count first. Example: with SALE at 60 and 70, COLLECTION at 80 and COLLECTION at 40, a since
   * of 50 gives SALE 2 and then COLLECTION 1. Types with equal counts come back in no defined
   * order.
   */
  @Override
  public Flow<List<TypeCount>> observeTypeCountsSince(final long since) {
    final String _sql = "SELECT type, COUNT(*) AS count FROM insights WHERE createdAt >= ? GROUP BY type ORDER BY count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, since);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"insights"}, new Callable<List<TypeCount>>() {
      @Override
      public List<TypeCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are read by position, 0 for type and 1 for the count, following the SELECT
          // list; reordering that list means changing these indexes.
          final List<TypeCount> _result = new ArrayList<TypeCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TypeCount _item;
            final String _tmpType;
            // GROUP BY puts all NULL types into one group, which is kept here as a TypeCount with
            // a null type.
            if (_cursor.isNull(0)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(0);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(1);
            _item = new TypeCount(_tmpType,_tmpCount);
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
   * No converter classes are listed for this DAO; every column is bound and read with plain
   * string, long and double calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
