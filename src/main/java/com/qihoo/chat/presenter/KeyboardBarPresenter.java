/*
 * Passes keyboard-bar actions from the chat view, such as text, image files, typed files, games
 * and GIFs, to KeyboardBarModel, which is built with this presenter as its event marker and with
 * the given message listener. register and unregister attach and detach the model for an activity,
 * and activity results are forwarded unchanged.
 */
package com.qihoo.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.model.KeyboardBarModel;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.io.File;

public class KeyboardBarPresenter implements ChatListeners.ChatEventMarker {
    private ChatListeners.ShareActionListener model;
    private ChatListeners.ChatCallbackMarker view;

    public KeyboardBarPresenter(Context context, ChatListeners.ChatCallbackMarker view, QHUserInfo userInfo, final ChatListeners.MessageListener listener) {
        this.view = view;
        // The listener goes straight to the model, so send results reach it without passing
        // through this presenter.
        model = new KeyboardBarModel(context, this, userInfo, listener);
    }

    public void sendImageFile(File file) {
        model.sendFile(file);
    }

    public void sendText(String text) {
        model.sendText(text);
    }

    public void register(Activity context) {
        model.onAttach(context);
    }

    public void unregister(Activity context) {
        model.onDetach(context);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        model.onActivityResult(context, requestCode, resultCode, data);
    }

    public void sendFileWithType(int type, File file) {
        // type is passed through as given; the model decides what each value means.
        model.onFileReady(type, file);
    }

    public void sendGame(GameBean games) {
        model.sendGame(games);
    }

    public void sendGif(Activity context, GifSearchBean gif) {
        model.sendGif(context, gif);
    }
}
