/*
 * Contract for a closable byte source that reads into a Buffer under a Timeout.
 */
package app.bytebuffer;

import java.io.Closeable;
import java.io.IOException;

import okio.Timeout;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
