/*
 * Database contract built on the SupportSQLite types. It covers transaction control, statement
 * compilation, SQL execution with or without bind arguments, and queries that return Cursors,
 * optionally with cancellation. It also reports the path, open state and attached databases. As a
 * Closeable, it can be used in try-with-resources.
 */
package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    void beginTransaction();

    SupportSQLiteStatement compileStatement(String sql);

    void endTransaction();

    void execSQL(String sql);

    void execWithArgs(String sql, Object[] bindArgs);

    String getPath();

    boolean inTransaction();

    boolean isOpen();

    Cursor query(SupportSQLiteQuery query);

    Cursor queryWithSignal(SupportSQLiteQuery query, CancellationSignal signal);

    Cursor rawQuery(String sql);

    void setTransactionSuccessful();

    List getAttachedDbs();
}
