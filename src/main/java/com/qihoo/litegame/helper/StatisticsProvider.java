/*
 * Exposes the UpdateDelegate singleton as the app's statistics manager.
 */
package com.qihoo.litegame.helper;

import com.qihoo.update.api.UpdateDelegate;

public class StatisticsProvider {

    public static UpdateDelegate getStatisticsManager() {
        return UpdateDelegate.getInstance();
    }

}
