/*
 * Runs matchmaking for a person using the sex and age filter from the "option" intent extra.
 * Command 10004 with the token, sex and age starts a match, and 10006 with only the token cancels
 * it. Success needs just errorCode 0 and a player list. 500 ms after the opponent is shown, a chat
 * with the first non-self player opens and the activity finishes. Filter stats and a duration are
 * recorded for each outcome, keyed by the sex and age values.
 */
package com.qihoo.litegame.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bramebex.litegame.R;
import com.qihoo.litegame.home.bean.SearchUserOption;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.match.bean.GameMatchResult;
import com.qihoo.litegame.l.StatDurationHelper;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMatchActivity extends BaseMatchActivity {

    /**
     * Differs from the base codes, so the base handleMessage returns false for it.
     */
    private static final int MSG_NAVIGATE = 670;

    private SearchUserOption searchOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageReferer() {
        // Joins the sex and age values with an underscore, and falls back to the default until the
        // option is read.
        return searchOption != null ? searchOption.getSexValue() + "_" + searchOption.getAgeValue() : super.getPageReferer();
    }

    @Override
    protected boolean checkNetworkError() {
        boolean result = super.checkNetworkError();
        Intent intent = getIntent();
        if (intent != null) {
            searchOption = intent.getParcelableExtra("option");
        }
        if (searchOption == null) {
            onMatchFailed(getString(R.string.game_match_error));
            result = true;
        }
        return result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatHelper.onFilterEvent("findpeoplematch", "matching", searchOption.getSexValue(), searchOption.getAgeValue(), null);
        StatDurationHelper.start("findpeoplematchduration");
    }

    @Override
    protected void initMatch() {
        // Hides the name decoration lines before super.initMatch starts the animation, since this
        // screen shows no game name.
        findViewById(R.id.name_left_line).setVisibility(View.GONE);
        findViewById(R.id.name_right_line).setVisibility(View.GONE);
        super.initMatch();
    }

    @Override
    protected void sendStartRequest() {
        CommandRequest request = new CommandRequest();
        request.command = 10004;
        JSONObject data = new JSONObject();
        try {
            data.put("token", matchToken);
            // Sex and age are sent as strings.
            data.put("sex", String.valueOf(searchOption.sex));
            data.put("age", String.valueOf(searchOption.age));
        } catch (JSONException e) {
            //ignore
        }
        request.extras = data;
        SocketHelper.sendCommand(request);
    }


    @Override
    protected void sendCancelRequest() {
        CommandRequest request = new CommandRequest();
        request.command = 10006;
        JSONObject data = new JSONObject();
        try {
            data.put("token", matchToken);
        } catch (JSONException e) {
            //ignore
        }
        request.extras = data;
        SocketHelper.sendCommand(request);
    }

    @Override
    protected boolean isMatchSuccess(GameMatchResult result) {
        // No room id is required, because a match here leads to a chat rather than a game room.
        return result != null && result.errorCode == 0 && result.players != null;
    }

    @Override
    protected void showMatchResult(GameMatchResult result) {
        super.showMatchResult(result);
        //显示结果500毫秒后，进入私人对话页面.
        Message message = Message.obtain();
        message.what = MSG_NAVIGATE;
        message.obj = result;
        matchHandler.sendMessageDelayed(message, 500);
        // As in the game flow, "true" in the final argument means the opponent is not a robot.
        StatHelper.onFilterEvent("findpeoplematch", "matchsucceed", searchOption.getSexValue(), searchOption.getAgeValue(), opponentRobot ? "false" : "true");
        StatDurationHelper.endFilteredMatch("findpeoplematchduration", searchOption.getSexValue(), searchOption.getAgeValue(), opponentRobot ? "false" : "true", "succeed");
    }

    @Override
    protected void onMatchFailed(String errorMsg) {
        super.onMatchFailed(errorMsg);
        // searchOption can be null when this runs from checkNetworkError because the extra was
        // missing.
        if (searchOption != null) {
            StatHelper.onFilterEvent("findpeoplematch", "interfacefailed", searchOption.getSexValue(), searchOption.getAgeValue(), null);
            StatDurationHelper.endFilteredMatch("findpeoplematchduration", searchOption.getSexValue(), searchOption.getAgeValue(), null, "interfacefailed");
        }
    }

    @Override
    public void onMatchTimeout() {
        super.onMatchTimeout();
        StatHelper.onFilterEvent("findpeoplematch", "matchovertime", searchOption.getSexValue(), searchOption.getAgeValue(), null);
        StatDurationHelper.endFilteredMatch("findpeoplematchduration", searchOption.getSexValue(), searchOption.getAgeValue(), null, "overtime");
    }

    @Override
    public void clickCancelBtn(View view) {
        // finish() does not end this method, so the stats below are still recorded after super.
        super.clickCancelBtn(view);
        StatHelper.onFilterEvent("findpeoplematch", "matchcanceled", searchOption.getSexValue(), searchOption.getAgeValue(), null);
        StatDurationHelper.endFilteredMatch("findpeoplematchduration", searchOption.getSexValue(), searchOption.getAgeValue(), null, "usercanceled");
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandled = super.handleMessage(msg);
        if (!isHandled) {
            switch (msg.what) {
                case MSG_NAVIGATE:
                    GameMatchResult result = (GameMatchResult) msg.obj;
                    navigateToPerson(result);
                    isHandled = true;
                    break;
                default:
                    break;
            }
        }
        return isHandled;
    }

    private void navigateToPerson(GameMatchResult result) {
        // Opens a chat with the first player whose qid differs from the logged-in user. If none is
        // found, the activity just finishes.
        if (result != null && result.players != null) {
            for (PlayerBean player : result.players) {
                if (!TextUtils.equals(UserLoginManager.getInstance().getQid(), player.qid)) {
                    ActivityLauncher.openChat(this, player.toQHUserInfo(), 1);
                    break;
                }
            }
        }
        // Finishes at once, with no delay as in the game flow; onDestroy then clears pending
        // messages and the callback.
        finish();
    }

}
