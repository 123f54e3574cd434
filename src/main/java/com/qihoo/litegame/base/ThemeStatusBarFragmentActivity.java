/*
 * Turns on a light status bar in onCreate after the base setup; setStatusBarLightEnable switches
 * it on or off later through StatusBarHelper.
 */
package com.qihoo.litegame.base;

import android.os.Bundle;

import com.qihoo.litegame.image.StatusBarHelper;

public class ThemeStatusBarFragmentActivity extends BaseFragmentActivity {

    private boolean mStatusBarLightEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarLightEnable(true);
    }

    public void setStatusBarLightEnable(boolean enable) {
        mStatusBarLightEnable = enable;
        if (mStatusBarLightEnable) {
            StatusBarHelper.setLightStatusBar(this);
        } else {
            StatusBarHelper.clearLightStatusBar(this);
        }
    }
}
