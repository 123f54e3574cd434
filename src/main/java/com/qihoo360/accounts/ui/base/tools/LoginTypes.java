/*
 * Holds string constants that name login methods, and joins any number of them into one string
 * with a pipe after each.
 */
package com.qihoo360.accounts.ui.base.tools;

/**
 * 枚举常用的种类
 */
public class LoginTypes {
    /**
     * QQ
     */
    public static final String TYPE_QQ = "qq";
    /**
     * 新浪微博
     */
    public static final String TYPE_SINA_WEIBO = "Sina";
    /**
     * 微信
     */
    public static final String TYPE_WE_CHAT = "weixin";
    /**
     * 手机动态码/口令登录
     */
    public static final String TYPE_SMS_LOGIN = "SMS";
    /**
     * @see LoginTypes#TYPE_SMS_LOGIN
     */
    @Deprecated
    public static final String TYPE_PHONE = TYPE_SMS_LOGIN;
    /**
     * 手机+密码登录
     */
    public static final String TYPE_PHONE_PWD = "PhonePwd";
    /**
     * 普通手机+密码登录
     */
    public static final String TYPE_ACCOUNT = "default_360";

    /**
     * Appends a pipe after every entry, the last one included, so ("a", "b") gives "a|b|"; a null
     * array gives an empty string, and a null element is written as the text null.
     */
    public static String getPassiveLoginTypes(String... types) {
        String tyeStr = "";
        if (types != null) {
            StringBuffer sb = new StringBuffer();
            for (String type : types) {
                sb.append(type).append("|");
            }
            tyeStr = sb.toString();
        }
        return tyeStr;
    }
}
