/*
 * Controls the Cocos game screen for one activity, acting both as the GameBridge and as the
 * GameMatchLoader result callback. attachActivity registers it with CocosGameFacade and sets the
 * screen orientation. onNewIntent builds the GameSession from the launch extras, starts
 * GameMatchLoader and CocosConnectionExecutor, and creates the GameExitController. When the loader
 * reports success, the session moves to state 1, the socket connects and a "StartGame" message is
 * sent to Cocos; a failure finishes the activity. onStop tears everything down and passes the
 * session, result and history to the exit controller.
 */
package com.qihoo.litegame.cocos.room;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.cocos.CocosBridge;
import com.qihoo.litegame.cocos.room.CocosGameFacade.GameSession;
import com.qihoo.litegame.cocos.data.GameRoomInfo;
import com.qihoo.litegame.cocos.data.JsonUtils;
import com.qihoo.litegame.game.GameSoundPlayer;
import com.qihoo.litegame.match.bean.CocosSocketConfig;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.IMBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.WinDefeatBean;
import com.qihoo.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * Cocos 对战界面的控制器，包含：
 *
 * @see GameMatchLoader
 * @see CocosConnectionExecutor 用于游戏数据的收发
 */
public class CocosGamePresenter implements GameMatchLoader.ResultCallback, GameBridge {

    /**
     * Stays null until initFromIntent finds both a game and players. onResult and startGameRequest
     * dereference it without a check.
     */
    private GameSession session;
    private WinDefeatBean history;
    private GameResultBean result;
    private GameMatchLoader gameController;
    private CocosConnectionExecutor connectionExecutor;
    private GameExitController resultPanel;
    private Cocos2dxActivity activity;
    /**
     * Makes onGameStart call onLoadFinished at most once.
     */
    private boolean finished;

    /**
     * The activity field is set before applyScreenOrientation because that method calls
     * setRequestedOrientation on it.
     */
    @Override
    public void attachActivity(Cocos2dxActivity activity) {
        CocosGameFacade.setPresenter(this);
        this.activity = activity;
        applyScreenOrientation(activity.getIntent());
    }

    /**
     * resultPanel is created even when initFromIntent has failed and posted a finish.
     */
    @Override
    public void onNewIntent(Cocos2dxActivity activity, Intent intent) {
        initFromIntent(activity, intent);

        resultPanel = new GameExitController(activity);
    }

    /**
     * Runs once. Later calls, and calls made before the loader exists, are ignored.
     */
    @Override
    public void onGameStart() { //游戏开始
        if (gameController != null && !finished) {
            finished = true;
            gameController.onLoadFinished();
        }
    }

    /**
     * The stored result is what onStop later passes to sendGameEnd. If no EndGame message arrived,
     * that value is null.
     */
    @Override
    public void onGameResult(GameResultBean resultBean) {
        result = resultBean;
        onGameFinish();
    }

    @Override
    public void onPause() {
        GameSoundPlayer.getInstance().pauseAll();
    }

    @Override
    public void onResume() {
        GameSoundPlayer.getInstance().resumeMusic();
    }

    /**
     * Clearing activity turns any finish already queued by onGameFinish into a no-op.
     */
    @Override
    public void onStop() {
        GameSoundPlayer.getInstance().stopAll();
        if (gameController != null) {
            gameController.destroy();
        }
        if (connectionExecutor != null) {
            connectionExecutor.stop();
        }
        if (resultPanel != null) {
            resultPanel.sendGameEnd(session, result, history);
            resultPanel.release();
        }
        activity = null;
    }

    @Override
    public void onStart() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultPanel != null) {
                    resultPanel.exit();
                }
            }
        });
    }

    /**
     * Posted to the UI thread, so it can be called from any thread. activity is checked when the
     * post runs, not when it is queued.
     */
    @Override
    public void onGameFinish() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public GameSession getGameInfo() {
        return session;
    }

    @Override
    public void onGameConfig(final JSONObject extraInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultPanel != null) {
                    resultPanel.showCloseView(extraInfo);
                }
            }
        });
    }

    /**
     * Without an executor, which happens when the intent was invalid, events are dropped.
     */
    @Override
    public void onEvent(int a, Bundle param) {
        if (connectionExecutor != null) {
            connectionExecutor.handleAction(a, param);
        }
    }

    @Override
    public Bundle invoke(String method, Bundle param) {
        if (!TextUtils.isEmpty(method)) {
            switch (method) {
                case "METHOD_SET_QUICK_REPLY":
                    setQuickReplyList(param);
                    break;
            }
        }
        return null;
    }

    /**
     * history is replaced only by a non-null value, so the history from the launch extras survives
     * a null one. This assumes session is set, since the loader only exists together with a
     * session.
     */
    @Override
    public void onResult(boolean success, WinDefeatBean winDefeatBean) {
        if (winDefeatBean != null) {
            history = winDefeatBean;
        }

        if (success) {
            session.state = 1;
            if (connectionExecutor != null) {
                connectionExecutor.connect();
            }
            startGameRequest();
        } else {
            onGameFinish();
        }
    }

    /**
     * A missing user ends the game. The JSON is encoded with getBytes in the platform default
     * charset.
     */
    private void startGameRequest() {
        if (session.user == null) {
            onGameFinish();
            return;
        }
        GameRoomInfo requestParams = new GameRoomInfo(session.cocosPath, session.gamePath, session.game.gid, session
                .roomId, session.user.mQid, getPlayerIds());
        CocosBridge.notifyCocos("StartGame", JsonUtils.toJson(requestParams).getBytes());
    }

    /**
     * Returns null, not an empty array, when the list is null or empty. Two players with qids "a"
     * and "b" give ["a","b"] in list order.
     */
    private String[] getPlayerIds() {
        String[] playerIds = null;
        final List<PlayerBean> players = session.players;
        if (players != null && !players.isEmpty()) {
            int i = 0;
            playerIds = new String[players.size()];
            for (PlayerBean player : players) {
                playerIds[i++] = player.qid;
            }
        }
        return playerIds;
    }

    /**
     * A landscape game gets SCREEN_ORIENTATION_LANDSCAPE and any other game gets portrait. Without
     * a game extra, the orientation is left as it is.
     */
    private void applyScreenOrientation(Intent intent) {
        if (intent != null) {
            GameBean game = intent.getParcelableExtra("KEY_GAME_INFO");
            if (game != null) {
                int activityInfo = game.isLandscape() ? SCREEN_ORIENTATION_LANDSCAPE :
                        SCREEN_ORIENTATION_PORTRAIT;
                activity.setRequestedOrientation(activityInfo);
            }
        }
    }

    private void setQuickReplyList(Bundle param) {
        if (resultPanel != null && param != null) {
            resultPanel.setRecommends(param.getStringArrayList("KEY_QUICK_REPLY_LIST"));
        }
    }

    /**
     * Reads the extras written by CocosGameFacade.startCocosActivity. history is assigned even
     * when the session cannot be built. user may be null; startGameRequest checks it later.
     */
    private void initFromIntent(Activity activity, Intent intent) {
        if (intent != null) {

            //游戏信息
            GameBean game = intent.getParcelableExtra("KEY_GAME_INFO");
            //用户信息
            UserLoginInfo user = intent.getParcelableExtra("KEY_USER_INFO");
            //玩家列表
            ArrayList<PlayerBean> players = intent.getParcelableArrayListExtra("KEY_PLAYERS");
            //房间id
            String roomId = intent.getStringExtra("KEY_ROOM_ID");
            //获得authToken
            String token = intent.getStringExtra("KEY_TOKEN");
            //是否是主机
            boolean isHost = intent.getBooleanExtra("KEY_IS_HOST", false);
            //cocos路径
            String cocos = intent.getStringExtra("EXTRA_COCOS_PATH");
            //当前游戏路径
            String gamePath = intent.getStringExtra("EXTRA_GAME_PATH");
            //获得总场次输赢
            history = intent.getParcelableExtra("KEY_HISTORY_RESULT");
            //IMBean,聊天相关
            IMBean imInfo = intent.getParcelableExtra("KEY_IM_INFO");
            //Socket相关
            CocosSocketConfig config = intent.getParcelableExtra("KEY_SOCKET_CONFIG");

            if (game != null && players != null) {
                session = new GameSession(game, user, players, cocos, gamePath);
                session.roomId = roomId;
                session.token = token;
                session.isHost = isHost;
                session.imInfo = imInfo;
                session.socketConfig = config;

                // The executor connects as soon as it starts if a socket config exists, and
                // onResult calls connect again after a successful load.
                gameController = new GameMatchLoader(activity, session, this);
                gameController.start();

                connectionExecutor = new CocosConnectionExecutor(activity, session);
                connectionExecutor.start();
                return;
            }
        }
        onGameFinish();
    }

}
