package com.qihoo.litegame.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velmerio.db.FriendManager;
import com.misarex.util.JsonUtil;
import com.qihoo.litegame.helper.EventBusProvider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImSessionManager;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.DesCrypto;
import com.qihoo.utils.GameEventListener;
import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.QucRpc;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserLoginManager implements ImSessionManager.LogoutListener, AuthLouginManager.AuthListener, ImAccountManager.ImAccountCallback
{
    private UserLoginInfo userLoginInfo;
    private Set<LoginStateListener> loginListeners;
    private AuthCallback authCallback;
    private boolean loggingIn;
    private List<String> serverUrls;

    private static class InstanceHolder {
        private static final UserLoginManager INSTANCE = new UserLoginManager();
    }

    private UserLoginManager() {
        loginListeners = new HashSet<LoginStateListener>();
        serverUrls = new ArrayList<String>();
        AuthLouginManager.getInstance().addListener(this);
        ImAccountManager.addCallback(this);
        ImSessionManager.addLogoutListener(this);
        loadSavedLoginInfo();
        this.authCallback = new AuthCallback();
        serverUrls.add("https://account.example/");
        serverUrls.add("https://game.example/");
        serverUrls.add("http://account-test.example/");
        serverUrls.add("http://game-test.example/");
    }


    public static UserLoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
    }

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public boolean isLoggedIn() {
        if(userLoginInfo != null) {
            return userLoginInfo.isLoggedIn();
        }
        return false;
    }


    public boolean isGuest() {
        return userLoginInfo == null || userLoginInfo.isGuest();
    }

    public boolean isFullyLoggedIn() {
        return isLoggedIn() && userLoginInfo.isGuest();
    }

    public boolean isProfileComplete() {
        return userLoginInfo != null && !TextUtils.isEmpty(userLoginInfo.mNickname) &&
                !TextUtils.isEmpty(userLoginInfo.mAvatorUrl) && userLoginInfo.gender != 0 && !TextUtils.isEmpty(userLoginInfo.birthday);
    }

    public void login(Activity activity, AuthLouginManager.AuthChannel channel) {
        loggingIn = true;
        AuthLouginManager.getInstance().login(activity, channel, authCallback);
    }


    public void logout(final String tips) {
        if (isLoggedIn()) {
            //删除本地登陆数据
            QucRpc qucRpc = new QucRpc(AppContextHolder.getContext(), ClientAuthKey.getInstance(), new IQucRpcListener() {
                @Override
                public void onRpcSuccess(RpcResponseInfo rpcResponseInfo) {
                }

                @Override
                public void onRpcError(int errorType, int errorCode, String errorMessage, RpcResponseInfo rpcResponseInfo) {
                }
            });

            HashMap<String, String> params = new HashMap<String, String>();

            HashMap<String, String> uvs = new HashMap<String, String>() {
                {
                    put("Q", userLoginInfo.mQ);
                    put("T", userLoginInfo.mT);
                }
            };

            qucRpc.request("UserIntf.logout", params, uvs, CoreConstant.ResponseDataType.RESPONSE_BOOL);

            //退出聊天
            ImClientProvider.getClient().logout();

            Bundle extraData = new Bundle();

            if (!TextUtils.isEmpty(tips)) {
                extraData.putString("KEY_LOGOUT_TIPS", tips);
            }

            notifyLoginListeners(false, userLoginInfo, extraData);

            //需要清空cookies

            clearServerCookies();

            FriendManager.getInstance().clear();

            clearSavedLoginInfo();

            userLoginInfo = null;
        }
    }

    public void saveLoginInfo(UserLoginInfo userLoginInfo, boolean needNotify) {
        if (userLoginInfo != null) {
            syncCookies(userLoginInfo);
            ImAccountManager.syncImAccount(userLoginInfo, needNotify);
        }

    }

    public void addAuthListener(LoginStateListener listener)
    {
        if(listener != null) {
            loginListeners.add(listener);
        }
    }
    public void addAuthListener(AuthLouginManager.AuthListener listener)
    {
        AuthLouginManager.getInstance().addListener(listener);
    }

    public void removeAuthListener(AuthLouginManager.AuthListener listener)
    {
        AuthLouginManager.getInstance().remove(listener);
    }

    public void removeAuthListener(LoginStateListener listener){
        loginListeners.remove(listener);
    }

    public String getQid() {
        UserLoginInfo userLoginInfo = getUserLoginInfo();
        if (userLoginInfo != null) {
            return userLoginInfo.mQid;
        }
        return "";
    }

    public String getEncryptQid() {
        UserLoginInfo userLoginInfo = getUserLoginInfo();
        if (userLoginInfo != null) {
            return userLoginInfo.getDisplayName();
        }
        return "";
    }

    public String getImUserName(){
        UserLoginInfo userLoginInfo = getUserLoginInfo();
        if(userLoginInfo != null) {
            return userLoginInfo.IMUserName;
        }
        return "";
    }

    @Override
    public void onLoginResult(boolean isSucc, UserLoginInfo userLoginInfo) {
        if (isSucc) {
            //登录并获取qid等信息成功
            saveLoginInfo(userLoginInfo, true);
        }
    }

    @Override
    public boolean onImAccountResult(UserLoginInfo userLoginInfo, boolean needDispatchOnLogin) {
        syncGuestCookies(userLoginInfo);
        applyLogin(userLoginInfo, needDispatchOnLogin);
        return false;
    }

    @Override
    public boolean onLogout(boolean isOnline, String data, int errorCode) {
        if(loggingIn) {
            if (!isOnline) {
                StatHelper.onLogonError("loginfailed", AuthLouginManager.getInstance().getStatSdkAuthPlatform(), "10002");
                StatHelper.onLogonError("jmauthorfailed", AuthLouginManager.getInstance().getStatSdkAuthPlatform(), String.valueOf(errorCode));
            } else {
                StatHelper.onLogonError("jmauthorsucceed", AuthLouginManager.getInstance().getStatSdkAuthPlatform(), null);
            }
        }
        notifyLoginListeners(isOnline, getUserLoginInfo(), null);
        return false;
    }

    private void loadSavedLoginInfo() {
        String savedLoginInfo = LoginPreferences.getPreference(AppContextHolder.getContext(), "LOGIN_USER_INFO");
        if (!TextUtils.isEmpty(savedLoginInfo)) {
            UserLoginInfo userLoginInfo = JsonUtil.fromJson(savedLoginInfo, UserLoginInfo.class);
            //解密
            userLoginInfo.mQ = decryptField(userLoginInfo.encryptedQ);
            userLoginInfo.mT = decryptField(userLoginInfo.encryptedT);
            userLoginInfo.IMPassword = decryptField(userLoginInfo.encryptedPassword);

            if (userLoginInfo.isLoggedIn()) {
                this.userLoginInfo = userLoginInfo;
            }
        }
    }

    private void persistLoginInfo(UserLoginInfo userLoginInfo) {
        Context context = AppContextHolder.getContext();
        userLoginInfo.encryptedQ = encryptField(userLoginInfo.mQ);
        userLoginInfo.encryptedT = encryptField(userLoginInfo.mT);
        userLoginInfo.encryptedPassword = encryptField(userLoginInfo.IMPassword);

        saveGuestEncryptQid(userLoginInfo);
        LoginPreferences.putPreference(context, "LOGIN_USER_INFO", JsonUtil.getGson().toJson(userLoginInfo));
    }

    private void saveGuestEncryptQid(UserLoginInfo userLoginInfo) {
        if (userLoginInfo != null) {
            if (userLoginInfo.isGuest()) {
                if (!TextUtils.isEmpty(userLoginInfo.encryptQid)) {
                    LoginPreferences.putPreference(AppContextHolder.getContext(), "KEY_GUEST_ENCRYPT_QID", userLoginInfo.encryptQid);
                }
            }
        }
    }

    private void syncGuestCookies(UserLoginInfo userLoginInfo) {
        if (userLoginInfo != null && userLoginInfo.isGuest()) {
            syncCookies(userLoginInfo);
        }
    }


    // encrypted twice: first with the signature, then with the padded uid
    private String encryptField(String value) {
        String result;
        try {
            value = LoginPreferences.encryptValue(value, DesCrypto.signature);
            result = LoginPreferences.encryptValue(value, DesCrypto.getPaddedUid());
        } catch (Exception e) {
            result = value;
            e.printStackTrace();
        }
        return result;
    }

    private String decryptField(String value) {
        String result;
        try {
            value = LoginPreferences.decryptValue(value, DesCrypto.getPaddedUid());
            result = LoginPreferences.decryptValue(value, DesCrypto.signature);
        } catch (Exception e) {
            result = value;
            e.printStackTrace();
        }
        return result;
    }


    private void clearSavedLoginInfo() {
        LoginPreferences.putPreference(AppContextHolder.getContext(), "LOGIN_USER_INFO", "");
    }


    private void notifyLoginListeners(boolean isLoginSuccess, UserLoginInfo userLoginInfo, Bundle params) {
        loggingIn = false;
        Iterator<LoginStateListener> iterator = loginListeners.iterator();

        while (iterator.hasNext()) {
            LoginStateListener listener = iterator.next();
            if (listener.onLoginStateChange(isLoginSuccess, userLoginInfo, params)) {
                iterator.remove();
            }
        }
    }

    private void applyLogin(UserLoginInfo userLoginInfo, boolean needDispatchOnLogin) {
        this.userLoginInfo = userLoginInfo;
        if (userLoginInfo != null) {
            updateUserInfo(this.userLoginInfo.toQHUserInfo());
            if (ImClientProvider.getClient().isCurrentUser(userLoginInfo.IMUserName)) {//已经登录imkit
                notifyLoginListeners(true, userLoginInfo, null);
            } else {
                ImClientProvider.getClient().login(userLoginInfo.IMUserName, GameEventListener.encrypt(userLoginInfo.IMPassword), needDispatchOnLogin);
            }
        } else {
            if (needDispatchOnLogin) {
                notifyLoginListeners(false, null, null);
            }
        }
    }

    public void setUserLoginInfo(UserLoginInfo userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
    }

    public void updateUserInfo(QHUserInfo qhUserInfo) {
        if (userLoginInfo != null && qhUserInfo != null) {
            userLoginInfo.mNickname = qhUserInfo.nick_name;
            userLoginInfo.mAvatorUrl = qhUserInfo.avator;
            userLoginInfo.gender = qhUserInfo.gender;
            userLoginInfo.birthday = qhUserInfo.birthday;
            persistLoginInfo(userLoginInfo);

            if (ImClientProvider.getClient().isCurrentUser(userLoginInfo.IMUserName)) {
                ImClientProvider.getClient().updateUserInfo(qhUserInfo, null);
            }
            Intent it = new Intent();
            it.setAction("ACTION_USER_INFO_CHANGED");
            it.putExtra("user", qhUserInfo);
            EventBusProvider.getEventBus().postEvent(it);
        }
    }


    public void syncCookies(UserLoginInfo userLoginInfo) {
        if (userLoginInfo != null) {
            if ((!TextUtils.isEmpty(userLoginInfo.mQ) && !TextUtils.isEmpty(userLoginInfo.mT)) ||
                    (!TextUtils.isEmpty(userLoginInfo.encryptQid))) {
                Map<String, String> cookies = new HashMap<String, String>();
                List<String> removeCookies = new ArrayList<String>();

                if (TextUtils.isEmpty(userLoginInfo.mQ)) {
                    removeCookies.add("Q");
                } else {
                    cookies.put("Q", userLoginInfo.mQ);
                }

                if (TextUtils.isEmpty(userLoginInfo.mT)) {
                    removeCookies.add("T");
                } else {
                    cookies.put("T", userLoginInfo.mT);
                }

                if (!TextUtils.isEmpty(userLoginInfo.encryptQid)) {
                    cookies.put("Vqid", userLoginInfo.encryptQid);
                } else {
                    removeCookies.add("Vqid");
                }

                HttpClientProvider.getHttpClient().setFilters(serverUrls, removeCookies);
                HttpClientProvider.getHttpClient().applyParams(serverUrls, cookies);
            }
        }

    }

    private void clearServerCookies() {
        List<String> removeCookies = new ArrayList<String>();
        removeCookies.add("Q");
        removeCookies.add("T");
        removeCookies.add("Vqid");

        HttpClientProvider.getHttpClient().setFilters(serverUrls, removeCookies);
    }

    public interface LoginStateListener {
        public boolean onLoginStateChange(boolean isLoginSuccess, UserLoginInfo userLoginInfo, Bundle params);
    }
}
