// Stand-in for the account sign-in SDK's CoreConstant: how an RPC answer is read.
package com.qihoo360.accounts.api;

public class CoreConstant {
    public enum ResponseDataType {
        RESPONSE_BOOL, RESPONSE_STRING, RESPONSE_JSONOBJECT
    }
}
