/*
 * Converts birthdays between "yyyy-MM-dd" text and epoch millis and computes ages in whole years.
 * Several methods are aliases of parseBirthday and formatDate.
 */
package com.qihoo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Birthdays are "yyyy-MM-dd" strings or epoch millis.
 */
public class AgeUtils {

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    private static SimpleDateFormat dateFormat() {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe; it uses the
        // default time zone, so parsing gives local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** Millis of a "yyyy-MM-dd" day, 0 when it cannot be read. */
    public static long parseBirthday(String birthday) {
        if (birthday == null) {
            return 0;
        }
        try {
            return dateFormat().parse(birthday).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long toBirthdayMillis(String birthday) {
        return parseBirthday(birthday);
    }

    public static String formatBirthday(long time) {
        return formatDate(time);
    }

    public static String formatDate(long time) {
        return dateFormat().format(new Date(time));
    }

    public static String getAgeDesc(long time) {
        return formatDate(time);
    }

    /** Whole years from birthday to today. */
    public static int getAge(long birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Month*100+day orders dates within a year. Born 15 March (2*100+15=215) and today 14
        // March (214) gives 214<215, so the birthday is still ahead and one year is taken off.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }
}
