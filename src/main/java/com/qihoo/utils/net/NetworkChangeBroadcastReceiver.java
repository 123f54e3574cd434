/*
 * Registers one receiver for connectivity broadcasts on the application context. On each broadcast
 * it passes freshly read network info to the NetworkMonitor singleton.
 */
package com.qihoo.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Feeds connectivity changes to {@link NetworkMonitor}.
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    private static Context registered;

    /** Registers once per application (isMainProcess only tells which process asks). */
    public static synchronized void register(Context context, boolean isMainProcess) {
        // Comparing against the application context makes repeated calls from any component of the
        // same app do nothing; isMainProcess plays no part.
        if (registered != context.getApplicationContext()) {
            registered = context.getApplicationContext();
            registered.registerReceiver(new NetworkChangeBroadcastReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkMonitor.getInstance().onNetworkChanged(NetworkMonitor.getCurrentNetworkInfo(true));
    }
}
