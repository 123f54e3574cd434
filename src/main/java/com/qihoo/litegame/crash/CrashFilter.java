/*
 * Filter consulted by the shared crash handler. It reads the message of a throwable and of its
 * first two causes, and the result does not depend on them.
 */
package com.qihoo.litegame.crash;

import com.qihoo.utils.crash.CrashHandler.ThrowableFilter;

public class CrashFilter implements ThrowableFilter {

    // Walks three levels of the cause chain; nothing is filtered.
    @Override
    public boolean shouldIgnore(final Throwable throwable, final String threadName) {

        // The message falls back to the literal text "null" whenever getMessage returns null.
        String message = "null";
        if (throwable.getMessage() != null) {
            final String temp = throwable.getMessage();
            if (temp != null) {
                message = temp;
            }
        }
        // A missing cause is replaced by a fresh Throwable with no message, so the next level
        // never dereferences null.
        Throwable rootThrowable = throwable.getCause() == null ? new Throwable() : throwable.getCause();
        message = "null";
        if (rootThrowable.getMessage() != null) {
            final String temp = rootThrowable.getMessage();
            if (temp != null) {
                message = temp;
            }
        }
        Throwable secondThrowable = rootThrowable.getCause() == null ? new Throwable() : rootThrowable.getCause();
        message = "null";
        if (secondThrowable.getMessage() != null) {
            final String temp = secondThrowable.getMessage();
            if (temp != null) {
                message = temp;
            }
        }

        return false;
    }

}
