/*
 * Returns the FriendOperation implementation obtained from FriendImp.getInstance().
 */
package com.velmerio;

import com.qihoo.friend.impl.FriendImp;

public class FriendManagerFactory {
    /**
     * 获取好友管理模块实例
     */
    public static FriendOperation getFriendOperation() {
        return FriendImp.getInstance();
    }
}
