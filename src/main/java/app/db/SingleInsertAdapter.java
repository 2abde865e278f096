package app.db;

import androidx.room.RoomDatabase;

import app.sqlite.SqlStatement;

public abstract class SingleInsertAdapter extends SharedSqlStatement {
    public SingleInsertAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Must bind every parameter of the shared statement from the entity before it is executed.
     */
    protected abstract void bind(SqlStatement stmt, Object entity);

    /**
     * The statement is released in the finally block, so it goes back even when binding or the
     * insert throws.
     */
    public final void insert(Object entity) {
        SqlStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
