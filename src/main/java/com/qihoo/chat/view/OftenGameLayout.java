/*
 * Strip of up to four game tiles built from a JSON array of games. loadGames parses the response
 * and setGameBg fills the container, with each tile reporting sends back to this layout.
 * onGameSend builds an invite message for the target, sends it through GameMessageManager with the
 * stored progress callback, schedules it with RobotChatHandler, and logs an invite stat when a
 * message id came back. setTarget must be called before any tile can send, because target is
 * dereferenced there.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chat.base.ImGameMessage;
import com.chat.game.GameMessageManager;
import com.chat.invite.RobotChatHandler;
import com.google.gson.reflect.TypeToken;
import com.misarex.util.JsonUtil;
import com.qihoo.chat.game.ChatGameListItem;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;
import com.qihoo.utils.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OftenGameLayout extends RelativeLayout implements ChatGameListItem.GameSendListener{

    private LinearLayout gameContainer;
    private ImMessageHelper.SendProgressListener sendCallback;
    private QHUserInfo target;
    private List<GameBean> games;

    public OftenGameLayout(Context context) {
        super(context);
        init(context);
    }

    public OftenGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        gameContainer = (LinearLayout) findViewById(R.id.games_ll);
    }

    public void setSendCallback(ImMessageHelper.SendProgressListener sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void loadGames(String response) {
        games = parseGameList(response);
        setGameBg(games);
    }

    public void setGameBg(List<GameBean> games) {

        // A null or empty list returns before removeAllViews, so the tiles from an earlier load
        // stay on screen.
        if (games == null || games.isEmpty()) {
            return;
        }
        int size = (games.size() >= 4) ? 4 : games.size();
        gameContainer.removeAllViews();

        // The spacing is always worked out for four tiles with three gaps, even when fewer games
        // are shown. For example, with a 1080 px screen, padding 30, margin 20 and item size 200:
        // (1080 - 60 - 40 - 800) / 3 = 60 px.
        int padding = (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelOffset(R.dimen.often_game_padding) * 2 - getContext().getResources().getDimensionPixelOffset(R.dimen.often_game_margin) * 2 - getContext().getResources().getDimensionPixelOffset(R.dimen.often_game_item_bg_size) * 4) / 3;
        for (int i = 0; i < size; i++) {
            OftenGameItem gameView = new OftenGameItem(getContext());
            gameView.setVisibility(View.VISIBLE);
            gameView.bind(games.get(i));
            gameView.setSendGameListener(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only tiles after the first get a left margin, so the gap appears between tiles and
            // not before the first one.
            if (i > 0) {
                lp.leftMargin = padding;
            }
            gameContainer.addView(gameView, lp);
        }
    }

    public static List<GameBean> parseGameList(String response) {

        List<GameBean> gameBeanList = null;
        // A null or empty response yields null, which setGameBg treats as nothing to show.
        if (!TextUtils.isEmpty(response)) {
            Type listType = new TypeToken<ArrayList<GameBean>>() {
            }.getType();
            gameBeanList = JsonUtil.fromJson(response, listType);
        }
        return gameBeanList;
    }

    protected int getLayoutId() {
        return R.layout.often_games;
    }

    public void setTarget(QHUserInfo user) {
        this.target = user;
    }

    @Override
    public void onGameSend(GameBean game) {
        if (game != null) {
            ImGameMessage m = ImGameMessage.creatInviteMessage(game);
            String msgId = GameMessageManager.buildInviteMessage(
                    target.im_name, m, sendCallback);

            // The same invite is scheduled with the robot handler whether or not a message id came
            // back.
            RobotChatHandler.getInstance().scheduleGameMessage(target, m);
            if (!TextUtils.isEmpty(msgId)) {
                // The invite counts as cold unless the target's status is 1; for example, status 1
                // gives false and status 0 gives true.
                boolean isColdInvite = (target.status == 1) ? false : true;
                StatHelper.onFightInvite(isColdInvite, game.gid, game.ver_code);
            }
        }
    }
}
