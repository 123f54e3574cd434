/*
 * Passes the given name and mode straight to the Context's getSharedPreferences and returns what
 * it returns.
 */
package com.qihoo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesProvider {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
