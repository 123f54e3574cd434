/*
 * Hands out one shared SDK instance and reports every context as unsupported.
 */
package com.g.sdk;

import android.app.Application;
import android.content.Context;

public final class GameSdk {

    public static GameSdkInstance getInstance(Application context) {
        return GameSdkInstance.INSTANCE;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

}
