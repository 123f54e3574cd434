/*
 * Game list tile showing a cover, name, player count and a load-progress bar, bound to one
 * GameBean at a time. A click starts the game through GameManagerImpl with this view as the state
 * listener and logs the returned code. State callbacks for the bound game go to the progress bar
 * and may open the match screen. init and setClickListener are constructor hooks that subclasses
 * override, and they run before any subclass field initialisers.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.game.GameStateListener;
import com.qihoo.litegame.game.view.GameLoadProgressView;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.Logger;

public class GameItemView extends RelativeLayout implements View.OnClickListener, GameStateListener {
    protected GameBean game;

    protected ImageView cover;
    protected ImageView newIcon;
    protected TextView nameView;
    protected TextView countView;
    protected GameLoadProgressView progressView;


    public GameItemView(Context context) {
        super(context);
        init();
        setClickListener();
    }

    public GameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setClickListener();
    }

    protected void init(){
        inflate(getContext(), R.layout.main_game_item, this);
        int padding = DisplayUtil.dpToPx(5);
        setPadding(padding, 0, padding, DisplayUtil.dpToPx(10));

        cover = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        newIcon = (ImageView) findViewById(R.id.new_icon);
        nameView = (TextView) findViewById(org.cocos2dx.lib.R.id.name);
        countView = (TextView) findViewById(R.id.count);
        progressView = (GameLoadProgressView) findViewById(R.id.progress);

        progressView.setVisibility(GONE);
        newIcon.setVisibility(GONE);

        // The progress bar is sized from the cover's laid-out height, which is known only after
        // the first layout pass.
        cover.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    protected void setClickListener(){
        setOnClickListener(this);
    }

    public void bind(GameBean game){
        if(game != null){
            this.game = game;
            ImageLoaderProvider.getImageLoader().display(cover, game.cover, 10);

            nameView.setText(game.name);
            // An empty or missing user_count hides the count line instead of showing a blank
            // label.
            if(TextUtils.isEmpty(game.user_count)){
                countView.setVisibility(GONE);
            }else{
                countView.setVisibility(VISIBLE);
                countView.setText(getContext().getString(R.string.game_user_count, game.user_count));
            }

            progressView.bindGame(game, this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == this){
            // Requires bind to have run first, since game is read directly.
            int ret = GameManagerImpl.getInstance().startGame(getContext(), game, true, this);
            StatHelper.onGameFlagEvent("gamelistpage", "click", game.gid, String.valueOf(game.ver_code), String.valueOf(ret));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(Logger.isDebug()){
            Logger.debug("GameItemView", "onDetachedFromWindow");
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed on the first call, so the height is copied once and later changes to the
            // cover's size are not followed.
            cover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            RelativeLayout.LayoutParams params = (LayoutParams) progressView.getLayoutParams();
            params.height = cover.getHeight();
            progressView.setLayoutParams(params);
        }
    };

    @Override
    public void onGameStateChanged(int state, GameBean game) {
        // Callbacks for other games are ignored; games are matched with GameBean.equals.
        if(this.game != null && this.game.equals(game)) {
            progressView.onGameLoad(state, game);
            // The flag is checked on the manager as a whole, not on the game passed in; when the
            // check is true, the match screen opens for this game.
            if(GameManagerImpl.getInstance().isDownloadStatus(134217728)){
                ActivityLauncher.openGameMatch(getContext(), game);
            }
        }
    }
}
