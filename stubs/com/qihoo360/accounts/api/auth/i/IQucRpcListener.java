// Stand-in for the account sign-in SDK's IQucRpcListener.
package com.qihoo360.accounts.api.auth.i;

import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

public interface IQucRpcListener {
    void onRpcSuccess(RpcResponseInfo rpcResponseInfo);

    void onRpcError(int errorType, int errorCode, String errorMessage, RpcResponseInfo rpcResponseInfo);
}
