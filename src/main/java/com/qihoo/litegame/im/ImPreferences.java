/*
 * Stores IM flags and strings in one shared preferences file, im_share_preference, through the
 * application context. Welcome tracking keys each target by prefixing its id, so target abc uses
 * KEY_SEND_WELCOME_abc.
 */
package com.qihoo.litegame.im;

import android.text.TextUtils;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.SharedPrefsUtils;

public class ImPreferences {

    public static boolean getBoolean(String key, boolean def) {
        return SharedPrefsUtils.getBoolean("im_share_preference", AppContextHolder.getContext(), key, def);
    }

    public static void putBoolean(String key, boolean val) {
        SharedPrefsUtils.putBoolean("im_share_preference", AppContextHolder.getContext(), key, val);
    }

    public static String getString(String key, String def) {
        return SharedPrefsUtils.getString("im_share_preference", AppContextHolder.getContext(), key, def);
    }

    public static void putString(String key, String val) {
        SharedPrefsUtils.putString("im_share_preference", AppContextHolder.getContext(), key, val);
    }

    private static final String KEY_SEND_WELCOME = "KEY_SEND_WELCOME_";

    public static boolean hasSentWelcome(String targetId) {
        // An empty or null target id is never marked, so it always reads as not sent.
        return !TextUtils.isEmpty(targetId) ? getBoolean(KEY_SEND_WELCOME + targetId, false) : false;
    }

    public static void markWelcomeSent(String targetId) {
        String key = KEY_SEND_WELCOME + targetId;

        // Writes at most once per target. For an empty id a key is built but nothing is stored.
        if (!TextUtils.isEmpty(targetId) && !getBoolean(key, false)) {

            putBoolean(key, true);
        }
    }
}
