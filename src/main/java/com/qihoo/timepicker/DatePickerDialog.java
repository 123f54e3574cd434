/*
 * An AlertDialog that wraps a DatePickerView. A private Calendar mirrors the picker's year, month
 * and day as the user changes them. Pressing OK hands that calendar's time in milliseconds to the
 * registered OnDateSetListener. Cancel has no listener, so it reports nothing.
 */
package com.qihoo.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Calendar;

/**
 * 日期选择弹出框
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener
{
    private DatePickerView datePicker;
    private OnDateSetListener dateSetListener;
    private Calendar calendar;

    public DatePickerDialog(Context context, long date)
    {
        super(context);
        calendar = Calendar.getInstance();
        datePicker = new DatePickerView(context, date);
        setView(datePicker);
        datePicker.setOnDateChangedListener(new DatePickerView.OnDateChangedListener()
        {
            public void onDateChanged(DatePickerView view, int year, int m, int dayOfMonth)
            {
                calendar.set(Calendar.YEAR, year);
                // The view reports months as 1 to 12, while Calendar.MONTH starts at 0. So March
                // arrives as 3 and is stored as 2.
                calendar.set(Calendar.MONTH, m - 1);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        });
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.picker_ok), this);
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.picker_cancel),
                (DialogInterface.OnClickListener) null);
        // Set after the picker is built so that OK reports the start date even if the user changes
        // nothing. The time of day from date is kept, since later changes overwrite only the year,
        // month and day.
        calendar.setTimeInMillis(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getButton returns the buttons only after super.onCreate has built the dialog, so the
        // coloring must come after it.
        getButton(BUTTON_POSITIVE).setTextColor(getContext().getResources().getColorStateList(R.color.common_main_tc));
        getButton(BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColorStateList(R.color.common_gray_tc));
    }

    /**
     * Sets the pickers and the value reported on OK.
     */
    public void setDate(long date)
    {
        datePicker.setDate(date);
        // Both must be set, because the picker's listener fires only on user changes and would not
        // update calendar here.
        calendar.setTimeInMillis(date);
    }

    public void setOnDateSetListener(OnDateSetListener callBack)
    {
        dateSetListener = callBack;
    }

    public static interface OnDateSetListener
    {

        public void onDateSet(AlertDialog dialog, long date);
    }

    /**
     * Bound only to the positive button, so which is not checked. Nothing is reported when no
     * listener is set.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        if (dateSetListener != null)
        {
            dateSetListener.onDateSet(this, calendar.getTimeInMillis());
        }
    }
}
