/*
 * Answers network-state questions by reading the NetworkInfo cached in NetworkMonitor, or a fresh
 * one when fromOS is true, and by querying ConnectivityManager per type. getConnectionType and
 * isWifi build on the private mobile, Wi-Fi and Ethernet checks, and Ethernet is reported as
 * Wi-Fi. getSubNetType and getNetTypeName delegate to NetTypeDetector and turn its codes into a
 * subtype or a name.
 */
package com.qihoo.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;

/**
 * 网络状态查询工具
 */
public class NetworkHelper {

    /**
     * true queries the OS and replaces the monitor's cache; false returns the cache and only
     * queries the OS when the cache is empty.
     */
    public static NetworkInfo getNetworkInfo(boolean fromOS) {
        return NetworkMonitor.getCurrentNetworkInfo(fromOS);
    }

    /**
     * 通过{@link ConnectivityManager} 查询网络状态
     *
     * @param type {@link ConnectivityManager#TYPE_MOBILE}, {@link ConnectivityManager#TYPE_WIFI},
     *             {@link ConnectivityManager#TYPE_MOBILE_MMS}, {@link ConnectivityManager#TYPE_MOBILE_SUPL},
     *             {@link ConnectivityManager#TYPE_MOBILE_DUN}, {@link ConnectivityManager#TYPE_MOBILE_HIPRI} or
     *             {@link ConnectivityManager#TYPE_WIMAX}
     * @return the {@link NetworkInfo} for the given type, or null if an unknown
     * type was supplied.
     */
    public static NetworkInfo getNetworkInfoByType(int type) {
        NetworkInfo info = null;
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) AppContextHolder.getContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only NullPointerException is caught, such as from a missing context or service, and
            // the result is then null.
            info = connectivity.getNetworkInfo(type);
        } catch (NullPointerException e) {
            if (Logger.isDebug()) {
                Logger.error("NetUtils", "getCurNetInfoByType", e);
            }
        }
        return info;
    }

    /**
     * 获取网络连接类型
     * 0 未连接, 1 其他连接, 2 移动网络, 3 WiFi, 4 代理WiFi
     */
    public static int getConnectionType(boolean fromOS) {
        // Starts at 1, so a connected network that is neither mobile nor Wi-Fi or Ethernet reports
        // other. Example: connected Wi-Fi behind a system proxy gives 4, and without one gives 3.
        int result = 1;
        NetworkInfo ni = getNetworkInfo(fromOS);
        if (ni != null && ni.isConnected()) {
            // Mobile is tested first, so a link that passes both checks reports 2.
            if (isMobileConnected(ni)) {
                result = 2;
            } else if (isWifiConnected(ni)) {
                result = ProxyChecker.isProxyUsed() ? 4 : 3;
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 当前网络不是移动网络时，再比对直接查询到的移动网络信息
     */
    private static boolean isMobileConnected(NetworkInfo networkInfo) {
        // Checks the given info first; the OS fallback below runs whenever this fails, a null
        // argument included.
        boolean result = networkInfo != null ? networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected() : false;
        if (!result) {
            // Fallback: mobile counts only if the fresh active info has the same type as the
            // TYPE_MOBILE info. getNetworkInfo(true) also refreshes the monitor cache.
            NetworkInfo netInfoDirectly = getNetworkInfoByType(ConnectivityManager.TYPE_MOBILE);
            if (netInfoDirectly != null) {
                NetworkInfo activeInfo = getNetworkInfo(true);
                result = activeInfo != null && activeInfo.getType() == netInfoDirectly.getType() && netInfoDirectly.isConnected();
            }
        }
        return result;
    }

    private static boolean isWifiConnected(NetworkInfo networkInfo) {
        // Ethernet counts as Wi-Fi here, the same rule isWifi applies.
        boolean result = networkInfo != null ? networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected() : false;
        if (!result) {
            result = isEthernetConnected();
        }
        return result;
    }

    public static int getSubNetType() {
        NetType type;
        type = NetTypeDetector.getNetType();
        // Wi-Fi gives -1, no or failing connection -2, other non-mobile 0, and mobile the
        // TelephonyManager subtype.
        return type.subNetType;
    }

    /**
     * 仅作为缓存连接状态，不可做实时校验使用
     */
    public static boolean isNetworkConnected() {
        // Reads only the cache, so the answer can be stale until NetworkMonitor receives a change
        // or an OS read refreshes it.
        NetworkInfo networkinfo = getNetworkInfo(false);
        return networkinfo != null && networkinfo.isConnected();
    }

    public static boolean isConnected(boolean fromOS) {
        NetworkInfo networkinfo = getNetworkInfo(fromOS);
        return networkinfo != null && networkinfo.isConnected();
    }

    /**
     * 当前网络是否是非代理wifi
     */
    public static boolean isWifiWithoutProxy(boolean fromOS) {
        // The proxy check is combined with the Wi-Fi check, so Ethernet without a proxy also
        // returns true.
        return isWifi(fromOS) && !ProxyChecker.isProxyUsed();
    }

    /**
     * 是否无线网络
     */
    public static boolean isWifi(boolean fromOS) {
        NetworkInfo networkinfo = getNetworkInfo(fromOS);
        boolean isWiFi = networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI && networkinfo.isConnected();
        if (!isWiFi) {
            //类型不是WiFi时，检查以太网连接
            isWiFi = isEthernetConnected();
        }
        Logger.debug("NetUtils", "isWiFI " + isWiFi);
        return isWiFi;
    }

    /**
     * 是否以太网连接
     */
    private static boolean isEthernetConnected() {
        // Always reads the cache, even when isWifi was asked for OS data; in that case isWifi's
        // own call has just refreshed the cache.
        NetworkInfo networkinfo = getNetworkInfo(false);
        return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_ETHERNET && networkinfo.isConnected();
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetTypeName() {
        String name;
        // Codes follow NetType's list; any other value, such as 0, falls to the unknown name.
        int netType = NetTypeDetector.getNetType().netType;
        switch (netType) {
            case 6:
                name = "NET_TYPE_DEFAULT";
                break;
            case 1:
                name = "NET_TYPE_WIFI";
                break;
            case 3:
                name = "NET_TYPE_MOBILE_3G_NET";
                break;
            case 2:
                name = "NET_TYPE_MOBILE_3G_WAP";
                break;
            case 5:
                name = "NET_TYPE_MOBILE_2G_NET";
                break;
            case 4:
                name = "NET_TYPE_MOBILE_2G_WAP";
                break;
            case -1:
                name = "NET_TYPE_NO_CONNECTION";
                break;
            case 7:
                name = "NET_TYPE_MOBILE_4G";
                break;
            default:
                name = "NET_TYPE_UNKOWN";
                break;
        }
        return name;
    }
}
