/*
 * Room access for the messages table in the style of the other *_Impl classes. Inserts use
 * INSERT OR IGNORE, so a message whose id or fingerprint is already stored is skipped and its
 * row id comes back as -1. Full-row reads share readMessages, which maps the fourteen columns by
 * name; flows are registered on the messages table.
 */
package com.quamebex.local.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the messages table for coroutine callers. Each write runs through
 * CoroutinesRoom.execute in its own transaction, using the insertion adapter or one of three
 * shared statements that is acquired and released around the call. One-shot reads hand a bound
 * RoomSQLiteQuery to countOnce, listOnce or firstOnce, which run it under a cancellation signal
 * and then release it. Flow reads keep their statement until the flow's callable is finalized.
 * Every full-row result is built by readMessages.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * The database that runs every statement and transaction, and whose invalidation tracker drives
   * the flows.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; its bind order has to match the column list of its
   * INSERT.
   */
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  /**
   * Shared statements are compiled once and handed out by acquire; release lets the next caller
   * reuse the compiled form.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkProcessed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MessageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a clash on the id primary key or on the unique fingerprint index into a
        // no-op instead of an exception, so capturing the same message twice stores one row.
        return "INSERT OR IGNORE INTO `messages` (`id`,`conversationId`,`conversationTitle`,`senderName`,`body`,`timestamp`,`capturedAt`,`sourcePackage`,`isGroup`,`isVoiceNote`,`voiceDurationSec`,`hasAttachment`,`fingerprint`,`processed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MessageEntity entity) {
        // Bind indices are 1-based and follow the column list: for example id is 1, senderName 4,
        // voiceDurationSec 11 and processed 14.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getConversationId());
        statement.bindString(3, entity.getConversationTitle());
        // senderName and voiceDurationSec are the only nullable fields, so they are the only two
        // that branch to bindNull.
        if (entity.getSenderName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSenderName());
        }
        statement.bindString(5, entity.getBody());
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getCapturedAt());
        statement.bindString(8, entity.getSourcePackage());
        // Booleans are stored as 1 or 0, and readMessages reads any nonzero value back as true.
        statement.bindLong(9, entity.isGroup() ? 1 : 0);
        statement.bindLong(10, entity.isVoiceNote() ? 1 : 0);
        if (entity.getVoiceDurationSec() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getVoiceDurationSec());
        }
        statement.bindLong(12, entity.getHasAttachment() ? 1 : 0);
        statement.bindString(13, entity.getFingerprint());
        statement.bindLong(14, entity.getProcessed() ? 1 : 0);
      }
    };
    this.__preparedStmtOfMarkProcessed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE messages SET processed = 1 WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM messages WHERE timestamp < ?";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM messages";
      }
    };
  }

  @Override
  public Object insert(final MessageEntity message, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Even a single insert runs in a transaction, so the write and the table invalidation
          // that re-runs the message flows happen together when it ends.
          final Long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(message);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<MessageEntity> messages, final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction. Ids come back in input order, so three
          // messages where the second is a duplicate give the first rowid, then -1, then the third
          // rowid.
          final List<Long> _result = __insertionAdapterOfMessageEntity.insertAndReturnIdsList(messages);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object markProcessed(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts, and the outer finally
        // returns it to the pool even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkProcessed.acquire();
        _stmt.bindString(1, id);
        try {
          __db.beginTransaction();
          try {
            // An unknown id updates zero rows and still commits; the count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkProcessed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOlderThan(final long cutoff, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
        // The comparison is strict: with a cutoff of 1000, a row stamped 999 is deleted and a row
        // stamped 1000 stays.
        _stmt.bindLong(1, cutoff);
        try {
          __db.beginTransaction();
          try {
            // The result is the number of rows deleted, which is 0 when nothing is older than the
            // cutoff.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOlderThan.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every message in one statement while leaving the table and its unique index
            // in place.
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
  public Object count(final Continuation<? super Integer> $completion) {
    // This query and the one in voiceNoteCount take no arguments, so they are acquired with zero
    // bind slots.
    return countOnce(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM messages", 0), $completion);
  }

  @Override
  public Object countSinceOnce(final long since, final Continuation<? super Integer> $completion) {
    // Uses greater-or-equal, the complement of the strict less-than in deleteOlderThan: with no
    // other writes in between, after deleteOlderThan(t) this count for t equals count().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM messages WHERE timestamp >= ?", 1);
    _statement.bindLong(1, since);
    return countOnce(_statement, $completion);
  }

  @Override
  public Object voiceNoteCount(final Continuation<? super Integer> $completion) {
    return countOnce(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM messages WHERE isVoiceNote = 1", 0), $completion);
  }

  @Override
  public Flow<Integer> observeCountSince(final long since) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM messages WHERE timestamp >= ?", 1);
    _statement.bindLong(1, since);
    // The false flag marks a read that needs no transaction. The flow runs call again each time
    // the messages table is invalidated and reuses the same bound statement.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) yields one row, but an empty cursor would still fall back to 0 instead of
          // throwing.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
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
  public Object unprocessed(final int limit, final Continuation<? super List<MessageEntity>> $completion) {
    // Oldest first, so a caller working in batches of limit takes messages in timestamp order, and
    // markProcessed keeps them out of the next batch. SQLite treats a negative limit as no limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE processed = 0 ORDER BY timestamp ASC LIMIT ?", 1);
    _statement.bindLong(1, limit);
    return listOnce(_statement, $completion);
  }

  @Override
  public Object all(final Continuation<? super List<MessageEntity>> $completion) {
    return listOnce(RoomSQLiteQuery.acquire("SELECT * FROM messages", 0), $completion);
  }

  @Override
  public Object byId(final String id, final Continuation<? super MessageEntity> $completion) {
    // LIMIT 1 stops the scan at the first match; firstOnce turns an empty result into null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE id = ? LIMIT 1", 1);
    _statement.bindString(1, id);
    return firstOnce(_statement, $completion);
  }

  @Override
  public Object byFingerprint(final String fingerprint, final Continuation<? super MessageEntity> $completion) {
    // fingerprint has a unique index, so at most one row can match, and the lookup uses that
    // index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE fingerprint = ? LIMIT 1", 1);
    _statement.bindString(1, fingerprint);
    return firstOnce(_statement, $completion);
  }

  @Override
  public Flow<List<MessageEntity>> observeRecent(final int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages ORDER BY timestamp DESC LIMIT ?", 1);
    _statement.bindLong(1, limit);
    return listFlow(_statement);
  }

  @Override
  public Flow<List<MessageEntity>> observeByConversation(final String conversationId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE conversationId = ? ORDER BY timestamp ASC", 1);
    _statement.bindString(1, conversationId);
    return listFlow(_statement);
  }

  @Override
  public Flow<List<MessageEntity>> search(final String query) {
    // The argument sits between % wildcards, so it matches anywhere in body. Any % or _ inside it
    // also acts as a wildcard, and LIKE ignores ASCII case. Results are the 50 newest matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE body LIKE '%' || ? || '%' ORDER BY timestamp DESC LIMIT 50", 1);
    _statement.bindString(1, query);
    return listFlow(_statement);
  }

  /** One-shot COUNT(*): the statement is released after the read. */
  private Object countOnce(final RoomSQLiteQuery _statement, final Continuation<? super Integer> $completion) {
    // The signal lets a cancelled coroutine interrupt the running query. The statement is released
    // in finally, even on cancellation, so each one serves exactly one read.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * One-shot list read behind unprocessed and all: it returns an empty list when nothing matches
   * and releases the statement once the cursor is closed.
   */
  private Object listOnce(final RoomSQLiteQuery _statement, final Continuation<? super List<MessageEntity>> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          return readMessages(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /** The first row or null. */
  private Object firstOnce(final RoomSQLiteQuery _statement, final Continuation<? super MessageEntity> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageEntity>() {
      @Override
      public MessageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<MessageEntity> _rows = readMessages(_cursor);
          // Every caller's query either has LIMIT 1 or matches at most one row, so the first row
          // is the only one.
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /** Re-runs the query whenever the messages table changes; the statement lives as long as the flow. */
  private Flow<List<MessageEntity>> listFlow(final RoomSQLiteQuery _statement) {
    // The statement is released only in finalize, not after each run, because every re-query after
    // an invalidation needs it bound.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readMessages(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Columns are looked up by name instead of position, so SELECT * keeps working whatever the
   * column order in the table; getColumnIndexOrThrow fails at once if a column is missing.
   */
  private static List<MessageEntity> readMessages(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
    final int _cursorIndexOfConversationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationTitle");
    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedAt");
    final int _cursorIndexOfSourcePackage = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePackage");
    final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
    final int _cursorIndexOfIsVoiceNote = CursorUtil.getColumnIndexOrThrow(_cursor, "isVoiceNote");
    final int _cursorIndexOfVoiceDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceDurationSec");
    final int _cursorIndexOfHasAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttachment");
    final int _cursorIndexOfFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "fingerprint");
    final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
    // The cursor's row count sizes the list up front, so no reallocation happens while rows are
    // added.
    final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // These two columns go through isNull first, because getInt on a NULL returns 0 and would
      // turn a missing duration into zero seconds.
      final String _tmpSenderName = _cursor.isNull(_cursorIndexOfSenderName) ? null : _cursor.getString(_cursorIndexOfSenderName);
      final Integer _tmpVoiceDurationSec = _cursor.isNull(_cursorIndexOfVoiceDurationSec) ? null : _cursor.getInt(_cursorIndexOfVoiceDurationSec);
      // Arguments follow the MessageEntity constructor order, which matches the fourteen table
      // columns one to one.
      _result.add(new MessageEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfConversationId),
          _cursor.getString(_cursorIndexOfConversationTitle), _tmpSenderName, _cursor.getString(_cursorIndexOfBody),
          _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getLong(_cursorIndexOfCapturedAt),
          _cursor.getString(_cursorIndexOfSourcePackage), _cursor.getInt(_cursorIndexOfIsGroup) != 0,
          _cursor.getInt(_cursorIndexOfIsVoiceNote) != 0, _tmpVoiceDurationSec, _cursor.getInt(_cursorIndexOfHasAttachment) != 0,
          _cursor.getString(_cursorIndexOfFingerprint), _cursor.getInt(_cursorIndexOfProcessed) != 0));
    }
    return _result;
  }

  /**
   * No converters are needed, since every field is a String, a number or a Boolean that is stored
   * as an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
