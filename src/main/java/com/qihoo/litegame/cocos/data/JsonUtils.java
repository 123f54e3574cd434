/*
 * Static JSON helpers that route all conversion through one shared Gson instance taken from
 * JsonUtil.
 */
package com.qihoo.litegame.cocos.data;

import com.google.gson.Gson;
import com.misarex.util.JsonUtil;

public class JsonUtils {

    static Gson gson = JsonUtil.getGson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }


    /**
     * The raw Class parameter gives an untyped Object, so callers must cast the result themselves.
     */
    public static Object fromJson(String json, Class clazz) {
        return gson.fromJson(json, clazz);
    }
}
