package com.qihoo.litegame.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bramebex.litegame.R;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.userlogin.AuthLouginManager.AuthChannel;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;

/**
 * 登录页：每个登录渠道一个入口，另有游客入口（extra hide_guest_item 为 true 时隐藏）。
 * 登录成功后资料完整（或游客）进入首页，否则去完善资料；失败则留在本页。
 */
public class LoginActivity extends Activity implements View.OnClickListener, UserLoginManager.LoginStateListener {

    private static final int[] ENTRIES = {R.id.login_qq, R.id.login_weixin, R.id.login_weibo, R.id.login_qihoo, R.id.login_phone, R.id.login_guest};
    private static final AuthChannel[] CHANNELS = {AuthChannel.QQ, AuthChannel.WEIXIN, AuthChannel.WEIBO, AuthChannel.QIHOO, AuthChannel.PHONE, AuthChannel.GUEST};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
        if (getIntent().getBooleanExtra("hide_guest_item", false)) {
            findViewById(R.id.login_guest).setVisibility(View.GONE);
        }
        UserLoginManager.getInstance().addAuthListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ENTRIES.length; i++) {
            if (v.getId() == ENTRIES[i]) {
                UserLoginManager.getInstance().login(this, CHANNELS[i]);
            }
        }
    }

    @Override
    public boolean onLoginStateChange(boolean isLogin, UserLoginInfo info, Bundle extras) {
        if (isLogin && !isFinishing()) {
            if (info.isGuest() || UserLoginManager.getInstance().isProfileComplete()) {
                ActivityLauncher.openHome(this, null);
            } else {
                ActivityLauncher.openPersonInfoComplete(this);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        UserLoginManager.getInstance().removeAuthListener(this);
        super.onDestroy();
    }
}
