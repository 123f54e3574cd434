/*
 * Keeps the entry activity in step with login state. start() registers for login-state changes
 * and, on the first check, either logs out and jumps to login or re-saves the current login info.
 * onResume repeats the logout check for each new intent. A logout event opens home with a
 * "key_logout" flag and shows an optional tip, and stop() unregisters the listener.
 */
package com.qihoo.litegame.home.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.widget.ActivityPresenter;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;

public class LoginWatcher implements UserLoginManager.LoginStateListener {

    private ActivityPresenter activity;

    public static LoginWatcher create(ActivityPresenter activity) {
        return new LoginWatcher(activity);
    }


    public void start() {
        UserLoginManager.getInstance().addAuthListener(this);
        // When handleLogoutIntent logs out, the re-save of the current login info is skipped.
        if (!handleLogoutIntent(activity.getActivity().getIntent())) {
            UserLoginManager.getInstance().saveLoginInfo(UserLoginManager.getInstance().getUserLoginInfo(), false);
        }
    }

    public void onResume() {
        handleLogoutIntent(activity.getActivity().getIntent());
    }

    public void stop() {
        UserLoginManager.getInstance().removeAuthListener(this);
    }

    public void finishActivity() {
        activity.getActivity().finish();
    }

    /**
     * Only logout transitions are acted on. The bundle sets "key_logout" to true, the same extra
     * handleLogoutIntent checks, and the return value is always false.
     */
    @Override
    public boolean onLoginStateChange(boolean isLogin, UserLoginInfo info, Bundle extras) {
        if (!isLogin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_logout", true);
            ActivityLauncher.openHome(activity.getActivity(), bundle);
            showLogoutTips(extras);
        }
        return false;
    }

    private LoginWatcher(ActivityPresenter activity) {
        this.activity = activity;
    }

    /**
     * The tip text comes from the "KEY_LOGOUT_TIPS" extra. A null bundle or empty text shows
     * nothing.
     */
    private void showLogoutTips(Bundle bundle) {
        if (bundle != null) {
            String pmsg = bundle.getString("KEY_LOGOUT_TIPS");
            if (!TextUtils.isEmpty(pmsg)) {
                ToastUtils.show(AppContextHolder.getContext(), pmsg);
            }
        }
    }

    /**
     * The condition groups as (intent != null && key_logout) || not logged in. A null intent still
     * triggers the logout path when the user is not logged in. When it fires, the user is logged
     * out, the login screen is opened and this activity is finished.
     */
    private boolean handleLogoutIntent(Intent intent) {
        boolean isLogout = false;
        if (intent != null && intent.getBooleanExtra("key_logout", false)
                || (!UserLoginManager.getInstance().isLoggedIn())) {
            isLogout = true;
            UserLoginManager.getInstance().logout((String) null);
            ActivityLauncher.openLogin(activity.getActivity(), (Bundle) null);
            finishActivity();
        }
        return isLogout;
    }
}
