/*
 * Reads, writes and removes SharedPreferences values obtained through SharedPreferencesProvider,
 * picking the typed getter or setter from the runtime class of the value or default. A null or
 * empty preference name, like the name share_data itself, resolves to the default file share_data,
 * and the typed wrappers all delegate to the generic putValue and getValue methods.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.prefs.SharedPreferencesProvider;
import com.qihoo.utils.crash.CrashHandler;

import java.util.Set;

public class SharedPrefsUtils {

    /**
     * apply updates the in-memory values at once and writes to disk asynchronously, so no success
     * result is available.
     */
    public static void applyEditor(SharedPreferences.Editor editor){
        editor.apply();
    }

    /**
     * Writes to the default file share_data.
     */
    public static void putValue(Context context, String key, Object value) {
        putValue("share_data", context, key, value);
    }

    public static void putValue(String preferencName, Context context, String key, Object value) {
        SharedPreferences.Editor editor = SharedPreferencesProvider.getSharedPreferences(context, getPreferenceName(preferencName), Context.MODE_PRIVATE)
                .edit();
        // Checks run in this order; a type not listed, such as Double, writes nothing though apply
        // still runs, and a null value deletes the key.
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>)value);
        } else if (value == null) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static Object getValue(Context context, String key, Object standardValue) {
        return getValue("share_data", context, key, standardValue);
    }

    public static Object getValue(String preferencName, Context context, String key, Object defValue) {
        Object rt = null;
        android.content.SharedPreferences preferences = SharedPreferencesProvider.getSharedPreferences(context, getPreferenceName(preferencName),
                Context.MODE_PRIVATE);
        // The class of defValue, not of the stored entry, picks the getter, and the platform
        // getter throws ClassCastException when the stored entry has another type. A null default
        // reads the key as a String, and a default of an unlisted type returns null.
        if (defValue instanceof String) {
            rt = preferences.getString(key, (String)defValue);
        } else if (defValue instanceof Integer) {
            rt = preferences.getInt(key, (Integer)defValue);
        } else if (defValue instanceof Boolean) {
            rt = preferences.getBoolean(key, (Boolean)defValue);
        } else if (defValue instanceof Float) {
            rt = preferences.getFloat(key, (Float)defValue);
        } else if (defValue instanceof Long) {
            rt = preferences.getLong(key, (Long)defValue);
        } else if (defValue instanceof Set) {
            rt = preferences.getStringSet(key, (Set<String>)defValue);
        } else if (defValue == null) {
            rt = preferences.getString(key, null);
        }

        return rt;
    }

    public static String getString(String preferencName, Context context, String key, String defaultValue) {
        return (String)getValue(preferencName, context, key, defaultValue);
    }

    public static void putString(String preferencName, Context context, String key, String value) {
        putValue(preferencName, context, key, value);
    }

    public static int getInt(String preferencName, Context context, String key, int defaultValue) {
        // A null result gives 0 rather than defaultValue.
        Integer value = (Integer)getValue(preferencName, context, key, defaultValue);
        if (value != null) {

            return value.intValue();
        } else {

            return 0;
        }
    }

    public static void putInt(String preferencName, Context context, String key, int value) {
        putValue(preferencName, context, key, value);
    }

    public static long getLong(String preferencName, Context context, String key, long defaultValue) {
        Object value = getValue(preferencName, context, key, defaultValue);
        if (null != value) {
            // A non-Long result is reported to CrashHandler with the value in the tag, for example
            // getLong_abc, and 0 is returned.
            if (value instanceof Long) {
                return (Long)value;
            } else {
                CrashHandler.getInstance().reportCaughtException(new RuntimeException(), "getLong_" + value);
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static void putLong(String preferencName, Context context, String key, long value) {
        putValue(preferencName, context, key, value);
    }

    public static boolean getBoolean(String preferencName, Context context, String key,
            boolean defaultValue) {
        return (Boolean)getValue(preferencName, context, key, defaultValue);
    }

    public static void putBoolean(String preferencName, Context context, String key, boolean value) {
        putValue(preferencName, context, key, value);
    }

    public static void removeDefaultValue(String key) {
       // Removes the key from the default file using the context held by AppContextHolder.
       removeValue(AppContextHolder.getContext(), key);
    }
 
    public static void removeValue(Context context, String key) {
        removeValue("share_data", context, key);
    }

    public static void removeValue(String preferencName, Context context, String key) {
        SharedPreferences.Editor editer = SharedPreferencesProvider.getSharedPreferences(context, getPreferenceName(preferencName), Context.MODE_PRIVATE)
                .edit();
        editer.remove(key);
        editer.apply();

    }

    /**
     * Same removal as the overload above with the parameters reordered; it returns true in every
     * case because apply reports no outcome.
     */
    public static boolean removeValue(Context context, String preferName, String Key) {
        SharedPreferences preference = SharedPreferencesProvider.getSharedPreferences(context, getPreferenceName(preferName), Context.MODE_PRIVATE);
        preference.edit().remove(Key).apply();
        return  true;
    }

    /**
     * Example: null or an empty name gives share_data, share_data gives share_data, and cfg is
     * returned as given.
     */
    private static String getPreferenceName(String preList) {
        if (!TextUtils.isEmpty(preList)) {
            if ("share_data".equals(preList)) {
               return getDefaultPreferenceName();
            }
            return preList;
        }
        return getDefaultPreferenceName();
    }

    private static String getDefaultPreferenceName() {
        return "share_data";
    }
}
