/*
 * Displays one row in the friend-request list. bind copies a request's user info into the avatar,
 * name, optional description and status area, and either shows an accept button or a status text
 * chosen from the numeric status. Tapping the accept button accepts the request through the
 * friend-operation service. Tapping anywhere else on the row opens that user's home page. A long
 * press opens a list dialog whose first entry rejects the request. Every handler acts on the user
 * info stored by the last bind.
 */
package com.qihoo.litegame.friend.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerio.FriendManagerFactory;
import com.bramebex.litegame.R;
import com.qihoo.litegame.dialog.AlertListDialog;
import com.qihoo.litegame.friend.bean.AddFriendItem;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.litegame.l.StatHelper;

/**
 * The row is its own click and long-click listener, and the accept button also reports to it.
 */
public class AddFriendItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView statusView;
    private Button acceptButton;

    /**
     * Set by bind and read by the status logic and all three handlers.
     */
    private QHUserInfo userInfo;

    public AddFriendItemView(Context context) {
        super(context);
        initView(context);
    }

    public AddFriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.add_friend_item_friend, this);
        // The image and name ids come from a different R class than the other three views.
        avatarView = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        nameView = (TextView) findViewById(org.cocos2dx.lib.R.id.name);
        descView = (TextView) findViewById(R.id.desc);
        statusView = (TextView) findViewById(R.id.status_desc);
        acceptButton = (Button) findViewById(R.id.accept_btn);

        // The row itself and the accept button share one click handler, which tells them apart by
        // reference.
        setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * If the item has no user info, nothing is updated, and the views keep whatever they showed
     * before.
     */
    public void bind(AddFriendItem item) {
        userInfo = item.userInfo;
        if (userInfo != null) {
            AvatarLoader.loadAvatar(avatarView, userInfo.avator);
            // Shows nick_name when it is non-empty, otherwise falls back to im_name.
            nameView.setText(!TextUtils.isEmpty(userInfo.nick_name) ? userInfo.nick_name : userInfo.im_name);
            // An empty or null description hides descView entirely rather than leaving a blank
            // line.
            if (!TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.desc);
            } else {
                descView.setVisibility(View.GONE);
            }
            // Only called after the null check above, so updateStatus can read userInfo directly.
            updateStatus();
        }
    }

    private void updateStatus() {
        // status 5: request pending, the user can still accept it
        if (userInfo.status == 5) {
            acceptButton.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the status text's space in the layout while the button is shown.
            statusView.setVisibility(View.INVISIBLE);
        } else {
            acceptButton.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(getStatusText(userInfo.status));
        }
    }

    /**
     * Also sets the text colour as a side effect. For example, status 4 sets the waiting colour
     * and returns the waiting tip. Any status other than 1, 2 or 4 returns the empty string and
     * leaves the colour unchanged.
     */
    private String getStatusText(int status) {
        String desc = "";
        switch (status) {
            case 2:
                statusView.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.add_friend_added));
                desc = getContext().getString(R.string.add_friend_tips_delete);
                break;
            case 1:
                statusView.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.add_friend_added));
                desc = getContext().getString(R.string.add_friend_tips_added);
                break;
            case 4:
                statusView.setTextColor(getResources().getColor(org.cocos2dx.lib.R.color.add_friend_waiting));
                desc = getContext().getString(R.string.add_friend_tips_waiting);
                break;
            default:
                break;
        }

        return desc;
    }

    @Override
    public void onClick(View v) {
        // Only the row and the accept button are registered, so the else branch means a tap on the
        // row.
        if (acceptButton == v) {
            StatHelper.onEventLabel("addfriendspage", "click", "agree");
            FriendManagerFactory.getFriendOperation().acceptFriend(userInfo);
        } else {
            StatHelper.onEventLabel("addfriendspage", "click", "recentapply");
            ActivityLauncher.openPersonHome(getContext(), userInfo);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the row itself is registered for long clicks, so this check always passes for
        // events from this view.
        if (this == v) {
            AlertListDialog dialog = new AlertListDialog(getContext(), getResources().getStringArray(R.array.add_friend_record_delete),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the first entry of the dialog's string array rejects the
                            // request; any other choice does nothing.
                            if (which == 0) {
                                FriendManagerFactory.getFriendOperation().rejectFriend(userInfo);
                            }
                        }
                    });
            dialog.show();
        }
        // Returning true consumes the long press, so the row's click handler does not also fire.
        return true;
    }


}
