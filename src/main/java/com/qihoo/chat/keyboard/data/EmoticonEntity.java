package com.qihoo.chat.keyboard.data;

/**
 * One keyboard cell: its text, its icon uri, an event type (1000 = a GIF search result) and the
 * object behind it.
 */
public class EmoticonEntity {

    private String content;
    private String iconUri;
    private long eventType;
    private Object extra;

    public EmoticonEntity() {
    }

    public EmoticonEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public long getEventType() {
        return eventType;
    }

    public void setEventType(long eventType) {
        this.eventType = eventType;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
