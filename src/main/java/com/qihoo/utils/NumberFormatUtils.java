/*
 * Lenient integer parsing plus count and width formatting for display text.
 */
package com.qihoo.utils;

import android.text.TextUtils;

import java.util.Locale;

public class NumberFormatUtils {

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; overflow or non-digits give the
            // default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    /** Counts of ten thousand and more are shown in 万 with one decimal. */
    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // 12345 becomes 12345/10000f = 1.2345, shown as "1.2万"; 99999 becomes "10.0万".
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /** Length where a non-ASCII (CJK) character counts twice. */
    public static int getCharCount(CharSequence s) {
        if (s == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            // Code units below 0x80 count 1 and all others 2, so "ab中" gives 4, and an emoji made
            // of two surrogate units gives 4.
            count += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return count;
    }

    public static int getDisplayLength(CharSequence s) {
        return getCharCount(s);
    }

    public static boolean isBlank(String s) {
        // True for null, empty or whitespace-only text.
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }
}
