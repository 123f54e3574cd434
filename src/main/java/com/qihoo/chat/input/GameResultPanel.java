/*
 * Shows game results and reply recommendations on a chat activity and forwards intents and chosen
 * replies to a ChatGamePresenter. init creates that presenter, looks up both views under rootView,
 * then handles the activity's launch intent; handleIntent passes on later intents. The back key
 * closes a visible result view instead of leaving.
 */
package com.qihoo.chat.input;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.game.view.GamePlayResultView;
import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.presenter.ChatGamePresenter;
import com.qihoo.chat.presenter.ChatPresenter;
import com.qihoo.chat.replyrecommends.view.ReplyRcmdItemView;
import com.qihoo.chat.replyrecommends.view.ReplyRecommendView;
import com.qihoo.litegame.widget.ActivityPresenter;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

import java.util.List;

public class GameResultPanel extends ActivityPresenter implements ChatListeners.ImagePickListener, ReplyRcmdItemView.ReplyRcmdClickListener {
    private final QHUserInfo userInfo;
    private final View rootView;
    private final ChatListeners.MessageListener callback;
    private GamePlayResultView gameResultView;
    private ChatGamePresenter controller;
    private ReplyRecommendView replyRecommendView;

    private GameResultPanel(Activity activity, QHUserInfo userInfo,
                            View rootView, ChatPresenter callback) {
        super(activity);
        this.userInfo = userInfo;
        this.rootView = rootView;
        this.callback = callback;
    }

    public static GameResultPanel create(Activity activity, QHUserInfo userInfo,
                                         View rootView, ChatPresenter callback) {
        return new GameResultPanel(activity, userInfo, rootView, callback);
    }

    @Override
    public void init() {
        controller = new ChatGamePresenter(this, userInfo, callback);
        bindViews();
        loadIntentData();
    }

    public void handleIntent(Intent intent) {
        controller.handleIntent(intent);
    }

    /**
     * Consumes the key and returns true only for back while the result view is visible. Everything
     * else returns false so the caller can handle it.
     */
    public boolean handleBackKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && gameResultView != null
                && gameResultView.getVisibility() == View.VISIBLE) {
            gameResultView.exit();
            return true;
        }
        return false;
    }

    private void bindViews() {
        // With a null rootView both view fields stay null. onIntentResult, onPathsSelected and
        // onItemClick use them without checks and would then throw.
        if (rootView != null) {
            gameResultView = (GamePlayResultView) rootView.findViewById(R.id.game_result_view);
            replyRecommendView = (ReplyRecommendView) rootView.findViewById(R.id.reply_recom_view);
            replyRecommendView.setItemClickListener(this);
        }
    }

    private void loadIntentData() {
        controller.handleIntent(activity.getIntent());
    }

    @Override
    public void release() {
        // Skipped when release comes before init, because controller is only assigned there.
        if (controller != null) {
            controller.init();
        }
    }

    @Override
    public void onIntentResult(Intent intent) {
        gameResultView.startWithIntent(intent);
    }

    @Override
    public void onPathsSelected(List<String> paths) {
        // The selected paths are shown as the reply suggestions.
        replyRecommendView.setReplies(paths);
    }

    @Override
    public void onItemClick(String msg) {
        // Null or empty replies are ignored. Otherwise the suggestions are hidden before the text
        // is sent.
        if (!TextUtils.isEmpty(msg)) {
            replyRecommendView.setVisibility(View.GONE);
            controller.sendText(msg);
        }
    }
}
