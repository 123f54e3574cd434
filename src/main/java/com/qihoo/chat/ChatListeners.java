/*
 * Groups the chat feature's contracts as nested interfaces with no code of their own: a
 * per-session store of QHMessage objects, callbacks for loading and sending messages with
 * progress, actions for sharing files, GIFs, games and text from an Activity, and results of file
 * and image picking.
 */
package com.qihoo.chat;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.productdatainfo.base.GameBean;

import java.io.File;
import java.util.List;

public class ChatListeners {


    public interface MessageStore {

        void onInit();

        void setSessionId(String sessionId);

        QHMessage findMessage(final String messageId);

        void clearMessages();

        List<QHMessage> getMessages();
    }

    public interface MessageListener {

        void onStart();

        void onMessagesLoaded(List<QHMessage> data);

        void onFailed(String errorMsg);

        void onSucceeded(String sessionId, String response);

        /**
         * Identifies the message by session and message id rather than by object, unlike
         * MessageSendListener.onMessageProgress.
         */
        void onProgress(String sessionId, String messageId, double progress);

        List<QHMessage> getPendingMessages();

        void onUploadProgress(String sessionId, String messageId, double progress);
    }

    public interface MessageSendListener {

        void scrollToBottom();

        void onMessageProgress(QHMessage qiMessage, double percent);

        void onMessagesSent(List<QHMessage> messages);

    }

    public interface ShareActionListener {
        void onFileReady(int type, File file);

        void onAttach(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void sendGif(Activity activity, GifSearchBean gif);

        void sendGame(GameBean game);

        void sendFile(File file);

        void sendText(String content);

        void onDetach(Activity activity);

    }


    public interface FilePickListener {

        void onPathsSelected(List<String> paths);

        void onIntentResult(Intent output);
    }

    /**
     * Declares the same two methods as FilePickListener, so one object can implement both.
     */
    public interface ImagePickListener {

        void onPathsSelected(List<String> paths);

        void onIntentResult(Intent output);

    }

    /**
     * Empty marker interface: implementing it only tags a type.
     */
    public interface ChatEventMarker {
    }

    public interface ChatCallbackMarker {


    }
}
