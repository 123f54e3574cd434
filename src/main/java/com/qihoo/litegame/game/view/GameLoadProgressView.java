package com.qihoo.litegame.game.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.game.GameStateListener;
import com.qihoo.productdatainfo.base.GameBean;

/**
 * Covers a game tile while its game loads, with the percent done.
 */
public class GameLoadProgressView extends TextView {

    public GameLoadProgressView(Context context) {
        this(context, null);
    }

    public GameLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
    }

    /**
     * A tile bound again while its game is loading takes the load's updates back.
     */
    public void bindGame(GameBean game, GameStateListener listener) {
        boolean loading = game != null && game.status != -1 && game.progress > 0 && game.progress < 1
                && GameManagerImpl.getInstance().getGameCount() != 0;
        if (loading) {
            ((GameManagerImpl) GameManagerImpl.getInstance()).setCallback(listener);
            showProgress(game.progress);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * state is the manager's load bits: 0 cancelled, 134217728 done; a failed game has status -1.
     */
    public void onGameLoad(int state, GameBean game) {
        if (state == 0 || state == 134217728 || game == null || game.status == -1) {
            setVisibility(GONE);
        } else {
            showProgress(game.progress);
        }
    }

    private void showProgress(float progress) {
        setVisibility(VISIBLE);
        setText((int) (progress * 100) + "%");
    }
}
