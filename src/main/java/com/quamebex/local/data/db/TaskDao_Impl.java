/*
 * Room access for the tasks table in the style of the other *_Impl classes. insert skips a row
 * whose id is already stored (row id -1); upsert inserts or, on that conflict, updates by id.
 * Open tasks are status OPEN; due and overdue reads only look at open tasks with a due time.
 */
package com.quamebex.local.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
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

public final class TaskDao_Impl implements TaskDao {
  private static final String COLUMNS = "(`id`,`title`,`detail`,`kind`,`counterparty`,`contactId`,`dueAt`,`priority`,`status`,`sourceMessageId`,`createdAt`,`completedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TaskEntity> __insertionAdapterOfTaskEntity;

  private final EntityUpsertionAdapter<TaskEntity> __upsertionAdapterOfTaskEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public TaskDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter<TaskEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `tasks` " + COLUMNS;
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TaskEntity entity) {
        bindTask(statement, entity);
      }
    };
    this.__upsertionAdapterOfTaskEntity = new EntityUpsertionAdapter<TaskEntity>(new EntityInsertionAdapter<TaskEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `tasks` " + COLUMNS;
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TaskEntity entity) {
        bindTask(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<TaskEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE `tasks` SET `id` = ?,`title` = ?,`detail` = ?,`kind` = ?,`counterparty` = ?,`contactId` = ?,`dueAt` = ?,`priority` = ?,`status` = ?,`sourceMessageId` = ?,`createdAt` = ?,`completedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TaskEntity entity) {
        bindTask(statement, entity);
        statement.bindString(13, entity.getId());
      }
    });
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tasks WHERE id = ?";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tasks";
      }
    };
  }

  /** Positions 1 to 12 follow COLUMNS. */
  private static void bindTask(final SupportSQLiteStatement statement, final TaskEntity entity) {
    statement.bindString(1, entity.getId());
    statement.bindString(2, entity.getTitle());
    if (entity.getDetail() == null) statement.bindNull(3); else statement.bindString(3, entity.getDetail());
    statement.bindString(4, entity.getKind());
    if (entity.getCounterparty() == null) statement.bindNull(5); else statement.bindString(5, entity.getCounterparty());
    if (entity.getContactId() == null) statement.bindNull(6); else statement.bindString(6, entity.getContactId());
    if (entity.getDueAt() == null) statement.bindNull(7); else statement.bindLong(7, entity.getDueAt());
    statement.bindLong(8, entity.getPriority());
    statement.bindString(9, entity.getStatus());
    if (entity.getSourceMessageId() == null) statement.bindNull(10); else statement.bindString(10, entity.getSourceMessageId());
    statement.bindLong(11, entity.getCreatedAt());
    if (entity.getCompletedAt() == null) statement.bindNull(12); else statement.bindLong(12, entity.getCompletedAt());
  }

  @Override
  public Object insert(final TaskEntity t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfTaskEntity.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsert(final TaskEntity t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfTaskEntity.upsert(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    return write(__preparedStmtOfDelete, id, $completion);
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return write(__preparedStmtOfClear, null, $completion);
  }

  /** Runs a shared DELETE in a transaction, with the id at position 1 when given. */
  private Object write(final SharedSQLiteStatement shared, final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = shared.acquire();
        if (id != null) {
          _stmt.bindString(1, id);
        }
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
          shared.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<TaskEntity>> observeOpen() {
    return listFlow(RoomSQLiteQuery.acquire("SELECT * FROM tasks WHERE status = 'OPEN' ORDER BY dueAt IS NULL, dueAt ASC, priority DESC", 0));
  }

  @Override
  public Flow<List<TaskEntity>> observeAll() {
    return listFlow(RoomSQLiteQuery.acquire("SELECT * FROM tasks ORDER BY createdAt DESC", 0));
  }

  @Override
  public Object byId(final String id, final Continuation<? super TaskEntity> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tasks WHERE id = ? LIMIT 1", 1);
    _statement.bindString(1, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TaskEntity>() {
      @Override
      public TaskEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<TaskEntity> _rows = readTasks(_cursor);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object all(final Continuation<? super List<TaskEntity>> $completion) {
    return listOnce(RoomSQLiteQuery.acquire("SELECT * FROM tasks", 0), $completion);
  }

  @Override
  public Object dueUntil(final long untilMillis, final Continuation<? super List<TaskEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tasks WHERE status = 'OPEN' AND dueAt IS NOT NULL AND dueAt <= ? ORDER BY dueAt ASC", 1);
    _statement.bindLong(1, untilMillis);
    return listOnce(_statement, $completion);
  }

  @Override
  public Object overdueCount(final long beforeMillis, final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM tasks WHERE status = 'OPEN' AND dueAt IS NOT NULL AND dueAt < ?", 1);
    _statement.bindLong(1, beforeMillis);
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

  private Object listOnce(final RoomSQLiteQuery _statement, final Continuation<? super List<TaskEntity>> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TaskEntity>>() {
      @Override
      public List<TaskEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          return readTasks(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  private Flow<List<TaskEntity>> listFlow(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tasks"}, new Callable<List<TaskEntity>>() {
      @Override
      public List<TaskEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readTasks(_cursor);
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

  private static List<TaskEntity> readTasks(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
    final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
    final int _cursorIndexOfCounterparty = CursorUtil.getColumnIndexOrThrow(_cursor, "counterparty");
    final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
    final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dueAt");
    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfSourceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceMessageId");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new TaskEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfTitle),
          _cursor.isNull(_cursorIndexOfDetail) ? null : _cursor.getString(_cursorIndexOfDetail),
          _cursor.getString(_cursorIndexOfKind),
          _cursor.isNull(_cursorIndexOfCounterparty) ? null : _cursor.getString(_cursorIndexOfCounterparty),
          _cursor.isNull(_cursorIndexOfContactId) ? null : _cursor.getString(_cursorIndexOfContactId),
          _cursor.isNull(_cursorIndexOfDueAt) ? null : _cursor.getLong(_cursorIndexOfDueAt),
          _cursor.getInt(_cursorIndexOfPriority), _cursor.getString(_cursorIndexOfStatus),
          _cursor.isNull(_cursorIndexOfSourceMessageId) ? null : _cursor.getString(_cursorIndexOfSourceMessageId),
          _cursor.getLong(_cursorIndexOfCreatedAt),
          _cursor.isNull(_cursorIndexOfCompletedAt) ? null : _cursor.getLong(_cursorIndexOfCompletedAt)));
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
