/*
 * Sets up the client auth key, the three social login channels and the accounts UI resources,
 * using the application context.
 */
package com.qihoo.litegame.userlogin;

import android.content.Context;

import com.qihoo.socialize.a_2;
import com.qihoo.socialize.b.c;
import com.qihoo.socialize.b.b;
import com.qihoo.socialize.b.e;
import com.qihoo.socialize.b.f;
import com.qihoo.socialize.b.g;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.config.ResourceManager;
import com.qihoo360.accounts.ui.oauth.AuthUiApi;

public class LoginSdkInitializer {
    public static void init(Context context) {
        ClientAuthKey.initialize("CLIENT_AUTH_FROM", "CLIENT_AUTH_SIGN_KEY");

        // 微信、QQ、微博登录
        a_2 socialize = a_2.a(context.getApplicationContext());
        socialize.a("weixin", new com.qihoo.socialize.e
                ("WEIXIN_APP_ID"), g.class.getName(), false);
        socialize.a("qq", new b("QQ_APP_ID"), e.class.getName(), false);
        socialize.a("Sina", new c("WEIBO_APP_KEY", "https://i.360.cn/"), f
                .class.getName(), false);

        // The same three channel names, plus PhonePwd, are removed from the AuthUiApi items.
        AuthUiApi.getInstance().removeItem("qq");
        AuthUiApi.getInstance().removeItem("weixin");
        AuthUiApi.getInstance().removeItem("Sina");
        AuthUiApi.getInstance().removeItem("PhonePwd");

        ResourceManager.init(context);
    }
}
