/*
 * Records a statistics event for each received message whose sender has userType "1". Each such
 * message produces one "messagereceived" event tagged with the content's "content_type" extra.
 */
package com.qihoo.chat.stat;

import android.text.TextUtils;

import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.List;

public class ReceivedMessageReporter {
    public static boolean isMerchantUser(QHUserInfo user) {
        return user != null && TextUtils.equals(user.userType, "1");
    }

    public static void reportAllReceived(List<QHMessage> messageList) {
        // Null or empty lists report nothing; otherwise each message is checked on its own.
        if (messageList != null && !messageList.isEmpty()) {
            for (QHMessage qhMessage : messageList) {
                reportReceived(qhMessage);
            }
        }
    }

    public static void reportReceived(QHMessage qhMessage) {
        if (qhMessage != null && isMerchantUser(qhMessage.fromUser)) {
            StatHelper.onOfficialChatEvent("messagereceived", qhMessage.getContent().getStringExtra("content_type"));
        }
    }
}
