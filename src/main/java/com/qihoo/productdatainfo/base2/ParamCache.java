/*
 * Computes client parameter strings by integer key and memoises each one in a process-wide table,
 * so device, channel and version values are worked out at most once on success. getParam serves
 * cached entries first, otherwise derives the value from ScreenUtils, Build, LcdSizeUtil or
 * DataFactory using the Context captured when the class loads, stores it and returns it.
 */
package com.qihoo.productdatainfo.base2;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ScreenUtils;
import com.qihoo360.display.LcdSizeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description: 参数列表
 */
public class ParamCache {
    private static SparseArray<String> paramCache = new SparseArray<String>();

    public static String getParam(int key) {
        String param = null;
        try {
            param = paramCache.get(key);
            if (param != null) {
                return param;
            }
            // A key with no case label leaves param null, which becomes "" and is cached;
            // getParam(99) therefore returns "".
            switch (key) {
                case 1:
                    param = ScreenUtils.getMid();
                    break;
                case 2:
                    param = ScreenUtils.getArea(appContext);
                    break;
                case 3:
                    param = ScreenUtils.getChannelFile(appContext);
                    break;
                case 4:
                    param = ScreenUtils.getGuid(appContext);
                    break;
                case 5:
                    // DataFactory answers from its VersionProvider, or "" (and 0 for key 6) if
                    // none is set yet, and that placeholder is what gets cached.
                    param = DataFactory.getVersionName();

                    break;
                case 6:
                    param = String.valueOf(DataFactory.getVersionCode());
                    break;
                case 7:
                    param = ScreenUtils.getNetworkType(appContext);
                    break;
                case 8:
                    param=ScreenUtils.getChannel(appContext,false);
                    break;
                case 9:
                    param = ScreenUtils.getImei(appContext);
                    break;
                case 10:
                    param = ScreenUtils.getQhAddress();
                    break;
                case 11:
                    param = ScreenUtils.getQhTime();
                    break;
                case 12:
                    try {
                        param = URLEncoder.encode(ScreenUtils.getFirstInstallInfo(appContext), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // A failed encoding is stored as an empty string rather than retried.
                        param = "";
                        if (Logger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 13:
                    try {
                        param = URLEncoder.encode(Build.BRAND, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 14:
                    param = String.valueOf(LcdSizeUtil.getLcdSize(appContext));
                    break;
                case 15:
                    param = String.valueOf(ScreenUtils.getRom(appContext));
                    break;
                case 16:
                    param = "";
                    break;
                case 17:
                    // Unlike the other keys this value carries its own &os= prefix, e.g. "&os=28"
                    // on API level 28, so callers append it directly.
                    param = "&os=" + Build.VERSION.SDK_INT;
                    break;
                case 18:
                    param = ScreenUtils.getMobile();
                    break;
                case 19:
                    param = ScreenUtils.getDensity();
                    break;
                case 20:
                    param = ScreenUtils.getResolution(appContext);
                    break;
                case 21:
                    param = ScreenUtils.getChannel(appContext, true);
                    break;
                case 22:
                    param=String.valueOf(ScreenUtils.getChannelId(appContext));
                    break;
                case 23:
                    // Not wrapped locally: a failure here reaches the outer catch, which skips the
                    // cache so the next call tries again.
                    param = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
                    break;
            }
            // Normalising null to "" keeps callers from concatenating the word null and makes the
            // entry a hit on the next call.
            if (param == null) {
                param = "";
            }
            paramCache.put(key, param);
        } catch (Exception | Error e) {
            // Any Exception or Error is printed and swallowed; the method then returns param as it
            // stood, which may be null when the failure came before any assignment.
            e.printStackTrace();
        }
        return param;
    }

    private static Context appContext;

    private static void setAppContext(Context appContext) {
        ParamCache.appContext = appContext;
    }

    static {
        // Runs once at class load, so the Context used by every case is whatever AppContextHolder
        // held then; setAppContext is private, so it cannot be replaced later.
        setAppContext(AppContextHolder.getContext());
    }
}
