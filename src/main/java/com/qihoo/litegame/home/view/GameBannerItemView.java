/*
 * Banner variant of the game tile. It inflates a layout that only supplies a rounded cover image
 * and loads the game's cover into it. On click it routes the game's download_url through
 * UriDispatcher and logs a stat event.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norretro.imageview.RoundImageView;
import com.bramebex.litegame.R;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.intent.UriDispatcher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.DisplayUtil;

public class GameBannerItemView extends GameItemView {
    public GameBannerItemView(Context context) {
        super(context);
    }

    public GameBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // Replaces the base init entirely, so the name, count, new-icon and progress views stay
        // null and the base bind must not be reached; the bind below touches only the cover.
        inflate(getContext(), R.layout.main_game_item_banner, this);
        int padding = DisplayUtil.dpToPx(5);
        setPadding(padding, 0, padding, DisplayUtil.dpToPx(10));

        cover = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        ((RoundImageView)cover).setRadius(DisplayUtil.dpToPx(10));
    }

    @Override
    protected void setClickListener() {
        setOnClickListener(this);
    }

    @Override
    public void bind(GameBean game) {
        if(game != null){
            this.game = game;
            ImageLoaderProvider.getImageLoader().display(cover, game.cover, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == this && !TextUtils.isEmpty(game.download_url)){
            StatHelper.onEventLabel("gamelistpage", "click", "banner");

            // A failed dispatch is printed and swallowed, so the click does nothing.
            try {
                UriDispatcher.dispatch(game.download_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
