/*
 * Static helpers: font height and size measured from a TextView's text size, for sizing emoji to
 * the text, and opening or closing the soft keyboard through the InputMethodManager found from a
 * view's context.
 */
package com.qihoo.chat.keyboard.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Font measures for emoji sizing and showing or hiding the soft keyboard.
 */
public class KeyboardUtils {

    /** Height of one line of the view's font, top to bottom. */
    public static int getFontHeight(TextView textView) {
        // A fresh Paint with only the text size set, so the measure depends on the size alone and
        // not on the view's current paint.
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top lies above the baseline and is negative, so bottom - top is the full line height;
        // ceil rounds a fractional height up, e.g. 18.2 becomes 19.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    public static int getFontSize(TextView textView) {
        // The size in pixels, truncated to a whole number.
        return (int) textView.getTextSize();
    }

    public static void openSoftKeyboard(EditText editText) {
        // The view is made focusable and focused before showSoftInput, so the keyboard opens for a
        // view that holds focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputMethodManager(editText).showSoftInput(editText, 0);
    }

    public static void closeSoftKeyboard(View view) {
        // Hides by window token, so any view attached to the same window works.
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
