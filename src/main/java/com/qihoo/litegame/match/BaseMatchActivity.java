/*
 * Runs a matchmaking screen. onCreate checks the connection, builds the views, arms a 30-second
 * timeout on a main-looper handler, starts the intro animation, then registers a token-keyed
 * callback with MatchManager before the subclass sends its start command. onMatchResult turns each
 * result into a handler message, so every view change happens in handleMessage. A successful
 * result is stored in matchResult and shown only after the animation has revealed the loading
 * layout, so whichever of the two finishes second triggers showMatchResult. Failure, timeout and
 * cancel each show a toast and finish, and onDestroy drops pending messages and the callback.
 */
package com.qihoo.litegame.match;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.match.bean.GameMatchResult;
import com.qihoo.litegame.match.view.MatchLoadAnimLayout;
import com.qihoo.litegame.match.view.MatchMoveAnimLayout;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.widget.UserInfoView;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.BitmapLoader;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.net.NetworkHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.lib.R;

public abstract class BaseMatchActivity extends StatFragmentActivity
        implements Handler.Callback, View.OnClickListener, MatchManager.MatchCallback {

    /**
     * Handler message codes. Subclasses add their own codes, 667 and 670, and handle them after
     * the base handleMessage returns false, so any new code must not reuse these values.
     */
    protected static final int MSG_START_MATCH_TIMEOUT  = 666;
    protected static final int MSG_MATCH_SUCCEED        = 668;
    protected static final int MSG_FAILED               = 669;

    /**
     * Timeout in milliseconds. initMatch posts it as a delayed MSG_START_MATCH_TIMEOUT, and only
     * removeCallbacksAndMessages in unregisterMatch cancels it.
     */
    protected static final int MATCH_TIMEOUT = 30 * 1000; //30s.

    protected View vsView;
    protected UserInfoView selfInfoView;
    protected UserInfoView opponentInfoView;
    protected View loadingLayout;
    protected View cancelView;
    protected MatchLoadAnimLayout loadAnimLayout;
    protected MatchMoveAnimLayout moveAnimLayout;
    protected TextView tipView;
    protected TextView matchTextView;

    /**
     * Bound to the main looper with this activity as its callback, so messages posted from match
     * callbacks are handled by handleMessage on the UI thread.
     */
    protected Handler matchHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Generated once in startMatchRequest. It keys the MatchManager callback and is sent with the
     * subclasses' start and cancel commands.
     */
    protected String matchToken;
    /**
     * Set only when a MSG_MATCH_SUCCEED message is handled. While it is non-null, onClick ignores
     * the cancel button.
     */
    protected GameMatchResult matchResult;
    /**
     * Set in showMatchResult from the first player whose qid differs from the logged-in user.
     */
    protected boolean opponentRobot;

    /**
     * Returns true, after a toast, when there is no connection, and a true result makes onCreate
     * finish at once. Subclasses override this to read their intent extras, because it is the
     * first hook onCreate calls after super.onCreate.
     */
    protected boolean checkNetworkError() {
        if (!NetworkHelper.isConnected(true)) {
            ToastUtils.show(AppContextHolder.getContext(), R.string.Net_Error);
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setScrollBackEnable(false);
        super.onCreate(savedInstanceState);
        setTranslucentEnable(true);
        // Returning before setContentView means initViews, initMatch and the start request never
        // run, so the view fields stay null on this path.
        if (checkNetworkError()) {
            finish();
            return;
        }
        setContentView(com.bramebex.litegame.R.layout.match_ing_aty);
        // The order matters: initMatch and setupAnimation use the views found here, and
        // startMatchRequest must run last because it creates matchToken, which the subclass start
        // command reads.
        initViews();
        initMatch();
        startMatchRequest();
    }

    protected void initViews() {
        ImageView bgView = (ImageView) findViewById(com.bramebex.litegame.R.id.bg_view);
        Bitmap bitmap = BitmapLoader.decodeSafely(getResources(), com.bramebex.litegame.R.drawable.match_bg, 750, 1334);
        bgView.setImageBitmap(bitmap);

        selfInfoView = (UserInfoView) findViewById(com.bramebex.litegame.R.id.head_me);
        opponentInfoView = (UserInfoView) findViewById(com.bramebex.litegame.R.id.head_player);
        matchTextView = (TextView) findViewById(com.bramebex.litegame.R.id.match_text);

        cancelView = findViewById(com.bramebex.litegame.R.id.game_cancel_tv);
        vsView = findViewById(R.id.vs_tv);
        tipView = (TextView) findViewById(com.bramebex.litegame.R.id.game_tip_tv);
        loadingLayout = findViewById(com.bramebex.litegame.R.id.match_loading_layout);
        moveAnimLayout = (MatchMoveAnimLayout) findViewById(com.bramebex.litegame.R.id.anim_move_layout);
        loadAnimLayout = (MatchLoadAnimLayout) findViewById(com.bramebex.litegame.R.id.anim_load_layout);

        // Only the cancel view gets this activity as its click listener, and onClick compares the
        // clicked view against it.
        cancelView.setOnClickListener(this);
    }

    protected void initMatch() {
        //增加一个最长时间的定时器，当超过该时间即认为匹配失败.
        matchHandler.sendEmptyMessageDelayed(MSG_START_MATCH_TIMEOUT, MATCH_TIMEOUT);

        //设置自己的个人信息
        UserLoginInfo userInfo = UserLoginManager.getInstance().getUserLoginInfo();
        // When there is no login info, the self view keeps its layout defaults.
        if (userInfo != null) {
            selfInfoView.setUserInfo(userInfo.toQHUserInfo());
        }
        setupAnimation();
    }

    /**
     * Everything starts hidden, and the move animation's progress callbacks reveal it in stages.
     * At 0.7 the VS view appears with its animation. At 1.0 the self view and, if the opponent is
     * not yet shown, the loading layout appear. Each visibility check makes a stage run once even
     * though onProgress fires repeatedly: at 0.75 only VS shows, and at 1.0 the self view and
     * loader follow.
     */
    protected void setupAnimation() {
        selfInfoView.setVisibility(View.INVISIBLE);
        opponentInfoView.setVisibility(View.INVISIBLE);
        vsView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        moveAnimLayout.setAnimListener(new MatchMoveAnimLayout.AnimListener() {
            @Override
            public void onProgress(float progress) {
                if (progress >= 0.7f && vsView.getVisibility() != View.VISIBLE) {
                    vsView.setVisibility(View.VISIBLE);
                    vsView.startAnimation(AnimationUtils.loadAnimation(AppContextHolder.getContext(), com.bramebex.litegame.R.anim.match_vs_anim));
                }
                if (progress >= 1.0f && selfInfoView.getVisibility() != View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(AppContextHolder.getContext(), com.bramebex.litegame.R.anim.match_left_anim);
                    selfInfoView.setVisibility(View.VISIBLE);
                    selfInfoView.startAnimation(animation);

                    if (opponentInfoView.getVisibility() != View.VISIBLE) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        // The same Animation instance is started on both the self view and the
                        // loading layout.
                        loadingLayout.startAnimation(animation);
                        loadAnimLayout.startAnim();

                        // Covers a result that arrived before the animation ended. Until now the
                        // loading layout was hidden, so tryShowResult would have done nothing.
                        tryShowResult();
                    }
                }
            }
        });
        moveAnimLayout.startMove();
    }


    //region MatchRequest's method
    private void startMatchRequest() {
        // The token must exist before the callback is registered and before sendStartRequest reads
        // it.
        matchToken = generateToken();
        MatchManager.getInstance().addCallback(matchToken, this);
        sendStartRequest();
    }

    protected abstract void sendStartRequest();

    /**
     * Needs both a stored result and a visible loading layout, and it is called from the animation
     * end and from MSG_MATCH_SUCCEED. showMatchResult sets the loading layout to GONE, so later
     * calls do nothing.
     */
    private void tryShowResult() {
        if (loadingLayout.getVisibility() == View.VISIBLE && matchResult != null) {
            showMatchResult(matchResult);
        }
    }

    protected abstract boolean isMatchSuccess(GameMatchResult result);

    /**
     * The opponent is the first player whose qid differs from the logged-in user's. If no player
     * qualifies or the list is null, the opponent view is still made visible but keeps its
     * previous info.
     */
    protected void showMatchResult(GameMatchResult result) {
        if (result != null) {
            loadingLayout.setVisibility(View.GONE);
            opponentInfoView.setVisibility(View.VISIBLE);
            matchTextView.setText(com.bramebex.litegame.R.string.game_match_suc);
            //设置对方的信息
            if (result.players != null) {
                for (PlayerBean player : result.players) {
                    if (!TextUtils.equals(UserLoginManager.getInstance().getQid(), player.qid)) {
                        opponentInfoView.setUserInfo(player.toQHUserInfo());
                        opponentRobot = player.isRobot;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Also reached from the subclass checkNetworkError overrides, before any view exists, so it
     * must not touch views.
     */
    protected void onMatchFailed(String errorMsg) {
        ToastUtils.show(AppContextHolder.getContext(), errorMsg);
        finish();
    }
    //endregion


    //region tool method

    protected String generateToken() {
        // Joins the qid (empty when missing), the thread hash code, the current time in
        // milliseconds and the process uid, then URL-encodes the result. For example, qid 123,
        // hash 456, time 1000 and uid 10050 give "123456100010050". UTF-8 is a required charset,
        // so the fallback that keeps the raw string is not expected to run.
        String s = getUserQid() + Thread.currentThread().hashCode() + System.currentTimeMillis() + String.valueOf(android.os.Process.myUid());
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //ignore.
        }
        return s;
    }

    /**
     * TextUtils.isEmpty is true for null as well, so a missing qid becomes "" rather than the text
     * "null" in the token.
     */
    private String getUserQid() {
        String qid = UserLoginManager.getInstance().getQid();
        if (TextUtils.isEmpty(qid)) {
            qid = "";
        }
        return qid;
    }

    /**
     * Sends the cancel command so the server stops matching before the screen closes.
     */
    public void onMatchTimeout() {
        sendCancelRequest();
        ToastUtils.show(AppContextHolder.getContext(), com.bramebex.litegame.R.string.game_match_timeout);
        finish();
    }

    protected abstract void sendCancelRequest();

    /**
     * Removing every pending message cancels the timeout as well as any queued success, failure or
     * subclass navigation message. GameMatchActivity calls this before its delayed finish.
     */
    protected void unregisterMatch() {
        matchHandler.removeCallbacksAndMessages(null);
        MatchManager.getInstance().removeCallback(this);
    }

    //endregion


    @Override
    protected void onDestroy() {
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        unregisterMatch();
        super.onDestroy();
    }

    //region MatchHandler
    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for codes not listed here, so subclass overrides can handle their own
        // codes after calling super.
        boolean isHandled = true;
        switch (msg.what) {
            case MSG_START_MATCH_TIMEOUT:
                onMatchTimeout();
                break;

            case MSG_MATCH_SUCCEED:
                // From this point the cancel button is ignored.
                matchResult = (GameMatchResult) msg.obj;
                tryShowResult();
                break;

            case MSG_FAILED:
                String errorMsg = (String) msg.obj;
                onMatchFailed(errorMsg);
                break;

            default:
                isHandled = false;
        }
        return isHandled;
    }

    /**
     * Back does nothing here. The screen is left only through cancel, timeout, failure or a
     * subclass navigation.
     */
    @Override
    public void onBackPressed() {
        //禁用返回按键.
    }

    //endregion

    //region MatchCallback
    @Override
    public boolean onMatchResult(GameMatchResult result) {
        // Views are never touched here; every outcome goes through matchHandler. A null result or
        // one rejected by isMatchSuccess becomes MSG_FAILED carrying text instead of the result.
        if (result != null) {
            boolean isSucceed = isMatchSuccess(result);
            Message message = Message.obtain();
            message.what = isSucceed ? MSG_MATCH_SUCCEED : MSG_FAILED;
            message.obj = result;
            if (!isSucceed) {
                // Uses the server's errorMsg when it is non-empty, otherwise the
                // game_match_timeout string.
                message.obj = TextUtils.isEmpty(result.errorMsg) ? getString(com.bramebex.litegame.R.string.game_match_timeout) : result.errorMsg;
            }
            matchHandler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = MSG_FAILED;
            message.obj = getString(com.bramebex.litegame.R.string.game_match_timeout);
            matchHandler.sendMessage(message);
        }
        return false;
    }
    //endregion

    public void clickCancelBtn(View view) {
        sendCancelRequest();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Cancel is ignored once a result is stored, so the user cannot cancel while navigation is
        // pending.
        if (v == cancelView) {
            if (matchResult == null) {
                clickCancelBtn(v);
            }
        }
    }

}
