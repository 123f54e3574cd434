// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {
    private static final Gson PLAIN = new Gson();

    private Map<String, String> stringExtras = new HashMap<>();
    /**
     * No method in this stub adds number extras, so getNumberExtras is always empty; the SDK's
     * setNumberExtra fills this map.
     */
    private Map<String, Number> numberExtras = new HashMap<>();
    private Map<String, Boolean> booleanExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public JsonElement toJsonElement() {
        return PLAIN.toJsonTree(this);
    }

    public Map<String, String> getStringExtras() {
        return new HashMap<>(stringExtras);
    }

    public Map<String, Number> getNumberExtras() {
        return new HashMap<>(numberExtras);
    }

    public Map<String, Boolean> getBooleanExtras() {
        return new HashMap<>(booleanExtras);
    }

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    public void setExtras(Map<String, String> extras) {
        stringExtras = new HashMap<>(extras);
    }

    public void setBooleanExtra(String key, Boolean value) {
        booleanExtras.put(key, value);
    }

    /** Stores each content with its type, so the local store reads back the right class. */
    public static class Adapter implements JsonSerializer<MessageContent>, JsonDeserializer<MessageContent> {
        @Override
        public JsonElement serialize(MessageContent src, Type type, JsonSerializationContext context) {
            JsonObject json = PLAIN.toJsonTree(src).getAsJsonObject();
            json.addProperty("@type", src.getContentType().name());
            return json;
        }

        @Override
        public MessageContent deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            switch (ContentType.valueOf(json.getAsJsonObject().get("@type").getAsString())) {
                case image:
                    return PLAIN.fromJson(json, ImageContent.class);
                case voice:
                    return PLAIN.fromJson(json, VoiceContent.class);
                case custom:
                    return PLAIN.fromJson(json, CustomContent.class);
                default:
                    return PLAIN.fromJson(json, TextContent.class);
            }
        }
    }
}
