// Stand-in for the account sign-in SDK's AddAccountsUtils (account, SMS and QQ/WeChat/Weibo
// sign-in pages). Every entry opens one plain page, AccountLoginPage, where the tester types a
// user name; that user comes back to the listener. Nothing else is checked.
package com.qihoo360.accounts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.ui.base.IAccountListener;

public class AddAccountsUtils {
    static IAccountListener pendingListener;

    public static void authLogin(Activity activity, Bundle bundle, IAccountListener listener, String platform, int requestCode) {
        open(activity, bundle, listener, platform, platform);
    }

    public static void startAccountLogin(Activity activity, Bundle bundle, IAccountListener listener, int requestCode) {
        open(activity, bundle, listener, bundle.getString("qihoo_accounts_account_login_title"), "default_360");
    }

    public static void startSmsCodeLogin(Activity activity, Bundle bundle, IAccountListener listener, String title, boolean showLast) {
        open(activity, bundle, listener, title, "mobile");
    }

    private static void open(Activity activity, Bundle bundle, IAccountListener listener, String title, String platform) {
        pendingListener = listener;
        Intent intent = new Intent(activity, AccountLoginPage.class);
        intent.putExtras(bundle);
        intent.putExtra(AccountLoginPage.KEY_TITLE, title);
        intent.putExtra(AccountLoginPage.KEY_PLATFORM, platform);
        activity.startActivity(intent);
    }
}
