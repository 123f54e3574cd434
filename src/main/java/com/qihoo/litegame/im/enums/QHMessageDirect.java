/*
 * Maps the SDK message direction: only send maps to send, and any other input, null included,
 * becomes receive.
 */
package com.qihoo.litegame.im.enums;

import cn.jpush.im.android.api.enums.MessageDirect;

public enum QHMessageDirect {
    send, receive;

    public static QHMessageDirect toQHMessageDirect(MessageDirect in) {
        return in == MessageDirect.send ? QHMessageDirect.send : QHMessageDirect.receive;
    }
}
