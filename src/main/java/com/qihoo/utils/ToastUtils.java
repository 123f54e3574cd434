/*
 * Posts every toast to the UI thread and cancels the one on screen before showing the next, so
 * rapid calls replace each other instead of queueing.
 */
package com.qihoo.utils;

import android.content.Context;
import android.widget.Toast;

import com.qihoo.utils.thread.ThreadUtils;

/**
 * Shows toasts from any thread; one toast at a time.
 */
public class ToastUtils {
    /**
     * Read and written on the UI thread by show; onCrash also clears it.
     */
    private static Toast current;

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        // A null context or null or empty text is dropped silently.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                // The application context keeps the toast from holding a reference to an activity.
                current = Toast.makeText(context.getApplicationContext(), text, duration);
                current.show();
            }
        });
    }

    /** The process is going down: drop the toast shown. */
    public static void onCrash() {
        // Cancelling hides the toast at once instead of waiting out its duration.
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
