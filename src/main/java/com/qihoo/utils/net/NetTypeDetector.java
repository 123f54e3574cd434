/*
 * Classifies the current network into one of the NetType codes. getNetType reads the cached active
 * NetworkInfo and maps Wi-Fi to 1, LTE to 7 and unlisted kinds to 6. It hands 2G and 3G subtypes
 * to resolve2G and resolve3G, which pick a NET or WAP code from the system default proxy and the
 * SIM operator code. Only the WAP path stores the proxy in NetType's statics.
 */
package com.qihoo.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.qihoo.utils.AppContextHolder;

public class NetTypeDetector {

    /**
     * Exceptions are caught here, so a missing, unavailable or failing lookup yields code -1 with
     * subtype -2, but the 2G and 3G helpers can still hand back null.
     */
    public static NetType getNetType() {
        NetType netType = null;
        try {
            // false means the monitor's cached info, so the answer can lag behind the OS until
            // that cache is refreshed.
            NetworkInfo networkInfo = NetworkHelper.getNetworkInfo(false);
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    netType = new NetType(1, -1);
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subType = networkInfo.getSubtype();
                    // The system default mobile proxy: a null or empty host, or port -1, means no
                    // proxy and selects the NET code in both helpers.
                    String host = Proxy.getDefaultHost();
                    int port = Proxy.getDefaultPort();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = resolve2G(host, port, subType);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netType = resolve3G(host, port, subType);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            //4g
                            netType = new NetType(7, subType);
                            break;
                        default:
                            // Mobile subtypes not listed above, unknown ones included, get code 6
                            // with their raw subtype kept.
                            netType = new NetType(6, subType);
                            break;
                    }
                } else {
                    // Available but neither Wi-Fi nor mobile gives code 6 with subtype 0.
                    netType = new NetType(6, 0);
                }
            } else {
                netType = new NetType(-1, -2);
            }
        } catch (Exception e) {
            netType = new NetType(-1, -2);
        }

        return netType;
    }
    /*
     * @func 识别2G网络接入点
     */

    private static NetType resolve2G(String host, int po, int type) {
        try {
            // Without a proxy the link counts as direct, so code 5 is returned with no SIM lookup.
            if (host == null || host.equals("") || po == -1) {
                return new NetType(5, type);

            } else {
                TelephonyManager tp2g = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String NetworkOp2g = tp2g.getSimOperator();
                if (NetworkOp2g != null && !NetworkOp2g.equals("")) {
                    // Only operator code 46001 yields the WAP code 4 and records the proxy; every
                    // other code, an empty one or a null one gives 5. Example: GPRS with a proxy
                    // on port 80 and operator 46001 returns NetType(4, host, 80, GPRS).
                    if (NetworkOp2g.equals("46000") || NetworkOp2g.equals("46002") || NetworkOp2g.equals("46007")) {
                        //中国移动
                        return new NetType(5, type);

                    } else if (NetworkOp2g.equals("46001")) {
                        //中国联通
                        return new NetType(4, host, po, type);

                    } else if (NetworkOp2g.equals("46003")) {
                        //中国电信
                        return new NetType(5, type);

                    } else {
                        return new NetType(5, type);

                    }
                } else {
                    return new NetType(5, type);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the context or telephony lookup throws, and getNetType then returns
        // this null.
        return null;
    }

    /**
     * 识别3G网络接入点
     */

    private static NetType resolve3G(String host, int po, int type) {
        try {
            // Same rule as the 2G path with 3G codes: 3 for direct access, 2 for WAP.
            if (host == null || host.equals("") || po == -1) {
                return new NetType(3, type);
            } else {
                TelephonyManager tp3g = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String NetworkOp3g = tp3g.getSimOperator();
                if (NetworkOp3g != null && !NetworkOp3g.equals("")) {
                    // As in resolve2G, only operator 46001 with a proxy yields code 2 and stores
                    // host and port in the statics.
                    if (NetworkOp3g.equals("46000") || NetworkOp3g.equals("46002") || NetworkOp3g.equals("46007")) {
                        //中国移动
                        return new NetType(3, type);

                    } else if (NetworkOp3g.equals("46001")) {
                        //中国联通
                        return new NetType(2, host, po, type);

                    } else if (NetworkOp3g.equals("46003")) {
                        //中国电信
                        return new NetType(3, type);

                    } else {
                        return new NetType(3, type);

                    }
                } else {
                    return new NetType(3, type);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
