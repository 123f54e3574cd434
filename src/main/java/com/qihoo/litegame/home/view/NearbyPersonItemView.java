/*
 * A row view that shows one nearby user. bind copies the avatar, nickname, a gender icon and an
 * online marker from a QHUserInfo into the inflated child views. A tap on the row opens that
 * user's home page through ActivityLauncher, using the last bound user.
 */
package com.qihoo.litegame.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;

public class NearbyPersonItemView extends RelativeLayout implements View.OnClickListener {
	private ImageView avatarView;
	private TextView nameView;
	private ImageView sexIcon;
	private TextView onlineView;
	private QHUserInfo userInfo;

	public NearbyPersonItemView(Context context) {
		super(context);
		initView();
	}

	public NearbyPersonItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Both constructors run this, so the layout is inflated into this view itself and the child
	 * references are ready before bind is called.
	 */
	protected void initView() {
		inflate(getContext(), R.layout.main_nearby_h_item, this);
		int margin = DisplayUtil.dpToPx(7.0F);
		setPadding(margin, 0, margin, 0);
		avatarView = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
		nameView = ((TextView) findViewById(org.cocos2dx.lib.R.id.name));
		sexIcon = (ImageView) findViewById(R.id.sex);
		onlineView = (TextView) findViewById(R.id.online);
		setOnClickListener(this);
	}

	/**
	 * A null info is ignored, which leaves the previous user's content and click target in place.
	 */
	public void bind(QHUserInfo info) {
		if (info != null) {
			this.userInfo = info;
			AvatarLoader.loadAvatar(avatarView, info.avator);
			nameView.setText(info.nick_name);
			// gender 1 picks the _m icon and 2 the _f icon; any other value sets resource 0, so no
			// icon from an earlier bind stays visible.
			if (info.gender == 1) {
				sexIcon.setImageResource(org.cocos2dx.lib.R.drawable.person_sex_icon_m);
			} else if (info.gender == 2) {
				sexIcon.setImageResource(org.cocos2dx.lib.R.drawable.person_sex_icon_f);
			} else {
				sexIcon.setImageResource(0);
			}
			if (userInfo.isOnline()) {
				onlineView.setVisibility(VISIBLE);
			} else {
				onlineView.setVisibility(GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this) {
			ActivityLauncher.openPersonHome(getContext(), userInfo);
		}
	}

}
