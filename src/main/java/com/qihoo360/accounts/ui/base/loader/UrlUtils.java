package com.qihoo360.accounts.ui.base.loader;

import android.text.TextUtils;

public class UrlUtils {
    /**
     * get url key: the whole file name after the last "/" of the url.
     */
    public static String getImageUrlKey(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }
}
