package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * <li>1：检测, 启动, 跳转到msec.
 */
public class QihooMsecUtil {
    /**
     * 启动msec.
     *
     * @param context context
     * @return whether start quc-msec successfully
     */
    public static boolean launchAppQucMsec(Context context) {
        // Launche QucMsec.
        boolean start = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Null when the package is not installed or has no launcher entry; false is then
            // returned without starting anything.
            Intent intent = pm.getLaunchIntentForPackage("com.qihoo.quc.msec");
            if (intent != null) {
                context.startActivity(intent);
                start = true;
            }
        } catch (Throwable t) {
        }
        return start;
    }

    /**
     * 直接跳转到下载页面.
     *
     * @param context context
     * @param qucServer 下载页面地址
     */
    public static void toDownloadQucMsecWebView(Context context, String qucServer) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uri.parse does not validate the string; if no activity can handle it, startActivity
            // throws and the exception is dropped here.
            intent.setData(Uri.parse(qucServer));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
