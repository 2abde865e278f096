package app.bytebuffer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.PriorityQueue;

/**
 * A timeout watched by a background thread: enter() starts the clock, exit() stops it. When the
 * time passes before exit(), the watchdog calls timedOut(), which subclasses use to break off the
 * blocked operation, for example by closing its socket.
 */
public class AsyncTimeout extends Timeout {
    private static final PriorityQueue<AsyncTimeout> QUEUE =
            new PriorityQueue<>(11, (a, b) -> Long.compare(a.timeoutAt, b.timeoutAt));
    private static Thread watchdog;

    private boolean inQueue;
    private long timeoutAt;

    public final void enter() {
        long timeoutNanos = timeoutNanos();
        if (timeoutNanos == 0) {
            return;
        }
        synchronized (AsyncTimeout.class) {
            if (inQueue) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }
            inQueue = true;
            timeoutAt = System.nanoTime() + timeoutNanos;
            QUEUE.add(this);
            if (watchdog == null) {
                watchdog = new Thread(AsyncTimeout::watch, "AsyncTimeout Watchdog");
                watchdog.setDaemon(true);
                watchdog.start();
            }
            AsyncTimeout.class.notifyAll();
        }
    }

    /**
     * Returns true when the timeout fired before this call.
     */
    public final boolean exit() {
        synchronized (AsyncTimeout.class) {
            if (!inQueue) {
                return false;
            }
            inQueue = false;
            return !QUEUE.remove(this);
        }
    }

    /**
     * Called on the watchdog thread once the timeout has passed.
     */
    protected void timedOut() {
    }

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    private static void watch() {
        while (true) {
            AsyncTimeout expired;
            synchronized (AsyncTimeout.class) {
                try {
                    AsyncTimeout next = QUEUE.peek();
                    if (next == null) {
                        AsyncTimeout.class.wait();
                        continue;
                    }
                    long waitNanos = next.timeoutAt - System.nanoTime();
                    if (waitNanos > 0) {
                        AsyncTimeout.class.wait(waitNanos / 1000000L, (int) (waitNanos % 1000000L));
                        continue;
                    }
                    expired = QUEUE.poll();
                } catch (InterruptedException e) {
                    continue;
                }
            }
            // Outside the lock, so a slow close does not hold up enter() and exit() elsewhere.
            expired.timedOut();
        }
    }
}
