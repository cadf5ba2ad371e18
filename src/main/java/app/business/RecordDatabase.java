/*
 * Stores all app data as JSON text in one SQLite table keyed by kind and id, plus a sequences
 * table of named long values. Every data method is synchronized on the helper. runInTransaction
 * holds the same lock while its block runs, so a block can call getRecord and saveRecord without
 * another thread writing in between. Records are always returned as new JSONObject instances
 * parsed from the stored text.
 */
package app.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordDatabase extends SQLiteOpenHelper {
    public static volatile RecordDatabase instance;

    /**
     * The one RecordDatabase of the process ("wops.db"): every caller gets it here, so the
     * synchronized methods and runInTransaction all lock the same helper.
     */
    public static RecordDatabase instance(Context context) {
        RecordDatabase database = instance;
        if (database == null) {
            synchronized (RecordDatabase.class) {
                database = instance;
                if (database == null) {
                    database = new RecordDatabase(context.getApplicationContext(), "wops.db", null, 1);
                    instance = database;
                }
            }
        }
        return database;
    }

    /**
     * Every record kind and the sequences, as DatabaseTask's backup builds them.
     */
    public final JSONObject exportJson() {
        return (JSONObject) runInTransaction(new DatabaseTask(this, 1));
    }

    /**
     * Restores an exportJson object (DocumentJob's restore branch) in one transaction.
     */
    public final void importJson(JSONObject exported) {
        runInTransaction(new DocumentJob(exported, this, 2));
    }
    /**
     * Fixed list of record kinds; DatabaseTask's backup covers exactly these.
     */
    public static final List<String> kinds = CollectionsKt.listOf(new String[]{"inventory", "movements", "services", "timeEntries", "documents",
            "mail", "profile"});

    public final synchronized void deleteRecord(String kind, String id) {
        getWritableDatabase().delete("records", "kind=? AND id=?", new String[]{kind, id});
    }

    public final synchronized JSONObject getRecord(String kind, String id) throws JSONException {
        Cursor cursor = getReadableDatabase()
                .query("records", new String[]{"payload"}, "kind=? AND id=?", new String[]{kind, id}, null, null, null);
        JSONObject record;
        try {
            // Returns null when no row matches; the primary key allows at most one match.
            record = cursor.moveToFirst() ? new JSONObject(cursor.getString(0)) : null;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return record;
    }

    public final synchronized JSONArray listRecords(String kind) throws JSONException {
        JSONArray records = new JSONArray();
        Cursor cursor = getReadableDatabase()
                .query("records", new String[]{"payload"}, "kind=?", new String[]{kind}, null, null, "rowid DESC");
        try {
            while (cursor.moveToNext()) {
                records.put(new JSONObject(cursor.getString(0)));
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return records;
    }

    public final synchronized void saveRecord(String kind, JSONObject record) throws JSONException {
        String id = record.optString("id");
        // When StringsKt.isBlank holds for the current id, a random UUID is written into the caller's
        // record before it is stored.
        if (StringsKt.isBlank(id)) {
            record.put("id", UUID.randomUUID().toString());
        }
        // updatedAt is set in milliseconds on every save and becomes part of the stored payload as
        // well as the caller's object.
        record.put("updatedAt", System.currentTimeMillis());
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", record.getString("id"));
        values.put("payload", record.toString());
        // 5 replaces an existing row with the same kind and id
        if (writableDatabase.insertWithOnConflict("records", null, values, 5) == -1L) {
            throw new IllegalStateException("No se pudo guardar");
        }
    }

    public final synchronized Object runInTransaction(Function0<Object> block) {
        getWritableDatabase().beginTransaction();
        Object result;
        try {
            // If the block throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every write the block made; the exception then propagates.
            result = block.invoke();
            getWritableDatabase().setTransactionSuccessful();
        } finally {
            getWritableDatabase().endTransaction();
        }
        return result;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The composite primary key is what lets saveRecord's replace mode overwrite a record with
        // the same kind and id.
        db.execSQL("CREATE TABLE records (kind TEXT NOT NULL, id TEXT NOT NULL, payload TEXT NOT NULL, PRIMARY KEY(kind,id))");
        db.execSQL("CREATE TABLE sequences (kind TEXT PRIMARY KEY, value INTEGER NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public RecordDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
