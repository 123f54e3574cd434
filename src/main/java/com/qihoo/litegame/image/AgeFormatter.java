package com.qihoo.litegame.image;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Age and zodiac sign from a "yyyy-MM-dd" birthday; an empty or unreadable birthday gives 0 / "".
 */
public class AgeFormatter {
    private static final String[] ZODIACS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** First day of the sign that starts in each month, January to December. */
    private static final int[] ZODIAC_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static Calendar parse(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getAge(String birthday) {
        Calendar born = parse(birthday);
        if (born == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static String formatAge(String birthday) {
        return parse(birthday) == null ? "" : getAge(birthday) + "岁";
    }

    public static String getZodiac(String birthday) {
        Calendar born = parse(birthday);
        if (born == null) {
            return "";
        }
        int month = born.get(Calendar.MONTH);
        return born.get(Calendar.DAY_OF_MONTH) < ZODIAC_START_DAYS[month] ? ZODIACS[month] : ZODIACS[month + 1];
    }
}
