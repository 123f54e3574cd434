/*
 * Reports page enter and leave statistics on resume and pause under getPageField, which is the
 * class's simple name by default, and forwards resume and pause to StatManager. Activities whose
 * pages are fragments return true from composeByFragment so only the fragments report.
 */
package com.qihoo.litegame.base;

import android.text.TextUtils;

import com.qihoo.litegame.l.StatHelper;
import com.qihoo.stat.StatManager;

public class StatFragmentActivity extends ThemeStatusBarFragmentActivity {

    protected boolean composeByFragment() {
        return false;
    }

    protected String getPageField() {
        return getClass().getSimpleName();
    }

    protected String getPageReferer() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatManager.onResume(this);
        // An empty page field turns off enter and leave reports; StatManager is still called.
        if (!composeByFragment() && !TextUtils.isEmpty(getPageField())) {
            onEnter();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatManager.onPause(this);
        if (!composeByFragment() && !TextUtils.isEmpty(getPageField())) {
            onLeave();
        }
    }

    protected void onEnter() {
        StatHelper.onPageEnter(getPageField());
    }

    protected void onLeave() {
        StatHelper.onPageLeave(getPageField(), getPageReferer());
    }
}
