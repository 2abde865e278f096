/*
 * Runs the database helpers against a real SQLite database under Robolectric. Before each test a
 * fresh RoomDatabase is built whose open helper creates one item table, and it is closed after the
 * test. rows() reads the table back as text for the assertions. The tests check that the
 * single-insert adapter reuses its compiled statement only while it is free, that a pooled query
 * obtained again binds just its new values, and that the simple query picks a bind call for each
 * Java value type.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sqlite.SimpleSqlQuery;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
    private static final String INSERT = "INSERT INTO item(name, size) VALUES (?, ?)";
    private RoomDatabase db;

    @Before
    public void openDatabase() {
        db = new RoomDatabase() {
            @Override
            protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
                // Version 1 with an onCreate that makes the table, so the table exists as soon as
                // the helper first opens. onUpgrade does not run because the version never
                // changes.
                return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase d) {
                                d.execSQL("CREATE TABLE item(name TEXT, size INTEGER)");
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase d, int oldVersion, int newVersion) {
                            }
                        }).build());
            }

            @Override
            protected InvalidationTracker createInvalidationTracker() {
                // The tracker is told of the item table, the only table here.
                return new InvalidationTracker(this, "item");
            }

            @Override
            public void clearAllTables() {
            }
        };
        // No database name is given, so the framework helper opens an in-memory database and each
        // test starts with an empty table. Queries are allowed on the test's own thread.
        db.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null, new FrameworkSQLiteOpenHelperFactory(),
                new RoomDatabase.MigrationContainer(), null, true, RoomDatabase.JournalMode.TRUNCATE,
                Executors.newSingleThreadExecutor(), false, null));
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * Renders each row as name=size; in the order SQLite returns them, e.g. "clip=4;movie=5;". An
     * empty table gives the empty string.
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = db.query("SELECT name, size FROM item", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append('=').append(c.getLong(1)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void singleInsertAdapterInsertsRowThroughSharedStatement() {
        SingleInsertAdapter adapter = new SingleInsertAdapter(db) {
            @Override
            protected String createQuery() {
                return INSERT;
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                // The size column gets the name's length, so "clip" stores 4 and "movie" stores 5.
                stmt.bindString(1, (String) entity);
                stmt.bindLong(2, ((String) entity).length());
            }
        };
        adapter.insert("clip");
        adapter.insert("movie");
        assertEquals("clip=4;movie=5;", rows());
        // Free again after each insert, so the same compiled statement comes back; while it is
        // held, another caller gets a statement of its own.
        SupportSQLiteStatement shared = adapter.acquire();
        assertNotSame(shared, adapter.acquire());
        adapter.release(shared);
        assertSame(shared, adapter.acquire());
    }

    @Test
    public void pooledQueryBindsItsNewArguments() {
        RoomSqlQuery first = RoomSqlQuery.obtain(INSERT, 2);
        first.bindString(1, "old");
        first.bindLong(2, 1);
        // Releasing returns the query to the pool, so obtaining the same SQL and argument count
        // again gives this instance back.
        first.release();

        RoomSqlQuery again = RoomSqlQuery.obtain(INSERT, 2);
        assertSame(first, again);
        again.bindString(1, "new");
        // Binding NULL must replace the old 1. The NULL size reads back as 0 through getLong, so a
        // leftover binding would show up as "new=1;".
        again.bindNull(2);
        // The anonymous adapter only supplies the pooled query's SQL, so that a compiled statement
        // exists to bind into.
        SupportSQLiteStatement stmt = new BaseRoomAdapter(db) {
            @Override
            protected String createQuery() {
                return again.getSql();
            }
        }.acquire();
        again.bindTo(stmt);
        stmt.executeInsert();
        assertEquals("new=0;", rows());
    }

    @Test
    public void simpleQueryBindsEachSupportedTypeAndRefusesOthers() {
        final List<String> bound = new ArrayList<>();
        SupportSQLiteProgram program = new SupportSQLiteProgram() {
            public void bindBlob(int i, byte[] v) { bound.add(i + " blob " + v.length); }
            public void bindDouble(int i, double v) { bound.add(i + " double " + v); }
            public void bindLong(int i, long v) { bound.add(i + " long " + v); }
            public void bindNull(int i) { bound.add(i + " null"); }
            public void bindString(int i, String v) { bound.add(i + " string " + v); }
            public void clearBindings() { }
            public void close() { }
        };
        // Arguments map by type at positions counted from 1: null to bindNull, byte arrays to
        // bindBlob, float and double to bindDouble, long, int, short and byte to bindLong, strings
        // to bindString, and true to bindLong with 1.
        new SimpleSqlQuery("SELECT 1", new Object[]{null, new byte[3], 1.5f, 2.5d, 7L, 8, (short) 9, (byte) -3, "s", true})
                .bindTo(program);
        assertEquals("[1 null, 2 blob 3, 3 double 1.5, 4 double 2.5, 5 long 7, 6 long 8, 7 long 9, 8 long -3, 9 string s, 10 long 1]",
                bound.toString());
        // A plain Object matches no supported type, so bindAll refuses it with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SimpleSqlQuery.bindAll(program, new Object[]{new Object()}));
    }
}
