/*
 * Writes messages at error level under the OkHttp tag, only when enabled.
 */
package com.misarex.util;

import android.util.Log;

public class LogUtil {
    private static boolean enabled = false;

    public static void log(String value) {
        if (enabled) {
            Log.e("OkHttp", value);
        }
    }

}
