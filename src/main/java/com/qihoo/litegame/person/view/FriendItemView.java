package com.qihoo.litegame.person.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.productdatainfo.base.QHUserInfo;

/**
 * One friend row (person_friend_item) with its section letter shown when the row opens a section.
 * A tap opens the friend chat.
 */
public class FriendItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView avatar;
    private TextView nameView;
    private TextView sectionView;
    private QHUserInfo user;

    public FriendItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.person_friend_item, this);
        avatar = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        nameView = (TextView) findViewById(org.cocos2dx.lib.R.id.name);
        sectionView = (TextView) findViewById(R.id.section_header);
        setOnClickListener(this);
    }

    public void bindUser(QHUserInfo user, boolean sectionStart) {
        this.user = user;
        nameView.setText(user.nick_name);
        AvatarLoader.loadAvatar(avatar, user.avator);
        sectionView.setVisibility(sectionStart ? VISIBLE : GONE);
        sectionView.setText(user.header.substring(0, 1));
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openChat(getContext(), user, 2);
    }
}
