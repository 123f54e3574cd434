/*
 * Starts the IM client and then registers a handler for tapped messages. For a single-chat
 * message, the handler opens the home screen with a bundle that names the chat screen as its
 * target. The handler exists only after start has run.
 */
package com.qihoo.litegame.im;

import android.content.Context;
import android.os.Bundle;

import com.qihoo.chat.support.ImMessageHelper;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;

public class ImNotificationRouter {
    public static void start(Context context) {
        ImClientProvider.getClient().init(context);
        registerRouter();
    }

    private static void registerRouter() {

        ImMessageHelper.register(new ImEventDispatcher.MessageListener() {
            @Override
            public void onMessage(QHMessage message) {

                // Messages of other conversation types are ignored. The bundle carries the
                // sender's user info and chatType 2, and openHome skips the launch throttle.
                if (message != null && message.getTargetType() == QHConversationType.single) {
                    QHUserInfo user = (QHUserInfo) message.getTargetInfo();

                    Bundle targetBundle = new Bundle();
                    targetBundle.putString("target", "com.qihoo.chat.ChatActivity");
                    targetBundle.putParcelable("user", user);
                    targetBundle.putInt("chatType", 2);

                    ActivityLauncher.openHome(AppContextHolder.getContext(), targetBundle);
                }
            }
        });

    }
}
