/*
 * Bridges the accounts SDK listener to AuthLouginManager. A successful login becomes a
 * UserLoginInfo sent to every registered AuthListener, and a failed login sends a failure with
 * null info. Each outcome is also reported to statistics under the platform of the current
 * channel. Register events are ignored.
 */
package com.qihoo.litegame.userlogin;

import com.qihoo.litegame.l.StatHelper;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.AppViewActivity;
import com.qihoo360.accounts.ui.base.IAccountListener;

public class AuthCallback implements IAccountListener {
    @Override
    public boolean handleLoginSuccess(AppViewActivity appViewActivity, UserTokenInfo userTokenInfo) {
        StatHelper.onErrorEvent("logonpage", "authorsucceed",
                AuthLouginManager.getInstance().getStatSdkAuthPlatform(), null, null, null);
        // Only the fields carried by the token are filled here; account type stays normal and the
        // IM credentials stay empty.
        UserLoginInfo info = new UserLoginInfo();
        info.mAccountName = userTokenInfo.u;
        info.mQid = userTokenInfo.qid;
        info.mQ = userTokenInfo.q;
        info.mT = userTokenInfo.t;
        info.mUsername = userTokenInfo.mUsername;
        info.mLoginEmail = userTokenInfo.mLoginEmail;
        info.mNickname = userTokenInfo.mNickname;
        info.mAvatorUrl = userTokenInfo.mAvatorUrl;
        info.mbDefautAvator = userTokenInfo.mAvatorFlag;
        info.mPlatformName = userTokenInfo.mPlatformName;
        AuthLouginManager.getInstance().notifyListeners(true, info);
        return false;
    }

    @Override
    public boolean handleLoginError(int errorType, int errorCode, String errorMessage) {
        // Listeners hear of the failure before statistics are sent; the error type and code go
        // only to statistics, and listeners get null info.
        AuthLouginManager.getInstance().notifyListeners(false, null);
        StatHelper.onLogonError("loginfailed", AuthLouginManager.getInstance().getStatSdkAuthPlatform(), "10000");
        StatHelper.onErrorEvent("logonpage", "authorfailed",
                AuthLouginManager.getInstance().getStatSdkAuthPlatform(),
                String.valueOf(errorCode), String.valueOf(errorType), null);
        return false;
    }

    @Override
    public boolean handleRegisterSuccess(AppViewActivity appViewActivity, UserTokenInfo userTokenInfo) {
        return false;
    }

    @Override
    public boolean handleRegisterError(int errorType, int errorCode, String errorMessage) {
        return false;
    }
}
