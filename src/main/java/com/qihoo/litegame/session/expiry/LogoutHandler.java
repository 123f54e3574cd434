/*
 * Receives expiry messages from the HTTP layer and, for code 1, posts a logout carrying the
 * message's string payload onto the main thread.
 */
package com.qihoo.litegame.session.expiry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.net.api.MessageListener;
import com.qihoo.litegame.userlogin.UserLoginManager;

class LogoutHandler implements MessageListener {

    @Override
    public void onMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    postLogout(msg.obj);
                    break;
            }
        }
    }

    private void postLogout(final Object payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null or non-string payload, such as after a failed decode, causes no logout.
                if (payload != null && payload instanceof String)
                    UserLoginManager.getInstance().logout((String) payload);
            }
        });
    }
}
