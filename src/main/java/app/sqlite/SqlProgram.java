package app.sqlite;

import java.io.Closeable;

/**
 * Bind methods take 1-based indexes, as bindAll passes them.
 */
public interface SqlProgram extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
