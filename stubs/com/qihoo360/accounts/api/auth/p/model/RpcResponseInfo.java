// Stand-in for the account sign-in SDK's RpcResponseInfo: an account-server answer.
package com.qihoo360.accounts.api.auth.p.model;

public class RpcResponseInfo {
}
