/*
 * Singleton socket listener that picks out two message types, 16000 and 15016, arriving under the
 * "common" or "cocos" token. For each match it builds a Bundle from the request payload and
 * extras. With token "common" it sends the Bundle through a CocosProvider call. With "cocos" it
 * hands the Bundle straight to the in-process relay or facade. All other messages pass through
 * untouched.
 */
package com.qihoo.litegame.cocos;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.cocos.bridge.CocosCommandRelay;
import com.qihoo.litegame.cocos.provider.CocosProvider;
import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CocosSocketHandler implements SocketClient.ResponseListener {

    private static CocosSocketHandler instance;

    /**
     * Lazy, double-checked creation. The first call also registers the handler with SocketHelper,
     * since the constructor does that.
     */
    public static CocosSocketHandler getInstance() {
        if (instance == null) {
            synchronized (CocosSocketHandler.class) {
                if (instance == null) {
                    instance = new CocosSocketHandler();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing, so the handler stays registered.
     */
    public void release() {
    }

    /** The constructor has registered it; this only makes sure it exists. */
    public void start() {
    }

    private CocosSocketHandler() {
        SocketHelper.addResponseHandler(this);
        SocketHelper.addResponseHandler("cocos", this);
    }

    @Override
    public boolean onResponse(SocketResponse response) {
        if (isDataMessage(response)) {
            handleDataMessage(response);
        } else if (isQuickReplyMessage(response)) {
            handleQuickReplyMessage(response);
        }
        // Returns false for matched and unmatched messages alike.
        return false;
    }

    private static boolean isDataMessage(SocketResponse response) {
        return SocketResponse.isMatchingMessage(response, "common", 16000)
                || SocketResponse.isMatchingMessage(response, "cocos", 16000);
    }

    private static boolean isQuickReplyMessage(SocketResponse response) {
        return SocketResponse.isMatchingMessage(response, "common", 15016)
                || SocketResponse.isMatchingMessage(response, "cocos", 15016);
    }


    private static void handleDataMessage(SocketResponse response) {
        // Assumes every matching message carries a CommandRequest.
        CommandRequest request = (CommandRequest) response.message;
        final Bundle bundle = new Bundle();
        bundle.putByteArray("KEY_DATA", request.payload);
        JSONObject extras = request.extras;
        // Without extras, the command and room id keys are left out, but the payload is still
        // sent.
        if (extras != null) {
            bundle.putString("KEY_COCOS_COMMAND", extras.optString("command"));
            bundle.putString("KEY_ROOM_ID", extras.optString("roomid"));
        }
        if (TextUtils.equals(response.token, "common")) {
            CocosProvider.callProvider(AppContextHolder.getContext(), "METHOD_GAME_MESSAGE_ARRIVED", null, bundle);
        } else {
            // Non-common messages reach CocosCommandRelay through a posted Runnable rather than on
            // the calling thread.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    CocosCommandRelay.notifyCocos(bundle);
                }
            });
        }
    }

    private static void handleQuickReplyMessage(SocketResponse response) {
        JSONObject extras = ((CommandRequest) response.message).extras;
        // The list stays null if extras are absent or parsing returns null. The Bundle is then
        // sent empty.
        List<String> quickReplies = extras == null ? null
                : GameResultBean.parseRecommends(extras.optJSONArray("quick_reply"));

        Bundle bundle = new Bundle();
        if (quickReplies != null) {
            // Copied into a new ArrayList because putStringArrayList accepts only that type.
            bundle.putStringArrayList("KEY_QUICK_REPLY_LIST", new ArrayList<String>(quickReplies));
        }

        if (TextUtils.equals(response.token, "common")) {
            CocosProvider.callProvider(AppContextHolder.getContext(), "METHOD_SET_QUICK_REPLY", null, bundle);
        } else {
            CocosGameFacade.invokeMethod("METHOD_SET_QUICK_REPLY", bundle);
        }
    }
}
