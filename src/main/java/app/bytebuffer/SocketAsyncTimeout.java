/*
 * Closes a socket when an okio AsyncTimeout fires, so I/O blocked on that socket stops. Timeouts
 * are reported as SocketTimeoutException, with an optional cause, and failures while closing are
 * logged as warnings instead of propagating.
 */
package app.bytebuffer;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okio.AsyncTimeout;

final class SocketAsyncTimeout extends AsyncTimeout {
    private final Socket socket;
    private final Logger logger;

    public SocketAsyncTimeout(Socket socket) {
        super();
        Intrinsics.checkNotNullParameter(socket, "socket");
        this.socket = socket;
        this.logger = Logger.getLogger("okio.Okio");
    }


    @Override
    protected IOException newTimeoutException(IOException cause) {
        // The message is always "timeout"; a non-null cause is attached so the original
        // IOException stays in the chain.
        final SocketTimeoutException ste = new SocketTimeoutException("timeout");
        if (cause != null) {
            ste.initCause(cause);
        }
        return ste;
    }

    @Override
    protected void timedOut() {
        try {
            this.socket.close();
        } catch (Exception e) {
            Logger logger = this.logger;
            Level level = Level.WARNING;
            StringBuilder builder = new StringBuilder();
            logger.log(level, builder.append("Failed to close timed out socket ").append(this.socket).toString(), e);
        } catch (AssertionError e) {
            if (!ExceptionUtil.isSocketCloseFailure(e)) {
                throw e;
            }

            Logger logger = this.logger;
            Level level = Level.WARNING;
            StringBuilder builder = new StringBuilder();
            logger.log(level, builder.append("Failed to close timed out socket ").append(this.socket).toString(), e);
        }

    }
}
