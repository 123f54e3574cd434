// Stand-in for the social-login SDK's QQ config.
package com.qihoo.socialize.b;

public class b {
    public final String appId;

    public b(String appId) {
        this.appId = appId;
    }
}
