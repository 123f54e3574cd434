/*
 * Reports page enter and leave statistics for a fragment and ties its event-bus registration and
 * HTTP requests to its lifecycle. Both onResume/onPause and setUserVisibleHint route into
 * onEnter/onLeave, and the pageEntered flag lets a page be reported entered only once until it is
 * left again. Subclasses steer this by overriding getPageName (a null or empty name turns
 * reporting off), usesInnerViewPager and hasInnerViewPager. They opt into event delivery through
 * needEventObserver.
 */
package com.qihoo.litegame.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.litegame.event.EventSubscriber;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.helper.EventBusProvider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.utils.Logger;

/**
 * Fragment基类。
 */
public class BaseFragment extends Fragment implements View.OnClickListener, EventSubscriber {

    /**
     * Tag used only by the debug log lines below.
     */
    private static String logTag = BaseFragment.class.getSimpleName();
    /**
     * Set at the end of onCreate; visibility hints that arrive earlier only update isVisible and
     * report nothing.
     */
    protected boolean hasCreated = false;
    /**
     * Last value passed to setUserVisibleHint; starts false, so a fragment that uses an inner
     * ViewPager reports no enter from onResume until it gets a true hint.
     */
    protected boolean isVisible = false;


    /**
     * 是否使用viewPager切换Tab页
     */
    protected boolean usesInnerViewPager() {
        // When true, onResume and onPause report only while isVisible is set, and tab switches are
        // reported through setUserVisibleHint instead.
        return false;
    }

    /**
     * True between a reported enter and its matching leave, so lifecycle and visibility callbacks
     * that both fire produce one report each.
     */
    protected boolean pageEntered = false;

    /**
     * 用于统计
     */
    protected String getPageName() {
        // A null or empty name makes onEnter and onLeave skip the StatHelper calls.
        return null;
    }

    protected String getPageReferer() {
        // Passed as the referer to StatHelper.onPageLeave.
        return null;
    }

    protected boolean hasInnerViewPager() {
        // When true, onResume, onPause and setUserVisibleHint skip onEnter and onLeave entirely.
        return false;
    }
    
    protected boolean needEventObserver(){
        // The value must stay the same between onCreate and onDestroy, or the register and
        // unregister calls no longer pair up.
        return false;
    }
    
    /**
     * No-op by default; subclasses that return true from needEventObserver override this to handle
     * events.
     */
    @Override
    public void onEvent2Subscriber(Intent intent) {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (needEventObserver()) {
            EventBusProvider.getEventBus().register(this);
        }
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            // Clearing after super.onCreate leaves subclasses a non-null but empty bundle on
            // recreation.
            savedInstanceState.clear();
        }
        if (Logger.isDebug()) Logger.log(logTag, "speedUp onCreate " + getPageName());

        hasCreated = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Logger.isDebug()) Logger.log(logTag, "speedUp onAttach " + getPageName());

    }

    @Override
    public void onPause() {
        if (Logger.isDebug()) Logger.log(logTag, "speedUp onPause " + getPageName() + " hasInnerViewPager: " +
                hasInnerViewPager() + " innerViewPager:  " +
                usesInnerViewPager() + " isVisible " + isVisible);
        // Three cases: an inner ViewPager owner reports nothing, a ViewPager page leaves only
        // while visible, and any other fragment always leaves. Example: an off-screen tab with
        // isVisible false pauses without a leave report.
        if (hasInnerViewPager()) {

        } else if (usesInnerViewPager() && isVisible) {
            onLeave();
        } else if (!usesInnerViewPager()) {
            onLeave();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Logger.isDebug()) Logger.log(logTag, "speedUp onResume " + getPageName() + " isVisible: " + isVisible);
        // Same three cases as onPause, reporting enter instead of leave.
        if (hasInnerViewPager()) {

        } else if (usesInnerViewPager() && isVisible) {
            onEnter();
        } else if (!usesInnerViewPager()) {
            onEnter();
        }
    }

    @Override
    public void onDestroy() {
        if (needEventObserver()) {
            EventBusProvider.getEventBus().unregister(this);
        }
        // Asks the shared HTTP client to cancel requests tied to this fragment.
        HttpClientProvider.getHttpClient().cancel(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (Logger.isDebug()) Logger.log(logTag, "speedUp setUserVisibleHint " + isVisibleToUser + " " +
                getPageName());
        this.isVisible = isVisibleToUser;
        // Before creation only the flag is kept; the first onResume then reports the enter if the
        // fragment is visible.
        if (!hasCreated) {

        } else {
            if (!hasInnerViewPager()) {
                if (isVisibleToUser) {
                    onEnter();
                } else {
                    onLeave();
                }
            }
        }
    }

    public void onEnter() {
        if (Logger.isDebug()) Logger.log(logTag, "speedUp onEnter " + getPageName() + " isVisible: " + isVisible);
        // Example: onResume and setUserVisibleHint(true) both call this, but the second call finds
        // pageEntered true and reports nothing.
        if (!pageEntered) {
            if (!TextUtils.isEmpty(getPageName())) {
                StatHelper.onPageEnter(getPageName());
                pageEntered = true;
                if (Logger.isDebug()) Logger.log(logTag, "speedUp onEnter ... " + getPageName() + " isVisible: " + isVisible);

            }
        }
    }

    public void onLeave() {
        if (Logger.isDebug()) Logger.log(logTag, "speedUp onLeave " + getPageName() + " isVisible: " + isVisible);
        if (pageEntered) {
            if (!TextUtils.isEmpty(getPageName())) {
                StatHelper.onPageLeave(getPageName(), getPageReferer());
                pageEntered = false;
                if (Logger.isDebug()) Logger.log(logTag, "speedUp onLeave ... " + getPageName() + " isVisible: " + isVisible);
            }
        }
        // Runs on every call, even when no leave was reported, so both onPause and
        // setUserVisibleHint(false) trigger a game list refresh.
        GameManagerImpl.getInstance().refreshGames();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // On API level 15 and lower a fixed entry keeps the saved bundle from being empty.
        if (Build.VERSION.SDK_INT <= 15) {
            outState.putString("BUG_FIX_4_0_3", "BUG_FIX_4_0_3");
        }
        super.onSaveInstanceState(outState);
    }

}
