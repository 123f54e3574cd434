package com.qihoo.litegame.push;

import android.content.Context;

import com.qihoo.pushsdk.utils.DeviceUtils;

public class PushClientHelper {

    /**
     * 推送SDK的设备id，请求头和游客签名都用它，不会为null。
     */
    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }
}
