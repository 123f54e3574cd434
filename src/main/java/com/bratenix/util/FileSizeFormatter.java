/*
 * Converts a byte count into the largest binary unit under 1024, with at most two decimals, and
 * trims trailing zeros.
 */
package com.bratenix.util;

import java.util.Locale;

/**
 * Formats a byte count for display: "0B", "512B", "1.5KB", "2.25MB", "1.02GB".
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long bytes) {
        if (bytes < 1024) {
            // Negative counts show as 0B.
            return Math.max(bytes, 0) + UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        // Stops at TB, so larger sizes show as thousands of TB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", size);
        // "1.50" -> "1.5", "2.00" -> "2"
        text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        return text + UNITS[unit];
    }
}
