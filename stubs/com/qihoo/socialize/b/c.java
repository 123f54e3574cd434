// Stand-in for the social-login SDK's Weibo config.
package com.qihoo.socialize.b;

public class c {
    public final String appKey;
    public final String redirectUrl;

    public c(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }
}
