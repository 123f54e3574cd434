/*
 * Supplies the location service, obtained from LbsManager with the application-wide context from
 * AppContextHolder; every type string takes an identical branch, so the argument does not change
 * which instance is returned.
 */
package com.qihoo.litegame.helper;

import com.qihoo.litegame.lbs.LbsManager;
import com.qihoo.litegame.lbs.LbsService;
import com.qihoo.utils.AppContextHolder;

public class LocationProvider {

    public static LbsService getLocationService() {
        return  getLocationService("baidu");
    }

    public static LbsService getLocationService(String type) {
        LbsService lbsService;
        if ("baidu".equals(type)) {
            lbsService = LbsManager.getInstance(AppContextHolder.getContext());
        } else {
            lbsService = LbsManager.getInstance(AppContextHolder.getContext());
        }

        return lbsService;
    }

}
