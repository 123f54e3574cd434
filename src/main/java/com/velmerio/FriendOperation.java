/*
 * Declares the friend actions: accept, request with a message, send by id, delete and reject, plus
 * a friendship check. FriendManagerFactory hands out the object that carries them out.
 */
package com.velmerio;

import com.qihoo.productdatainfo.base.QHUserInfo;

public interface FriendOperation {
    /**
     * 接受好友请求
     */
    void acceptFriend(QHUserInfo friend);

    /**
     * 添加好友，带消息描述
     */
    void requestAddFriend(QHUserInfo userInfo, String msg);

    void sendRequest(String qid);

    /**
     * 删除好友
     */
    void deleteFriend(QHUserInfo friend);

    /**
     * 拒绝好友
     */
    void rejectFriend(QHUserInfo appUser);

    /**
     * 是否为好友关系
     */
    boolean isFriend(QHUserInfo userInfo);
}
