// Stand-in for the account sign-in SDK's ResourceItem: one entry of a skin's style.json (id, type, value).
package com.qihoo360.accounts.config.model;

import org.json.JSONObject;

public class ResourceItem {
    private String id;
    private String type;
    private String value;

    public static ResourceItem createItem(JSONObject json) {
        ResourceItem item = new ResourceItem();
        item.id = json.optString("id");
        item.type = json.optString("type");
        item.value = json.optString("value");
        return item;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
