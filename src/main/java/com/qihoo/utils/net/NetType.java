/*
 * Holds one network classification: each instance keeps its own type code and subtype, but the
 * proxy host, port and APN are static, so every instance shares them.
 */
package com.qihoo.utils.net;

import com.qihoo.utils.Logger;

public class NetType {

    public static String proxyHost;
    public static int proxyPort;
    public static String apn;
    public int subNetType;

    /**
     * -1 无连接, 1 WiFi, 2 3G WAP, 3 3G NET, 4 2G WAP, 5 2G NET, 6 默认, 7 4G
     */
    public int netType;

    public NetType() {
    }

    public NetType(int netType, int subNetType) {
        this.netType = netType;
        this.subNetType = subNetType;
        Logger.debug("NetUtils", "netType: " + netType + " subNetType: " + subNetType + " mApn: " + apn);
    }

    public NetType(int netType, String proxyHost, int proxyPort, int subNetType) {
        this.netType = netType;
        // These writes change the proxy seen through every NetType, while the two-argument
        // constructor leaves the earlier values in place.
        NetType.proxyHost = proxyHost;
        NetType.proxyPort = proxyPort;
        this.subNetType = subNetType;
        Logger.debug("NetUtils", "xx netType: " + netType + " subNetType: " + subNetType + " mApn: " + apn);
    }
}
