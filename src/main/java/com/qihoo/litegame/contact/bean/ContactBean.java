/*
 * Plain holder for one contact row. The header is the index letter, set after construction; the
 * adapter groups rows into sections by it and matches letter queries against it.
 */
package com.qihoo.litegame.contact.bean;

public class ContactBean {

    public String uid;
    public String name;
    public String phone;
    public String header;
    public boolean isFriend = false;
    public boolean isInServe = false;

    public ContactBean() {
    }

    public ContactBean(String phone, String name) {
        this.name = name;
        this.phone = phone;
    }

    public void setHeader(String alpha) {
        header = alpha;
    }
}
