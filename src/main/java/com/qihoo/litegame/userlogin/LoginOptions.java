/*
 * Builds the option bundle passed to each accounts SDK login call in AuthLouginManager: first
 * page, title, requested user fields and full-screen mode. The social user-info setting is read
 * from the basic_configs preferences, so it can change at run time without changing this code.
 */
package com.qihoo.litegame.userlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 登录配置
 * 1) 配置第一个页面为手机号码登录页
 */
public class LoginOptions {
    public static Bundle buildLoginBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("qihoo_account_first_page", "qihoo_account_sms_phone_login_view");
        bundle.putString("qihoo_accounts_account_login_title", "360\u5e10\u53f7\u767b\u5f55");
        bundle.putBoolean("show_last_account", true);
        // 不支持海外用户注册
        bundle.putBoolean("support_oversea_type", false);
        bundle.putString("socialize_login_set_userinfo", getSocializeUserInfo(context));
        bundle.putString("user_head_icon_size", "q");
        // The same field list is requested for account logins and for social (OAuth) logins.
        String fields = "qid,username,nickname,loginemail,head_pic,mobile";
        bundle.putString("user_info_fields", fields);
        bundle.putString("oauth_user_info_fields", fields);
        // 登录页采用全屏方式
        bundle.putBoolean("qihoo_account_is_full_page", true);
        return bundle;
    }

    private static SharedPreferences getBasicPreferences(Context context) {
        return context.getSharedPreferences("basic_configs", Context.MODE_PRIVATE);
    }

    /**
     * 第三方登录支持的信息
     */
    public static String getSocializeUserInfo(Context context) {
        // An empty or missing stored value falls back to "1".
        String value = getBasicPreferences(context).getString("socialize_login_set_userinfo", "");
        if (TextUtils.isEmpty(value)) {
            value = "1";
        }
        return value;
    }
}
