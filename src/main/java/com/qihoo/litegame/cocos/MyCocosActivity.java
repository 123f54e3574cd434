/*
 * Cocos2dx host activity for one game, driven by a GameBridge presenter created before the
 * engine's own onCreate.
 */
package com.qihoo.litegame.cocos;

import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.litegame.cocos.room.CocosGamePresenter;
import com.qihoo.litegame.cocos.room.GameBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 重写CocosActivity
 * <p>
 *     主要修改：
 *     1. 重写onBackPressed()，去除cocos原有逻辑；
 *     2. getPageReferer() 返回游戏的 gid_ver_code。
 * </p>
 */
public class MyCocosActivity extends Cocos2dxActivity {

    private GameBridge cocosHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so cocosHelper is non-null for everything the base class and
        // later lifecycle calls reach.
        initHelper();
        super.onCreate(savedInstanceState);
        cocosHelper.onNewIntent(this, getIntent());
    }

    @Override
    protected String getPageReferer() {
        if (cocosHelper != null && cocosHelper.getGameInfo() != null
                && cocosHelper.getGameInfo().game != null) {
            // For example, gid 12 and ver_code 3 give "12_3". If the presenter has no game info
            // yet, the base referer is used.
            return cocosHelper.getGameInfo().game.gid + "_" + cocosHelper.getGameInfo().game.ver_code;
        }
        return super.getPageReferer();
    }

    private void initHelper() {
        cocosHelper = new CocosGamePresenter();
        cocosHelper.attachActivity(this);
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        // The presenter is told before the base class pauses and before it resumes.
        cocosHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        cocosHelper.onResume();
        super.onResume();
    }

    @Override
    public void finish() {
        // Order: stop the presenter, send the engine a "Close" command with an empty payload, then
        // finish.
        cocosHelper.onStop();

        CocosBridge.notifyCocos("Close", new byte[0]);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process after normal teardown, which also clears static state such as the
        // CocosBridge handler and socket singletons.
        Process.killProcess(Process.myPid());
    }


}
