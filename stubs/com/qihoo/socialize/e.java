// Stand-in for the social-login SDK's WeChat config.
package com.qihoo.socialize;

public class e {
    public final String appId;

    public e(String appId) {
        this.appId = appId;
    }
}
