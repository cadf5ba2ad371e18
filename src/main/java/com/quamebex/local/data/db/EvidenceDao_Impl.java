/*
 * Maps EvidenceEntity objects to and from rows of the evidence table through one RoomDatabase held
 * in __db. Writes use a reusable insertion adapter or two shared delete statements. Each write
 * runs in its own transaction inside a Callable that is handed to CoroutinesRoom.execute together with the
 * caller's Continuation. The one-shot reads build a RoomSQLiteQuery on every call and pass it to CoroutinesRoom.execute
 * with a fresh CancellationSignal, while observeAll and observeCount give CoroutinesRoom.createFlow a Callable plus
 * the table name. observeAll, all and byId share the same cursor-to-entity mapping, in which five
 * of the ten columns go through an isNull check.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class EvidenceDao_Impl implements EvidenceDao {
  // Every adapter, shared statement and query in this class is built on and run against this one
  // database, and the write methods open and close their transactions on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call, so its SQL and its bind order
  // below hold for all inserts.
  private final EntityInsertionAdapter<EvidenceEntity> __insertionAdapterOfEvidenceEntity;

  // delete acquires this statement on each call and must release it afterwards so that the cached
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Follows the same acquire and release pattern as __preparedStmtOfDelete, but its SQL has no
  // placeholder, so nothing is bound before it runs.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public EvidenceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvidenceEntity = new EntityInsertionAdapter<EvidenceEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row whose primary or unique key clashes with the new one is
        // deleted and the new row is written in its place. Re-inserting a clashing entity
        // therefore overwrites the stored row instead of failing.
        return "INSERT OR REPLACE INTO `evidence` (`id`,`kind`,`localPath`,`note`,`transcript`,`relatedInsightId`,`contactId`,`sha256`,`sizeBytes`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Slots 1 to 10 follow the column list in createQuery exactly, so adding or reordering a
      // column means changing both. id, kind and note always go to bindString, while the five nullable
      // fields call bindNull instead of bindString when their getter returns null; for example, an entity with no
      // transcript calls bindNull(5). sizeBytes and createdAt go through bindLong.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EvidenceEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getKind());
        if (entity.getLocalPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocalPath());
        }
        statement.bindString(4, entity.getNote());
        if (entity.getTranscript() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTranscript());
        }
        if (entity.getRelatedInsightId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRelatedInsightId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContactId());
        }
        if (entity.getSha256() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSha256());
        }
        statement.bindLong(9, entity.getSizeBytes());
        statement.bindLong(10, entity.getCreatedAt());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM evidence WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM evidence";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final EvidenceEntity evidence, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEvidenceEntity.insert(evidence);
          __db.setTransactionSuccessful();
          // Every write method returns this same Unit.INSTANCE value, which carries no row count and no
          // id.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String id, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire sits before the outer try, so release only runs for a statement that was
        // actually acquired, and it runs whether or not the transaction body throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        // The inner finally ends the transaction, which rolls back unless setTransactionSuccessful
        // was reached, and the outer finally then releases the statement, so release always comes
        // after endTransaction.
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

  @Override
  public Object clear(final Continuation $completion) {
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

  @Override
  public Flow<List<EvidenceEntity>> observeAll() {
    final String _sql = "SELECT * FROM evidence ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"evidence"}, new Callable<List<EvidenceEntity>>() {
      @Override
      public List<EvidenceEntity> call() throws Exception {
        // The cursor is closed in finally on every call, but _statement is left alone here because
        // its release call lives in finalize, so later calls of call() still use the same query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column position is resolved once per cursor from the column name, before the
          // loop, so the per-row reads do not depend on the column order that SELECT * returns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfTranscript = CursorUtil.getColumnIndexOrThrow(_cursor, "transcript");
          final int _cursorIndexOfRelatedInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedInsightId");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfSha256 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
          final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeBytes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // getCount sizes the list up front, and an empty table yields an empty list, never null.
          final List<EvidenceEntity> _result = new ArrayList<EvidenceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EvidenceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpLocalPath;
            // localPath, transcript, relatedInsightId, contactId and sha256 become Java null for
            // SQL NULL, whereas id, kind and note are read with getString and no such check.
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final String _tmpTranscript;
            if (_cursor.isNull(_cursorIndexOfTranscript)) {
              _tmpTranscript = null;
            } else {
              _tmpTranscript = _cursor.getString(_cursorIndexOfTranscript);
            }
            final String _tmpRelatedInsightId;
            if (_cursor.isNull(_cursorIndexOfRelatedInsightId)) {
              _tmpRelatedInsightId = null;
            } else {
              _tmpRelatedInsightId = _cursor.getString(_cursorIndexOfRelatedInsightId);
            }
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpSha256;
            if (_cursor.isNull(_cursorIndexOfSha256)) {
              _tmpSha256 = null;
            } else {
              _tmpSha256 = _cursor.getString(_cursorIndexOfSha256);
            }
            final long _tmpSizeBytes;
            _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // The constructor arguments run in the same order as the insert column list, from id
            // through createdAt.
            _item = new EvidenceEntity(_tmpId,_tmpKind,_tmpLocalPath,_tmpNote,_tmpTranscript,_tmpRelatedInsightId,_tmpContactId,_tmpSha256,_tmpSizeBytes,_tmpCreatedAt);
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
  public Flow<Integer> observeCount() {
    final String _sql = "SELECT COUNT(*) FROM evidence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"evidence"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY yields exactly one row, so an empty table still gives 0
          // through the first branch.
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
  public Object all(final Continuation $completion) {
    final String _sql = "SELECT * FROM evidence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each call creates its own CancellationSignal and hands it to CoroutinesRoom.execute along with the Callable.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EvidenceEntity>>() {
      @Override
      public List<EvidenceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfTranscript = CursorUtil.getColumnIndexOrThrow(_cursor, "transcript");
          final int _cursorIndexOfRelatedInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedInsightId");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfSha256 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
          final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeBytes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final List<EvidenceEntity> _result = new ArrayList<EvidenceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EvidenceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final String _tmpTranscript;
            if (_cursor.isNull(_cursorIndexOfTranscript)) {
              _tmpTranscript = null;
            } else {
              _tmpTranscript = _cursor.getString(_cursorIndexOfTranscript);
            }
            final String _tmpRelatedInsightId;
            if (_cursor.isNull(_cursorIndexOfRelatedInsightId)) {
              _tmpRelatedInsightId = null;
            } else {
              _tmpRelatedInsightId = _cursor.getString(_cursorIndexOfRelatedInsightId);
            }
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpSha256;
            if (_cursor.isNull(_cursorIndexOfSha256)) {
              _tmpSha256 = null;
            } else {
              _tmpSha256 = _cursor.getString(_cursorIndexOfSha256);
            }
            final long _tmpSizeBytes;
            _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new EvidenceEntity(_tmpId,_tmpKind,_tmpLocalPath,_tmpNote,_tmpTranscript,_tmpRelatedInsightId,_tmpContactId,_tmpSha256,_tmpSizeBytes,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Here release runs in finally right after the cursor closes, because this Callable serves a
          // single read and the statement is not used again.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object byId(final String id, final Continuation $completion) {
    final String _sql = "SELECT * FROM evidence WHERE id = ? LIMIT 1";
    // The single placeholder is bound before the Callable is created, so every run of that
    // Callable reads the id given to this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EvidenceEntity>() {
      @Override
      public EvidenceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfTranscript = CursorUtil.getColumnIndexOrThrow(_cursor, "transcript");
          final int _cursorIndexOfRelatedInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "relatedInsightId");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final int _cursorIndexOfSha256 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
          final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeBytes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final EvidenceEntity _result;
          // LIMIT 1 caps the cursor at one row, so moveToFirst alone decides between a mapped
          // entity and null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final String _tmpTranscript;
            if (_cursor.isNull(_cursorIndexOfTranscript)) {
              _tmpTranscript = null;
            } else {
              _tmpTranscript = _cursor.getString(_cursorIndexOfTranscript);
            }
            final String _tmpRelatedInsightId;
            if (_cursor.isNull(_cursorIndexOfRelatedInsightId)) {
              _tmpRelatedInsightId = null;
            } else {
              _tmpRelatedInsightId = _cursor.getString(_cursorIndexOfRelatedInsightId);
            }
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            final String _tmpSha256;
            if (_cursor.isNull(_cursorIndexOfSha256)) {
              _tmpSha256 = null;
            } else {
              _tmpSha256 = _cursor.getString(_cursorIndexOfSha256);
            }
            final long _tmpSizeBytes;
            _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new EvidenceEntity(_tmpId,_tmpKind,_tmpLocalPath,_tmpNote,_tmpTranscript,_tmpRelatedInsightId,_tmpContactId,_tmpSha256,_tmpSizeBytes,_tmpCreatedAt);
          } else {
            // An id that was never inserted or was already deleted yields null rather than an
            // exception.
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

  // No converter classes are listed, since every field is bound and read directly as a String or a
  // long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
