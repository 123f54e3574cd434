/*
 * Stores and reads login values in the account_share_preference file, encrypting the sensitive
 * keys q, t and jmessage_password. Writes encrypt twice, first with DesCrypto.signature and then
 * with the padded uid, and set a shared flag; reads undo the layers in reverse order, skipping the
 * uid layer when the flag is absent. Stored secure values are Base64 text of the encrypted bytes.
 */
package com.qihoo.litegame.userlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.preference.PreferenceProvider;
import com.qihoo.utils.DesCrypto;
import com.qihoo.utils.Logger;
import com.qihoo.utils.SharedPrefsUtils;

/**
 * 登录后用户信息的管理
 */
public class LoginPreferences {

    /**
     * 当KEY对应的值是敏感信息时，需要加密
     */
    public static void putPreference(Context context, String key, String value) {
        if (isSecureKey(key)) {
            if (Logger.isDebug()) {
                Logger.log("LoginPreferenceUtil", "set cookie to preference");
            }
            try {
                // Order matters: reading removes the uid layer first, then the signature layer. If
                // either step throws, null is stored for the key instead of the plain value.
                value = encryptValue(value, DesCrypto.signature);
                value = encryptValue(value, DesCrypto.getPaddedUid());
                // One flag covers every secure key, so once it is set all stored secure values are
                // read as double encrypted.
                SharedPrefsUtils.putBoolean("account_share_preference", context, "KEY_IS_DOUBLE_ENCRYPT", true);
            } catch (Exception e) {
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
                value = null;
            }
        }

        SharedPreferences.Editor editor = PreferenceProvider.getSharedPreferences(context,
                "account_share_preference", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        SharedPrefsUtils.applyEditor(editor);

        if (Logger.isDebug()) {
            // Secure values are masked in the debug log.
            Logger.log("LoginPreferenceUtil", key + "=" + (isSecureKey(key) ? "***" : value));
        }
    }

    private static boolean isSecureKey(String key) {
        return "q".equals(key)
                || "t".equals(key)
                || "jmessage_password".equals(key);
    }

    /**
     * 读取配置，敏感信息需要解密
     */
    public static String getPreference(Context context, String key) {
        return getPreferenceWithDefault(context, key, "");
    }

    public static String getPreferenceWithDefault(Context context, String key, String defaultValue) {
        SharedPreferences preferences = PreferenceProvider.getSharedPreferences(context,
                "account_share_preference", Context.MODE_MULTI_PROCESS);
        String value = preferences.getString(key, defaultValue);
        // Empty values skip decryption and are returned as is, which is how the empty default
        // comes back for a missing key.
        if (isSecureKey(key) && !TextUtils.isEmpty(value)) {
            try {
                boolean isDoubleEncrypt = SharedPrefsUtils.getBoolean("account_share_preference", context,
                        "KEY_IS_DOUBLE_ENCRYPT", false);
                if (isDoubleEncrypt) {
                    value = decryptValue(value, DesCrypto.getPaddedUid());
                }
                value = decryptValue(value, DesCrypto.signature);
            } catch (Exception e) {
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
                // An unreadable secure value is removed, so later reads return the default without
                // trying again.
                value = defaultValue;
                preferences.edit().remove(key).apply();
            } catch (Error e) {
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
                value = defaultValue;
                preferences.edit().remove(key).apply();
            }
        }

        return value;
    }


    /**
     * 加密后转化为base64
     */
    public static String encryptValue(String value, String key) throws Exception {
        // Uses the platform default charset; a null value throws here, which putPreference turns
        // into a stored null.
        byte[] res = DesCrypto.encrypt(value.getBytes(), key);
        return new String(Base64.encode(res, Base64.DEFAULT));
    }

    /**
     * 解密
     */
    public static String decryptValue(String value, String key) throws Exception {
        // Reverses encryptValue for one layer; bad Base64 or a wrong key throws to the caller.
        byte[] res = Base64.decode(value, Base64.DEFAULT);
        return new String(DesCrypto.decrypt(res, key));
    }
}
