/*
 * Lets close paths tell this one AssertionError from others; it needs both a cause and the message
 * text.
 */
package app.bytebuffer;

final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /**
     * Some Android releases throw an AssertionError from Socket.close when getsockname fails;
     * only that error counts as a failed close.
     */
    static boolean isSocketCloseFailure(AssertionError e) {
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }
}
