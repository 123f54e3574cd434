/*
 * Static access point between the Cocos-facing bridge classes and the presenter of the running
 * game screen. One static presenter, set by setPresenter, backs every call. While it is null,
 * every method does nothing, and getSession and invokeMethod return null. Several methods forward
 * to presenter callbacks with different names, and CocosConnectionExecutor.handleAction interprets
 * the event codes 1, 2 and 3. startCocosActivity packs a game's launch data into Intent extras,
 * which CocosGamePresenter.initFromIntent reads back under the same keys.
 */
package com.qihoo.litegame.cocos.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.match.bean.CocosSocketConfig;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.IMBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.WinDefeatBean;
import com.qihoo.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CocosGameFacade {

    /**
     * Replaced on each setPresenter call. CocosGamePresenter.attachActivity sets it to itself.
     */
    private static GameBridge presenter;

    public static GameSession getSession() {
        return presenter == null ? null : presenter.getGameInfo();
    }

    /**
     * AppNotifyDispatcher calls this on "Ready". It forwards to presenter.onGameStart.
     */
    public static void onGameEnded() {
        if (presenter != null) {
            presenter.onGameStart();
        }
    }

    public static void sendGameResult(GameResultBean result) {
        if (presenter != null) {
            presenter.onGameResult(result);
        }
    }

    /**
     * Forwards to presenter.onStart, which exits the result panel.
     */
    public static void dismissPanel() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    /**
     * Forwards to presenter.onGameFinish, which finishes the activity on the UI thread.
     */
    public static void closeActivity() {
        if (presenter != null) {
            presenter.onGameFinish();
        }
    }

    public static void authorizeCocosConnection() {
        if (presenter != null) {
            presenter.onEvent(1, null);
        }
    }

    public static void sendJsonMessage(JSONObject extraInfo) {
        if (presenter != null) {
            presenter.onGameConfig(extraInfo);
        }
    }

    /**
     * The message travels under "KEY_AUTHORIZE_FIALED_MESSAGE" with event 2.
     * CocosConnectionExecutor responds by finishing the activity without reading the message.
     */
    public static void notifyAuthorizeFailed(String message) {
        if (presenter != null) {
            Bundle param = new Bundle();
            param.putString("KEY_AUTHORIZE_FIALED_MESSAGE", message);
            presenter.onEvent(2, param);
        }
    }

    public static void syncGameData(Bundle param) {
        if (presenter != null) {
            presenter.onEvent(3, param);
        }
    }

    /**
     * With CocosGamePresenter, only "METHOD_SET_QUICK_REPLY" has an effect, and the result is
     * always null.
     */
    public static Bundle invokeMethod(String method, Bundle param) {
        return presenter != null ? presenter.invoke(method, param) : null;
    }

    public static void setPresenter(GameBridge presenter) {
        CocosGameFacade.presenter = presenter;
    }

    /**
     * Does nothing unless both players and gameBean are non-null. The user info is read from
     * UserLoginManager at launch time rather than passed in.
     */
    public static void startCocosActivity(Context context, GameBean gameBean, ArrayList<PlayerBean> players, WinDefeatBean history, CocosSocketConfig config, String roomId, String token, boolean isHost, IMBean imBean) {
        if (players != null && gameBean != null) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setClassName(context.getPackageName(), "com.qihoo.litegame.cocos.MyCocosActivity");
            intent.putExtra("KEY_GAME_INFO", gameBean);
            intent.putExtra("KEY_USER_INFO", UserLoginManager.getInstance().getUserLoginInfo());
            intent.putParcelableArrayListExtra("KEY_PLAYERS", players);
            intent.putExtra("KEY_HISTORY_RESULT", history);
            intent.putExtra("KEY_ROOM_ID", roomId);
            intent.putExtra("KEY_TOKEN", token);

            // A non-empty frameworkLocalPath or localPath on the bean is used as is. Otherwise
            // GameManagerImpl supplies the path, with false as the flag.
            String cocos = TextUtils.isEmpty(gameBean.frameworkLocalPath) ? GameManagerImpl.getInstance().getGameFilePath(gameBean, false) : gameBean.frameworkLocalPath;
            intent.putExtra("EXTRA_COCOS_PATH", cocos);
            String game = TextUtils.isEmpty(gameBean.localPath) ? GameManagerImpl.getInstance().getGameVersionPath(gameBean, false) : gameBean.localPath;
            intent.putExtra("EXTRA_GAME_PATH", game);

            intent.putExtra("KEY_IS_HOST", isHost);
            intent.putExtra("KEY_IM_INFO", imBean);
            intent.putExtra("KEY_SOCKET_CONFIG", config);

            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

            // These run as soon as startActivity returns, which can be before the game screen
            // exists.
            ImClientProvider.getClient().setNotificationFlag(Integer.MIN_VALUE);
            MainProvider.callMain(AppContextHolder.getContext(), "METHOD_GAME_STARTED", null, null);
        }
    }

    /**
     * game, paths, players and user are fixed at construction. initFromIntent fills roomId, token,
     * isHost, imInfo and socketConfig right afterwards, and CocosGamePresenter.onResult sets state
     * to 1 after a successful load.
     */
    public static class GameSession {

        public final GameBean game;
        public final String cocosPath;
        public final String gamePath;
        public final List<PlayerBean> players;
        public final UserLoginInfo user;

        public String roomId;
        public String token;
        // 0：初始状态；1：可以发起连接
        public int state;
        public boolean isHost;
        public IMBean imInfo;
        public CocosSocketConfig socketConfig;

        public GameSession(GameBean game, UserLoginInfo user, List<PlayerBean> players, String cocosPath, String gamePath) {
            this.state = 0;
            this.game = game;
            this.players = players;
            this.cocosPath = cocosPath;
            this.gamePath = gamePath;
            this.user = user;
        }

    }

}
