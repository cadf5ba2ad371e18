/*
 * Declares the app's local database, with one abstract accessor per group of table operations, and
 * builds a single shared instance on demand. Callers reach it only through Companion.get, which
 * builds the database file on first use and hands back the same object on every later call.
 */
package com.quamebex.local.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/** App local database. */
public abstract class AppDatabase extends RoomDatabase {

    public abstract ContactDao contacts();
    public abstract MessageDao messages();
    public abstract ConversationDao conversations();
    public abstract DealDao deals();
    public abstract ReceivableDao receivables();
    public abstract TaskDao tasks();
    public abstract ApprovalDao approvals();
    public abstract EvidenceDao evidence();
    public abstract InsightDao insights();
    public abstract BackupDao backups();
    public abstract OutboxDao outbox();

    /**
     * Database file name; changing it opens a different, empty file rather than renaming the
     * existing one.
     */
    private static final String NAME = "operativo.db";
    /**
     * Volatile, so a thread that sees it non-null also sees the fully built database.
     */
    private static volatile AppDatabase instance;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public static AppDatabase get(Context context) {
            // The first check skips locking once built; the second, inside the lock on the
            // Companion, stops two threads that both saw null from building two databases.
            if (instance == null) {
                synchronized (Companion) {
                    if (instance == null) {
                        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME);
                        builder.fallbackToDestructiveMigration();
                        instance = builder.build();
                    }
                }
            }
            return instance;
        }
    }
}
