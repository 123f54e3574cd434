package com.qihoo.productdatainfo.base;

/** The web bridge's name for DeviceInfo.get: the same keys and values. */
public class ProductDataUtils {

    public static String getInfo(int key) {
        return DeviceInfo.get(key);
    }
}
