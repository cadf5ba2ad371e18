/*
 * The names the DAO adapters bind a row with (i text, k number, u null, bindDouble), handed on to Room's
 * real SupportSQLiteStatement.
 */
package X;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class g {
    private final SupportSQLiteStatement statement;

    public g(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void i(int index, String value) {
        statement.bindString(index, value);
    }

    public void k(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void u(int index) {
        statement.bindNull(index);
    }
}
