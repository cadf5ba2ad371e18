/*
 * What Room's annotation processor would generate for AppDatabase (version 1): the open helper
 * with the schema of the eleven tables, the invalidation tracker over them and one lazily built
 * DAO per accessor. Room.databaseBuilder finds this class by its name.
 */
package com.quamebex.local.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens the app's SQLite database at schema version 1 and hands out one data-access object per
 * group of tables. createOpenHelper wires a RoomOpenHelper delegate that creates the eleven tables
 * on first open and drops them when a migration falls back to destruction. On every open the
 * delegate stores the handle and starts the invalidation tracker before it runs the registered
 * callbacks. createInvalidationTracker watches the same eleven tables, so DAO flows re-query after
 * writes to any of them. Each accessor builds its DAO on first call under the instance lock and
 * caches it, so all callers share one DAO of each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Written into the master table when the tables are created and passed as both the identity and
   * the legacy hash, so RoomOpenHelper can compare it with the stored value when an existing file
   * is opened; it has to change together with the schema.
   */
  private static final String IDENTITY_HASH = "cec992159443ed5d2fdaedd5d21485f3";

  /**
   * Cached DAO instances, one for each accessor below. They are volatile so that the unlocked
   * first check in an accessor sees a fully built object that another thread published.
   */
  private volatile ContactDao _contacts;

  private volatile MessageDao _messages;

  private volatile ConversationDao _conversations;

  private volatile DealDao _deals;

  private volatile ReceivableDao _receivables;

  private volatile TaskDao _tasks;

  private volatile ApprovalDao _approvals;

  private volatile EvidenceDao _evidence;

  private volatile InsightDao _insights;

  private volatile BackupDao _backups;

  private volatile OutboxDao _outbox;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 is the schema version that RoomOpenHelper compares with the file's stored version to
    // decide whether to create, open or migrate the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
            // Column types follow the entities as the DAOs bind them: Booleans are INTEGER 0 or 1,
            // timestamps and cents are INTEGER, and only nullable fields leave off NOT NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `normalizedKey` TEXT NOT NULL, `phone` TEXT, `isGroup` INTEGER NOT NULL, `company` TEXT, `tags` TEXT NOT NULL, `notes` TEXT, `createdAt` INTEGER NOT NULL, `lastMessageAt` INTEGER, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`id` TEXT NOT NULL, `contactKey` TEXT NOT NULL, `title` TEXT NOT NULL, `isGroup` INTEGER NOT NULL, `lastMessageAt` INTEGER NOT NULL, `messageCount` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `lastPreview` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `conversationTitle` TEXT NOT NULL, `senderName` TEXT, `body` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `capturedAt` INTEGER NOT NULL, `sourcePackage` TEXT NOT NULL, `isGroup` INTEGER NOT NULL, `isVoiceNote` INTEGER NOT NULL, `voiceDurationSec` INTEGER, `hasAttachment` INTEGER NOT NULL, `fingerprint` TEXT NOT NULL, `processed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // This unique index is what lets an INSERT OR IGNORE in MessageDao_Impl skip a second
            // copy of the same message even when that copy carries a fresh id.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_fingerprint` ON `messages` (`fingerprint`)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `insights` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `detail` TEXT NOT NULL, `amountCents` INTEGER, `currency` TEXT, `dueAt` INTEGER, `counterparty` TEXT, `confidence` REAL NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `deals` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `contactId` TEXT, `clientName` TEXT NOT NULL, `stage` TEXT NOT NULL, `amountCents` INTEGER NOT NULL, `currency` TEXT NOT NULL, `probability` INTEGER NOT NULL, `nextStep` TEXT, `nextActionAt` INTEGER, `sourceInsightId` TEXT, `notes` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `receivables` (`id` TEXT NOT NULL, `clientName` TEXT NOT NULL, `contactId` TEXT, `phone` TEXT, `amountCents` INTEGER NOT NULL, `paidCents` INTEGER NOT NULL, `currency` TEXT NOT NULL, `issuedAt` INTEGER NOT NULL, `dueAt` INTEGER NOT NULL, `status` TEXT NOT NULL, `lastReminderAt` INTEGER, `paidAt` INTEGER, `sourceInsightId` TEXT, `notes` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `detail` TEXT, `kind` TEXT NOT NULL, `counterparty` TEXT, `contactId` TEXT, `dueAt` INTEGER, `priority` INTEGER NOT NULL, `status` TEXT NOT NULL, `sourceMessageId` TEXT, `createdAt` INTEGER NOT NULL, `completedAt` INTEGER, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `approvals` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `requestedBy` TEXT NOT NULL, `amountCents` INTEGER, `currency` TEXT, `detail` TEXT, `status` TEXT NOT NULL, `sourceMessageId` TEXT, `createdAt` INTEGER NOT NULL, `decidedAt` INTEGER, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `evidence` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `localPath` TEXT, `note` TEXT NOT NULL, `transcript` TEXT, `relatedInsightId` TEXT, `contactId` TEXT, `sha256` TEXT, `sizeBytes` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `backups` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `location` TEXT NOT NULL, `sizeBytes` INTEGER NOT NULL, `encrypted` INTEGER NOT NULL, `cloudProvider` TEXT, `status` TEXT NOT NULL, `message` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `outbox` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `payload` TEXT NOT NULL, `status` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastAttemptAt` INTEGER, `error` TEXT, PRIMARY KEY(`id`))");
        // The master table and its one row holding IDENTITY_HASH are created in the same pass as
        // the data tables, so a new file already carries the hash that the next open checks.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // The tables are dropped in the same order they were created; no table here declares a
        // foreign key, so no drop depends on another.
        db.execSQL("DROP TABLE IF EXISTS `contacts`");
        db.execSQL("DROP TABLE IF EXISTS `conversations`");
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `insights`");
        db.execSQL("DROP TABLE IF EXISTS `deals`");
        db.execSQL("DROP TABLE IF EXISTS `receivables`");
        db.execSQL("DROP TABLE IF EXISTS `tasks`");
        db.execSQL("DROP TABLE IF EXISTS `approvals`");
        db.execSQL("DROP TABLE IF EXISTS `evidence`");
        db.execSQL("DROP TABLE IF EXISTS `backups`");
        db.execSQL("DROP TABLE IF EXISTS `outbox`");
        // Registered callbacks hear of the wipe only after every table is gone; RoomOpenHelper
        // then rebuilds the schema through createAllTables.
        if (mCallbacks != null) {
          for (AppDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this after createAllTables, so callbacks can already insert seed
        // rows into the empty tables.
        if (mCallbacks != null) {
          for (AppDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The handle is stored before the tracker starts, because internalInitInvalidationTracker
        // sets up its bookkeeping on this connection and callbacks may query through mDatabase
        // right away.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (AppDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // This schema has no FTS tables, so there are no sync triggers for this call to remove.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is rebuilt after a migration, since no triggers were dropped beforehand.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder configuration; a null name makes the helper open an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so the tracker
    // watches only the plain tables listed after them. A table left out of that list would never
    // make a flow re-query.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contacts", "conversations", "messages", "insights", "deals", "receivables", "tasks", "approvals", "evidence", "backups", "outbox");
  }

  @Override
  public void clearAllTables() {
    // The base class throws on the main thread, because deleting every row and vacuuming there
    // would block the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eleven deletes commit together, so an exception in any one of them leaves every table
      // as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `conversations`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `insights`");
      _db.execSQL("DELETE FROM `deals`");
      _db.execSQL("DELETE FROM `receivables`");
      _db.execSQL("DELETE FROM `tasks`");
      _db.execSQL("DELETE FROM `approvals`");
      _db.execSQL("DELETE FROM `evidence`");
      _db.execSQL("DELETE FROM `backups`");
      _db.execSQL("DELETE FROM `outbox`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run in finally, even after a failed delete. The checkpoint
      // writes WAL pages back into the main file. VACUUM is skipped while an outer transaction is
      // still open on this connection, since SQLite refuses it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs; Room checks these
    // against the type converters given to the builder when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DealDao.class, DealDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReceivableDao.class, ReceivableDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ApprovalDao.class, ApprovalDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EvidenceDao.class, EvidenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InsightDao.class, InsightDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BackupDao.class, BackupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OutboxDao.class, OutboxDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below are empty, and version
    // changes depend on migrations added to the builder.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ContactDao contacts() {
    // Double-checked locking: the fast path returns the cached DAO without taking the lock. The
    // second null check under synchronized stops two threads that both saw null from building two
    // instances. The other ten accessors repeat this pattern.
    if (_contacts != null) {
      return _contacts;
    }
    synchronized (this) {
      if (_contacts == null) {
        // Each DAO receives this database, so its statements, transactions and flows share this
        // instance's connection and invalidation tracker.
        _contacts = new ContactDao_Impl(this);
      }
      return _contacts;
    }
  }

  @Override
  public MessageDao messages() {
    if (_messages != null) {
      return _messages;
    }
    synchronized (this) {
      if (_messages == null) {
        _messages = new MessageDao_Impl(this);
      }
      return _messages;
    }
  }

  @Override
  public ConversationDao conversations() {
    if (_conversations != null) {
      return _conversations;
    }
    synchronized (this) {
      if (_conversations == null) {
        _conversations = new ConversationDao_Impl(this);
      }
      return _conversations;
    }
  }

  @Override
  public DealDao deals() {
    if (_deals != null) {
      return _deals;
    }
    synchronized (this) {
      if (_deals == null) {
        _deals = new DealDao_Impl(this);
      }
      return _deals;
    }
  }

  @Override
  public ReceivableDao receivables() {
    if (_receivables != null) {
      return _receivables;
    }
    synchronized (this) {
      if (_receivables == null) {
        _receivables = new ReceivableDao_Impl(this);
      }
      return _receivables;
    }
  }

  @Override
  public TaskDao tasks() {
    if (_tasks != null) {
      return _tasks;
    }
    synchronized (this) {
      if (_tasks == null) {
        _tasks = new TaskDao_Impl(this);
      }
      return _tasks;
    }
  }

  @Override
  public ApprovalDao approvals() {
    if (_approvals != null) {
      return _approvals;
    }
    synchronized (this) {
      if (_approvals == null) {
        _approvals = new ApprovalDao_Impl(this);
      }
      return _approvals;
    }
  }

  @Override
  public EvidenceDao evidence() {
    if (_evidence != null) {
      return _evidence;
    }
    synchronized (this) {
      if (_evidence == null) {
        _evidence = new EvidenceDao_Impl(this);
      }
      return _evidence;
    }
  }

  @Override
  public InsightDao insights() {
    if (_insights != null) {
      return _insights;
    }
    synchronized (this) {
      if (_insights == null) {
        _insights = new InsightDao_Impl(this);
      }
      return _insights;
    }
  }

  @Override
  public BackupDao backups() {
    if (_backups != null) {
      return _backups;
    }
    synchronized (this) {
      if (_backups == null) {
        _backups = new BackupDao_Impl(this);
      }
      return _backups;
    }
  }

  @Override
  public OutboxDao outbox() {
    if (_outbox != null) {
      return _outbox;
    }
    synchronized (this) {
      if (_outbox == null) {
        // As with every accessor, a DAO built here stays for the life of this database object.
        _outbox = new OutboxDao_Impl(this);
      }
      return _outbox;
    }
  }
}
