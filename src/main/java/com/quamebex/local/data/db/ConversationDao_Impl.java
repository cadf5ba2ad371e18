/*
 * Implements ConversationDao over a Room database for the conversations table. Writes go through
 * one upsertion adapter and three shared UPDATE/DELETE statements, all built once in the
 * constructor. Reads turn each cursor row into a ConversationEntity with the same nine-column
 * mapping. Writes and the one-shot reads (all, byId, byKey) pass a Callable and the caller's
 * trailing Continuation argument to CoroutinesRoom, and each write runs inside its own begin/success/end transaction.
 * The observe and search methods bind their query once and pass the table name with the Callable
 * to CoroutinesRoom.createFlow, so the query object outlives one run and reaches release() only in finalize.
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

public final class ConversationDao_Impl implements ConversationDao {
   /**
    * The database that every statement, adapter and query in this class runs against; it is set
    * once and shared by all methods.
    */
   private final RoomDatabase __db;
   /**
    * Reusable UPDATE of the pinned column. setPinned takes it with acquire and must return it with
    * release, so one compiled statement is shared across calls.
    */
   private final SharedSQLiteStatement __preparedStmtOfSetPinned;
   /**
    * Reusable UPDATE of the archived column, used only by setArchived under the same
    * acquire/release rule.
    */
   private final SharedSQLiteStatement __preparedStmtOfSetArchived;
   /**
    * Reusable DELETE with no WHERE clause, so running it empties the whole table.
    */
   private final SharedSQLiteStatement __preparedStmtOfClear;
   /**
    * Pairs an INSERT with a full-row UPDATE matched on id. Room's upsertion adapter tries the
    * insert first and falls back to the update when the insert hits a unique-constraint conflict.
    */
   private final EntityUpsertionAdapter<ConversationEntity> __upsertionAdapterOfConversationEntity;

   /**
    * Creates every statement and adapter up front, so the write methods reuse them instead of
    * building SQL on each call.
    */
   public ConversationDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__preparedStmtOfSetPinned = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE conversations SET pinned = ? WHERE id = ?";
         }
      };
      this.__preparedStmtOfSetArchived = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE conversations SET archived = ? WHERE id = ?";
         }
      };
      this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM conversations";
         }
      };
      this.__upsertionAdapterOfConversationEntity = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<ConversationEntity>(__db) {
         public String createQuery() {
            // The column order here fixes the bind indexes used below: 1 id, 2 contactKey, 3
            // title, 4 isGroup, 5 lastMessageAt, 6 messageCount, 7 pinned, 8 archived, 9
            // lastPreview. Adding a column means changing this SQL, both bind methods and every
            // reader together.
            return "INSERT INTO `conversations` (`id`,`contactKey`,`title`,`isGroup`,`lastMessageAt`,`messageCount`,`pinned`,`archived`,`lastPreview`) VALUES (?,?,?,?,?,?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, ConversationEntity entity) {
            statement.bindString(1, entity.getId());
            statement.bindString(2, entity.getContactKey());
            statement.bindString(3, entity.getTitle());
            // Booleans are stored as integers, true as 1 and false as 0; the readers turn them
            // back with != 0.
            int _tmp = entity.isGroup() ? 1 : 0;
            statement.bindLong(4, (long)_tmp);
            statement.bindLong(5, entity.getLastMessageAt());
            // messageCount is widened to long for binding, but every reader uses getInt, so stored
            // counts must stay within int range.
            statement.bindLong(6, (long)entity.getMessageCount());
            int _tmp_1 = entity.getPinned() ? 1 : 0;
            statement.bindLong(7, (long)_tmp_1);
            int _tmp_2 = entity.getArchived() ? 1 : 0;
            statement.bindLong(8, (long)_tmp_2);
            // lastPreview is the only nullable column written. A null preview goes through the
            // separate one-argument call at index 9 instead of being passed as a value.
            if (entity.getLastPreview() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getLastPreview());
            }

         }
      }, new EntityDeletionOrUpdateAdapter<ConversationEntity>(__db) {
         public String createQuery() {
            // Uses the same nine columns as the insert, plus a tenth placeholder for the WHERE
            // clause, so the matched row has id rewritten to the value it already holds.
            return "UPDATE `conversations` SET `id` = ?,`contactKey` = ?,`title` = ?,`isGroup` = ?,`lastMessageAt` = ?,`messageCount` = ?,`pinned` = ?,`archived` = ?,`lastPreview` = ? WHERE `id` = ?";
         }

         public void bind(SupportSQLiteStatement statement, ConversationEntity entity) {
            statement.bindString(1, entity.getId());
            statement.bindString(2, entity.getContactKey());
            statement.bindString(3, entity.getTitle());
            int _tmp = entity.isGroup() ? 1 : 0;
            statement.bindLong(4, (long)_tmp);
            statement.bindLong(5, entity.getLastMessageAt());
            statement.bindLong(6, (long)entity.getMessageCount());
            int _tmp_1 = entity.getPinned() ? 1 : 0;
            statement.bindLong(7, (long)_tmp_1);
            int _tmp_2 = entity.getArchived() ? 1 : 0;
            statement.bindLong(8, (long)_tmp_2);
            if (entity.getLastPreview() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getLastPreview());
            }

            // Index 10 is the WHERE id = ? placeholder and reuses the entity's own id, so the
            // update only targets the row whose id the entity carries.
            statement.bindString(10, entity.getId());
         }
      });
   }

   /**
    * Runs the upsert in an explicit transaction inside the Callable given to CoroutinesRoom.execute. The result is
    * Unit.INSTANCE after a commit; any exception from the adapter propagates after endTransaction rolls
    * the write back.
    */
   public Object upsert(final ConversationEntity conversation, Continuation $completion) {
      return CoroutinesRoom.execute(
         this.__db, true, new Callable<Unit>() {
            public Unit call() {
               // beginTransaction must come before the write, and endTransaction must run in
               // finally. A commit happens only if setTransactionSuccessful was reached first.
               ConversationDao_Impl.this.__db.beginTransaction();

               Unit unit;
               try {
                  ConversationDao_Impl.this.__upsertionAdapterOfConversationEntity.upsert(conversation);
                  ConversationDao_Impl.this.__db.setTransactionSuccessful();
                  unit = Unit.INSTANCE;
               } finally {
                  ConversationDao_Impl.this.__db.endTransaction();
               }

               return unit;
            }
         }, $completion);
   }

   /**
    * Sets the pinned flag of one row: true is bound as 1 and false as 0 at placeholder 1, and the
    * id at placeholder 2. An id that matches no row updates nothing and raises no error.
    */
   public Object setPinned(final String id, final boolean pinned, Continuation $completion) {
      return CoroutinesRoom.execute(
         this.__db, true, new Callable<Unit>() {
            public Unit call() {
               // Binding happens before the transaction starts. The outer finally returns the
               // statement with release even when executing or committing throws, so the shared
               // statement is never left held.
               SupportSQLiteStatement _stmt = ConversationDao_Impl.this.__preparedStmtOfSetPinned.acquire();
               int _tmp = pinned ? 1 : 0;
               _stmt.bindLong(1, (long)_tmp);
               _stmt.bindString(2, id);

               Unit unit;
               try {
                  ConversationDao_Impl.this.__db.beginTransaction();

                  try {
                     _stmt.executeUpdateDelete();
                     ConversationDao_Impl.this.__db.setTransactionSuccessful();
                     unit = Unit.INSTANCE;
                  } finally {
                     ConversationDao_Impl.this.__db.endTransaction();
                  }
               } finally {
                  // Release runs after endTransaction has closed the transaction, whichever way
                  // the inner block ended.
                  ConversationDao_Impl.this.__preparedStmtOfSetPinned.release(_stmt);
               }

               return unit;
            }
         }, $completion);
   }

   /**
    * Same steps as setPinned, but for the archived column. Archived rows drop out of observeRecent
    * but still appear in observeAll, search and the one-shot reads.
    */
   public Object setArchived(final String id, final boolean archived, Continuation $completion) {
      return CoroutinesRoom.execute(
         this.__db, true, new Callable<Unit>() {
            public Unit call() {
               SupportSQLiteStatement _stmt = ConversationDao_Impl.this.__preparedStmtOfSetArchived.acquire();
               int _tmp = archived ? 1 : 0;
               _stmt.bindLong(1, (long)_tmp);
               _stmt.bindString(2, id);

               Unit unit;
               try {
                  ConversationDao_Impl.this.__db.beginTransaction();

                  try {
                     _stmt.executeUpdateDelete();
                     ConversationDao_Impl.this.__db.setTransactionSuccessful();
                     unit = Unit.INSTANCE;
                  } finally {
                     ConversationDao_Impl.this.__db.endTransaction();
                  }
               } finally {
                  ConversationDao_Impl.this.__preparedStmtOfSetArchived.release(_stmt);
               }

               return unit;
            }
         }, $completion);
   }

   /**
    * Removes every conversation row in one transaction. On an empty table it deletes nothing and
    * still returns Unit.INSTANCE.
    */
   public Object clear(Continuation $completion) {
      return CoroutinesRoom.execute(
         this.__db, true, new Callable<Unit>() {
            public Unit call() {
               SupportSQLiteStatement _stmt = ConversationDao_Impl.this.__preparedStmtOfClear.acquire();

               Unit unit;
               try {
                  ConversationDao_Impl.this.__db.beginTransaction();

                  try {
                     // A failure while deleting skips setTransactionSuccessful, so no rows are
                     // removed.
                     _stmt.executeUpdateDelete();
                     ConversationDao_Impl.this.__db.setTransactionSuccessful();
                     unit = Unit.INSTANCE;
                  } finally {
                     ConversationDao_Impl.this.__db.endTransaction();
                  }
               } finally {
                  ConversationDao_Impl.this.__preparedStmtOfClear.release(_stmt);
               }

               return unit;
            }
         }, $completion);
   }

   /**
    * Lists every row, archived ones included, with pinned rows first and then the newest
    * lastMessageAt first. For rows A (pinned 0, at 300), B (pinned 1, at 100) and C (pinned 0, at
    * 200) the order is B, A, C.
    */
   public Flow<List<ConversationEntity>> observeAll() {
      // The query has no placeholders, hence the 0. It is built once here and captured by the
      // Callable below.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations ORDER BY pinned DESC, lastMessageAt DESC", 0);
      return CoroutinesRoom.createFlow(
         this.__db, false, new String[]{"conversations"}, new Callable<List<ConversationEntity>>() {
            public List<ConversationEntity> call() {
               Cursor _cursor = DBUtil.query(ConversationDao_Impl.this.__db, _statement, false, null);

               List<ConversationEntity> _list;
               try {
                  // Column indexes are looked up by name on each run, so the mapping does not
                  // depend on the column order of SELECT *.
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfContactKey = CursorUtil.getColumnIndexOrThrow(_cursor, "contactKey");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                  int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
                  int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
                  int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                  int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                  int _cursorIndexOfLastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPreview");
                  // The list is sized to the row count up front. An empty table gives an empty
                  // list, never null.
                  List<ConversationEntity> _result = new ArrayList<>(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     String _tmpId = _cursor.getString(_cursorIndexOfId);
                     String _tmpContactKey = _cursor.getString(_cursorIndexOfContactKey);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     // Any nonzero stored integer reads as true, which matches the 1/0 the adapter
                     // writes.
                     boolean _tmpIsGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
                     long _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
                     int _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                     boolean _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                     boolean _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                     String _tmpLastPreview;
                     // lastPreview is the only column checked for NULL; the other string columns
                     // go straight to getString.
                     if (_cursor.isNull(_cursorIndexOfLastPreview)) {
                        _tmpLastPreview = null;
                     } else {
                        _tmpLastPreview = _cursor.getString(_cursorIndexOfLastPreview);
                     }

                     ConversationEntity _item = new ConversationEntity(
                        _tmpId,
                        _tmpContactKey,
                        _tmpTitle,
                        _tmpIsGroup,
                        _tmpLastMessageAt,
                        _tmpMessageCount,
                        _tmpPinned,
                        _tmpArchived,
                        _tmpLastPreview
                     );
                     _result.add(_item);
                  }

                  _list = _result;
               } finally {
                  // Closing in finally frees the cursor even when mapping a row throws.
                  _cursor.close();
               }

               return _list;
            }

            // The statement stays alive for as long as this Callable does, however many times
            // call() runs, and reaches release() only when the Callable is finalized. By contrast, all,
            // byId and byKey call release() in the finally of their one run.
            @Override
            public void finalize() {
               _statement.release();
            }
         });
   }

   /**
    * Like observeAll, but it skips archived rows and caps the count. With limit 2 and the
    * unarchived rows B (pinned), A and C from the observeAll example, only B and A come back. The
    * limit is bound once here, so a different limit needs a new call.
    */
   public Flow<List<ConversationEntity>> observeRecent(final int limit) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
         "SELECT * FROM conversations WHERE archived = 0 ORDER BY pinned DESC, lastMessageAt DESC LIMIT ?", 1
      );
      // The int limit is widened to long at placeholder 1. In SQLite a negative LIMIT means no
      // upper bound.
      _statement.bindLong(1, (long)limit);
      return CoroutinesRoom.createFlow(
         this.__db, false, new String[]{"conversations"}, new Callable<List<ConversationEntity>>() {
            public List<ConversationEntity> call() {
               Cursor _cursor = DBUtil.query(ConversationDao_Impl.this.__db, _statement, false, null);

               List<ConversationEntity> _list;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfContactKey = CursorUtil.getColumnIndexOrThrow(_cursor, "contactKey");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                  int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
                  int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
                  int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                  int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                  int _cursorIndexOfLastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPreview");
                  List<ConversationEntity> _result = new ArrayList<>(_cursor.getCount());

                  // The mapping is the same as in observeAll, so a change to the entity's columns
                  // must be repeated in every reader here.
                  while (_cursor.moveToNext()) {
                     String _tmpId = _cursor.getString(_cursorIndexOfId);
                     String _tmpContactKey = _cursor.getString(_cursorIndexOfContactKey);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     boolean _tmpIsGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
                     long _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
                     int _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                     boolean _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                     boolean _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                     String _tmpLastPreview;
                     if (_cursor.isNull(_cursorIndexOfLastPreview)) {
                        _tmpLastPreview = null;
                     } else {
                        _tmpLastPreview = _cursor.getString(_cursorIndexOfLastPreview);
                     }

                     ConversationEntity _item = new ConversationEntity(
                        _tmpId,
                        _tmpContactKey,
                        _tmpTitle,
                        _tmpIsGroup,
                        _tmpLastMessageAt,
                        _tmpMessageCount,
                        _tmpPinned,
                        _tmpArchived,
                        _tmpLastPreview
                     );
                     _result.add(_item);
                  }

                  _list = _result;
               } finally {
                  _cursor.close();
               }

               return _list;
            }

            @Override
            public void finalize() {
               _statement.release();
            }
         });
   }

   /**
    * Yields the row with this id, or null when no row has it. LIMIT 1 together with moveToFirst
    * means at most one row is read.
    */
   public Flow<ConversationEntity> observeById(final String id) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations WHERE id = ? LIMIT 1", 1);
      _statement.bindString(1, id);
      return CoroutinesRoom.createFlow(
         this.__db, false, new String[]{"conversations"}, new Callable<ConversationEntity>() {
            public ConversationEntity call() {
               Cursor _cursor = DBUtil.query(ConversationDao_Impl.this.__db, _statement, false, null);

               ConversationEntity _entity;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfContactKey = CursorUtil.getColumnIndexOrThrow(_cursor, "contactKey");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                  int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
                  int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
                  int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                  int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                  int _cursorIndexOfLastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPreview");
                  ConversationEntity _result = null;
                  // moveToFirst is false on an empty result, which leaves _result null, and null
                  // is what the caller receives.
                  if (_cursor.moveToFirst()) {
                     String _tmpId = _cursor.getString(_cursorIndexOfId);
                     String _tmpContactKey = _cursor.getString(_cursorIndexOfContactKey);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     boolean _tmpIsGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
                     long _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
                     int _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                     boolean _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                     boolean _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                     String _tmpLastPreview;
                     if (_cursor.isNull(_cursorIndexOfLastPreview)) {
                        _tmpLastPreview = null;
                     } else {
                        _tmpLastPreview = _cursor.getString(_cursorIndexOfLastPreview);
                     }

                     _result = new ConversationEntity(
                        _tmpId,
                        _tmpContactKey,
                        _tmpTitle,
                        _tmpIsGroup,
                        _tmpLastMessageAt,
                        _tmpMessageCount,
                        _tmpPinned,
                        _tmpArchived,
                        _tmpLastPreview
                     );
                  }

                  _entity = _result;
               } finally {
                  _cursor.close();
               }

               return _entity;
            }

            @Override
            public void finalize() {
               _statement.release();
            }
         });
   }

   /**
    * One-shot read of every row in no set order, archived ones included. Unlike the observe
    * methods, it passes a new CancellationSignal to CoroutinesRoom.execute and calls release() on its statement in the
    * finally after the run.
    */
   public Object all(Continuation $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations", 0);
      // Each call gets its own signal, so cancelling one read does not touch another.
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(
         this.__db, false, _cancellationSignal, new Callable<List<ConversationEntity>>() {
            public List<ConversationEntity> call() {
               Cursor _cursor = DBUtil.query(ConversationDao_Impl.this.__db, _statement, false, _cancellationSignal);

               List<ConversationEntity> _list;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfContactKey = CursorUtil.getColumnIndexOrThrow(_cursor, "contactKey");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                  int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
                  int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
                  int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                  int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                  int _cursorIndexOfLastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPreview");
                  List<ConversationEntity> _result = new ArrayList<>(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     String _tmpId = _cursor.getString(_cursorIndexOfId);
                     String _tmpContactKey = _cursor.getString(_cursorIndexOfContactKey);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     boolean _tmpIsGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
                     long _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
                     int _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                     boolean _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                     boolean _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                     String _tmpLastPreview;
                     if (_cursor.isNull(_cursorIndexOfLastPreview)) {
                        _tmpLastPreview = null;
                     } else {
                        _tmpLastPreview = _cursor.getString(_cursorIndexOfLastPreview);
                     }

                     ConversationEntity _item = new ConversationEntity(
                        _tmpId,
                        _tmpContactKey,
                        _tmpTitle,
                        _tmpIsGroup,
                        _tmpLastMessageAt,
                        _tmpMessageCount,
                        _tmpPinned,
                        _tmpArchived,
                        _tmpLastPreview
                     );
                     _result.add(_item);
                  }

                  _list = _result;
               } finally {
                  _cursor.close();
                  // This runs right after the cursor is closed, since the statement belongs to
                  // this single call of all and is not captured anywhere else.
                  _statement.release();
               }

               return _list;
            }
         }, $completion);
   }

   /**
    * Returns the row with this id, or null. The mapping is the same as in observeById, but the row
    * is read once instead of observed.
    */
   public Object byId(final String id, Continuation $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations WHERE id = ? LIMIT 1", 1);
      _statement.bindString(1, id);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(
         this.__db, false, _cancellationSignal, new Callable<ConversationEntity>() {
            public ConversationEntity call() {
               Cursor _cursor = DBUtil.query(ConversationDao_Impl.this.__db, _statement, false, _cancellationSignal);

               ConversationEntity _entity;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfContactKey = CursorUtil.getColumnIndexOrThrow(_cursor, "contactKey");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                  int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
                  int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
                  int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                  int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                  int _cursorIndexOfLastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPreview");
                  ConversationEntity _result = null;
                  if (_cursor.moveToFirst()) {
                     String _tmpId = _cursor.getString(_cursorIndexOfId);
                     String _tmpContactKey = _cursor.getString(_cursorIndexOfContactKey);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     boolean _tmpIsGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
                     long _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
                     int _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                     boolean _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                     boolean _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                     String _tmpLastPreview;
                     if (_cursor.isNull(_cursorIndexOfLastPreview)) {
                        _tmpLastPreview = null;
                     } else {
                        _tmpLastPreview = _cursor.getString(_cursorIndexOfLastPreview);
                     }

                     _result = new ConversationEntity(
                        _tmpId,
                        _tmpContactKey,
                        _tmpTitle,
                        _tmpIsGroup,
                        _tmpLastMessageAt,
                        _tmpMessageCount,
                        _tmpPinned,
                        _tmpArchived,
                        _tmpLastPreview
                     );
                  }

                  _entity = _result;
               } finally {
                  _cursor.close();
                  // As in all, the per-call statement reaches release() once its cursor is closed, on
                  // both the success and the exception path.
                  _statement.release();
               }

               return _entity;
            }
         }, $completion);
   }

   /**
    * Looks rows up by contactKey instead of id. If several rows share a contactKey, LIMIT 1
    * without ORDER BY returns whichever one SQLite finds first.
    */
   public Object byKey(final String contactKey, Continuation $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations WHERE contactKey = ? LIMIT 1", 1);
      _statement.bindString(1, contactKey);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(
         this.__db, false, _cancellationSignal, new Callable<ConversationEntity>() {
            public ConversationEntity call() {
               Cursor _cursor = DBUtil.query(ConversationDao_Impl.this.__db, _statement, false, _cancellationSignal);

               ConversationEntity _entity;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfContactKey = CursorUtil.getColumnIndexOrThrow(_cursor, "contactKey");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                  int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
                  int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
                  int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                  int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                  int _cursorIndexOfLastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPreview");
                  ConversationEntity _result = null;
                  if (_cursor.moveToFirst()) {
                     String _tmpId = _cursor.getString(_cursorIndexOfId);
                     String _tmpContactKey = _cursor.getString(_cursorIndexOfContactKey);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     boolean _tmpIsGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
                     long _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
                     int _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                     boolean _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                     boolean _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                     String _tmpLastPreview;
                     if (_cursor.isNull(_cursorIndexOfLastPreview)) {
                        _tmpLastPreview = null;
                     } else {
                        _tmpLastPreview = _cursor.getString(_cursorIndexOfLastPreview);
                     }

                     _result = new ConversationEntity(
                        _tmpId,
                        _tmpContactKey,
                        _tmpTitle,
                        _tmpIsGroup,
                        _tmpLastMessageAt,
                        _tmpMessageCount,
                        _tmpPinned,
                        _tmpArchived,
                        _tmpLastPreview
                     );
                  }

                  _entity = _result;
               } finally {
                  _cursor.close();
                  // The same cleanup order as byId: cursor first, then the statement.
                  _statement.release();
               }

               return _entity;
            }
         }, $completion);
   }

   /**
    * Matches any title containing the search text, since the bound text is wrapped in % on both
    * sides, so "ann" matches "Joanna". By default SQLite LIKE ignores ASCII case, and a % or _
    * inside the text itself acts as a wildcard. Results ignore pinned status, include archived
    * rows, come newest lastMessageAt first and stop at 50.
    */
   public Flow<List<ConversationEntity>> search(final String query) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
         "SELECT * FROM conversations WHERE title LIKE '%' || ? || '%' ORDER BY lastMessageAt DESC LIMIT 50", 1
      );
      // The search text is bound as a parameter instead of being pasted into the SQL, so quotes
      // inside it cannot change the statement.
      _statement.bindString(1, query);
      return CoroutinesRoom.createFlow(
         this.__db, false, new String[]{"conversations"}, new Callable<List<ConversationEntity>>() {
            public List<ConversationEntity> call() {
               Cursor _cursor = DBUtil.query(ConversationDao_Impl.this.__db, _statement, false, null);

               List<ConversationEntity> _list;
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfContactKey = CursorUtil.getColumnIndexOrThrow(_cursor, "contactKey");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
                  int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
                  int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
                  int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
                  int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                  int _cursorIndexOfLastPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPreview");
                  List<ConversationEntity> _result = new ArrayList<>(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     String _tmpId = _cursor.getString(_cursorIndexOfId);
                     String _tmpContactKey = _cursor.getString(_cursorIndexOfContactKey);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     boolean _tmpIsGroup = (_cursor.getInt(_cursorIndexOfIsGroup) != 0);
                     long _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
                     int _tmpMessageCount = _cursor.getInt(_cursorIndexOfMessageCount);
                     boolean _tmpPinned = (_cursor.getInt(_cursorIndexOfPinned) != 0);
                     boolean _tmpArchived = (_cursor.getInt(_cursorIndexOfArchived) != 0);
                     String _tmpLastPreview;
                     if (_cursor.isNull(_cursorIndexOfLastPreview)) {
                        _tmpLastPreview = null;
                     } else {
                        _tmpLastPreview = _cursor.getString(_cursorIndexOfLastPreview);
                     }

                     ConversationEntity _item = new ConversationEntity(
                        _tmpId,
                        _tmpContactKey,
                        _tmpTitle,
                        _tmpIsGroup,
                        _tmpLastMessageAt,
                        _tmpMessageCount,
                        _tmpPinned,
                        _tmpArchived,
                        _tmpLastPreview
                     );
                     _result.add(_item);
                  }

                  _list = _result;
               } finally {
                  // Only the cursor is closed here. The statement is kept for later runs and
                  // reaches release() in finalize below.
                  _cursor.close();
               }

               return _list;
            }

            @Override
            public void finalize() {
               // This is the only place the search statement reaches release(), so it happens only once
               // this Callable is finalized.
               _statement.release();
            }
         });
   }

   /**
    * Returns an empty list: every column read or written here is a String, long, int or boolean,
    * and none of these needs a converter.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
