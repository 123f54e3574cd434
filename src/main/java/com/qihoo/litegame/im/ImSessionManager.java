/*
 * Logs the IM account in and out through JMessageClient and reports each outcome to a static set
 * of LogoutListener callbacks. login does nothing when that user name is already signed in, and a
 * failed login also shows a toast. A listener that returns true from onLogout is removed after
 * that call, so it can act as a one-shot listener.
 */
package com.qihoo.litegame.im;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.productdatainfo.message.ErrorMessage;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ImSessionManager {

    public interface UserInfoListener {

        void onUserInfoResult(int responseCode, String qid, QHUserInfo user);
    }

    public interface LogoutListener {

        /**
         * Return true to be removed from the listener set after this notification.
         */
        boolean onLogout(boolean succeed, String userName, int responseCode);
    }

    private static final Set<LogoutListener> logoutListeners = new HashSet<>();

    public static void login(final String userName, String password, boolean relogin) {

        // For the user name already signed in, this does nothing and notifies no one.
        if (!isCurrentUser(userName)) {
            JMessageClient.login(userName, password, new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseMessage) {

                    if (responseCode == 0) {

                        notifyLogoutListeners(true, userName, responseCode);
                    } else {

                        notifyLogoutListeners(false, userName, responseCode);

                        ToastUtils.show(AppContextHolder.getContext(), ErrorMessage.format(responseMessage, "10002"));
                    }
                }
            });
        }
    }

    public static void logout() {

        UserInfo userInfo = JMessageClient.getMyInfo();

        if (userInfo != null) {

            JMessageClient.logout();

            // Listeners get succeed false and response code -1 for a logout. With no signed-in
            // user nothing is called or reported.
            notifyLogoutListeners(false, userInfo.getUserName(), -1);
        }
    }

    public static boolean isCurrentUser(String qid) {

        UserInfo userInfo = JMessageClient.getMyInfo();
        return userInfo != null && !TextUtils.isEmpty(qid) && TextUtils.equals(qid, userInfo.getUserName());
    }

    public static void addLogoutListener(LogoutListener listener) {

        if (listener != null) {

            logoutListeners.add(listener);
        }
    }

    private static void notifyLogoutListeners(boolean succeed,
                                              String userName, int responseCode) {

        // The explicit iterator lets a listener be removed inside the loop without a
        // ConcurrentModificationException.
        Iterator<LogoutListener> iterator = logoutListeners.iterator();

        while (iterator.hasNext()) {

            LogoutListener item = iterator.next();

            if (item != null) {

                if (item.onLogout(succeed, userName, responseCode)) {
                    iterator.remove();
                }
            }
        }
    }
}
