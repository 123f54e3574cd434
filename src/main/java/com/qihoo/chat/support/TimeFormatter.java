/*
 * Turns a message timestamp into a chat label relative to now. formatRelativeTime formats both the
 * timestamp and the current time with the pattern resource and reads the date and time fields back
 * from fixed character positions. Comparing those fields picks the label: time only, yesterday or
 * day-before, weekday name, month-day, or a full date for another year.
 */
package com.qihoo.chat.support;

import android.content.Context;

import com.qihoo.resources.R;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeFormatter {
    private Context context;
    private long timestamp;

    public TimeFormatter(Context context, long timestamp) {
        this.context = context;
        this.timestamp = timestamp;
    }

    public String formatRelativeTime() {
        Date date = new Date(timestamp);
        // The pattern resource must put the year at characters 0-3, month at 5-6, day at 8-9, hour
        // at 11-12 and minute at 14-15. A shorter result throws StringIndexOutOfBoundsException.
        String dateStr = formatDate(date, context.getString(R.string.time_format_accuracy));
        String year = dateStr.substring(0, 4);
        int monthi = Integer.parseInt(dateStr.substring(5, 7));
        int dayi = Integer.parseInt(dateStr.substring(8, 10));
        String hour = dateStr.substring(11, 13);
        String minute = dateStr.substring(14, 16);

        long currentTimeStamp = System.currentTimeMillis();

        String current = formatDate(new Date(currentTimeStamp), context.getString(R.string.time_format_accuracy));
        String currentyear = current.substring(0, 4);
        int currentMonth = Integer.parseInt(current.substring(5, 7));
        int currentDay = Integer.parseInt(current.substring(8, 10));
        String currentHour = current.substring(11, 13);
        String currentminute = current.substring(14, 16);


        String result = "";
        long diff = currentTimeStamp - timestamp;

        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60)) - (days * 24);
        long minutes = diff / (1000 * 60) - days * 24 * 60 - hours * 60;
        long seconds = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

        // Month and day are printed from the parsed ints, so they lose leading zeros while hour
        // and minute keep theirs. Example: month 03, day 05 at 09:07 prints as 3-5 09:07.
        if (!year.equals(currentyear)) {
            result = year + "-" + monthi + "-" + dayi + " " + hour + ":" + minute;
        } else if (monthi == currentMonth) {
            if (dayi == currentDay) {
                result = hour + ":" + minute;
            } else {
                // Within the same month, the day gap decides the label: 1 gives yesterday, 2 gives
                // day-before, 3 to 7 gives the weekday name. Any other gap, including a later day
                // than today, gives month-day.
                int diffDay = currentDay - dayi;
                if (diffDay == 1) {
                    result = "昨天" + " " + hour + ":" + minute;
                } else if (diffDay == 2) {
                    result = "前天" + " " + hour + ":" + minute;
                } else if (diffDay > 2 && diffDay < 8) {
                    // getDay returns 0 for Sunday through 6 for Saturday, in the default time
                    // zone.
                    int dayOfWeek = date.getDay();
                    if (dayOfWeek ==  1) {
                        result = context.getString(R.string.monday) + " " + hour + ":" + minute;
                    }
                    else if  (dayOfWeek ==  2) {
                        result = context.getString(R.string.tuesday) + " " + hour + ":" + minute;
                    }
                    else if  (dayOfWeek ==  3) {
                        result = context.getString(R.string.wednesday)+ " " + hour + ":" + minute;
                    }
                    else if  (dayOfWeek ==  4) {
                        result = context.getString(R.string.thursday) + " " + hour + ":" + minute;
                    }
                    else if  (dayOfWeek ==  5) {
                        result = context.getString(R.string.friday) + " " + hour + ":" + minute;
                    }
                    else if  (dayOfWeek ==  6) {
                        result = context.getString(R.string.saturday)+ " " + hour + ":" + minute;
                    }
                    else if  (dayOfWeek ==  0) {
                        result = context.getString(R.string.sunday)+ " " + hour + ":" + minute;
                    }

                } else {
                    result = monthi + "-" + dayi + " " + hour + ":" + minute;
                }
            }
        } else if (currentMonth != monthi + 1) {
            result = monthi + "-" + dayi + " " + hour + ":" + minute;
        } else if (monthi == 1 || monthi == 3 || monthi == 5 || monthi == 7 || monthi == 8 || monthi == 10 || monthi == 12) {
            if (currentDay == 1 && dayi == 30) {
                result = "前天" + " " + hour + ":" + minute;
            } else if (currentDay == 1 && dayi == 31) {
                result = "昨天" + " " + hour + ":" + minute;
            } else if (currentDay == 2 && dayi == 31) {
                result = "前天" + " " + hour + ":" + minute;
            } else {
                result = monthi + "-" + dayi + " " + hour + ":" + minute;
            }
        } else if (monthi == 4 || monthi == 6 || monthi == 9 || monthi == 11) {
            if (currentDay == 1 && dayi == 29) {
                result = "前天" + " " + hour + ":" + minute;
            } else if (currentDay == 1 && dayi == 30) {
                result = "昨天" + " " + hour + ":" + minute;
            } else if (currentDay == 2 && dayi == 30) {
                result = "前天" + " " + hour + ":" + minute;
            } else {
                result = monthi + "-" + dayi + " " + hour + ":" + minute;
            }
        } else if (monthi == 2) {
            // February is taken to end on day 28: day 28 seen on the 1st is yesterday, and day 27
            // on the 1st or day 28 on the 2nd is day-before.
            if ((currentDay == 1 && dayi == 27) || (currentDay == 2 && dayi == 28)) {
                result = "前天" + " " + hour + ":" + minute;
            } else if (currentDay == 1 && dayi == 28) {
                result = "昨天" + " " + hour + ":" + minute;
            } else {
                result = monthi + "-" + dayi + " " + hour + ":" + minute;
            }
        }
        return result;
    }

    public static String formatDate(Date date, String patten) {
        DateFormat sdf = new SimpleDateFormat(patten);
        return sdf.format(date);
    }
}
