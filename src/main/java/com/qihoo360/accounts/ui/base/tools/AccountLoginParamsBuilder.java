/*
 * Collects login-UI options into a Bundle through chained setters, each returning the same
 * builder. Two kinds of state exist. Fields holding defaults are written into the Bundle only when
 * build runs createDefaultBundle, while title, background, full-screen and request-parameter
 * options are put into the Bundle at once by their setters. build returns the same Bundle object
 * on each call, so later setter calls change a Bundle already handed out, and each build rewrites
 * the default-backed keys from the current fields.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.os.Bundle;
import android.text.TextUtils;

public class AccountLoginParamsBuilder {
    private String mFirstPage = "qihoo_account_sms_phone_login_view";
    /**
     * Default 255; createDefaultBundle adds add_email_type only when this equals 65280, so with
     * the default that key is left out.
     */
    private int mHasEmailRegister = 255;
    /**
     * Only reaches the Bundle when mHasEmailRegister is 65280; otherwise setting it has no effect
     * on build output.
     */
    private int mEmailType = 65280;
    private boolean mSaveLastLogin = true;
    private boolean mSupportOversea = true;
    private String mCompleteUserInfo = "0";
    private String mHeadIconSize = "q";
    private String mUserInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
    private String mOauthLoginFields = "qid,username,nickname,loginemail,head_pic,mobile";
    /**
     * Shared target for both the immediate setters and createDefaultBundle; it lives as long as
     * the builder and is what build returns.
     */
    private Bundle mBundle = new Bundle();

    /**
     * Copies every default-backed field into mBundle, overwriting any earlier value under the same
     * key, so the latest setter value wins at each build.
     */
    private void createDefaultBundle() {
        mBundle.putString("qihoo_account_first_page", mFirstPage);
        mBundle.putInt("add_email", mHasEmailRegister);
        // Example: hasEmailRegister(65280) then emailType(x) writes both add_email and
        // add_email_type; hasEmailRegister(255) writes add_email only.
        if (mHasEmailRegister == 65280) {
            mBundle.putInt("add_email_type", mEmailType);
        }
        mBundle.putBoolean("show_last_account", mSaveLastLogin);
        mBundle.putBoolean("support_oversea_type", mSupportOversea);
        mBundle.putString("socialize_login_set_userinfo", mCompleteUserInfo);
        mBundle.putString("user_head_icon_size", mHeadIconSize);
        mBundle.putString("user_info_fields", mUserInfoFields);
        mBundle.putString("oauth_user_info_fields", mOauthLoginFields);
    }

    public AccountLoginParamsBuilder firstPage(String firstPage) {
        // Null or empty input is ignored, keeping the current page name rather than clearing it;
        // the same guard protects the other default-backed string fields.
        if (!TextUtils.isEmpty(firstPage)) {
            mFirstPage = firstPage;
        }
        return this;
    }

    public AccountLoginParamsBuilder hasEmailRegister(int hasEmailRegister) {
        // Stored as given with no range check; only the value 65280 changes build output beyond
        // the add_email key.
        mHasEmailRegister = hasEmailRegister;
        return this;
    }

    @Deprecated
    public AccountLoginParamsBuilder emailType(int emailType) {
        mEmailType = emailType;
        return this;
    }

    public AccountLoginParamsBuilder saveLastLogin(boolean saveLastLogin) {
        mSaveLastLogin = saveLastLogin;
        return this;
    }

    @Deprecated
    public AccountLoginParamsBuilder supportOversea(boolean supportOversea) {
        mSupportOversea = supportOversea;
        return this;
    }

    public AccountLoginParamsBuilder completeUserInfo(String completeUserInfo) {
        if (!TextUtils.isEmpty(completeUserInfo)) {
            mCompleteUserInfo = completeUserInfo;
        }
        return this;
    }

    public AccountLoginParamsBuilder headIconSize(String headIconSize) {
        if (!TextUtils.isEmpty(headIconSize)) {
            mHeadIconSize = headIconSize;
        }
        return this;
    }

    @Deprecated
    public AccountLoginParamsBuilder userInfoFields(String userInfoFields) {
        if (!TextUtils.isEmpty(userInfoFields)) {
            mUserInfoFields = userInfoFields;
        }
        return this;
    }

    @Deprecated
    public AccountLoginParamsBuilder oauthLoginFields(String oauthFields) {
        if (!TextUtils.isEmpty(oauthFields)) {
            mOauthLoginFields = oauthFields;
        }
        return this;
    }

    /**
     * @param title 标题文字
     */
    public AccountLoginParamsBuilder smsCodeLoginTitle(String title) {
        // Null is skipped but an empty string is stored, unlike the background setters, which skip
        // empty strings too; the title goes into the Bundle immediately, not at build.
        if (title != null) {
            mBundle.putString("qihoo_account_phone_login_page_title", title);
        }
        return this;
    }

    /**
     * @param title 标题文字
     */
    public AccountLoginParamsBuilder accountLoginTitle(String title) {
        if (title != null) {
            mBundle.putString("qihoo_accounts_account_login_title", title);
        }
        return this;
    }

    /**
     * @param title 标题文字
     */
    public AccountLoginParamsBuilder phonePwdLoginTitle(String title) {
        if (title != null) {
            mBundle.putString("qihoo_accounts_phone_pwd_login_title", title);
        }
        return this;
    }

    /**
     * @param title 标题文字
     */
    public AccountLoginParamsBuilder bindMobileTitle(String title) {
        if (title != null) {
            mBundle.putString("qihoo_account_bind_mobile_page_title", title);
        }
        return this;
    }

    /**
     * @param subTitle 绑定手机页顶部提示文字
     */
    public AccountLoginParamsBuilder bindMobileSubTitle(String subTitle) {
        if (subTitle != null) {
            mBundle.putString("qihoo_account_bind_mobile_top_tips", subTitle);
        }
        return this;
    }

    /**
     * @param title 标题文字
     */
    public AccountLoginParamsBuilder passiveLoginTitle(String title) {
        if (title != null) {
            mBundle.putString("qihoo_accounts_passive_login_title", title);
        }
        return this;
    }

    /**
     * @param subTitle 唤醒登录副标题
     */
    public AccountLoginParamsBuilder passiveLoginSubTitle(String subTitle) {
        if (subTitle != null) {
            mBundle.putString("qihoo_accounts_passive_login_sub_title", subTitle);
        }
        return this;
    }

    /**
     * @param title 标题文字
     */
    public AccountLoginParamsBuilder mobileRegisterTitle(String title) {
        if (title != null) {
            mBundle.putString("qihoo_account_mobile_register_page_title", title);
        }
        return this;
    }

    /**
     * @param title 标题文字
     */
    public AccountLoginParamsBuilder emailRegisterTitle(String title) {
        if (title != null) {
            mBundle.putString("qihoo_account_email_register_page_title", title);
        }
        return this;
    }

    /**
     * @param background title背景
     */
    public AccountLoginParamsBuilder smsCodeLoginTitleBackground(String background) {
        // TextUtils.isEmpty rejects both null and empty, so an empty background never overwrites
        // an earlier one.
        if (!TextUtils.isEmpty(background)) {
            mBundle.putString("qihoo_account_sms_login_title_bar_background", background);
        }
        return this;
    }

    /**
     * @param background title背景
     */
    public AccountLoginParamsBuilder accountLoginTitleBackground(String background) {
        if (!TextUtils.isEmpty(background)) {
            mBundle.putString("qihoo_account_360_login_title_bar_background", background);
        }
        return this;
    }

    public AccountLoginParamsBuilder phonePwdLoginTitleBackground(String background) {
        if (!TextUtils.isEmpty(background)) {
            mBundle.putString("qihoo_account_phone_login_title_bar_background", background);
        }
        return this;
    }

    /**
     * @param background title背景
     */
    public AccountLoginParamsBuilder mobileRegisterTitleBackground(String background) {
        if (!TextUtils.isEmpty(background)) {
            mBundle.putString("qihoo_account_mobile_register_title_bar_background", background);
        }
        return this;
    }

    /**
     * @param background title背景
     */
    public AccountLoginParamsBuilder emailRegisterTitleBackground(String background) {
        if (!TextUtils.isEmpty(background)) {
            mBundle.putString("qihoo_account_email_register_title_bar_background", background);
        }
        return this;
    }

    public AccountLoginParamsBuilder bindMobileTitleBackground(String background) {
        if (!TextUtils.isEmpty(background)) {
            mBundle.putString("qihoo_account_bind_mobile_title_bar_background", background);
        }
        return this;
    }

    public AccountLoginParamsBuilder isFullScreen(boolean isFullScreen) {
        // Written on each call, so the last call decides the value.
        mBundle.putBoolean("qihoo_account_is_full_page", isFullScreen);
        return this;
    }

    public AccountLoginParamsBuilder customeRequestParams(Bundle bundle) {
        // Unlike the other setters there is no null or empty guard, so whatever Bundle is passed
        // is stored as a nested entry under its own key.
        mBundle.putBundle("qihoo_account_custome_request_params", bundle);
        return this;
    }

    public Bundle build() {
        // Runs the default copy last so the default-backed keys reflect the current fields; keys
        // set directly by setters use different names and are left untouched.
        createDefaultBundle();
        return mBundle;
    }

}
