// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private Map<String, String> stringValues = new HashMap<>();
    /**
     * Nothing here fills this map, so getAllNumberValues is always empty, unlike the SDK's
     * setNumberValue.
     */
    private Map<String, Number> numberValues = new HashMap<>();
    private Map<String, Boolean> booleanValues = new HashMap<>();

    public Map<String, String> getAllStringValues() {
        return new HashMap<>(stringValues);
    }

    public Map<String, Number> getAllNumberValues() {
        return new HashMap<>(numberValues);
    }

    public Map<String, Boolean> getAllBooleanValues() {
        return new HashMap<>(booleanValues);
    }

    public void setAllValues(Map<String, String> values) {
        stringValues = new HashMap<>(values);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
