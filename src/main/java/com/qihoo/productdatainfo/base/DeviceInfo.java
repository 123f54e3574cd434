package com.qihoo.productdatainfo.base;

import android.content.Context;
import android.os.Build;

import com.qihoo.productdatainfo.base2.ParamCache;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ScreenUtils;

/**
 * The device and version values that feedback, the settings and the web bridge send, by the keys
 * they ask for: 1 model, 3 mid, 4 m2, 5 version name, 6 version code, 8 channel, 13 brand,
 * 20 Android id. ParamCache's own keys 1, 3, 4 and 20 mean other things, so those are mapped here.
 */
public class DeviceInfo {

    public static String get(int key) {
        Context context = AppContextHolder.getContext();
        switch (key) {
            case 1:
                return Build.MODEL;
            case 3:
                return ScreenUtils.getMid();
            case 4:
                return ScreenUtils.getM2(context);
            case 20:
                // ANDROID_ID
                return ScreenUtils.getImei(context);
            default:
                return ParamCache.getParam(key);
        }
    }
}
