/*
 * Contract for a flushable, closable destination that takes bytes from a Buffer under a Timeout.
 */
package app.bytebuffer;

import java.io.Closeable;
import java.io.Flushable;

import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
