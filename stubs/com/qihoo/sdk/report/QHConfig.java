// Stand-in for the maker's statistics SDK (com.qihoo.sdk.report), which no public registry
// serves: keeps the settings the app gives it; nothing is uploaded.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {
    static String appKey;
    static int performanceLevel;
    static boolean beta;

    public static void setAppkey(Context context, String key) {
        appKey = key;
    }

    public static void setPerformanceLevel(int level) {
        performanceLevel = level;
    }

    public static void setBetaVersion(Context context, boolean isBeta) {
        beta = isBeta;
    }
}
