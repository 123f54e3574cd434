/*
 * Mirrors the SDK message status enum with same-named constants, so the wrapper model can expose a
 * status without SDK types.
 */
package com.qihoo.litegame.im.enums;

import cn.jpush.im.android.api.enums.MessageStatus;

public enum QHMessageStatus {
    created, send_success, send_fail, send_going, send_draft, receive_success, receive_going, receive_fail;

    /**
     * Checks each SDK status one by one. A null or unmatched value falls back to created, so the
     * result is never null and an unrecognised status looks like an unsent message.
     */
    public static QHMessageStatus toQHMessageStatus(MessageStatus src) {
        if (src == MessageStatus.created) {
            return created;
        } else if (src == MessageStatus.send_success) {
            return send_success;
        } else if (src == MessageStatus.send_fail) {
            return send_fail;
        } else if (src == MessageStatus.send_going) {
            return send_going;
        } else if (src == MessageStatus.send_draft) {
            return send_draft;
        } else if (src == MessageStatus.receive_success) {
            return receive_success;
        } else if (src == MessageStatus.receive_going) {
            return receive_going;
        } else if (src == MessageStatus.receive_fail) {
            return receive_fail;
        }
        return created;
    }
}
