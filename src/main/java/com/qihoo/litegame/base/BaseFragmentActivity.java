/*
 * Installs a swipe-back wrapper around an activity's content, optionally makes the status bar
 * translucent, shows a shared loading dialog and forwards runtime permission results to
 * PermissionManager. The wrapper is made lazily by setScrollBackEnable, which each setContentView
 * overload calls after the content is set. Event-bus registration happens only when
 * needEventObserver returns true. onDestroy cancels HTTP requests, dismisses the dialog and
 * releases tracker, input-method and helper references before the framework teardown.
 */
package com.qihoo.litegame.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norretro.widget.ScrollbackLayout;
import com.qihoo.litegame.dialog.LoadingDialog;
import com.qihoo.litegame.event.EventSubscriber;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.helper.EventBusProvider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.permission.PermissionManager;
import com.qihoo.utils.ActivityHelper;
import com.qihoo.utils.ActivityTracker;
import com.qihoo.utils.AndroidUtilsCompat;
import com.qihoo.utils.InputMethodLeakFixer;
import com.qihoo.utils.ScreenUtils;

public class BaseFragmentActivity extends AndroidUtilsCompat.FixedActionAfterOnSaveInstanceStateFragmentActivity implements EventSubscriber {
    
    protected final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * Inflated once on the first enable and kept; later disables only toggle it.
     */
    protected ScrollbackLayout mScrollbackLayout;
    /**
     * Remembered so every setContentView call reapplies the latest choice; on by default.
     */
    private boolean mScrollbackEnable = true;

    protected boolean mTranslucentEnable = false;
    /**
     * Set only when translucency is applied on API 19 or higher; otherwise stays 0.
     */
    protected int statusBarHeight;
    /**
     * Created on the first showWaitDialog call and reused after that.
     */
    protected LoadingDialog mWaitDialog;
    
    protected boolean needEventObserver() {
        return false;
    }

    @Override
    public void onEvent2Subscriber(Intent intent) {

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (needEventObserver()) {
            EventBusProvider.getEventBus().register(this);
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one that started the activity.
        setIntent(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the content is set so the wrapper is attached around it.
        setScrollBackEnable(mScrollbackEnable);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setScrollBackEnable(mScrollbackEnable);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setScrollBackEnable(mScrollbackEnable);
    }

    /**
     * Example: calling setScrollBackEnable(false) before setContentView means the wrapper is never
     * inflated, because each later call passes false.
     */
    public void setScrollBackEnable(boolean enable) {
        mScrollbackEnable = enable;
        if (mScrollbackEnable && mScrollbackLayout == null) {
            ScrollbackLayout rootWrapper = (ScrollbackLayout) LayoutInflater.from(this)
                    .inflate(R.layout.base, null);
            mScrollbackLayout = rootWrapper;
            mScrollbackLayout.attachToActivity(this);
        }

        if (mScrollbackLayout != null) {
            mScrollbackLayout.setScrollbackEnable(mScrollbackEnable);
        }
    }
    
    @Override
    protected void onPause() {
        // Game list refresh happens before the framework pause.
        GameManagerImpl.getInstance().refreshGames();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        if (needEventObserver()) {
            EventBusProvider.getEventBus().unregister(this);
        }
        HttpClientProvider.getHttpClient().cancel(this);
        // Dismisses an open loading dialog before the activity is torn down.
        dismissWaitDialog();
        ActivityTracker.remove(this);
        InputMethodLeakFixer.fixInputMethodManagerLeak(this);
        ActivityHelper.release(this);
        super.onDestroy();
    }
    
    @TargetApi(19)
    protected void setImmerseLayout() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip this and
        // statusBarHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mTranslucentEnable) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // Content now draws under the status bar, so its height is kept for subclasses.
                statusBarHeight = ScreenUtils.getStatusBarHeight(getBaseContext());
            }
        }
    }
    
    /**
     * Applies at once, so it can be called after onCreate.
     */
    public void setTranslucentEnable(boolean translucentEnable) {
        mTranslucentEnable = translucentEnable;
        setImmerseLayout();
    }
    
    public void showWaitDialog(String message) {
        if (mWaitDialog == null) {
            mWaitDialog = new LoadingDialog(this);
        }

        // The message is replaced on each call, including when the dialog is already showing.
        mWaitDialog.setMessage(message);
        mWaitDialog.show();
    }

    public void dismissWaitDialog() {
        if (mWaitDialog != null)
            mWaitDialog.dismiss();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permssion, int[] result){
        super.onRequestPermissionsResult(requestCode, permssion, result);
        // Framework handling runs first, then the shared PermissionManager sees the same result.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permssion, result);
    }


}
