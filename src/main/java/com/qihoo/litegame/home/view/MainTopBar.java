package com.qihoo.litegame.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;

/**
 * Top bar with the user's avatar on the left and an add-friend button on the right. It listens to
 * the unread counter to drive the badge on the right button.
 */
public class MainTopBar extends TopBar implements UnreadCounter.OnCountChangeListener {
	private TextView rightTipView;

	public MainTopBar(Context context) {
		super(context);
	}

	public MainTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		inflate(getContext(), R.layout.main_top_bar, this);
		leftButton = (ImageView) findViewById(org.cocos2dx.lib.R.id.top_left_btn);
		rightButton = (ImageView) findViewById(org.cocos2dx.lib.R.id.top_right_btn);
		titleView = (TextView) findViewById(org.cocos2dx.lib.R.id.top_text);
		lineView = findViewById(org.cocos2dx.lib.R.id.top_line);
		rightTipView = (TextView) findViewById(R.id.top_right_tip);
		lineView.setVisibility(View.GONE);
		titleView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		refreshAvatar();
		// This registration is paired with the removeListener call in onDetachedFromWindow.
		UnreadCounter.getInstance().addListener(this);
	}

	public void refreshAvatar() {
		UserLoginInfo info = UserLoginManager.getInstance().getUserLoginInfo();
		if (info != null) {
			AvatarLoader.loadAvatar(leftButton, info.mAvatorUrl);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			UserLoginInfo info = UserLoginManager.getInstance().getUserLoginInfo();
			// If no login info is present, an empty QHUserInfo is passed, so openPersonHome never
			// receives null.
			QHUserInfo user = new QHUserInfo();
			if (info != null) {
				user = info.toQHUserInfo();
			}
			ActivityLauncher.openPersonHome(getContext(), user);
		} else if (v == rightButton) {
			// A guest user is sent to guest login, tagged "addfriendbutton", instead of the
			// add-friend screen, and the badge stays as it is.
			if (GuestLogin.isGuestAvailable()) {
				GuestLogin.startGuestLogin(getContext(), "addfriendbutton");
			} else {
				ActivityLauncher.openAddFriend(getContext());
				// The badge is hidden once the add-friend screen has been opened.
				rightTipView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		UnreadCounter.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onCountChanged(int type, int count) {
		// A count of zero or below hides the badge whatever the type is.
		if(count > 0) {
			setRightTip(type,count);
		}else {
			rightTipView.setVisibility(View.GONE);
		}
	}

	private void setRightTip(int type,int  count) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightTipView.getLayoutParams();
		int normalWidth = DisplayUtil.dpToPx(8.0F);
		// If the view has no layout params yet, an 8dp square is used as the starting size.
		if(params == null) {
			params = new RelativeLayout.LayoutParams(normalWidth,normalWidth);
		}
		// type 1 shows the count, type 2 only a small dot
		if (type == 1) {
				rightTipView.setVisibility(View.VISIBLE);
				params.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
				params.width= RelativeLayout.LayoutParams.WRAP_CONTENT;
				rightTipView.setLayoutParams(params);
				rightTipView.setText(String.valueOf(count));
		} else if (type == 2) {
			rightTipView.setVisibility(View.VISIBLE);
			// The dot is a fixed 8dp square. Type 1 uses WRAP_CONTENT instead, so it grows with
			// the digits. Any other type with a positive count leaves the badge unchanged.
			params.height = normalWidth;
			params.width = normalWidth;
			rightTipView.setLayoutParams(params);
			rightTipView.setText("");
		}
	}
}
