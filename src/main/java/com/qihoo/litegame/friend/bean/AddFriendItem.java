/*
 * Row model for the add-friend list; type 0 marks the header, 1 a user row.
 */
package com.qihoo.litegame.friend.bean;

import com.qihoo.productdatainfo.base.QHUserInfo;

public class AddFriendItem {
    public int type;
    public QHUserInfo userInfo;

    public String title;
    public String desc;

    public AddFriendItem(int type) {
        this.type = type;
    }
}
