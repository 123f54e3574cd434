/*
 * Asks the user center whether a password is too weak for an account and reports the outcome
 * through ICheckPwdListener. check first fails fast when no network is available, then loads the
 * RSA public key, encrypts the password with it and posts it with the account to
 * CommonAccount.checkWeakPwd asynchronously. The reply is parsed as GeneralInfo. Unparseable data,
 * a nonzero errno and transport exceptions each become onError with a different first code, and
 * errno 0 becomes onSuccess.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.i.ICheckPwdListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterRpc;
import com.qihoo360.accounts.api.auth.p.UserCenterRsaManager;
import com.qihoo360.accounts.api.auth.p.model.GeneralInfo;
import com.qihoo360.accounts.api.http.HttpRequestException;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.NetCheckUtil;
import com.qihoo360.accounts.base.utils.RSAUtil;

/**
 * @note 验证密码是否过于简单
 */
public class CheckPwd {
    private final Context mContext;

    private final ClientAuthKey mAuthKey;

    /**
     * Called on every path without a null check, so it must be non-null.
     */
    private final ICheckPwdListener mListener;

    private final UserCenterRsaManager mRsaManager;

    public CheckPwd(final Context context, final ClientAuthKey authKey, final ICheckPwdListener listener) {
        mContext = context;
        mAuthKey = authKey;
        mListener = listener;
        mRsaManager = new UserCenterRsaManager();
    }

    public void check(String user, String pwd) {
        if (!NetCheckUtil.isNetworkAvailable(mContext)) {
            mListener.onError(10001, 20100,
                    "网络异常，连接服务器时出错");
            return;
        }

        // Must run before getRsaPubKey below, which supplies the key the password is encrypted
        // with; it is repeated on every check call.
        mRsaManager.initPubKey(mContext);

        UserCenterRpc ucr = new UserCenterRpc(mContext, mAuthKey, "CommonAccount.checkWeakPwd")
                .params("account", user)
                .params("pwd",
                        RSAUtil.encryptByPublic(pwd, mRsaManager.getRsaPubKey()));

        new AsyncStringPostRequestWrapper(mContext, ucr) {

            @Override
            protected void dataArrival(String rawdata) {
                GeneralInfo info = new GeneralInfo();
                if (!info.from(rawdata)) {
                    // The first code separates the failure kind: 10002 for an unparseable reply,
                    // 10000 for a server errno, and 10001 for no network or a request exception.
                    mListener.onError(10002, 20001, null);
                    return;
                }
                if (info.errno != 0) {
                    mListener.onError(10000, info.errno, info.errmsg);
                    return;
                }
                mListener.onSuccess();
            }

            @Override
            public void exceptionCaught(Exception e) {
                // 20107 is the fallback when the exception is not an HttpRequestException;
                // otherwise that exception's own code is passed on.
                int errCode = 20107;
                if (e instanceof HttpRequestException) {
                    errCode = ((HttpRequestException) e).getErrorCode();
                }
                mListener.onError(10001, errCode, e.getMessage());
            }
        }.execute();
    }

}
