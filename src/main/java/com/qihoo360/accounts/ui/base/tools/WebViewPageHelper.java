/*
 * Holds fixed page addresses on one web host, builds the bundle of title and url that in-app web
 * pages read, and opens links in an external browser. openBrowser passes a view intent and a fixed
 * browser package name to PmUtils.updateIntentPriorityPackage. It starts the activity only when
 * that call returns true, and otherwise shows a no-browser message through ToastManager.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo360.accounts.base.utils.PmUtils;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.factory.ResourceReadUtils;

/**
 * webView内页面帮助类
 */
public class WebViewPageHelper {
    /**
     * Every address constant below is this host plus a path, with its query flags sent to the
     * server exactly as written.
     */
    private static final String DEFAULT_WEB_HOST = "https://account.example";

    /**
     * 隐私条款
     */
    public static final String PRIVACY_URL = DEFAULT_WEB_HOST + "/reg/privacy";

    /**
     * 用户协议
     */
    public static final String LISENCE_URL = DEFAULT_WEB_HOST + "/reg/protocol";

    /**
     * 修改密码
     */
    public static final String CH_PWD_URL = DEFAULT_WEB_HOST + "/profile/chuserpwdwap?client=app&appJumpNotify=1&isShowSuccess=1";

    /**
     * 绑定手机
     */
    public static final String BIND_MOBILE_URL = DEFAULT_WEB_HOST + "/security/bindmobilewap?client=app&appJumpNotify=2&isShowSuccess=1";

    /**
     * 找回密码
     */
    public static final String FIND_PWD_URL = DEFAULT_WEB_HOST + "/findpwdwap?client=app&appJumpNotify=1&isShowSuccess=1";

    /**
     * 注销帐号
     */
    public static final String ACCOUNT_CLOSE = DEFAULT_WEB_HOST + "/cancel/wap?client=app&appJumpNotify=1";

    /**
     * qcms下载
     */
    public static final String QCMS_DWONLOAD_URL = DEFAULT_WEB_HOST + "/security/downloadGuard";

    /**
     * 生成包含url和title的bundle
     *
     * @param title 标题栏
     * @param url   url链接
     * @return 构建的bundle
     */
    public static Bundle generateBundle(String title, String url) {
        Bundle bundle = new Bundle();
        // The page that reads this bundle must use these same two key strings.
        bundle.putString("title", title);
        bundle.putString("url", url);
        return bundle;
    }

    /**
     * 打开浏览器
     */
    public static void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 能找到可打开链接的浏览器就启动，否则提示没有浏览器
        if (PmUtils.updateIntentPriorityPackage(context, intent, true, true, "com.qihoo.browser")) {
            // When PmUtils returns false, nothing is started and a toast is shown instead, so on
            // that path no activity-start exception can reach the caller.
            context.startActivity(intent);
        } else {
            String errorMsg = ResourceReadUtils.getString(context, R.string.qihoo_accounts_valid_email_error_no_browser);
            ToastManager.getInstance().showToast(context, errorMsg);
        }
    }
}
