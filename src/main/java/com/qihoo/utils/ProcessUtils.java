/*
 * Finds this process's name by matching its pid against the running app processes, falls back to
 * the application's default process name, and caches the result.
 */
package com.qihoo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {
    /**
     * Kept for the rest of the process's life once set.
     */
    private static String processName;

    /** Name of this process ("pkg", "pkg:game", ...). */
    public static String getCurrentProcessName() {
        if (processName == null) {
            Context context = AppContextHolder.getContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null, which skips straight to the fallback.
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
            if (processName == null) {
                // The fallback is the application's process name from its ApplicationInfo.
                processName = context.getApplicationInfo().processName;
            }
        }
        return processName;
    }

    public static String getProcessName() {
        return getCurrentProcessName();
    }
}
