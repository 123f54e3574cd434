/*
 * Settings screen for a chat with one user, who is passed in as the "user" Parcelable extra.
 * onCreate inflates the layout, looks up the rows in initViews and fills them in bindData, which
 * reads the user's no-disturb state from the IM client. A single onClick dispatches by comparing
 * the clicked view: clearing records and deleting a friend go through a confirm dialog, the avatar
 * opens the user's home page, and the no-disturb switch sends a request with this activity as the
 * NoDisturbListener. onNoDisturbChanged closes the wait dialog and reverts the switch on failure,
 * and onDestroy unregisters the listener.
 */
package com.qihoo.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.velmerio.FriendManagerFactory;
import com.qihoo.chat.message.MessageCache;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.dialog.CommonDialog;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ConversationManager.NoDisturbListener;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.resource.R;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;

/**
 * 聊天设置
 */
public class ChatSettingActivity extends StatFragmentActivity implements View.OnClickListener, NoDisturbListener {

    private TopBar topBar;

    //个人信息部分
    private View userInfoLayout;
    private ImageView avatarView;
    private TextView nameView;

    //设置部分
    private View noDisturbLayout;
    private TextView noDisturbText;
    private Switch noDisturbSwitch;

    //清空聊天记录
    private View clearRecordLayout;
    private TextView clearRecordLeftText;
    private TextView clearRecordRightText;

    //加入黑名单
    private View addBlackLayout;
    private TextView addBlackText;
    private Switch addBlackSwitch;

    //举报部分
    private View reportLayout;
    private TextView reportText;
    private TextView reportRightText;

    private View deleteFriendView;

    private QHUserInfo userInfo;

    /**
     * Stays true until bindData finds a user extra; the clear-record and no-disturb clicks check
     * it before touching userInfo.
     */
    private boolean noUserInfo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_setting_activity);
        // initViews must run before bindData, which writes into the views it finds.
        initViews();
        bindData();
        StatHelper.onEventAction("chatsettingspage", "pageshown");
    }

    private void initViews() {
        //topbar
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle(getString(R.string.chat_setting_title));
        topBar.setViewLineVisible(View.GONE);

        //个人信息部分
        userInfoLayout = findViewById(R.id.user_info);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);

        //设置部分
        noDisturbLayout = findViewById(R.id.no_disturb_layout);
        // Every row uses the same child ids such as left_tv and right_switch, so each lookup is
        // scoped to its own row view.
        noDisturbText = (TextView) noDisturbLayout.findViewById(R.id.left_tv);
        noDisturbSwitch = (Switch) noDisturbLayout.findViewById(R.id.right_switch);

        //清空聊天记录
        clearRecordLayout = findViewById(R.id.clear_record_layout);
        clearRecordLeftText = (TextView) clearRecordLayout.findViewById(R.id.left_tv);
        clearRecordRightText = (TextView) clearRecordLayout.findViewById(R.id.right_tv);
        clearRecordRightText.setVisibility(View.GONE);

        //加入黑名单
        addBlackLayout = findViewById(R.id.add_black_layout);
        addBlackText = (TextView) addBlackLayout.findViewById(R.id.left_tv);
        addBlackSwitch = (Switch) addBlackLayout.findViewById(R.id.right_switch);

        //举报部分
        reportLayout = findViewById(R.id.report_layout);
        reportText = (TextView) reportLayout.findViewById(R.id.left_tv);
        reportRightText = (TextView) reportLayout.findViewById(R.id.right_tv);
        reportRightText.setVisibility(View.GONE);

        //删除好友
        deleteFriendView = findViewById(R.id.delete_friend);

        //设置监听
        noDisturbSwitch.setOnClickListener(this);
        // Switches listen for clicks, not check changes, so the setChecked calls in bindData and
        // onNoDisturbChanged do not re-enter onClick.
        addBlackSwitch.setOnClickListener(this);
        clearRecordLayout.setOnClickListener(this);
        deleteFriendView.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);

        //隐藏加入黑名单、举报、删除好友
        addBlackLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);
        deleteFriendView.setVisibility(View.GONE);
    }

    private void bindData() {
        noDisturbText.setText(getString(R.string.msg_no_disturb));
        clearRecordLeftText.setText(getString(R.string.clear_chat_record));
        addBlackText.setText(getString(R.string.add_black));
        reportText.setText(getString(R.string.user_report));

        // Without this extra the name, avatar and switch stay at their layout defaults and
        // noUserInfo stays true.
        userInfo = getIntent().getParcelableExtra("user");
        if (userInfo != null) {
            nameView.setText(userInfo.nick_name);
            AvatarLoader.loadAvatar(avatarView, userInfo.avator);
            // The initial switch state comes from the IM client, keyed by the user's im_name.
            noDisturbSwitch.setChecked(ImClientProvider.getClient().isNoDisturb(userInfo.im_name));
            noUserInfo = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clearRecordLayout) {
            if (noUserInfo) {
                return;
            }
            //清空聊天记录
            StatHelper.onEventLabel("chatsettingspage", "click", "clearrecord");
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText(String.format(getString(R.string.clear_chat_record_tips), userInfo.nick_name));
            dialog.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean ret = MessageCache.getInstance().clearMessages(userInfo.im_name);
                    // The boolean returned by clearMessages chooses between the success and
                    // failure toast.
                    ToastUtils.show(AppContextHolder.getContext(), getString(ret ? R.string.clear_chat_record_suc : R.string.clear_chat_record_fail));
                }
            });
            dialog.setNegativeButton(getString(R.string.Cancel), null);
            dialog.show();
        } else if (v == deleteFriendView) {
            //删除好友
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText(String.format(getString(R.string.delete_friend_tips), userInfo.nick_name));
            dialog.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FriendManagerFactory.getFriendOperation().deleteFriend(userInfo);
                }
            });
            dialog.setNegativeButton(getString(R.string.Cancel), null);
            dialog.show();
        } else if (v == userInfoLayout) {
            StatHelper.onEventLabel("chatsettingspage", "click", "avatar");
            ActivityLauncher.openPersonHome(this, userInfo);
        } else if (v == noDisturbSwitch) {
            if (noUserInfo) {
                // A Switch toggles itself before the click listener runs, so with no user this
                // flips it back and nothing is sent.
                noDisturbSwitch.setChecked(!noDisturbSwitch.isChecked());
                return;
            }
            showWaitDialog("");
            // isChecked already reflects the new state the user asked for.
            if (noDisturbSwitch.isChecked()) {
                StatHelper.onEventLabel("chatsettingspage", "click", "donotdisturbon");
            } else {
                StatHelper.onEventLabel("chatsettingspage", "click", "donotdisturboff");
            }
            // Sends 1 when the switch is now on and 2 when it is off; this activity is passed as
            // the listener for the reply.
            ImClientProvider.getClient().setNoDisturb(userInfo.im_name, !noDisturbSwitch.isChecked() ? 2 : 1, this);
        } else if (v == addBlackSwitch) {
        }
    }


    @Override
    public void onNoDisturbChanged(String from, boolean isNodisturb) {
        // A reply arriving after finish() is ignored, so no dialog or toast is touched on a
        // closing screen.
        if (!isFinishing()) {
            dismissWaitDialog();
            if (!isNodisturb) {
                // A false flag counts as failure: the toggle made in onClick is undone and a toast
                // is shown, while true leaves the switch as the user set it.
                noDisturbSwitch.setChecked(!noDisturbSwitch.isChecked());
                ToastUtils.show(ChatSettingActivity.this, getString(R.string.no_disturb_change_fail));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from the IM client, the counterpart of passing it to
        // setNoDisturb.
        ImClientProvider.getClient().removeListener((NoDisturbListener) this);
        super.onDestroy();
    }
}
