package com.misarex.util;

/**
 * Throws an IllegalArgumentException built from a format string.
 */
public class Errors {
    /**
     * Never returns normally; args are applied to format as in String.format.
     */
    public static void throwFormatted(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
