/*
 * Keeps the process-wide cached NetworkInfo and tells registered observers about connectivity
 * changes. onNetworkChanged receives new info from its caller, replaces the cache and calls every
 * observer only when the connected flag or network type differs from the previous event.
 * getCurrentNetworkInfo serves NetworkHelper's cached or OS reads and refills the cache when OS
 * data is asked for or the cache is empty. Observers register on the lazily created singleton.
 */
package com.qihoo.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * NetworkMonitor 作为一个网络状态切换感知器，监听网络状态的切换 并根据监听到的事件进行后续分发
 */
public class NetworkMonitor {

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * Initialization-on-demand holder: class loading builds the instance on the first
         * getInstance call, once, even with several threads.
         */
        static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }

    /**
     * Filled from the OS when the class loads; if that lookup fails it stays null, and the next
     * cached read tries the OS again.
     */
    static private NetworkInfo curNetworkInfo = NetworkHelper.getNetworkInfo(true);


    /**
     * With false and -1 as starting state, a first null event notifies no one, while a first
     * connected event notifies everyone.
     */
    private boolean connected = false;
    private int lastType = -1;

    /**
     * Used as a concurrent set with a fixed marker value; iteration during notification tolerates
     * observers being added or removed.
     */
    private final Map<Observer, String> observers =
            new ConcurrentHashMap<Observer, String>();

    public static interface Observer {
        void onConnectivityChanged(boolean isConnected);
    }

    /**
     * register a observer to listen network change status
     */
    public void addObserver(Observer observer) {
        // Duplicate registration is only checked by this assertion; put keeps a single entry
        // either way.
        Logger.assertTrue(!observers.containsKey(observer));
        observers.put(observer, "NetworkMonitor");
        // The new observer gets the current state at once from an OS read, which also refreshes
        // the cache.
        observer.onConnectivityChanged(NetworkHelper.isConnected(true));
    }

    /**
     * remove observer
     */
    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * 处理网络状态变化，连接状态或网络类型改变时通知观察者
     */

    public void onNetworkChanged(NetworkInfo networkInfo) {
        if (curNetworkInfo != null) {
            Logger.debug("NetworkMonitor", "onReceive netchange " + ProcessUtils.getCurrentProcessName()
                    + " curNetworkInfo: " + curNetworkInfo.hashCode() + " " + curNetworkInfo.getTypeName() + " " + curNetworkInfo.isConnected());
        } else {
            Logger.debug("NetworkMonitor", "onReceive netchange " + ProcessUtils.getCurrentProcessName() + " null");
        }
        if (networkInfo != null) {
            Logger.debug("NetworkMonitor", "onReceive netchange " + ProcessUtils.getCurrentProcessName()
                    + " newNetworkInfo: " + networkInfo.hashCode() + " " + networkInfo.getTypeName() + " " + networkInfo.isConnected());
        } else {
            Logger.debug("NetworkMonitor", "onReceive netchange " + ProcessUtils.getCurrentProcessName() + " null");
        }

        // The cache is replaced before observers run, so their getNetworkInfo(false) calls see
        // the new info. A null clears it, which makes the next cached read query the OS.
        curNetworkInfo = networkInfo;

        boolean curConnected;
        int curType;

        if (networkInfo != null) {
            curConnected = networkInfo.isConnected();
            curType = networkInfo.getType();
        } else {
            curConnected = false;
            curType = -1;
        }

        // Example: moving from connected Wi-Fi to connected mobile keeps connected true but
        // changes the type, so observers are still called with true.
        if (connected != curConnected || curType != lastType) {
            long timeTotal = SystemClock.elapsedRealtime();
            Map<Observer, Long> mapTime = null;
            if (Logger.isDebug()) {
                mapTime = new HashMap<Observer, Long>();
            }
            // Observers run one after another on the caller's thread; one that throws ends the
            // loop before connected and lastType are updated.
            for (Observer observer : observers.keySet()) {
                long timesub = SystemClock.elapsedRealtime();
                observer.onConnectivityChanged(curConnected);
                if (Logger.isDebug()) {
                    timesub = SystemClock.elapsedRealtime() - timesub;
                    try {
                        mapTime.put(observer, timesub);
                    } catch (Exception e) {

                    }
                    Logger.debug("NetworkMonitor",
                            "notifyObserverNetworkChanged.processName = " + ProcessUtils.getCurrentProcessName()
                                    + ", timeTotalSub = " + timesub + ", observer = " + observer + " isNetWorkConnect: " + curConnected);
                }
            }
            // In debug builds the whole notification round is expected to finish in under 150 ms.
            if (Logger.isDebug()) {
                timeTotal = SystemClock.elapsedRealtime() - timeTotal;
                String msg = "notifyObserverNetworkChanged time: , timeTotal = " + timeTotal + ", curNetworkInfo = " + curNetworkInfo + ", mapTime = " + mapTime + " isNetWorkConnect: " + curConnected;
                Logger.debug("NetworkMonitor", msg);
                // 通知所有观察者的耗时应少于150ms
                Logger.assertTrue(timeTotal < 150, msg);
            }
        }

        // Updated even when nothing changed, so the next event is compared against this one.
        connected = curConnected;
        lastType = curType;

    }

    public static NetworkInfo getCurrentNetworkInfo(boolean fromOS) {
        // When fromOS is true and the query throws, the old cache is kept and returned.
        if (curNetworkInfo == null || fromOS) {
            ConnectivityManager connectMgr = null;
            try {
                connectMgr = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Writes the cache directly and leaves connected and lastType alone, so this never
                // notifies observers.
                curNetworkInfo = connectMgr.getActiveNetworkInfo();
            } catch (NullPointerException e) {
                if (Logger.isDebug()) {
                    Logger.error("NetworkMonitor", "getNetworkInfo", e);
                }
            }

            if (Logger.isDebug() && curNetworkInfo != null) {
                Logger.debug("NetworkMonitor", "getNetworkInfo " + curNetworkInfo.isConnected() + " " + curNetworkInfo.getType()
                        + " " + curNetworkInfo.getSubtype() + " " + curNetworkInfo.getTypeName()
                        + " " + curNetworkInfo.getSubtypeName() + curNetworkInfo.getState()
                        + curNetworkInfo.getReason() + " " + curNetworkInfo.toString());
            }
        }
        return curNetworkInfo;
    }
}
