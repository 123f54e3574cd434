// Stand-in for the account sign-in SDK's QucRpc (account-server calls). There is no account
// server: a call is answered as done, on the main thread.
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

import java.util.HashMap;

public class QucRpc {
    private final IQucRpcListener listener;

    public QucRpc(Context context, ClientAuthKey authKey, IQucRpcListener listener) {
        this.listener = listener;
    }

    public void request(String method, HashMap<String, String> params, HashMap<String, String> cookies,
                        CoreConstant.ResponseDataType type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRpcSuccess(new RpcResponseInfo());
            }
        });
    }
}
