/*
 * Keeps key-value data in three maps of its own, apart from the extras maps of BaseMessage. Its
 * factories fill these maps either from a custom content's values or from a text content's extras.
 * getStringExtra is overridden to read them.
 */
package com.qihoo.litegame.im.message;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;

import com.qihoo.litegame.im.enums.QHContentType;

import java.util.HashMap;
import java.util.Map;

public class CustomMessage extends BaseMessage {
    protected Map<String, String> stringValues = new HashMap<String, String>();
    protected Map<String, Number> numberValues = new HashMap<String, Number>();
    protected Map<String, Boolean> booleanValues = new HashMap<String, Boolean>();
    public CustomMessage(){
        type = QHContentType.custom;
    }

    public static CustomMessage fromCustomContent(CustomContent customContent){
        if(customContent==null) return null;
        CustomMessage ret = new CustomMessage();
        ret.fillFrom(customContent);
        ret.stringValues = customContent.getAllStringValues();
        ret.numberValues = customContent.getAllNumberValues();
        ret.booleanValues = customContent.getAllBooleanValues();
        return ret;
    }

    /**
     * fillFrom sets type from the text content, so type is reset to custom afterwards. The text's
     * extras become the values, so getStringExtra reads the text's string extras.
     */
    public static CustomMessage fromTextContent(TextContent textContent){
        if(textContent==null) return null;
        CustomMessage ret = new CustomMessage();
        ret.fillFrom(textContent);
        ret.type = QHContentType.custom;
        ret.stringValues = textContent.getStringExtras();
        ret.numberValues = textContent.getNumberExtras();
        ret.booleanValues = textContent.getBooleanExtras();
        return ret;
    }

    /**
     * Reads stringValues, not the inherited stringExtras, so for a message built from custom
     * content a key held only in the content's extras returns null here.
     */
    @Override
    public String getStringExtra(String key) {
        return stringValues.get(key);
    }

    public void putStringExtra(String key,String value){
        stringValues.put(key,value);
    }

    public void setStringValues(Map<String, String> stringValues) {
        this.stringValues = stringValues;
    }

    public Map<String, String> getStringValues() {
        return stringValues;
    }
}
