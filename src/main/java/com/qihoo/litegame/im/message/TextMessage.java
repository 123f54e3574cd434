/*
 * Wraps text content, holding its text next to the base fields.
 */
package com.qihoo.litegame.im.message;

import cn.jpush.im.android.api.content.TextContent;

import com.qihoo.litegame.im.enums.QHContentType;

public class TextMessage extends BaseMessage {
    private String text;
    public TextMessage(String text){
        super();
        this.text = text;
        this.type = QHContentType.text;
    }
    public String getText() {
        return text;
    }
    public static TextMessage fromTextContent(TextContent textContent) {
        if(textContent==null) return null;
        TextMessage ret = new TextMessage(textContent.getText());
        // Runs after the constructor, so type ends as the content's converted type, not the text
        // value the constructor set.
        ret.fillFrom(textContent);

        return ret;
    }
}
