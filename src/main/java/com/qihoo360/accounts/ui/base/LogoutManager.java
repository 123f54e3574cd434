/*
 * Logs a user out by calling the UserIntf.logout RPC with the account's Q and T values, then
 * removing the account from this device and reporting to an optional listener. A successful RPC
 * leads to removal and then onSuccess. A failed RPC reports onError, unless its httpCode is 5016,
 * 1042 or 1051 or the listener asks for a forced logout; in those cases the account is removed
 * anyway.
 */
package com.qihoo360.accounts.ui.base;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.QucRpc;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

import java.util.HashMap;

/**
 * 退出时的统一处理
 */
public class LogoutManager {

    /**
     * onStart is reported before the request is sent. The account must not be null, because its Q
     * and T are read to build the request. The listener may be null, and each callback checks for
     * that.
     */
    public void logout(final Context context, final QihooAccount account, final ILogoutListener listener) {

        if(listener != null){
            listener.onStart();
        }

        QucRpc rpc = new QucRpc(context, ClientAuthKey.getInstance(), new IQucRpcListener() {

            @Override
            public void onRpcSuccess(RpcResponseInfo rri) {
                detachAccount(context, account, new IAccountManager.IAccountManagerListener<Boolean>() {
                    @Override
                    public void onResult(Boolean object) {
                        if(listener != null){
                            listener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onRpcError(int errCode, int httpCode, String message,RpcResponseInfo rri) {

                // For the three listed httpCode values, and for any error when the listener
                // returns true from isForceLogout, the code falls through to remove the account as
                // on success; with no listener, other errors simply return.
                if (httpCode != 5016 && httpCode != 1042 && httpCode != 1051) {
                    boolean isForceLogout = false;
                    if(listener != null){
                        isForceLogout = listener.isForceLogout();
                    }
                    if (!isForceLogout) {
                        if(listener != null){
                            listener.onError(errCode, httpCode, message,rri);
                        }
                        return;
                    }
                }
                detachAccount(context, account, new IAccountManager.IAccountManagerListener<Boolean>() {
                    @Override
                    public void onResult(Boolean object) {
                        if(listener != null){
                            listener.onSuccess();
                        }
                    }
                });
            }

        });
        // The request is sent with an empty first map and a second map holding Q and T, and its
        // response is read as a boolean.
        rpc.request("UserIntf.logout", new HashMap<String, String>(), new HashMap<String, String>() {
            {
                put("Q", account.mQ);
                put("T", account.mT);
            }
        }, CoreConstant.ResponseDataType.RESPONSE_BOOL);

    }

    /**
     * 从本机移除账号，无法移除时直接回调成功。
     * 
     * @param context
     * @param account
     */
    private void detachAccount(Context context, QihooAccount account, IAccountManager.IAccountManagerListener<Boolean> listener) {
        // The SSO account manager is loaded by class name, so it only needs to be present at
        // runtime. If it cannot be loaded or created, or the delete call throws, the listener is
        // told true straight away so logout still completes.
        try {
            IAccountManager accountManager = (IAccountManager) Class.forName("com.qihoo360.accounts.sso.SsoAccountManager").newInstance();
            accountManager.deleteAccounts(context, account, listener);
        } catch (Exception e) {
            listener.onResult(true);
        }
    }
    
    /**
     * 退出监听器
     */
    public interface ILogoutListener{
        /**
         * 开始退出时调用该方法，可以在此方法中进行预处理
         */
        public void onStart();
        /**
         * 当用户退出成功后，该方法会被回调。
         */
        public void onSuccess();
        /**
         * 当用户退出出现错误时
         * @param error_code
         * @param error
         * @param errorDesp
         */
        public void onError(int error_code, int error, String errorDesp,RpcResponseInfo rpcResponseInfo);
        /**
         * 是否强制用户退出,如果为是,出错时仍会移除账号并调用onSuccess方法
         * @return
         */
        public boolean isForceLogout();
    }
}
