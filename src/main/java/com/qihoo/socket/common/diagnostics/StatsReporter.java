/*
 * Forwards named statistics events to one static listener. Events with an empty name, or reported
 * before any listener is set, are dropped.
 */
package com.qihoo.socket.common.diagnostics;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 统计上报的静态类
 */
public class StatsReporter {

    private static StatsListener listener;

    public static void setListener(StatsListener l) {
        listener = l;
    }

    public static void report(String event, HashMap<String, String> values) {
        if (!TextUtils.isEmpty(event) && listener != null) {
            listener.onEvent(event, values);
        }
    }

    public interface StatsListener {
        void onEvent(String event, HashMap<String, String> values);
    }

}
