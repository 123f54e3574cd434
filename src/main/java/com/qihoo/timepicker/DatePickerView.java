/*
 * Three NumberPickers for year, month and day that keep the chosen date between 1900 and today. A
 * change to the year or month recomputes the allowed month and day ranges before notifying the
 * listener; a change to the day only notifies. A Calendar taken at construction marks today. It
 * caps the current year at this month, and this month at today's day. Other months take their
 * length from a table, with February set for leap years.
 */
package com.qihoo.timepicker;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 日期选择器
 */
public class DatePickerView extends FrameLayout
{
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateChangedListener onDateChangedListener;
    /**
     * Month lengths indexed 0 to 11. Entry 1 is rewritten to 28 or 29 by updateDayRange for the
     * selected year, so this array is per-instance state.
     */
    private int daysInMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * Snapshot of the construction moment that is never refreshed, so the upper limit stays at the
     * day the view was created.
     */
    private Calendar calendar;

    public DatePickerView(Context context, long date)
    {
        super(context);
        calendar = Calendar.getInstance();
        inflate(context, R.layout.simple_datedialog, this);

        yearPicker = (NumberPicker) findViewById(R.id.np_year);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(calendar.get(Calendar.YEAR));
        yearPicker.setOnValueChangedListener(yearChangedListener);

        monthPicker = (NumberPicker) findViewById(R.id.np_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setOnValueChangedListener(monthChangedListener);

        dayPicker = (NumberPicker) findViewById(R.id.np_day);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setOnValueChangedListener(dayChangedListener);
        // Sets the initial values and narrows the month and day ranges to fit them.
        setDate(date);
    }

    private NumberPicker.OnValueChangeListener yearChangedListener = new NumberPicker.OnValueChangeListener()
    {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal)
        {
            // The day range must be fixed before notifying, since lowering a NumberPicker's
            // maximum clamps its value. Example: 31 March changed to April is reported as 30
            // April.
            updateDayRange();
            notifyDateChanged();
        }
    };

    private NumberPicker.OnValueChangeListener monthChangedListener = new NumberPicker.OnValueChangeListener()
    {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal)
        {
            updateDayRange();
            notifyDateChanged();
        }
    };

    private NumberPicker.OnValueChangeListener dayChangedListener = new NumberPicker.OnValueChangeListener()
    {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal)
        {
            notifyDateChanged();
        }
    };

    private void updateDayRange()
    {
        int year = yearPicker.getValue();
        // In the current year, later months are cut off. For example, if today is in June, the
        // month picker stops at 6.
        if (year == calendar.get(Calendar.YEAR))
        {
            monthPicker.setMaxValue((calendar.get(Calendar.MONTH) + 1));
            monthPicker.invalidate();
        } else
        {
            monthPicker.setMaxValue(12);
            monthPicker.invalidate();
        }

        if (year == calendar.get(Calendar.YEAR)
                && monthPicker.getValue() == (calendar.get(Calendar.MONTH) + 1))
        {
            // Current year and month: days after today are cut off.
            dayPicker.setMaxValue(calendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.invalidate();
        } else
        {
            // Gregorian leap rule: 2000 and 2024 get 29 days, while 1900 and 2023 get 28.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            {
                daysInMonth[1] = 29;
            } else
            {
                daysInMonth[1] = 28;
            }
            if (monthPicker.getValue() > 0)
            {
                dayPicker.setMaxValue(daysInMonth[(monthPicker.getValue() - 1)]);
                dayPicker.invalidate();
            }
        }
    }

    public void setDate(long date)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Widen the ranges first so that setValue is not clamped by limits left from the previous
        // date. Example: day 31 would become 30 if a 30-day month was showing. updateDayRange then
        // narrows them again.
        monthPicker.setMaxValue(12);
        dayPicker.setMaxValue(31);
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setValue(day);
        updateDayRange();
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener)
    {
        this.onDateChangedListener = onDateChangedListener;
    }

    private void notifyDateChanged()
    {
        if (onDateChangedListener != null)
        {
            // The month is passed as 1 to 12, as shown on the picker.
            onDateChangedListener.onDateChanged(this, yearPicker.getValue(),
                    monthPicker.getValue(), dayPicker.getValue());
        }
    }

    public static interface OnDateChangedListener
    {

        public void onDateChanged(DatePickerView view, int year, int monthOfYear, int dayOfMonth);
    }

}
