/*
 * Counts reconnect-triggering closes that follow each other within 1500 ms and reports once when
 * such a run reaches three.
 */
package com.qihoo.socket.common.diagnostics;

import com.qihoo.socket.utils.Logger;

public class CloseMonitor {

    private static long lastCloseTime;

    private static int closeCount;

    public static void recordClose() {
        long now = System.currentTimeMillis();
        // After a quiet gap, closes at 0, 1000, 2000 and 2500 ms give counts 0, 1, 2 and 3, and
        // the fourth close reports.
        if (now - lastCloseTime <= 1500) {
            closeCount++;
            if (closeCount == 3) {
                StatsReporter.report("invalid_close", null);
                Logger.log("SocketTag", "invalid close");
            }
        } else {
            closeCount = 0;
        }
        lastCloseTime = System.currentTimeMillis();
    }

}
