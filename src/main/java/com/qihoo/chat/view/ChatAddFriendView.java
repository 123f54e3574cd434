package com.qihoo.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.invite.RobotChatHandler;
import com.velmerio.FriendManagerFactory;
import com.qihoo.litegame.image.AgeFormatter;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;
import com.qihoo.utils.ToastUtils;

import java.util.HashMap;

/**
 * Header card offering to add the chat partner as a friend; the button label depends on
 * QHUserInfo.status.
 */
public class ChatAddFriendView extends LinearLayout implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView ageView;
    private TextView locationView;
    private TextView constellationView;
    private Button addButton;
    private LinearLayout customLayout;
    private QHUserInfo userInfo;

    public ChatAddFriendView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatAddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void bindUserInfo(QHUserInfo userInfo) {
        // Null is ignored and the previously bound user stays in place.
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;

        AvatarLoader.loadAvatar(avatarView, this.userInfo.avator);

        nameView.setText(userInfo.nick_name);
        if (!TextUtils.isEmpty(userInfo.region)) {
            locationView.setText(userInfo.region);
        } else {
            locationView.setText(R.string.add_friend_location_null);
        }
        // 1 shows the male icon, 2 the female icon; any other value clears the icon so an earlier
        // one does not remain.
        if (userInfo.gender == 1) {
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_icon_male, 0, 0, 0);
        } else if (userInfo.gender == 2) {
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_icon_female, 0, 0, 0);
        } else {
            ageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ageView.setText(AgeFormatter.formatAge(userInfo.birthday));
        constellationView.setText(AgeFormatter.getZodiac(userInfo.birthday));

        updateStatusButton(userInfo);
    }

    private void updateStatusButton(QHUserInfo userInfo){
        // 4 = request sent (button disabled), 5 = the other side asked (button accepts), 1 = hide
        // the whole card, anything else = offer to add.
        setVisibility(VISIBLE);
        switch (userInfo.status){
            case 4://申请待验证
                addButton.setEnabled(false);
                addButton.setText(getContext().getString(R.string.chat_add_friend_wait_for_verify));
                break;
            case 5://待同意
                addButton.setEnabled(true);
                addButton.setText(getContext().getString(R.string.chat_add_friend_wait_for_agree));
                break;
            case 1://无需显示
                setVisibility(GONE);
                break;
            default:
                addButton.setEnabled(true);
                addButton.setText(getContext().getString(R.string.chat_add_friend));
                break;
        }
    }
    private void initViews(Context context) {
        // The layout must contain every id looked up below, or the matching field is null.
        inflate(context, R.layout.chat_add_friend_layout, this);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        ageView = (TextView) findViewById(R.id.age);
        locationView = (TextView) findViewById(R.id.location);
        constellationView = (TextView) findViewById(R.id.constellation);
        addButton = (Button) findViewById(R.id.add_btn);
        customLayout = (LinearLayout) findViewById(R.id.custom_layout);

        addButton.setOnClickListener(this);
        // Taps anywhere else on the card open the user's profile; the button has its own listener.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            if (userInfo.status == 5){//已请求加好友
                StatHelper.onEventLabel("chatinfopage", "click","acceptfriendsbutton");
                FriendManagerFactory.getFriendOperation().acceptFriend(userInfo);
            }else if (!UserLoginManager.getInstance().isGuest()){//未加好友
                StatHelper.onEventLabel("chatinfopage", "click","addfriendsbutton");
                // Status is set to 4 locally before sending, so the updateStatusButton call below
                // disables the button at once.
                userInfo.status = 4;
                // The greeting text is a format string that gets the current user's encrypted qid.
                String hello = String.format(getContext().getString(R.string.add_friend_tips), UserLoginManager.getInstance().getEncryptQid());
                FriendManagerFactory.getFriendOperation().requestAddFriend(userInfo, hello);
                RobotChatHandler.getInstance().onInviteAction(userInfo,0);
            }else {//未登录
                Bundle bundle = new Bundle();
                bundle.putBoolean("hide_guest_item", true);
                ActivityLauncher.openLogin(getContext(), bundle);
                HashMap<String, String> statMap = new HashMap<String, String>();
                statMap.put("location", "chataddfriend");
                StatHelper.sendEvent("touristregular", statMap);
                ToastUtils.showToast(getContext(), getContext().getString(R.string.guest_login_tip));
            }
            // Runs for every button branch; for guests the status is unchanged, so the label stays
            // the same.
            updateStatusButton(userInfo);
        } else {
            ActivityLauncher.openPersonHome(getContext(), userInfo);
        }
    }
}
