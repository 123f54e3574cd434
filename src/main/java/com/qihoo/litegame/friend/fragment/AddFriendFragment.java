package com.qihoo.litegame.friend.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerio.db.FriendManager;
import com.bramebex.litegame.R;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.friend.adapter.AddFriendAdapter;
import com.qihoo.litegame.friend.adapter.AddFriendViewFactory;
import com.qihoo.litegame.friend.bean.AddFriendItem;
import com.qihoo.litegame.push.NotificationHelper;
import com.qihoo.litegame.recyclerview.loadmore.RecyclerViewWithLoadingMore;
import com.qihoo.litegame.share.bean.ShareBean;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one header row followed by friend-request rows. It listens to FriendManager so the list is
 * rebuilt whenever the friend data changes.
 */
public class AddFriendFragment extends BaseFragment implements
        FriendManager.FriendListener {
    private RecyclerViewWithLoadingMore recyclerView;
    private AddFriendAdapter adapter;

    private List<AddFriendItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        recyclerView = new RecyclerViewWithLoadingMore(getActivity());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setEnableLoadMore(false);
        // This runs after recyclerView exists, because refreshList does nothing while recyclerView
        // is null and the adapter would never be created.
        loadData();
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        // Unregister so the FriendManager singleton stops calling back into this fragment once it
        // is destroyed.
        FriendManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void loadData() {
        FriendManager.getInstance().addListener(this);
        FriendManager.getInstance().sendRequest(UserLoginManager.getInstance().getQid());

        // The header is seeded only when there are no rows yet, so a recreated view keeps the rows
        // built earlier.
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            // item type 0 is the header row
            AddFriendItem item = new AddFriendItem(0);
            items.add(0, item);
        }

        refreshList();
        // Shows the cached friends straight away. A null or empty result leaves the list with just
        // the header.
        onFriendsChanged(FriendManager.getInstance().getFriends());
    }

    /**
     * Needs the fragment attached, since getString reads resources. The qid goes into the URL as
     * is, and the encrypted qid is URL-encoded as nick_name.
     */
    public ShareBean buildShareBean() {
        ShareBean shareBean = new ShareBean();
        shareBean.title = getString(R.string.share_title);
        shareBean.desc = getString(R.string.share_text);
        shareBean.thumb = "http://images.example/share_thumb.png";
        shareBean.web_url = "https://share.example/share.html?qid=" + UserLoginManager.getInstance().getQid()
                + "&nick_name=" + DataFactory.urlEncode(UserLoginManager.getInstance().getEncryptQid());
        return shareBean;
    }

    public void refreshList() {
        if (recyclerView != null) {
            if (adapter == null) {
                adapter = new AddFriendAdapter(getContext(), items,
                        new AddFriendViewFactory(getContext()));
                recyclerView.setLayoutManager(new LinearLayoutManager(
                        getActivity()));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(items);
            }
        }
    }

    @Override
    public void onFriendEvent(int event, QHUserInfo user) {
        // Events that arrive before refreshList has created the adapter are dropped.
        if (adapter != null) {
            AddFriendItem item = new AddFriendItem(1);
            item.userInfo = user;
            item.desc = user.msg;
            adapter.updateFriendItem(event, item);
            // Seeing a change on this page resets unread counters 1 and 2 to zero.
            UnreadCounter.getInstance().updateCount(1,
                    0);
            UnreadCounter.getInstance().updateCount(
                    2, 0);
        }
    }

    @Override
    public void onFriendsChanged(List<QHUserInfo> friendList) {
        // A null or empty list never clears rows that are already shown.
        if (friendList != null && !friendList.isEmpty()) {
            // Rebuild from scratch so the header sits at index 0 exactly once. For example, 3
            // friends with one at status 2 give header + 2 rows.
            items.clear();
            AddFriendItem item = new AddFriendItem(0);
            items.add(0, item);
            List<AddFriendItem> friend = new ArrayList<AddFriendItem>();
            for (QHUserInfo info : friendList) {
                // Friends with status 2, and those FriendManager marks as deleted on add, get no
                // row.
                if (info.status != 2 && !FriendManager.getInstance().isDeletedOnAdd(info)) {
                    AddFriendItem friendItem = new AddFriendItem(1);
                    friendItem.userInfo = info;
                    friendItem.desc = info.msg;
                    friend.add(friendItem);
                }
            }
            items.addAll(friend);
            refreshList();

            UnreadCounter.getInstance().updateCount(1,
                    0);
            UnreadCounter.getInstance().updateCount(
                    2, 0);
            // Once the list is shown, notification 10001 is cancelled.
            NotificationHelper
                    .cancelNotification(10001);
        }
    }
}
