/*
 * Provides one lazily built Gson instance whose exclusion strategies follow the serialize and
 * deserialize flags of @Expose, plus two fromJson helpers that parse through it. Fields without
 * @Expose are kept in both directions. A field is skipped in one direction only when it carries
 * @Expose with that flag set to false. Parse failures are rethrown when Logger.isDebug() is true;
 * otherwise they are printed and the helper returns null.
 */
package com.misarex.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.qihoo.utils.Logger;

import java.lang.reflect.Type;

/**
 * @Description: JSON 实体相关的工具类
 */

public class JsonUtil {

    /**
     * 按 @Expose 的 serialize / deserialize 设置对字段做筛选
     */
    private static Gson gson;

    /**
     * Double-checked locking. Once the instance exists, the outer null test skips the lock. The
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (JsonUtil.class) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    final Expose expose = f.getAnnotation(Expose.class);
                                    // A field marked @Expose(serialize = false) is left out of
                                    // output. An unannotated field returns false here, so it is
                                    // still written.
                                    return expose != null && expose.serialize() == false;
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return false;
                                }
                            }).addDeserializationExclusionStrategy(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    final Expose expose = f.getAnnotation(Expose.class);
                                    // Mirrors the serialize rule: fields marked
                                    // @Expose(deserialize = false) are not filled from the JSON
                                    // input.
                                    return expose != null && expose.deserialize() == false;
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return false;
                                }
                            }).create();
                }
            }
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // The result stays null when parsing throws in a non-debug build, so callers must handle
        // null as well as whatever Gson itself returns.
        T result = null;
        try {
            result = getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            if (Logger.isDebug()) {
                // In debug builds the exception propagates, so malformed JSON fails loudly instead
                // of quietly yielding null.
                throw e;
            } else {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same contract as fromJson(String, Class), but takes a Type so generic targets can be parsed.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        T result = null;
        try {
            result = getGson().fromJson(json, typeOfT);
        } catch (Exception e) {
            if (Logger.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return result;
    }
}
