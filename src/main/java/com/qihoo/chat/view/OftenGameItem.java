/*
 * Tile for one frequently played game, showing its cover and a load progress view. bind replaces
 * the given bean with the game manager's record for the same gid and registers this tile as the
 * game-state listener. A tap logs a stat event and asks the manager to start that game. The
 * manager's state callbacks are forwarded to the progress view, and when the manager's
 * download-status check passes, the game is handed to the send listener.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.chat.game.ChatGameListItem;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.game.GameStateListener;
import com.qihoo.litegame.game.view.GameLoadProgressView;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.res.R;

public class OftenGameItem extends RelativeLayout implements View.OnClickListener, GameStateListener{

    private ImageView gameImage;

    /**
     * The manager's record for the bound gid, not the bean passed to bind; it is null until bind
     * runs with a non-null game.
     */
    private GameBean game;
    private GameLoadProgressView progressView;
    private ChatGameListItem.GameSendListener sendListener;

    public OftenGameItem(Context context) {
        super(context);
        init(context);
    }

    public OftenGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.often_game_item, this);
        gameImage = (ImageView) findViewById(R.id.game_img);
        progressView = (GameLoadProgressView) findViewById(R.id.progress);
        gameImage.setOnClickListener(this);
    }

    public void bind(GameBean game) {
        if (game != null) {
            //更新信息
            this.game = GameManagerImpl.getInstance().findGame(game.gid);
            progressView.bindGame(GameManagerImpl.getInstance().findGame(game.gid), this);
            // The cover comes from the bean passed in, while the stored game and the progress
            // binding use the manager's record.
            ImageLoaderProvider.getImageLoader().loadImage(gameImage, game.cover, 5);
        }
    }

    @Override
    public void onClick(View v) {

        StatHelper.onEventLabel("chatinfopage","click","hfgames");
        launchGame();
    }

    private void launchGame() {
        GameManagerImpl.getInstance().startGame(getContext(), game, true, this);
    }

    @Override
    public void onGameStateChanged(int gameId, GameBean gameBean) {
        // Callbacks for other games are ignored; equality uses GameBean.equals against the stored
        // record.
        if (game != null && game.equals(gameBean)) {
            progressView.onGameLoad(gameId, gameBean);
            // A send is triggered only when the manager reports the download status named by this
            // flag.
            if (GameManagerImpl.getInstance().isDownloadStatus(134217728)) {
                notifySendGame();
            }
        }
    }

    public void setSendGameListener(ChatGameListItem.GameSendListener l) {
        this.sendListener = l;
    }

    /**
     * 通知监听者发送当前游戏
     */
    private void notifySendGame() {
        // Nothing is sent when no listener is set or no game is bound.
        if (game != null && sendListener != null) {
            sendListener.onGameSend(game);
        }
    }
}
