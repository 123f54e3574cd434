/*
 * Base for message wrappers: fillFrom copies a content's type, its JSON form and its three extras
 * maps into these fields, which subclasses then read or extend.
 */
package com.qihoo.litegame.im.message;

import cn.jpush.im.android.api.content.MessageContent;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.qihoo.litegame.im.enums.QHContentType;

import java.util.HashMap;
import java.util.Map;

public class BaseMessage {
    protected QHContentType type;
    @Expose
    protected JsonElement contentJson;
    /**
     * Start as empty maps, so the getters and putBooleanExtra work on a message that was never
     * filled; fillFrom replaces all three with the maps the content returns.
     */
    Map<String, String> stringExtras = new HashMap<String, String>();
    Map<String, Number> numberExtras = new HashMap<String, Number>();
    Map<String, Boolean> booleanExtras = new HashMap<String, Boolean>();

    public BaseMessage(){
    }

    public boolean fillFrom(MessageContent content) {
        // Returns false for null content and leaves every field unchanged.
        if (content==null) return false;
        this.type = QHContentType.toQHContentType(content.getContentType());
        this.contentJson = content.toJsonElement();
        stringExtras = content.getStringExtras();
        numberExtras = content.getNumberExtras();
        booleanExtras = content.getBooleanExtras();

        return true;
    }

    public Boolean getBooleanExtra(String key) {
        return booleanExtras.get(key);
    }
    public void putBooleanExtra(String key,boolean isFirst){
        booleanExtras.put(key,isFirst);
    }
    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }
}
