/*
 * SupportSQLiteQuery that holds fixed SQL text and an optional array of positional arguments. When
 * the SQLite layer calls bindTo, bindAll walks the array and bindArgument maps each Java value to
 * the matching bind call. getArgCount reports the array length, or zero when the array is null.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class SimpleSqlQuery implements SupportSQLiteQuery {
    private final String sql;
    private final Object[] args;

    public SimpleSqlQuery(String sql) {
        this(sql, null);
    }

    public SimpleSqlQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    /**
     * Checks types in a fixed order. null binds NULL, byte[] binds a blob, and Float and Double
     * bind a double. Long, Integer, Short and Byte widen to a long, String binds text, and Boolean
     * binds 1 or 0. Any other type, such as Character, throws IllegalArgumentException. For
     * example, true becomes 1L and (short) 7 becomes 7L.
     */
    private static void bindArgument(SupportSQLiteProgram program, int index, Object arg) {
        if (arg == null) {
            program.bindNull(index);
            return;
        }
        if (arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
            return;
        }
        if (arg instanceof Float) {
            program.bindDouble(index, ((Float) arg).floatValue());
            return;
        }
        if (arg instanceof Double) {
            program.bindDouble(index, ((Double) arg).doubleValue());
            return;
        }
        if (arg instanceof Long) {
            program.bindLong(index, ((Long) arg).longValue());
            return;
        }
        if (arg instanceof Integer) {
            program.bindLong(index, ((Integer) arg).intValue());
            return;
        }
        if (arg instanceof Short) {
            program.bindLong(index, ((Short) arg).shortValue());
            return;
        }
        if (arg instanceof Byte) {
            program.bindLong(index, ((Byte) arg).byteValue());
            return;
        }
        if (arg instanceof String) {
            program.bindString(index, (String) arg);
            return;
        }
        if (arg instanceof Boolean) {
            program.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
            return;
        }
        throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
    }

    /**
     * A null array binds nothing. Because i is incremented before the call, array position 0 goes
     * to bind index 1, position 1 to index 2, and so on.
     */
    public static void bindAll(SupportSQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        int length = args.length;
        int i = 0;
        while (i < length) {
            Object arg = args[i];
            // bind indexes are 1-based
            i++;
            bindArgument(program, i, arg);
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteQuery
    public void bindTo(SupportSQLiteProgram program) {
        bindAll(program, this.args);
    }

    @Override // androidx.sqlite.db.SupportSQLiteQuery
    public String getSql() {
        return this.sql;
    }

    @Override // androidx.sqlite.db.SupportSQLiteQuery
    public int getArgCount() {
        return this.args == null ? 0 : this.args.length;
    }
}
