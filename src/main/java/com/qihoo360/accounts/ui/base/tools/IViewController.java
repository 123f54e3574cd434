/*
 * String keys naming account screens, plus two int result codes; as interface fields they are
 * implicitly public static final, and every string value is distinct.
 */
package com.qihoo360.accounts.ui.base.tools;

public interface IViewController {

    
    public static final String KEY_QIHOO_ACCOUNT_LOGIN_VIEW = "qihoo_account_login_view";
    public static final String KEY_QIHOO_ACCOUNT_PHONE_PWD_LOGIN_VIEW =
            "qihoo_account_phone_pwd_login_view";

 	/**
 	 * This value contains "phone" although the constant's name doesn't.
 	 */
 	public static final String KEY_QIHOO_ACCOUNT_SMS_LOGIN_VIEW = "qihoo_account_sms_phone_login_view";
 	
    /**
     * 邮箱注册
     */
    public static final String KEY_QIHOO_ACCOUNT_EMAIL_REGISTER = "qihoo_account_email_register";

    /**
     * 手机注册
     */
    public static final String KEY_QIHOO_ACCOUNT_MOBILE_REGISTER = "qihoo_account_mobile_register";

    /**
     * 邮箱注册后跳到发送激活邮件的页面
     */
    public static final String KEY_REGISTER_EMAIL_ACTIVE = "qihoo_account_register_email_active";

    public static final String KEY_QIHOO_ACCOUNT_WEB_VIEW = "qihoo_account_web_view";

    public static final String KEY_QIHOO_ACCOUNT_SELECT_COUNTRY = "qihoo_account_select_country";

    public static final String KEY_QIHOO_ACCOUNT_DIRECT_OAUTH_LOGIN = "qihoo_account_direct_oauth_login";

    public static final String KEY_QIHOO_ACCOUNT_BIND_MOBILE = "qihoo_account_bind_mobile";
    /**
     * 验证绑定邮箱
     */
    public static final String KEY_QIHOO_ACCOUNT_VERIFY_SEC_WAY_EMAIL = "qihoo_account_verify_sec_way_email";

    /**
     * Same value as IBundleKeys.KEY_SEC_WAYS.
     */
    public static final String KEY_QIHOO_ACCOUNT_SEC_WAYS = "qihoo_account_sec_ways";

    public static final String KEY_FIRST_PAGE = "qihoo_account_first_page";

    public static final String KEY_QIHOO_ACCOUNT_FLOW_BIND_MOBILE_EMPTY = "qihoo_account_flow_bind_mobile_empty";

    public static final String KEY_QIHOO_ACCOUNT_FIND_PWD = "qihoo_account_find_pwd";

    public static final String KEY_QIHOO_ACCOUNT_COMPLETE_USER_INFO = "qihoo_account_complete_user_info";

    /**
     * Two distinct result codes, 2834 and 2835; callers compare against these exact values.
     */
    public static final int RESULT_CODE_BIND_MOBILE_SUCCESS = 2834;
    public static final int RESULT_CODE_BIND_MOBILE_ERROR = 2835;


}
