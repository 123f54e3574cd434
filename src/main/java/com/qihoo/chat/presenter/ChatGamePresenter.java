/*
 * Links a game chat screen to ChatGameModel: calls from the screen go to the model, and the
 * model's intent and file-pick results come back through this presenter to the view.
 */
package com.qihoo.chat.presenter;

import android.content.Intent;

import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.model.ChatGameModel;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.List;

public class ChatGamePresenter implements ChatListeners.FilePickListener {
    private final ChatListeners.ImagePickListener view;
    private final ChatGameModel model;

    public ChatGamePresenter(ChatListeners.ImagePickListener view, QHUserInfo userInfo, final ChatListeners.MessageListener listener) {
        this.view = view;
        // The model gets this presenter as its callback, so its results arrive in onIntentResult
        // and onPathsSelected.
        model = new ChatGameModel(this, userInfo, listener);
    }

    public void handleIntent(Intent intent) {
        model.handleIntent(intent);
    }

    public void sendText(String text) {
        model.sendQuickReply(text);
    }

    public void init() {
        model.exitChat();
    }

    @Override
    public void onIntentResult(Intent intent) {
        view.onIntentResult(intent);
    }

    @Override
    public void onPathsSelected(List<String> pathList) {
        view.onPathsSelected(pathList);
    }
}
