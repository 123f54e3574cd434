/*
 * Sits between a chat view and ChatModel, forwarding loads and clears to the model and turning
 * model callbacks into view updates such as scrolling and progress display. The model is created
 * with this presenter as its MessageListener.
 */
package com.qihoo.chat.presenter;

import android.text.TextUtils;

import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.model.ChatModel;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.List;

public class ChatPresenter implements ChatListeners.MessageListener {
    private ChatListeners.MessageStore model;
    private ChatListeners.MessageSendListener view;

    public ChatPresenter(ChatListeners.MessageSendListener view, QHUserInfo userInfo) {
        this.view = view;
        model = new ChatModel(this, userInfo);
    }

    public void loadHistory() {
        model.onInit();
    }

    /**
     * MessageCache reports a cleared chat as an empty list: reload, which empties the view. Live
     * messages come through the IM listener instead.
     */
    public void handleMessages(List<QHMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            model.clearMessages();
        }
    }

    public void detach() {
        model.clearMessages();
    }

    @Override
    public void onFailed(String messageId) {
        // A failed message id is passed to the model through setSessionId before the view scrolls
        // to the end.
        model.setSessionId(messageId);
        view.scrollToBottom();
    }

    @Override
    public void onSucceeded(String imName, String messageId) {
        // A successful send clears the model's messages, the same as detach.
        detach();
    }

    @Override
    public void onProgress(String imName, String messageId, double progress) {
        // IGNORE
    }

    @Override
    public void onUploadProgress(String uuid, String messageId, double progress) {
        QHMessage message = model.findMessage(messageId);
        // A non-empty id with no matching message is handled as a failure, and the view still
        // receives the null message along with the progress.
        if (!TextUtils.isEmpty(messageId) && message == null) {
            onFailed(messageId);
        }
        view.onMessageProgress(message, progress);
    }

    @Override
    public void onStart() {
        view.scrollToBottom();
    }

    @Override
    public void onMessagesLoaded(List<QHMessage> messageList) {
        view.onMessagesSent(messageList);
    }

    @Override
    public List<QHMessage> getPendingMessages() {
        // Pending messages are the model's current message list.
        return model.getMessages();
    }
}
