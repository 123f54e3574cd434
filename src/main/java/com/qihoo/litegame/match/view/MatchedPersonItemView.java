/*
 * Renders one matched user as a grid cell: avatar, name, gender icon, online flag, win and defeat
 * counts, and an action button. The button's text, style and click action follow the user's
 * status. bind stores the user, sets the divider for the cell's column and row, and calls
 * updateButton. onClick then reads the stored user. A tap on the cell opens the profile, and a tap
 * on the button opens chat, accepts a friend request or starts a friend request. bind must run
 * before any click, because onClick dereferences the stored user.
 */
package com.qihoo.litegame.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerio.FriendManagerFactory;
import com.bramebex.litegame.R;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;

public class MatchedPersonItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private ImageView sexView;
    private TextView onlineView;
    private QHUserInfo userInfo;
    private TextView actionButton;
    private TextView winCountView;
    private TextView defeatCountView;
    private View dividerView;

    public MatchedPersonItemView(Context context) {
        super(context);
        initView();
    }

    public MatchedPersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        // Inflates the item layout into this RelativeLayout itself, so the views found below are
        // its children.
        inflate(getContext(), R.layout.matched_person_item, this);

        setPadding(0, DisplayUtil.dpToPx(22), 0, 0);

        avatarView = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        nameView = (TextView) findViewById(org.cocos2dx.lib.R.id.name);
        actionButton = (TextView) findViewById(R.id.btn);
        winCountView = (TextView) findViewById(R.id.win_count);
        defeatCountView = (TextView) findViewById(R.id.defeat_count);
        sexView = (ImageView) findViewById(R.id.sex);
        onlineView = (TextView) findViewById(R.id.online);
        dividerView = findViewById(org.cocos2dx.lib.R.id.line);

        // The cell and its button share this listener, and onClick tells them apart by reference.
        setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * A null user changes nothing, so the view keeps its previous content. userInfo.result must be
     * non-null, because its win and defeat counts are read without a check.
     */
    public void bind(QHUserInfo userInfo, int position, int itemCount) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            updateDividerMargin(position, itemCount);

            AvatarLoader.loadAvatar(avatarView, userInfo.avator);
            nameView.setText(userInfo.nick_name);

            // Gender 1 and 2 pick the two gender icons. Any other value clears the image with
            // resource 0, so a reused cell drops its old icon.
            if (userInfo.gender == 1) {
                // 男
                sexView.setImageResource(org.cocos2dx.lib.R.drawable.person_sex_icon_m);
            } else if (userInfo.gender == 2) {
                // 女
                sexView.setImageResource(org.cocos2dx.lib.R.drawable.person_sex_icon_f);
            } else {                          // 不显示
                sexView.setImageResource(0);
            }

            //更新是否在线
            if (this.userInfo.isOnline()) {
                onlineView.setVisibility(VISIBLE);
            } else {
                onlineView.setVisibility(GONE);
            }
            updateButton();

            winCountView.setText(getContext().getString(R.string.matched_win_count, userInfo.result.w));
            defeatCountView.setText(getContext().getString(R.string.matched_defeat_count, userInfo.result.f));
        }
    }

    /**
     * Clickability is reset to true first because cells are reused; otherwise a cell once bound to
     * status 4 would stay unclickable for a user with another status. Status 1 shows the
     * invite-to-play style, status 4 a gray waiting style that cannot be tapped, status 5 an add
     * label in the invite style, and every other status the add-friend style.
     */
    public void updateButton() {
        actionButton.setClickable(true);
        if (userInfo.status == 1) {
            actionButton.setText(R.string.matched_invite_play);
            actionButton.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.white));
            actionButton.setBackgroundResource(R.drawable.matched_invite_play_bg);
        } else if (userInfo.status == 4) {
            //请求匹配状态
            actionButton.setClickable(false);
            actionButton.setText(getResources().getString(R.string.waiting_fro_other_agree2));
            actionButton.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.white));
            actionButton.setBackgroundResource(R.drawable.shap_gray_round_bg);
        } else if (userInfo.status == 5) {
            actionButton.setText(getContext().getString(R.string.add));
            actionButton.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.white));
            actionButton.setBackgroundResource(R.drawable.matched_invite_play_bg);
        } else {
            actionButton.setText(R.string.matched_add_friend);
            actionButton.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.main_color));
            actionButton.setBackgroundResource(R.drawable.matched_add_friend_bg);
        }
    }

    /**
     * Assumes the three-column grid that the fragment sets up. Cells from position (itemCount / 3)
     * * 3 onward hide their divider: with 8 items that is 6, so positions 6 and 7 hide it.
     * Otherwise the left column gets an 8dp left margin, the right column an 8dp right margin and
     * the middle column none, which insets the dividers from the grid's edges.
     */
    private void updateDividerMargin(int position, int itemCount) {
        if (position >= (itemCount / 3) * 3) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            if (position % 3 == 0) {
                RelativeLayout.LayoutParams params = (LayoutParams) dividerView.getLayoutParams();
                params.leftMargin = DisplayUtil.dpToPx(8);
                params.rightMargin = 0;
                dividerView.setLayoutParams(params);
            } else if (position % 3 == 2) {
                RelativeLayout.LayoutParams params = (LayoutParams) dividerView.getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = DisplayUtil.dpToPx(8);
                dividerView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (LayoutParams) dividerView.getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;
                dividerView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            StatHelper.onEventLabel("recentmatchpage", "click", "avatar");
            ActivityLauncher.openPersonHome(getContext(), userInfo);
        } else if (v == actionButton) {
            // Status 1 opens chat with the argument 2, and status 5 accepts the friend request. A
            // status-4 button never reaches this code because it is not clickable.
            if (userInfo.status == 1) {
                StatHelper.onEventLabel("recentmatchpage", "click", "sendmsgbutton");
                ActivityLauncher.openChat(getContext(), userInfo, 2);
            } else if (userInfo.status == 5) {
                FriendManagerFactory.getFriendOperation().acceptFriend(userInfo);
                StatHelper.onEventLabel("personalhomepage", "click", "acceptfriendsbutton");
            } else {
                // Guests are sent to guest login and return early, so the verify screen and the
                // add-friend stat event are skipped.
                if (GuestLogin.isGuestAvailable()) {
                    GuestLogin.startGuestLogin(getContext(), "recentmatchadd");
                    return;
                }

                StatHelper.onEventLabel("recentmatchpage", "click", "addfriendsbutton");
                ActivityLauncher.openRequestVerify(getContext(), userInfo);
            }
        }
    }
}
