/*
 * Persists connection settings (ip, port and a token) in the "socket_config" shared-preferences
 * file, with each key formed from a prefix plus a suffix. The uid argument of saveConfig is stored
 * under the "_token" key. isConfigured requires a non-empty ip, a port above 0 and a non-empty
 * token; missing values read back as "" and 0, so unsaved settings count as not configured.
 */
package com.qihoo.socket.client;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.SharedPrefsUtils;

public class SocketConfig {

    public static void saveConfig(String prefix, String ip, int port, String uid) {
        final Context ctx = AppContextHolder.getContext();
        SharedPrefsUtils.putValue("socket_config", ctx, buildKey(prefix, "_ip"), ip);
        SharedPrefsUtils.putValue("socket_config", ctx, buildKey(prefix, "_port"), port);
        SharedPrefsUtils.putValue("socket_config", ctx, buildKey(prefix, "_token"), uid);
    }

    public static void clearConfig(String prefix) {
        SharedPrefsUtils.removeValue(AppContextHolder.getContext(), "socket_config", buildKey(prefix, "_ip"));
        SharedPrefsUtils.removeValue(AppContextHolder.getContext(), "socket_config", buildKey(prefix, "_port"));
        SharedPrefsUtils.removeValue(AppContextHolder.getContext(), "socket_config", buildKey(prefix, "_token"));
    }

    public static String getIp(String prefix) {
        return SharedPrefsUtils.getString("socket_config", AppContextHolder.getContext(), buildKey(prefix, "_ip"), "");
    }

    public static int getPort(String prefix) {
        return SharedPrefsUtils.getInt("socket_config", AppContextHolder.getContext(), buildKey(prefix, "_port"), 0);
    }

    public static String getToken(String prefix) {
        return SharedPrefsUtils.getString("socket_config", AppContextHolder.getContext(), buildKey(prefix, "_token"), "");
    }

    public static boolean isConfigured(String prefix) {
        return !TextUtils.isEmpty(getIp(prefix)) && getPort(prefix)>0
                && !TextUtils.isEmpty(getToken(prefix));
    }

    /**
     * A null or empty prefix yields the bare suffix. For example, prefix "game" with "_ip" gives
     * "game_ip", while a null prefix gives "_ip", so that prefix shares keys with the empty
     * prefix.
     */
    private static String buildKey(String prefix, String key){
        StringBuilder keyBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(prefix))keyBuilder.append(prefix);
        keyBuilder.append(key);
        return keyBuilder.toString();
    }
}
