// Stand-in for the account sign-in SDK's IAccountListener: how a sign-in reports back.
package com.qihoo360.accounts.ui.base;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

public interface IAccountListener {
    boolean handleLoginSuccess(AppViewActivity activity, UserTokenInfo userTokenInfo);

    boolean handleLoginError(int errorType, int errorCode, String errorMessage);

    boolean handleRegisterSuccess(AppViewActivity activity, UserTokenInfo userTokenInfo);

    boolean handleRegisterError(int errorType, int errorCode, String errorMessage);
}
