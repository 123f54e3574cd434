/*
 * Callback that receives each new location as an LbsLocationBean.
 */
package com.qihoo.litegame.lbs;

import com.qihoo.litegame.lbs.bean.LbsLocationBean;

public interface LbsLocationListener {
    void onLocationChanged(final LbsLocationBean lbsLocationBean);
}
