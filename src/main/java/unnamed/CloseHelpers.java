/*
 * One static helper that lets a caller close a resource inside its own failure handling.
 */
package unnamed;

import java.io.Closeable;

/** Closing after a failure without losing it. */
public final class CloseHelpers {
    private CloseHelpers() {
    }

    /** Closes the resource; a failure to close is added to cause as suppressed (or thrown when there is no cause). */
    public static void closeWithSuppressed(Closeable closeable, Throwable cause) throws java.io.IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            // Any Throwable from close, even an Error, is attached to cause and not thrown, and
            // the caller still throws cause itself.
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }
}
