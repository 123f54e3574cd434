/*
 * Location service contract: start with an activity and listener, stop, replace the listener, or
 * read the last location.
 */
package com.qihoo.litegame.lbs;

import android.app.Activity;

import com.qihoo.litegame.lbs.bean.LbsLocationBean;

public interface LbsService {
    LbsLocationBean getLastLocation();
    void start(final Activity activity, final LbsLocationListener locationListener);
    void stop();
    void setLocationListener(final LbsLocationListener locationListener);
}
