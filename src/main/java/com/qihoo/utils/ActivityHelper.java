package com.qihoo.utils;

import android.app.Activity;

public class ActivityHelper {
    /** Drops what still holds the finished activity (the input method's views). */
    public static void release(Activity activity) {
        InputMethodLeakFixer.fixInputMethodManagerLeak(activity);
    }
}
