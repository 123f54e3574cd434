package com.qihoo.litegame.person.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.productdatainfo.base.GameBean;

/**
 * A played game on the profile page: cover above name.
 */
public class PersonGameItemView extends LinearLayout {
    private ImageView cover;
    private TextView name;

    public PersonGameItemView(Context context) {
        super(context);
        inflate(context, R.layout.person_game_item, this);
        cover = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        name = (TextView) findViewById(org.cocos2dx.lib.R.id.name);
    }

    public void bindGame(GameBean game) {
        name.setText(game.name);
        ImageLoaderProvider.getImageLoader().display(cover, game.cover);
    }
}
