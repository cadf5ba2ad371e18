/*
 * Maps `ContactEntity` rows in the `contacts` table to and from SQL through Room. Writes
 * (`upsert`, `updateProfile`, `clear`) each run one transaction inside a `Callable` handed to
 * `CoroutinesRoom.execute` with the caller's `Continuation`. One-shot reads build a `RoomSQLiteQuery`
 * and run through `CoroutinesRoom.execute` with a fresh `CancellationSignal`, while
 * `observeAll` registers its query on the `contacts` table with `createFlow`. Every reader
 * converts columns the same way: nullable columns become null on SQL NULL, and `isGroup` is an
 * integer where non-zero means true. Bind positions in each write must follow the column order
 * written in its SQL text.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactDao_Impl implements ContactDao {
  // This one database serves every statement, query and transaction below.
  private final RoomDatabase __db;

  // This statement is built once per DAO and taken with `acquire()` and handed back with
  // `release()` in `updateProfile`, so the compiled UPDATE is reused across calls rather than
  // prepared each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProfile;

  // This uses the same `acquire`/`release` pattern as the profile statement; the DELETE has no
  // WHERE clause, so it removes every contact row.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // The adapter pairs an insert statement with an update statement keyed on `id`; only `upsert`
  // uses it.
  private final EntityUpsertionAdapter<ContactEntity> __upsertionAdapterOfContactEntity;

  public ContactDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE contacts SET phone = ?, company = ?, notes = ?, tags = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
    // The insert half lists ten columns and ten placeholders, and the positions bound in `bind()`
    // below must follow this exact column order.
    this.__upsertionAdapterOfContactEntity = new EntityUpsertionAdapter<ContactEntity>(new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `contacts` (`id`,`displayName`,`normalizedKey`,`phone`,`isGroup`,`company`,`tags`,`notes`,`createdAt`,`lastMessageAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ContactEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDisplayName());
        statement.bindString(3, entity.getNormalizedKey());
        // `phone`, `company`, `notes` and `lastMessageAt` are checked for null and take a separate
        // call at their position. `id`, `displayName`, `normalizedKey` and `tags` get no such
        // check.
        if (entity.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhone());
        }
        final int _tmp;
        // `isGroup` is stored as an integer: true becomes 1 and false becomes 0, which the readers
        // turn back with a non-zero test.
        _tmp = entity.isGroup() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getCompany() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCompany());
        }
        statement.bindString(7, entity.getTags());
        if (entity.getNotes() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNotes());
        }
        // `createdAt` is a primitive long and needs no null branch, unlike `lastMessageAt` at
        // position 10.
        statement.bindLong(9, entity.getCreatedAt());
        if (entity.getLastMessageAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLastMessageAt());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // The update half sets all ten columns, including `id` itself, and selects the row through
        // an eleventh placeholder for `id`.
        return "UPDATE `contacts` SET `id` = ?,`displayName` = ?,`normalizedKey` = ?,`phone` = ?,`isGroup` = ?,`company` = ?,`tags` = ?,`notes` = ?,`createdAt` = ?,`lastMessageAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ContactEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDisplayName());
        statement.bindString(3, entity.getNormalizedKey());
        if (entity.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhone());
        }
        final int _tmp;
        _tmp = entity.isGroup() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getCompany() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCompany());
        }
        statement.bindString(7, entity.getTags());
        if (entity.getNotes() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNotes());
        }
        statement.bindLong(9, entity.getCreatedAt());
        if (entity.getLastMessageAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLastMessageAt());
        }
        // Position 11 feeds the WHERE clause with the same id as position 1. The update therefore
        // targets the row already carrying this entity's id and writes that id back unchanged.
        statement.bindString(11, entity.getId());
      }
    });
  }

  // Writes the contact through the paired insert/update adapter inside a `Callable` passed with
  // `$completion` to `CoroutinesRoom.execute`; the `Callable` returns `Unit.INSTANCE` once the
  // transaction is marked successful.
  @Override
  public Object upsert(final ContactEntity contact, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // `setTransactionSuccessful` is reached only if the adapter call returns without throwing,
        // so a failure leaves the transaction unmarked when `endTransaction` runs in the finally
        // block, and it rolls back.
        __db.beginTransaction();
        try {
          __upsertionAdapterOfContactEntity.upsert(contact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites only `phone`, `company`, `notes` and `tags` of the row whose id matches, leaving
  // `displayName`, `normalizedKey`, `isGroup`, `createdAt` and `lastMessageAt` as stored. An id
  // with no row changes nothing and raises no error here.
  @Override
  public Object updateProfile(final String id, final String phone, final String company,
      final String notes, final String tags, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All binding happens before the transaction begins, and the placeholder numbers follow
        // the SQL order: phone 1, company 2, notes 3, tags 4, then id 5 for the WHERE clause.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfile.acquire();
        int _argIndex = 1;
        // `phone`, `company` and `notes` may be null and take the separate null call; `tags` and
        // `id` are bound with no null check.
        if (phone == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, phone);
        }
        _argIndex = 2;
        if (company == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, company);
        }
        _argIndex = 3;
        if (notes == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, notes);
        }
        _argIndex = 4;
        _stmt.bindString(_argIndex, tags);
        _argIndex = 5;
        _stmt.bindString(_argIndex, id);
        // The outer try makes `release()` run even when the transaction or `executeUpdateDelete()` throws, so the
        // shared statement is always returned for the next caller.
        try {
          __db.beginTransaction();
          // The inner finally always ends the transaction; if `setTransactionSuccessful` was not
          // reached, that end is a rollback.
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProfile.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties the `contacts` table in one transaction with the shared DELETE statement, returning
  // `Unit.INSTANCE` once it is marked successful.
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
          // The shared statement is released in the outer finally, so it is handed back on both
          // success and failure.
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one contact by primary id. The query and its single argument are set up before the
  // `Callable` runs, and a new `CancellationSignal` per call is given to `executeQuery` with it.
  @Override
  public Object byId(final String id, final Continuation $completion) {
    final String _sql = "SELECT * FROM contacts WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ContactEntity>() {
      @Override
      public ContactEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column positions are looked up by name once, before any row is read, so the mapping
          // does not depend on the order in which `SELECT *` returns columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfNormalizedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedKey");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
          final ContactEntity _result;
          // With `LIMIT 1` the cursor holds at most one row, and an empty cursor leads to the null
          // result below.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpNormalizedKey;
            _tmpNormalizedKey = _cursor.getString(_cursorIndexOfNormalizedKey);
            final String _tmpPhone;
            // Nullable columns are tested with `isNull` first, so SQL NULL becomes Java null. For
            // `lastMessageAt` this yields a null `Long` rather than a number.
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsGroup;
            final int _tmp;
            // Any non-zero integer counts as a group: 1 gives true, 0 gives false, and a stored 2
            // would also give true.
            _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp != 0;
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastMessageAt;
            if (_cursor.isNull(_cursorIndexOfLastMessageAt)) {
              _tmpLastMessageAt = null;
            } else {
              _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
            }
            // Constructor arguments follow the table's column order: id, displayName,
            // normalizedKey, phone, isGroup, company, tags, notes, createdAt, lastMessageAt.
            _result = new ContactEntity(_tmpId,_tmpDisplayName,_tmpNormalizedKey,_tmpPhone,_tmpIsGroup,_tmpCompany,_tmpTags,_tmpNotes,_tmpCreatedAt,_tmpLastMessageAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and `release()` is called on the query in finally, so both happen even
          // when a column read throws. The query object is built per call and not used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Uses the same mapping as `byId` but matches on `normalizedKey`. If several rows share a key,
  // `LIMIT 1` returns one of them with no ORDER BY deciding which.
  @Override
  public Object byKey(final String key, final Continuation $completion) {
    final String _sql = "SELECT * FROM contacts WHERE normalizedKey = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ContactEntity>() {
      @Override
      public ContactEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfNormalizedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedKey");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
          final ContactEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpNormalizedKey;
            _tmpNormalizedKey = _cursor.getString(_cursorIndexOfNormalizedKey);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp != 0;
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastMessageAt;
            if (_cursor.isNull(_cursorIndexOfLastMessageAt)) {
              _tmpLastMessageAt = null;
            } else {
              _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
            }
            _result = new ContactEntity(_tmpId,_tmpDisplayName,_tmpNormalizedKey,_tmpPhone,_tmpIsGroup,_tmpCompany,_tmpTags,_tmpNotes,_tmpCreatedAt,_tmpLastMessageAt);
          } else {
            // A key with no matching row gives null, not an exception.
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

  // Reads every contact with no ORDER BY, so list order is whatever SQLite returns; an empty table
  // gives an empty list, never null.
  @Override
  public Object all(final Continuation $completion) {
    final String _sql = "SELECT * FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContactEntity>>() {
      @Override
      public List<ContactEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfNormalizedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedKey");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
          // `getCount()` sizes the list to the exact number of rows up front, so adding each row
          // does not need to grow it.
          final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
          // `moveToNext` starts from before the first row, so the loop visits each row once, or
          // none on an empty table.
          while (_cursor.moveToNext()) {
            final ContactEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpNormalizedKey;
            _tmpNormalizedKey = _cursor.getString(_cursorIndexOfNormalizedKey);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp != 0;
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastMessageAt;
            if (_cursor.isNull(_cursorIndexOfLastMessageAt)) {
              _tmpLastMessageAt = null;
            } else {
              _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
            }
            _item = new ContactEntity(_tmpId,_tmpDisplayName,_tmpNormalizedKey,_tmpPhone,_tmpIsGroup,_tmpCompany,_tmpTags,_tmpNotes,_tmpCreatedAt,_tmpLastMessageAt);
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

  // Returns the row count as an `Integer`, running a fresh `COUNT(*)` query on each call.
  @Override
  public Object count(final Continuation $completion) {
    final String _sql = "SELECT COUNT(*) FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // `COUNT(*)` without GROUP BY always yields exactly one row, so the 0 below only covers
          // a cursor that has none.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is the single `COUNT(*)` column, so no name lookup is needed.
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

  // Unlike the one-shot reads, the query is registered with `createFlow` against the `contacts`
  // table name, and the `Callable` produces each list of contacts. No `CancellationSignal` is
  // created here.
  @Override
  public Flow<List<ContactEntity>> observeAll() {
    // Non-group contacts (`isGroup` 0) sort before groups (1), and names compare
    // case-insensitively, so "alice" and "Bob" come out as alice, Bob rather than Bob, alice.
    final String _sql = "SELECT * FROM contacts ORDER BY isGroup ASC, displayName COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts"}, new Callable<List<ContactEntity>>() {
      @Override
      public List<ContactEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfNormalizedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "normalizedKey");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfLastMessageAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAt");
          final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContactEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpNormalizedKey;
            _tmpNormalizedKey = _cursor.getString(_cursorIndexOfNormalizedKey);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp != 0;
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastMessageAt;
            if (_cursor.isNull(_cursorIndexOfLastMessageAt)) {
              _tmpLastMessageAt = null;
            } else {
              _tmpLastMessageAt = _cursor.getLong(_cursorIndexOfLastMessageAt);
            }
            _item = new ContactEntity(_tmpId,_tmpDisplayName,_tmpNormalizedKey,_tmpPhone,_tmpIsGroup,_tmpCompany,_tmpTags,_tmpNotes,_tmpCreatedAt,_tmpLastMessageAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; `release()` on the query is left to `finalize`, because
          // this statement object belongs to the `Callable` for its whole life, not to one call.
          _cursor.close();
        }
      }

      // `release()` runs here when the `Callable` object is finalized, instead of after each call as in
      // the one-shot reads.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list; every column in this class is handled with the string, integer and long
  // bindings and cursor getters above, with no extra type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
