package com.qihoo.litegame.login.guest;

import android.content.Context;
import android.os.Bundle;

import com.bramebex.litegame.R;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.utils.ToastUtils;

import java.util.HashMap;

/**
 * 游客使用需正式帐号的功能时，引导其登录（登录页不再显示游客入口）。
 */
public class GuestLogin {

    public static boolean isGuestAvailable() {
        return UserLoginManager.getInstance().isLoggedInAsGuest();
    }

    public static void startGuestLogin(Context context, String location) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hide_guest_item", true);
        ActivityLauncher.openLogin(context, bundle);
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("location", location);
        StatHelper.sendEvent("touristregular", statMap);
        ToastUtils.showToast(context, context.getString(R.string.guest_login_tip));
    }
}
