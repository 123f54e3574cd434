/*
 * Contract between a Cocos game activity and its host. It covers activity lifecycle calls,
 * game-side events such as start, config, result and finish, and a generic invoke channel.
 */
package com.qihoo.litegame.cocos.room;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.productdatainfo.base.GameResultBean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public interface GameBridge {

    void onPause();

    void onResume();

    void onStop();

    void onStart();

    void onGameFinish();

    void attachActivity(Cocos2dxActivity activity);

    void onNewIntent(Cocos2dxActivity activity, Intent intent);

    /**
     * A name-keyed call: the method string selects the action, and arguments and replies travel as
     * Bundles.
     */
    Bundle invoke(String method, Bundle params);

    CocosGameFacade.GameSession getGameInfo();

    void onGameStart();

    void onGameConfig(JSONObject gameConfig);

    void onEvent(int event, Bundle params);

    void onGameResult(GameResultBean resultBean);
}
