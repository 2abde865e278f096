package app.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import app.sqlite.SqlStatement;

/**
 * One statement compiled on a Room database and shared by its callers. acquire() hands out the
 * same statement again while nobody holds it, and a freshly compiled one while it is in use;
 * release() gives it back.
 */
public abstract class SharedSqlStatement {
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private final RoomDatabase database;
    private volatile SqlStatement statement;

    public SharedSqlStatement(RoomDatabase database) {
        this.database = database;
    }

    /**
     * The SQL of the shared statement.
     */
    protected abstract String createQuery();

    public SqlStatement acquire() {
        if (inUse.compareAndSet(false, true)) {
            if (statement == null) {
                statement = compile();
            }
            return statement;
        }
        return compile();
    }

    public void release(SqlStatement stmt) {
        if (stmt == statement) {
            inUse.set(false);
        }
    }

    private SqlStatement compile() {
        final SupportSQLiteStatement compiled = database.compileStatement(createQuery());
        return new SqlStatement() {
            @Override
            public long executeInsert() {
                return compiled.executeInsert();
            }

            @Override
            public int executeUpdateDelete() {
                return compiled.executeUpdateDelete();
            }

            @Override
            public void bindBlob(int index, byte[] value) {
                compiled.bindBlob(index, value);
            }

            @Override
            public void bindDouble(int index, double value) {
                compiled.bindDouble(index, value);
            }

            @Override
            public void bindLong(int index, long value) {
                compiled.bindLong(index, value);
            }

            @Override
            public void bindNull(int index) {
                compiled.bindNull(index);
            }

            @Override
            public void bindString(int index, String value) {
                compiled.bindString(index, value);
            }

            @Override
            public void close() throws java.io.IOException {
                compiled.close();
            }
        };
    }
}
