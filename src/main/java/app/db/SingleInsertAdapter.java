/*
 * Runs one insert through a shared statement. insert acquires it, lets the subclass bind the
 * entity and executes it, then releases it in finally, even when binding or execution throws.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class SingleInsertAdapter extends SharedSQLiteStatement {
    public SingleInsertAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement stmt, Object entity);

    public final void insert(Object entity) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
