/*
 * Test screen that inflates chat_layout and receives conversation callbacks from the shared
 * ImEventDispatcher. The three message handlers apply the same single-chat filter, while
 * onMessagesCleared takes no action.
 */
package com.qihoo.litegame.im.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qihoo.litegame.im.ImEventDispatcher;
import com.qihoo.litegame.im.ResourceIds;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.List;

/**
 * Registers for IM conversation events in onCreate and unregisters in onDestroy. Single-chat
 * handlers only match events whose target user's im_name equals targetImName.
 */
public class TestChatActivity extends FragmentActivity implements
        ImEventDispatcher.ConversationEventListener {
    /**
     * Compared with the target user's im_name; while this is null, equals returns false and no
     * event matches.
     */
    private String targetImName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layouts.chat_layout);
        ImEventDispatcher.getInstance().addConversationListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the shared dispatcher stops holding, and calling into,
        // a destroyed activity.
        ImEventDispatcher.getInstance().removeConversationListener(this);
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(QHMessage message) {
        if (message.getTargetType() == QHConversationType.single) {
            // The cast assumes single-chat targets carry a QHUserInfo, and im_name must be
            // non-null or equals throws.
            if (((QHUserInfo) message.getTargetInfo()).im_name
                    .equals(targetImName)) {
            }
        }
    }

    @Override
    public void onOfflineMessages(QHConversation conversation,
                                  List<QHMessage> messages) {
        // Short-circuit: the cast and name check run only for single conversations.
        if (conversation.type == QHConversationType.single
                && ((QHUserInfo) conversation.targetInfo).im_name
                .equals(targetImName)) {
        }
    }

    @Override
    public void onMessageRetracted(QHConversation conversation,
                                   QHMessage message) {
        if (conversation.type == QHConversationType.single
                && ((QHUserInfo) conversation.targetInfo).im_name
                .equals(targetImName)) {
        }
    }

    @Override
    public void onMessagesCleared(String targetId) {
    }

}
