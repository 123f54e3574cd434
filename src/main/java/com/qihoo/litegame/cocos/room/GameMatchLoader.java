/*
 * Runs the matching phase before a Cocos game starts. start() records the session user, adds a
 * loading overlay and arms a 30 second timeout. With no roomId it registers with MatchManager and
 * asks the main process to create a room; otherwise it reports success at once. Match results may
 * arrive on any thread and are posted to a main-looper Handler, which fills in the session and
 * reports through ResultCallback. onLoadFinished hides the overlay and starts the play-duration
 * timer, and destroy() stops all further delivery.
 */
package com.qihoo.litegame.cocos.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bramebex.litegame.R;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.l.StatDurationHelper;
import com.qihoo.litegame.match.MatchManager;
import com.qihoo.litegame.match.bean.GameMatchResult;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.WinDefeatBean;
import com.qihoo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 匹配过程
 */
public class GameMatchLoader implements Handler.Callback, MatchManager.MatchCallback {

    private static final String logTag = GameMatchLoader.class.getSimpleName();

    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_MATCH_RESULT = 2;
    private static final int MSG_HIDE_LOADING_VIEW = 3;

    /**
     * Once true, notifyResult drops every outcome, including messages already dequeued.
     */
    boolean destroyed = false;
    private Activity activity;
    private CocosGameFacade.GameSession gameInfo;
    private View loadingView;
    private ResultCallback callback;
    /**
     * Bound to the main looper, so handleMessage and every callback it triggers run on the main
     * thread whatever thread posted.
     */
    private final Handler handler;

    public GameMatchLoader(Activity activity, CocosGameFacade.GameSession gameInfo, ResultCallback callback) {
        this.activity = activity;
        this.gameInfo = gameInfo;
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void start() {
        cancelLogin();
        startMatch();
    }

    /**
     * Removing the pending timeout here stops a failure from being reported after the game has
     * loaded. Hiding is posted, so it runs after messages already queued.
     */
    public void onLoadFinished() {
        handler.removeMessages(MSG_TIMEOUT);
        Message message = Message.obtain();
        message.what = MSG_HIDE_LOADING_VIEW;
        handler.sendMessage(message);
        reportLaunch();
    }

    /**
     * A null token removes every pending message and runnable, so no timeout or match result is
     * handled after this.
     */
    public void destroy() {
        activity = null;
        loadingView = null;
        MatchManager.getInstance().removeCallback(this);
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    /**
     * Stores the session's user with UserLoginManager; it is skipped when the session or its user
     * is null.
     */
    private void cancelLogin() {
        if (gameInfo != null && gameInfo.user != null) {
            UserLoginManager.getInstance().setUserLoginInfo(gameInfo.user);
        }
    }

    /**
     * The timeout is armed in both branches, and only onLoadFinished or destroy removes it. If
     * neither happens within 30 s, the callback also gets a failure. A null session takes the else
     * branch and counts as success.
     */
    private void startMatch() {
        showLoadingView();
        startTimeout();
        if (gameInfo != null && TextUtils.isEmpty(gameInfo.roomId)) {
            requestMatch();
            createRoom();
        } else {
            notifyResult(true, null);
        }
    }

    /**
     * Registration is keyed by the session's match token; handleMatchResult unregisters on the
     * first result.
     */
    private void requestMatch() {
        MatchManager.getInstance().addCallback(gameInfo.token, this);
    }

    /**
     * Dereferences gameInfo.game, so a session without a game bean throws here.
     */
    private void createRoom() {
        Bundle params = new Bundle();
        params.putString("KEY_GAME_ID", gameInfo.game.gid);
        if (gameInfo.players != null) {
            params.putParcelableArrayList("KEY_PLAYERS", new ArrayList<>(gameInfo.players));
        }
        params.putString("KEY_MATCH_TOKEN", gameInfo.token);
        params.putBoolean("KEY_IS_HOST", gameInfo.isHost);
        MainProvider.callMain(activity, "METHOD_CREATE_ROOM", null, params);
    }

    /**
     * The load-start stat is sent even when the overlay could not be added.
     */
    private void showLoadingView() {
        if (activity != null && !activity.isFinishing()) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null && decorView instanceof ViewGroup) {
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                loadingView = LayoutInflater.from(activity).inflate(R.layout.cocos_loading_layout, contentView, false);
                loadingView.setVisibility(View.VISIBLE);
                setupCancelButton();
                contentView.addView(loadingView);
            }
        }
        if (gameInfo != null && gameInfo.game != null) {
            StatHelper.onGameEvent("gameloading", "loadstart",
                    gameInfo.game.gid, String.valueOf(gameInfo.game.ver_code));
        }
    }

    private void setupCancelButton() {
        View exitButton = loadingView.findViewById(R.id.exit_game);
        // Sizes are given on a 750-unit design width and scaled to the real screen. For a 1080 px
        // width, rate is about 0.694, so 12 becomes 17 px and 60 becomes 86 px.
        float rate = 750F / ScreenUtils.getScreenWidth(activity, true);
        int marginLeft = (int) (12 / rate);
        int marginRight = (int) (12 / rate);
        int width = (int) (60 / rate);
        int height = (int) (60 / rate);
        ViewGroup.LayoutParams layoutParams = exitButton.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = marginLeft;
            ((RelativeLayout.LayoutParams) layoutParams).rightMargin = marginRight;
            layoutParams.width = width;
            layoutParams.height = height;
            exitButton.setLayoutParams(layoutParams);
        }
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameInfo != null && gameInfo.game != null) {
                    StatHelper.onGameEvent("gameloading", "loadcanceled",
                            gameInfo.game.gid, String.valueOf(gameInfo.game.ver_code));
                }
                // Cancelling only logs the event and dismisses the panel; it does not call
                // destroy() or report a result itself.
                CocosGameFacade.dismissPanel();
            }
        });
    }

    private void startTimeout() {
        Message message = Message.obtain();
        message.what = MSG_TIMEOUT;
        handler.sendMessageDelayed(message, 30 * 1000);
    }


    /**
     * The overlay is only made invisible and stays in the view hierarchy.
     */
    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Nothing here blocks a second report, so a timeout and a later match result can both reach
     * the callback.
     */
    private void notifyResult(boolean success, WinDefeatBean historyResult) {
        if (callback != null && !destroyed) {
            callback.onResult(success, historyResult);
        }
    }

    /**
     * Starts the play-duration timer that GameExitController.sendGameEnd ends under the same name.
     */
    private void reportLaunch() {
        if (gameInfo != null && gameInfo.game != null) {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("action", "launch");
            eventValues.put("gameversion", String.valueOf(gameInfo.game.ver_code));
            eventValues.put("gameid", String.valueOf(gameInfo.game.gid));
            StatHelper.sendEvent("gameplaying", eventValues);

            if (gameInfo != null && gameInfo.game != null) {
                StatHelper.onGameEvent("gameloading", "loadfinish",
                        gameInfo.game.gid, String.valueOf(gameInfo.game.ver_code));
            }
            StatDurationHelper.start("gameplayingduration");
        }
    }

    /**
     * Returning true marks every message as handled, including unknown codes.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMEOUT:
                notifyResult(false, null);
                break;
            case MSG_MATCH_RESULT:
                handleMatchResult(msg);
                break;
            case MSG_HIDE_LOADING_VIEW:
                hideLoadingView();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Unregisters from MatchManager before processing. roomId is always overwritten, but
     * socketConfig is filled only when the session lacks one. A null result is reported as a
     * failure.
     */
    private void handleMatchResult(Message msg) {
        MatchManager.getInstance().removeCallback(this);
        GameMatchResult match_result = (GameMatchResult) msg.obj;
        if (match_result != null) {
            gameInfo.roomId = match_result.roomId;
            if (gameInfo.socketConfig == null) {
                gameInfo.socketConfig = match_result.socketConfig;
            }
            notifyResult(true, match_result.historyResult);
        } else {
            notifyResult(false, null);
        }
    }

    @Override
    public boolean onMatchResult(GameMatchResult result) {
        Log.d(logTag, "onMatchResult:" + result);
        Message message = Message.obtain();
        message.what = MSG_MATCH_RESULT;
        message.obj = result;
        handler.sendMessage(message);
        return true;
    }

    /**
     * historyResult is non-null only when success comes from an actual match result; immediate
     * successes and failures pass null.
     */
    interface ResultCallback {
        void onResult(boolean success, WinDefeatBean historyResult);
    }
}
