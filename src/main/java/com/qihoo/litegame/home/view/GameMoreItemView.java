/*
 * Tile variant that shows only a cover and, on click, opens the game's download_url in a web view
 * and logs a stat event. It keeps the base layout, so the name and count views exist, but bind
 * blanks their text and the progress bar is never bound.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;

public class GameMoreItemView extends GameItemView {
    public GameMoreItemView(Context context) {
        super(context);
    }

    public GameMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setClickListener() {
        setOnClickListener(this);
    }

    @Override
    public void bind(GameBean game) {
        if(game != null){
            this.game = game;
            ImageLoaderProvider.getImageLoader().display(cover, game.cover, 10);

            nameView.setText(null);
            countView.setText(null);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == this && !TextUtils.isEmpty(game.download_url)){
            StatHelper.onGameEvent("gamelistpage", "click", game.gid, null);

            try {
                Uri uri = Uri.parse(game.download_url);
                // The parsed URI's path is passed as the last argument; a parse or launch failure
                // is printed and the click does nothing.
                ActivityLauncher.openWebView(getContext(), game.download_url, "", uri.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
