/*
 * A grid cell that shows one game's cover and name, starts the game when tapped, and passes the
 * game's load-state updates to an embedded progress view. Tapping hands this cell to the game
 * manager as its state listener, so updates come back through onGameStateChanged. Only updates for
 * the bound game are acted on. When the manager reports the checked download status, the send
 * listener receives the bound game. The progress overlay's height is matched to the cover once,
 * after the first layout pass.
 */
package com.qihoo.chat.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.app.R;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.game.GameStateListener;
import com.qihoo.litegame.game.view.GameLoadProgressView;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.productdatainfo.base.GameBean;

public class ChatGameListItem extends FrameLayout implements View.OnClickListener, GameStateListener {

    /**
     * The game currently shown. It is null until the first non-null bindGame, and it is compared
     * with equals to filter state callbacks.
     */
    private GameBean gameBean;
    private ImageView coverImage;
    private TextView nameView;
    private GameLoadProgressView progressView;
    private GameSendListener sendListener;

    public ChatGameListItem(Context context) {
        super(context);
        init(context);
    }

    public ChatGameListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view and caches the child views. It hides the progress overlay
     * and registers a one-shot layout listener that sizes the overlay.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.chat_game_list_item, this);
        coverImage = (ImageView) findViewById(R.id.img);
        nameView = (TextView) findViewById(R.id.name);
        progressView = (GameLoadProgressView) findViewById(R.id.progress);
        progressView.setVisibility(GONE);
        // The cover's height is only known after layout, so the sizing waits for the global layout
        // callback.
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        setOnClickListener(this);
    }

    public void setSendGameListener(GameSendListener sender) {
        sendListener = sender;
    }

    /**
     * Binding null or an equal game does nothing, so a recycled cell skips reloading the image and
     * rebinding the progress view.
     */
    public void bindGame(GameBean gameBean) {
        if (gameBean != null && !gameBean.equals(this.gameBean)) {
            this.gameBean = gameBean;
            nameView.setText(this.gameBean.name);
            ImageLoaderProvider.getImageLoader().loadImage(coverImage, this.gameBean.cover, 5);
            progressView.bindGame(gameBean, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes this item as the state listener, so the manager's load updates for this game
        // reach onGameStateChanged.
        GameManagerImpl.getInstance().startGame(getContext(), gameBean, true, this);
    }

    @Override
    public void onGameStateChanged(int state, GameBean gameBean) {
        // Updates for any game other than the bound one are ignored, including every update while
        // nothing is bound.
        if (this.gameBean != null && this.gameBean.equals(gameBean)) {
            progressView.onGameLoad(state, gameBean);

            //设置了由Chat发送游戏的标记，则自动发送
            if (GameManagerImpl.getInstance().isDownloadStatus(134217728)) {
                notifySendListener();
            }
        }
    }

    /**
     * Does nothing when no send listener has been set.
     */
    private void notifySendListener() {
        if (sendListener != null) {
            sendListener.onGameSend(gameBean);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener is removed first so the resize runs once, not on every later layout
            // pass.
            coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The cast requires the progress view's parent in the inflated layout to be a
            // RelativeLayout; otherwise a ClassCastException is thrown.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            lp.height = coverImage.getHeight();
            progressView.setLayoutParams(lp);
        }
    };

    /**
     * Receives the game to send; GameEmoticonAdapter turns it into an emoticon click.
     */
    public static interface GameSendListener {
        public void onGameSend(GameBean bean);
    }
}
