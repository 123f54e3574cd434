/*
 * Runs matchmaking for the game passed in the "game" intent extra. Socket command 10003 with the
 * game id and token starts a match, and 10005 with the same fields cancels it. A result counts as
 * success only with errorCode 0, a non-empty room id and a player list; after the opponent is
 * shown, the Cocos game screen opens 500 ms later. The screen also fetches a tip text over HTTP
 * and records a stat event and the match duration for each outcome: matching, success, failure,
 * timeout and cancel.
 */
package com.qihoo.litegame.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.misarex.callback.JsonCallback;
import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.match.bean.GameMatchResult;
import com.qihoo.litegame.l.StatDurationHelper;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMatchActivity extends BaseMatchActivity {

    /**
     * Differs from the base codes 666, 668 and 669. It is handled only after the base
     * handleMessage returns false.
     */
    private static final int MSG_NAVIGATE = 667;


    private GameBean gameBean;
    private TextView nameView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageReferer() {
        // Joins the game id and version code with an underscore, for example gid "g1" and ver_code
        // 3 give "g1_3". It falls back to the default until gameBean is read.
        return gameBean != null ? gameBean.gid + "_" + gameBean.ver_code : super.getPageReferer();
    }


    @Override
    protected boolean checkNetworkError() {
        boolean result = super.checkNetworkError();
        Intent intent = getIntent();
        if (intent != null) {
            gameBean = intent.getParcelableExtra("game");
        }
        if (gameBean == null) {
            onMatchFailed(getString(R.string.game_match_error));
            result = true;
        }
        return result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        nameView = (TextView) findViewById(R.id.game_name_tv);
        // Safe to use gameBean here because onCreate reaches initViews only after
        // checkNetworkError found it non-null.
        requestMatchTips();

        StatHelper.onRealPersonEvent("gamematch", "matching", gameBean.gid, String.valueOf(gameBean.ver_code), null);
        // Starts the duration timer that each outcome handler closes with endMatch.
        StatDurationHelper.start("gamematchduration");
    }

    @Override
    protected void initMatch() {
        super.initMatch();
        // nameView is already set, because base onCreate runs initViews before initMatch.
        nameView.setText(gameBean.name);
    }

    /**
     * Posts justtips=1 to the game detail URL and writes data.tips into tipView. Errors are
     * ignored, so the tip keeps its layout default, and a missing "tips" key yields an empty
     * string from optString.
     */
    private void requestMatchTips() {
        Map<String, String> params = new HashMap<>();
        params.put("justtips", "1");
        HttpClientProvider.getHttpClient().post(this,
                DataFactory.withParams(DataFactory.gameDetailUrl(gameBean.gid)),
                params, new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            String tip = data.optString("tips");
                            tipView.setText(tip);
                        }
                    }
                });
    }

    @Override
    protected void sendStartRequest() {
        CommandRequest request = new CommandRequest();
        request.command = 10003;
        JSONObject data = new JSONObject();
        try {
            data.put("gameid", gameBean.gid);
            data.put("token", matchToken);
        } catch (JSONException e) {
            //ignore
        }
        request.extras = data;
        SocketHelper.sendCommand(request);
    }

    @Override
    protected void sendCancelRequest() {
        // Cancel carries the same game id and token as the start command.
        CommandRequest request = new CommandRequest();
        request.command = 10005;
        JSONObject data = new JSONObject();
        try {
            data.put("gameid", gameBean.gid);
            data.put("token", matchToken);
        } catch (JSONException e) {
            //ignore
        }
        request.extras = data;
        SocketHelper.sendCommand(request);
    }

    @Override
    protected boolean isMatchSuccess(GameMatchResult result) {
        // All three conditions are needed, because navigateToGame passes the room id and copies
        // the player list.
        return result != null && result.errorCode == 0 &&
                !TextUtils.isEmpty(result.roomId) &&
                result.players != null;
    }


    @Override
    protected void showMatchResult(GameMatchResult result) {
        // The final stat argument is the inverse of opponentRobot: "true" means the opponent is
        // not a robot.
        super.showMatchResult(result);
        //显示结果500毫秒后，进入游戏页面.
        Message message = Message.obtain();
        message.what = MSG_NAVIGATE;
        message.obj = result;
        matchHandler.sendMessageDelayed(message, 500);
        StatHelper.onRealPersonEvent("gamematch", "matchsucceed", gameBean.gid, String.valueOf(gameBean.ver_code), opponentRobot ? "false" : "true");
        StatDurationHelper.endMatch("gamematchduration", gameBean.gid, String.valueOf(gameBean.ver_code), opponentRobot ? "false" : "true", "succeed");
    }

    @Override
    protected void onMatchFailed(String errorMsg) {
        // gameBean can be null here when this runs from checkNetworkError because the extra was
        // missing, hence the check. Other outcome handlers run only after gameBean was verified.
        super.onMatchFailed(errorMsg);
        if (gameBean != null) {
            StatHelper.onRealPersonEvent("gamematch", "interfacefailed", gameBean.gid, String.valueOf(gameBean.ver_code), null);
            StatDurationHelper.endMatch("gamematchduration", gameBean.gid, String.valueOf(gameBean.ver_code), null, "interfacefailed");
        }
    }

    @Override
    public void onMatchTimeout() {
        super.onMatchTimeout();
        StatHelper.onRealPersonEvent("gamematch", "matchovertime", gameBean.gid, String.valueOf(gameBean.ver_code), null);
        StatDurationHelper.endMatch("gamematchduration", gameBean.gid, String.valueOf(gameBean.ver_code), null, "overtime");
    }

    @Override
    public void clickCancelBtn(View view) {
        // Stats are recorded before super, which sends the cancel command and finishes.
        StatHelper.onRealPersonEvent("gamematch", "matchcanceled", gameBean.gid, String.valueOf(gameBean.ver_code), null);
        StatDurationHelper.endMatch("gamematchduration", gameBean.gid, String.valueOf(gameBean.ver_code), null, "usercanceled");
        super.clickCancelBtn(view);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandled = super.handleMessage(msg);
        if (!isHandled) {
            switch (msg.what) {
                case MSG_NAVIGATE:
                    GameMatchResult result = (GameMatchResult) msg.obj;
                    navigateToGame(result);
                    isHandled = true;
                    break;
                default:
                    break;
            }
        }
        return isHandled;
    }

    private void navigateToGame(GameMatchResult result) {
        // Passes a copy of the player list together with the history, socket config and room id to
        // the Cocos screen.
        if (result != null) {
            CocosGameFacade.startCocosActivity(this, gameBean, new ArrayList<PlayerBean>(result.players), result.historyResult,
                    result.socketConfig, result.roomId, null, false, null);
        }
        // Clears pending messages and the match callback, so the timeout or a late result cannot
        // fire while the activity waits to finish.
        unregisterMatch();
        //两秒后finish自己.
        selfInfoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
