/*
 * Shows one ranking list for a game and rank type: the current user's own row as a header above a
 * list of other users' rows, fed by a rank-list request. Game id and rank type arrive as fragment
 * arguments and are read in onCreate. They are attached to both the request URL and its params.
 * parseRankList splits the response into the header bean myRank and the returned list, and
 * loadFromNetwork then binds both to recyclerView. Like broadcasts are applied to the list and
 * header in onEvent2Subscriber, and analytics events go through trackEvent, which tags them with
 * game and tab. Subclasses swap the header view, adapter and layout manager through bindStubText,
 * createAdapter and createLayoutManager.
 */
package com.qihoo.litegame.rank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretro.widget.scrollablelayout.ScrollableHelper;
import com.bramebex.litegame.R;
import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.base.BaseListFragment;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.rank.adapter.OtherUserRankAdapter;
import com.qihoo.litegame.rank.bean.UserRankBean;
import com.qihoo.litegame.rank.view.LikesView;
import com.qihoo.litegame.rank.view.MyWfRankItemView;
import com.qihoo.litegame.rank.view.WfOtherUserItemView;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.ibean.ILikeBean;
import com.qihoo.utils.AgeUtils;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.SharedPrefsUtils;
import com.qihoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment listens for like and user clicks on the header row, and it passes itself to the
 * adapter it creates.
 */
public class UserRankListFragment extends BaseListFragment implements ScrollableHelper.ScrollableContainer, LikesView.LikeClickListener, WfOtherUserItemView.OnUserClickListener {
    /**
     * Read from the arguments under "tab"; trackEvent maps "1", "2" and "3" to tab names.
     */
    protected String rankType;
    protected String gameId;
    protected MyWfRankItemView myRankView;
    protected BaseRecyclerAdapter adapter;
    /**
     * The current user's own entry, rebuilt by each parse that has a "data" object; it is null
     * when that object has no "self" entry.
     */
    protected UserRankBean myRank;

    /**
     * The keys "tab" and "gid" are the ones onCreate reads back, so both sides must change
     * together.
     */
    public static UserRankListFragment newInstance(String tab, String gameId) {
        UserRankListFragment fragment = new UserRankListFragment();
        Bundle arg = fragment.getArguments();
        if (arg == null) {
            arg = new Bundle();
        }
        arg.putString("tab", tab);
        arg.putString("gid", gameId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected boolean usesInnerViewPager() {
        return true;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getPageReferer() {
        // Example: rank type "2" and game "g1" give "2_g1".
        return rankType + "_" + gameId;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }


    @Override
    public void addRequestParams(Map params) {
        super.addRequestParams(params);
        if (params != null) {
            params.put("game_id", gameId);
            params.put("rank_type", rankType);
        }
    }

    @Override
    protected String getApiPath() {
        // The same two values also go into the params map in addRequestParams.
        return DataFactory.rankListUrl() + "&" + "game_id" + "=" + gameId + "&" + "rank_type" + "=" + rankType;
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected int getCachePolicy() {
        return 2;
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    @Override
    protected String getEmptyButtonText() {
        return AppContextHolder.getContext().getString(R.string.rank_empty_subtitle);
    }

    @Override
    protected Object parseResponse(JSONObject jsonObject) {
        return parseRankList(jsonObject);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.createContentView(inflater, container, savedInstanceState);
        // The header row is created here, before any data arrives, so loadFromNetwork and
        // onEvent2Subscriber can use myRankView.
        myRankView = bindStubText();
        myRankView.setOnLikeClickListener(this);
        myRankView.setOnUserClickClickListener(this);
        return v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate runs; with no arguments bundle at all they
        // become empty strings.
        gameId = getArguments() == null ? "" : getArguments().getString("gid");
        rankType = getArguments() == null ? "" : getArguments().getString("tab");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEnter() {
        // The check runs before super.onEnter, so the page-shown event is sent only while
        // pageEntered is still false.
        if (!pageEntered) {
            trackEvent("rankinglist", "pageshown", null);
        }
        super.onEnter();
    }

    @Override
    protected void loadFromNetwork() {
        // Binds data that is already parsed. The header is added and filled only when the response
        // had a "self" entry. The adapter and layout manager are created once, and later loads
        // just hand the new list to the existing adapter.
        if (data != null) {
            if (myRank != null) {
                recyclerView.addHeaderView(myRankView);
                myRankView.bindData(myRank, rankType);
            }

            if (adapter == null) {
                adapter = createAdapter();
                recyclerView.setLayoutManager(createLayoutManager());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData((List) data);
            }

        }
    }

    public MyWfRankItemView bindStubText() {
        return new MyWfRankItemView(getActivity());
    }

    public BaseRecyclerAdapter createAdapter() {
        return new OtherUserRankAdapter(getActivity(), this, (List) data);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onEvent2Subscriber(Intent intent) {
        super.onEvent2Subscriber(intent);
        // Each helper changes only an entry whose liked state differs from the broadcast. The row
        // that sent the broadcast has already updated itself, so it is left alone.
        LikesView.applyLikeBroadcastToList(intent, (List) data, adapter);
        LikesView.applyLikeBroadcast(intent, myRank, myRankView.getLikesView());
    }

    /**
     * Returns an empty list when "data" is missing, and myRank then keeps its old value. When
     * "data" is present, myRank is cleared first, so a response without "self" drops the old
     * header bean. Every bean is stamped with the fragment's game id and rank type before
     * fromJson, and the list keeps the order of the "other" array.
     */
    protected List<UserRankBean> parseRankList(JSONObject jsonObject) {

        List<UserRankBean> banner = new ArrayList<>();
        JSONObject datas = jsonObject.optJSONObject("data");
        if (datas != null) {
            JSONObject self = datas.optJSONObject("self");
            JSONArray others = datas.optJSONArray("other");
            myRank = null;
            if (self != null) {
                myRank = new UserRankBean();
                myRank.game_id = gameId;
                myRank.rank_type = rankType;
                myRank.fromJson(self);
            }
            if (others != null) {
                for (int i = 0; i < others.length(); i++) {
                    UserRankBean userInfo = new UserRankBean();
                    userInfo.game_id = gameId;
                    userInfo.rank_type = rankType;
                    banner.add(userInfo.fromJson(others.optJSONObject(i)));
                }
            }


        }
        return banner;
    }

    @Override
    public View getListView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Trace, starting from count 0 and a stored value that differs from the current formatted
        // time: the first refresh sets count 1 and shows the toast, and the second sets count 2
        // and shows it. The third stores the current value and resets count to 0 without a toast.
        // Later refreshes skip the block while formatDate keeps returning that stored string.
        String dealyTime = AgeUtils.formatDate(System.currentTimeMillis());
        String lastTime = SharedPrefsUtils.getString(null, AppContextHolder.getContext(), "rank_refresh_tip_time", null);
        if (!TextUtils.equals(dealyTime, lastTime)) { // the refresh tip is shown at most twice a day
            int time = SharedPrefsUtils.getInt(null, AppContextHolder.getContext(), "rank_refresh_tip_count", 0);
            if (time < 2) {
                SharedPrefsUtils.putInt(null, AppContextHolder.getContext(), "rank_refresh_tip_count", ++time);
                ToastUtils.showToast(AppContextHolder.getContext(), R.string.rank_refresh_tip);
            } else {
                SharedPrefsUtils.putString(null, AppContextHolder.getContext(), "rank_refresh_tip_time", dealyTime);
                SharedPrefsUtils.putInt(null, AppContextHolder.getContext(), "rank_refresh_tip_count", 0);
            }
        }
    }

    @Override
    public void onUserClick(View v, UserRankBean data) {
        trackEvent("rankinglist", "click", "information");
        ActivityLauncher.openPersonHome(getActivity(), data);
    }

    @Override
    public boolean onLikeClick(View v, ILikeBean data) {
        trackEvent("rankinglist", "click", "praise");
        return false;
    }


    /**
     * Sends one event with the action, the label (null for the page-shown event) and the game id.
     * tabname is added only for rank types "1", "2" and "3"; other values send no tabname.
     */
    public void trackEvent(String category, String action, String label) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("label", label);
        params.put("gameid", gameId);
        if ("1".equals(rankType)) {
            params.put("tabname", "today");
        } else if ("2".equals(rankType)) {
            params.put("tabname", "yesterday");
        } else if ("3".equals(rankType)) {
            params.put("tabname", "record");
        }
        StatHelper.sendEvent(category, params);

    }
}
