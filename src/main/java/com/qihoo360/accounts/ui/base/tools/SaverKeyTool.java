/*
 * Derives a key string from a seed and the app's uid, caching one result per seed for the life of
 * the process. Stored constants go through decodeKey, which Base64-decodes them and drops the
 * first and last 16 characters. buildKey joins a decoded fixed prefix with twelve characters of an
 * MD5 code computed over the seed followed by the uid. The one-argument overload uses a decoded
 * built-in seed.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.base.utils.Base64;
import com.qihoo360.accounts.base.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据applicationInfo的uid来生成密钥的工具类。
 */
public class SaverKeyTool {
    private static String DEFAULT_KEY = "dmRKe0FbcmpjLEZYSEEyeGRtUktlMEZiY21wakxFWllTRUV5ZUdOdmJuUmxiblE2THk5emJYTXZkRVUwWG05TGN6bEJXVE5XZVhFamF0RTReb0tzOUFZM1Z5cSNp";
    private static String DEFUALT_OTHER = "ZjM0WFprUlZVd1dHMDVUR283VzR4VW82MXhWZFBMcHlHfXY2Ry9mQTM4";
    private static String RANDOM_STRING = "ZjM0WFprUlZVd1dHMDVUR081ZmE0eGJPVW82MXhWZFBMcHlHfXY2Ry9mQTM4";

    /**
     * Entries are never removed, and a cached key is returned whatever Context is passed later.
     */
    private static Map<String, String> mKeyMaps = new HashMap<String, String>();

    /**
     * 对密钥做base64解码，并去掉首尾各16个字符。
     */
    public static String decodeKey(String key) {
        String decodeKey = "";
        if (TextUtils.isEmpty(key)) {
            return decodeKey;
        }

        try {
            // Only the encoding exception is caught; a decoded text shorter than 32 characters
            // makes substring throw out of this method.
            decodeKey = new String(Base64.decode(key, 2), "UTF-8");
            decodeKey = decodeKey.substring(16, decodeKey.length() - 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeKey;
    }

    /**
     * 根据传进来的context来生成密钥
     */
    public static final String buildKey(Context context) {
        return buildKey(context, decodeKey(RANDOM_STRING));
    }

    /**
     * 根据传进来的context来生成密钥
     */
    public static final String buildKey(Context context, String random) {
        String kString = mKeyMaps.get(random);
        // An empty cached value counts as a miss, so the key is computed again.
        if (!TextUtils.isEmpty(kString)) {
            return kString;
        }
        // 获取默认的
        String defaultKey = decodeKey(DEFAULT_KEY);

        StringBuilder sb = new StringBuilder();
        String md5code = MD5Util.getMD5code(random + context.getApplicationInfo().uid);
        String key;

        // Takes characters 2 through 13, twelve in all; a code shorter than 14 characters falls
        // back to a decoded constant.
        if (md5code.length() >= 14) {
            key = md5code.substring(2, 14);
        } else {
            key = decodeKey(DEFUALT_OTHER);
        }

        // The decoded prefix comes first and the derived part after it; the result is cached under
        // the seed before it is returned.
        kString = sb.append(defaultKey).append(key).toString();
        mKeyMaps.put(random, kString);
        return kString;
    }
}
