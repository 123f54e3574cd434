package com.qihoo.litegame.image;

import java.util.Calendar;

/**
 * Age and star sign from a "yyyy-MM-dd" birthday; an unreadable birthday gives "".
 */
public class AgeFormatter {

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** The day of each month on which the next sign starts. */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String formatAge(String birthday) {
        int[] date = parse(birthday);
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - date[0];
        int month = now.get(Calendar.MONTH) + 1;
        if (month < date[1] || (month == date[1] && now.get(Calendar.DAY_OF_MONTH) < date[2])) {
            age--;
        }
        return Math.max(age, 0) + "岁";
    }

    public static String getZodiac(String birthday) {
        int[] date = parse(birthday);
        if (date == null) {
            return "";
        }
        int index = date[2] < SIGN_START[date[1] - 1] ? date[1] - 1 : date[1];
        return SIGNS[index % 12];
    }

    private static int[] parse(String birthday) {
        try {
            String[] parts = birthday.trim().split("-");
            int[] date = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
            return date[1] >= 1 && date[1] <= 12 ? date : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
