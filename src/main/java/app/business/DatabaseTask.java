/*
 * Runs one of two whole-database jobs on a RecordDatabase, with the job chosen by mode at
 * construction. It has the same invoke() shape that runInTransaction calls, and its result is returned
 * from invoke.
 */
package app.business;

import android.database.Cursor;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import org.json.JSONObject;

public final class DatabaseTask implements Function0<Object> {
    public final int mode;
    public final RecordDatabase database;

    public DatabaseTask(RecordDatabase database, int mode) {
        this.mode = mode;
        this.database = database;
    }

    // Mode 0 clears all records; any other mode builds a backup of all records and sequences
    @Override
    public final Object invoke() {
        try {
            switch (mode) {
                case 0:
                    // Deletes every row of records for all kinds; the sequences table is left
                    // untouched.
                    database.getWritableDatabase().delete("records", null, null);
                    return kotlin.Unit.INSTANCE;
                default:
                    JSONObject backup = new JSONObject();
                    // Each kind in RecordDatabase.kinds becomes a key holding its records, with
                    // rows inserted later first; stored kinds not in that list are left out of the
                    // backup.
                    for (String kind : RecordDatabase.kinds) {
                        backup.put(kind, database.listRecords(kind));
                    }
                    JSONObject sequences = new JSONObject();
                    Cursor cursor = database.getReadableDatabase().rawQuery("SELECT kind,value FROM sequences", null);
                    try {
                        while (cursor.moveToNext()) {
                            // Sequence values are copied as longs under their kind name and placed
                            // in the same backup object as the record kinds.
                            sequences.put(cursor.getString(0), cursor.getLong(1));
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            // The cursor reaches CloseableKt.closeFinally on both the failing and the normal
                            // path, with the exception or with null.
                            CloseableKt.closeFinally(cursor, e);
                        }
                    }
                    CloseableKt.closeFinally(cursor, null);
                    backup.put("sequences", sequences);
                    return backup;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
