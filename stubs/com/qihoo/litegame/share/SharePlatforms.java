// Stand-in for the share SDK's platform table: whether each platform's app is installed.
package com.qihoo.litegame.share;

import android.content.pm.PackageManager;

import com.qihoo.utils.AppContextHolder;

public class SharePlatforms {
    /** 1 qq and 2 qzone go through QQ, 3 wechat and 4 moments through WeChat, 5 through Weibo. */
    public static String getPackage(int platform) {
        switch (platform) {
            case 1:
            case 2:
                return "com.tencent.mobileqq";
            case 3:
            case 4:
                return "com.tencent.mm";
            case 5:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    public static boolean isInstalled(int platform) {
        String pkg = getPackage(platform);
        if (pkg == null) {
            return false;
        }
        try {
            AppContextHolder.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
