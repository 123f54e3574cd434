/*
 * Shows a pull-to-refresh, cacheable list of matched users from the matcher URL in a three-column
 * grid. parseResponse turns the server JSON into the user list. loadFromNetwork binds whatever
 * list is held in data to the adapter. While the fragment is alive it also listens for friend
 * events. It copies each new status onto the matching user and rebinds, so every item's action
 * button reflects the latest status.
 */
package com.qihoo.litegame.match.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerio.db.FriendManager;
import com.bramebex.litegame.R;
import com.qihoo.litegame.base.BaseListFragment;
import com.qihoo.litegame.match.adapter.MatchedPersonAdapter;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchedPersonListFragment extends BaseListFragment implements FriendManager.FriendListener {

    private MatchedPersonAdapter adapter;

    @Override
    protected Object parseResponse(JSONObject jo) {
        return parsePersons(jo);
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected String getApiPath() {
        return DataFactory.matcherUrl();
    }

    @Override
    protected boolean isCacheable() {
        return true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Side padding of 12dp and top padding of 10dp, with clipToPadding off, lets items scroll
        // under the padding instead of being cut off at it.
        View contentView = super.createContentView(inflater, container, savedInstanceState);
        int horPadding = DisplayUtil.dpToPx(12);
        int topPadding = DisplayUtil.dpToPx(10);
        recyclerView.setPadding(horPadding, topPadding, horPadding, 0);
        recyclerView.setClipToPadding(false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy, so the friend listener lasts
        // for the fragment's lifetime.
        FriendManager.getInstance().addListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        FriendManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void loadFromNetwork() {
        // Only binds: it does nothing until data holds a list. The first call creates the adapter
        // and a 3-column grid, and later calls hand the new list to the existing adapter.
        if (data != null) {
            if (adapter == null) {
                adapter = new MatchedPersonAdapter(getActivity(), (List<QHUserInfo>) data);
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData((List<QHUserInfo>) data);
            }
        }
    }

    @Override
    protected int getEmptyIcon() {
        return super.getEmptyIcon();
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.matched_empty_title);
    }

    @Override
    protected String getEmptyButtonText() {
        return getString(R.string.matched_empty_subtext);
    }

    /**
     * The object must not be null. A missing "data" array gives an empty list; otherwise each
     * array element becomes one QHUserInfo, in order.
     */
    protected List<QHUserInfo> parsePersons(JSONObject jo) {
        List<QHUserInfo> personList = new ArrayList<>();
        JSONArray ja = jo.optJSONArray("data");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                personList.add(new QHUserInfo().updateFromJson(ja.optJSONObject(i)));
            }
        }
        return personList;
    }


    @Override
    public void onFriendEvent(int event, QHUserInfo user) {
        // Every entry with the event user's qid takes the new status and the grid is rebound from
        // the in-memory list; nothing is fetched again.
        if (data != null && !((List) data).isEmpty()) {
            List<QHUserInfo> list = ((List<QHUserInfo>) data);
            for (QHUserInfo info : list) {
                if (TextUtils.equals(info.qid, user.qid)) {
                    info.status = user.status;
                    loadFromNetwork();
                }
            }
        }
    }

    @Override
    public void onFriendsChanged(List<QHUserInfo> listList) {

    }
}
