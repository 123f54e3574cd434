// Stand-in for the account sign-in SDK's UserTokenInfo: what a sign-in hands the app.
package com.qihoo360.accounts.api.auth.model;

import com.qihoo360.accounts.QihooAccount;

public class UserTokenInfo {
    public String u;
    public String qid;
    public String q;
    public String t;
    public String mUsername;
    public String mLoginEmail;
    public String mNickname;
    public String mAvatorUrl;
    public boolean mAvatorFlag;
    public String mPlatformName;

    public QihooAccount toQihooAccount() {
        return new QihooAccount(q, t);
    }
}
