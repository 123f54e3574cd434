/*
 * Builds the header at the top of the add-friend screen. It inflates its layout into itself, shows
 * the logged-in user's id, and opens the contact screen or the search screen when those rows are
 * tapped. It also offers up to five share buttons, each shown only when the matching app package
 * is installed. A share tap logs two stat events and hands the host Activity, a per-button integer
 * and a share bean to the share service. The share bean comes from the hosting AddFriendActivity,
 * so the header depends on the context it was created with.
 */
package com.qihoo.litegame.friend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.contact.ContactFriendsActivity;
import com.qihoo.litegame.friend.AddFriendActivity;
import com.qihoo.litegame.friend.SearchActivity;
import com.qihoo.litegame.helper.ShareProvider;
import com.qihoo.litegame.share.bean.ShareBean;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.utils.AppInstallChecker;

/**
 * Each instance handles clicks for its own child views, telling them apart by comparing against
 * the stored fields.
 */
public class AddFriendHeader extends RelativeLayout implements View.OnClickListener {
    private TextView newFriendTitle;
    private View searchLayout;
    private View contactLayout;

    private TextView contactDesc;
    private TextView myInfo;

    private View shareLayout;
    private TextView qqButton;
    private TextView qqZoneButton;
    private TextView weixinButton;
    private TextView wxCircleButton;
    private TextView weiboButton;

    /**
     * Used when the header is created in code; it runs the same initView as the XML constructor
     * below.
     */
    public AddFriendHeader(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Used when the header is inflated from XML.
     */
    public AddFriendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so every
        // findViewById below must come after this call or it finds nothing.
        inflate(context, R.layout.add_friend_header, this);
        searchLayout = findViewById(R.id.search_layout);
        contactLayout = findViewById(R.id.contact_layout);
        contactDesc = (TextView) findViewById(R.id.contact_desc);
        myInfo = (TextView) findViewById(R.id.my_info);
        newFriendTitle = (TextView) findViewById(R.id.new_friend_title);

        shareLayout = findViewById(R.id.share_layout);
        qqButton = (TextView) findViewById(R.id.qq);
        qqZoneButton = (TextView) findViewById(R.id.qq_zone);
        weixinButton = (TextView) findViewById(R.id.weixin);
        wxCircleButton = (TextView) findViewById(R.id.wx_circle);
        weiboButton = (TextView) findViewById(R.id.weibo);

        // The string resource is used as a format pattern, and the logged-in user's id is passed
        // as its single argument.
        myInfo.setText(String.format(getContext().getString(R.string.add_friend_item_info), UserLoginManager.getInstance().getQid()));

        // Only the contact and search rows are registered here; the five share buttons get their
        // listener in initShareButtons.
        contactLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        initShareButtons();
    }

    private void initShareButtons() {
        // Each flag is true only if the given package is installed on the device.
        boolean hasWechat = AppInstallChecker.isInstalled("com.tencent.mm");
        boolean hasWeibo = AppInstallChecker.isInstalled("com.sina.weibo");
        boolean hasQq = AppInstallChecker.isInstalled("com.tencent.mobileqq");

        // If none of the three packages is installed, the whole share row is hidden. Otherwise
        // each app controls its own buttons. For example, if only the hasWechat package is
        // present, the row is visible, weixinButton and wxCircleButton are shown, and the other
        // three are gone.
        if (!hasWechat && !hasWeibo && !hasQq) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            qqButton.setVisibility(hasQq ? View.VISIBLE : View.GONE);
            qqZoneButton.setVisibility(hasQq ? View.VISIBLE : View.GONE);
            weixinButton.setVisibility(hasWechat ? View.VISIBLE : View.GONE);
            wxCircleButton.setVisibility(hasWechat ? View.VISIBLE : View.GONE);
            weiboButton.setVisibility(hasWeibo ? View.VISIBLE : View.GONE);
        }

        // Listeners are set even on hidden buttons, but a GONE view cannot be tapped, so only
        // visible buttons ever reach onClick.
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in initView.
        if (v == contactLayout) {
            Intent intent = new Intent(getContext(), ContactFriendsActivity.class);
            getContext().startActivity(intent);
        } else if (v == searchLayout) {
            // The stat event is logged before the search screen is started.
            StatHelper.onEventLabel("addfriendspage", "click", "searchbox");
            Intent intent = new Intent(getContext(), SearchActivity.class);
            getContext().startActivity(intent);
        } else if (v == qqButton) {
            // Every share button logs the same general event first, then a second event labelled
            // with its own channel.
            StatHelper.onEventLabel("addfriendspage", "click", "sharebuttons");
            StatHelper.onPageLabelEvent("share", "click", "qq", "addfriendspage");

            showShareWaiting(getContext().getString(R.string.share_waiting));
            // The integer argument differs per button, running from 1 to 5 in the order of the
            // branches. The context is cast to Activity, so the header has to live inside one.
            // getShareBean can return null here.
            ShareProvider.getShareService().share((Activity) getContext(), 1, getShareBean());
        } else if (v == qqZoneButton) {
            StatHelper.onEventLabel("addfriendspage", "click", "sharebuttons");
            StatHelper.onPageLabelEvent("share", "click", "qzone", "addfriendspage");

            showShareWaiting(getContext().getString(R.string.share_waiting));
            ShareProvider.getShareService().share((Activity) getContext(), 2, getShareBean());
        } else if (v == weixinButton) {
            StatHelper.onEventLabel("addfriendspage", "click", "sharebuttons");
            StatHelper.onPageLabelEvent("share", "click", "wechat", "addfriendspage");

            showShareWaiting(getContext().getString(R.string.share_waiting));
            ShareProvider.getShareService().share((Activity) getContext(), 3, getShareBean());
        } else if (v == wxCircleButton) {
            StatHelper.onEventLabel("addfriendspage", "click", "sharebuttons");
            StatHelper.onPageLabelEvent("share", "click", "moments", "addfriendspage");

            showShareWaiting(getContext().getString(R.string.share_waiting));
            ShareProvider.getShareService().share((Activity) getContext(), 4, getShareBean());
        } else if (v == weiboButton) {
            StatHelper.onEventLabel("addfriendspage", "click", "sharebuttons");
            StatHelper.onPageLabelEvent("share", "click", "weibo", "addfriendspage");

            showShareWaiting(getContext().getString(R.string.share_waiting));
            ShareProvider.getShareService().share((Activity) getContext(), 5, getShareBean());
        }
    }

    private void showShareWaiting(String msg) {
        if (getContext() instanceof AddFriendActivity) {

        }
    }

    /**
     * Returns null unless the hosting context is an AddFriendActivity, in which case it returns
     * that activity's own share bean.
     */
    private ShareBean getShareBean() {
        ShareBean bean = null;
        if (getContext() instanceof AddFriendActivity) {
            bean = ((AddFriendActivity) getContext()).getShareBean();
        }
        return bean;
    }

    /**
     * Lets the owner show or hide the new-friend section title; GONE also removes the space it
     * takes up.
     */
    public void setShowNewFriendTitle(boolean show) {
        newFriendTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
