/*
 * Supplies the IM service for the app; both branches of resolveClient return the IMFacade
 * singleton.
 */
package com.qihoo.litegame.im;

import com.im.IMService;
import com.qihoo.litegame.im.impl.IMFacade;

public class ImClientProvider {
    public static IMService getClient() {
        return resolveClient("JMessage");
    }

    private static IMService resolveClient(String imClient) {
        if ("JMessage".equals(imClient)) {
            return IMFacade.getInstance();
        }

        // default
        return IMFacade.getInstance();
    }
}
