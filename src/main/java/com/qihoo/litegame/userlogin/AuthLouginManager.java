/*
 * Starts a login through the chosen channel and passes the result to registered AuthListener
 * objects. login records the channel first, so getStatSdkAuthPlatform, used by AuthCallback and
 * ImAccountManager for statistics, reports the channel of the latest attempt. Social and account
 * logins finish later through the IAccountListener passed in, while a guest login notifies
 * listeners at once from stored preferences.
 */
package com.qihoo.litegame.userlogin;

import android.app.Activity;

import com.qihoo360.accounts.ui.AddAccountsUtils;
import com.qihoo360.accounts.ui.base.IAccountListener;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 授权登录管理类
 */
public class AuthLouginManager implements Serializable {
    /**
     * Request codes handed to the accounts UI: AUTH is used for the three social channels, ACCOUNT
     * for the account login.
     */
    public static final int REQUEST_CODE_PHONE_LOGIN = 1001;
    public static final int REQUEST_CODE_ACCOUNT_LOGIN = 1002;
    public static final int REQUEST_CODE_PASSIVE_LOGIN = 1003;
    public static final int REQUEST_CODE_AUTH_LOGIN = 1004;
    public static final int REQUEST_CODE_BIND_MOBILE = 1005;

    /**
     * A HashSet, so each listener is held once and the notification order is not fixed.
     */
    private Set<AuthListener> mListener = new HashSet<>();
    private AuthChannel mAuthChannel;

    public interface AuthListener {
        void onLoginResult(boolean isSuccess, UserLoginInfo info);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees it is built once.
     */
    private static class InstanceHolder {
        private static final AuthLouginManager instance = new AuthLouginManager();
    }

    public static AuthLouginManager getInstance() {
        return InstanceHolder.instance;
    }

    public enum AuthChannel {
        WEIXIN, WEIBO, QQ, QIHOO, PHONE, GUEST
    }

    public void login(Activity activity, AuthChannel authChannel, IAccountListener loginListener) {
        mAuthChannel = authChannel;
        if (authChannel == AuthChannel.QQ) {
            // The channel names passed here match those given to the social setup in
            // LoginSdkInitializer.
            AddAccountsUtils.authLogin(activity, LoginOptions.buildLoginBundle(activity),
                    loginListener, "qq", REQUEST_CODE_AUTH_LOGIN);
        } else if (authChannel == AuthChannel.WEIXIN) {
            AddAccountsUtils.authLogin(activity, LoginOptions.buildLoginBundle(activity),
                    loginListener, "weixin", REQUEST_CODE_AUTH_LOGIN);
        } else if (authChannel == AuthChannel.WEIBO) {
            AddAccountsUtils.authLogin(activity, LoginOptions.buildLoginBundle(activity),
                    loginListener, "Sina", REQUEST_CODE_AUTH_LOGIN);
        } else if (authChannel == AuthChannel.QIHOO) {
            AddAccountsUtils.startAccountLogin(activity, LoginOptions.buildLoginBundle(activity),
                    loginListener, REQUEST_CODE_ACCOUNT_LOGIN);
        } else if (authChannel == AuthChannel.PHONE) {
            // The phone login passes no request code and uses a title string from resources.
            AddAccountsUtils.startSmsCodeLogin(activity, LoginOptions.buildLoginBundle(activity),
                    loginListener, activity.getString(ResourceIds.Strings.sdk_360_login_phone), false);
        } else if (authChannel == AuthChannel.GUEST) {
            UserLoginInfo info = new UserLoginInfo();
            // getPreference returns an empty string when nothing is stored, so a first guest has
            // no encrypted qid and ImAccountManager will take the visitor path for it.
            info.encryptQid = LoginPreferences.getPreference(activity, "KEY_GUEST_ENCRYPT_QID");
            info.accountType = UserLoginInfo.ACCOUNT_TYPE_GUEST;
            notifyListeners(true, info);
        }
    }

    public AuthChannel getCurrentAuthChannel() {
        return mAuthChannel;
    }

    public String getStatSdkAuthPlatform() {
        // QIHOO and a channel never set (null) both map to unknown.
        return mAuthChannel == AuthChannel.QQ ? "qq"
                : mAuthChannel == AuthChannel.WEIXIN ? "wechat"
                : mAuthChannel == AuthChannel.WEIBO ? "weibo"
                : mAuthChannel == AuthChannel.PHONE ? "phone"
                : mAuthChannel == AuthChannel.GUEST ? "guest" : "unknown";
    }

    /**
     * 添加监听器
     */
    public void addListener(AuthListener authListener) {
        if (authListener != null)
            mListener.add(authListener);
    }

    /**
     * 移除监听器
     */
    public void remove(AuthListener authListener) {
        mListener.remove(authListener);
    }

    /**
     * 通知监听器
     */
    public void notifyListeners(boolean isSuccess, UserLoginInfo userLoginInfo) {
        // Null entries are skipped, though addListener already refuses null.
        for (AuthListener listener : mListener) {
            if (listener != null) {
                listener.onLoginResult(isSuccess, userLoginInfo);
            }
        }
    }
}
