/*
 * Routes provider call requests by method name to the Cocos command relay, the match manager or
 * the game facade. CocosProvider.call hands every incoming call here. Before any handler reads the
 * extra bundle, this class's class loader is set on it, so parcelables such as the match result
 * can be unmarshalled. Every path returns null, so callers never get a reply bundle.
 */
package com.qihoo.litegame.cocos.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.litegame.cocos.bridge.CocosCommandRelay;
import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.litegame.match.MatchManager;
import com.qihoo.litegame.match.bean.GameMatchResult;

class CallDispatcher {
    private static final String TAG = CallDispatcher.class.getSimpleName();

    public static Bundle dispatch(String method, String arg, Bundle extra){
        if(TextUtils.isEmpty(method)){
            return null;
        }
        // Bundles that arrive from another process do not know the app's classes, so the class
        // loader must be set before getParcelable runs below.
        if(extra!=null){
            extra.setClassLoader(CallDispatcher.class.getClassLoader());
        }
        switch (method) {
            case "METHOD_SET_QUICK_REPLY":
                handleSetQuickReply(extra);
                break;
            case "METHOS_GAME_MATCHED":
                return handleGameMatched(extra);
            case "METHOD_GAME_MESSAGE_ARRIVED":
                return handleGameMessage(extra);
        }
        return null;
    }

    private static Bundle handleGameMessage(Bundle extra) {
        Log.d(TAG, "onGameMessageArrived:");
        CocosCommandRelay.notifyCocos(extra);
        return null;
    }

    private static Bundle handleGameMatched(Bundle extra) {
        // When extra is null the match manager receives nothing at all.
        if(extra!=null){
            GameMatchResult result = extra.getParcelable("KEY_DATA");
            MatchManager.getInstance().handleResult(result);
        }
        return null;
    }

    private static Bundle handleSetQuickReply(Bundle extra){
        CocosGameFacade.invokeMethod("METHOD_SET_QUICK_REPLY", extra);
        return null;
    }
}
