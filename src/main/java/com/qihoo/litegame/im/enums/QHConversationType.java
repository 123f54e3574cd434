/*
 * Reduces the SDK conversation type to two values: group stays group, and every other input, null
 * included, becomes single.
 */
package com.qihoo.litegame.im.enums;

import cn.jpush.im.android.api.enums.ConversationType;

public enum QHConversationType {
    single, group;

    public static QHConversationType toQHConversationType(ConversationType src) {
        return src == ConversationType.group ? QHConversationType.group : single;
    }
}
