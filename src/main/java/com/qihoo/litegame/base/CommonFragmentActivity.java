/*
 * Shows a title bar and one content fragment inside a shared wrapper layout; subclasses supply the
 * title text and create the fragment.
 */
package com.qihoo.litegame.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.qihoo.litegame.widget.TopBar;

public abstract class CommonFragmentActivity extends StatFragmentActivity {

    protected TopBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_wrapper_root);
        titleBar = (TopBar) findViewById(R.id.common_toolbar);
        titleBar.setTitle(getTitleText());
        // After recreation the fragment manager restores the fragment into the container, so a new
        // one is created only when the container is empty.
        Fragment fragment = getContentFragment() == null ? createContentFragment() : null;
        if (fragment != null) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // risk of losing it on a later restore.
            fragmentTransaction.add(R.id.common_content_layout,fragment).commitAllowingStateLoss();

        }
    }

    protected abstract Fragment createContentFragment();

    protected abstract String getTitleText();

    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.common_content_layout);
    }
}
