/*
 * Add-friend screen: it inflates a wrapper layout with a top bar, puts the add-friend fragment
 * into the content container and records a page-shown statistic. Share handling comes from the
 * base activity, which gets its share data from the fragment through getShareBean.
 */
package com.qihoo.litegame.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.qihoo.litegame.friend.fragment.AddFriendFragment;
import com.qihoo.litegame.share.BaseShareActivity;
import com.qihoo.litegame.share.bean.ShareBean;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.utils.LogUtils;

import org.cocos2dx.lib.R;

/**
 * 加好友页面
 */
public class AddFriendActivity extends BaseShareActivity {
    protected TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_wrapper_root);

        topBar = (TopBar) findViewById(R.id.common_toolbar);
        topBar.setTitle(getTitleText());
        // A fragment is only created when the container is empty, so a fragment that the fragment
        // manager restores after recreation is not added a second time.
        Fragment fragment = getContentFragment() == null ? createContentFragment() : null;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_content_layout, fragment).commitAllowingStateLoss();
        }
        topBar.setViewLineVisible(View.GONE);
        StatHelper.onEventAction("addfriendspage", "pageshown");
    }

    protected Fragment createContentFragment() {
        return new AddFriendFragment();
    }

    protected String getTitleText() {
        return getString(com.bramebex.litegame.R.string.add_friend_title);
    }

    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.common_content_layout);
    }

    public ShareBean getShareBean() {
        // The cast requires the content fragment to be an AddFriendFragment; before any fragment
        // is added, null is returned.
        AddFriendFragment f = (AddFriendFragment) getContentFragment();
        return f != null ? f.buildShareBean() : null;
    }

    @Override
    public void onShareResult(ShareBean shareBean) {
        super.onShareResult(shareBean);
        LogUtils.d("BaseShareActivity", shareBean.platfrom + " onShareChanged " + shareBean.status);
    }
}
