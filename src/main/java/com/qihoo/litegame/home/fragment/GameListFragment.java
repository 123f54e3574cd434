/*
 * Shows the game catalog as a two-column grid with pull-to-refresh and a selectable contact-info
 * footer. Request setup, caching and refresh handling belong to BaseListFragment. This class
 * supplies the API path, a fixed cache key and parsing. parseGames keeps the entries whose type is
 * game, "more" or banner. When loaded data is present, loadFromNetwork binds it to the grid and
 * passes the same list to GameManagerImpl.
 */
package com.qihoo.litegame.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.misarex.util.JsonUtil;
import com.qihoo.litegame.base.BaseListFragment;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.home.adapter.GameListAdapter;
import com.qihoo.litegame.pull.CommonPullRefreshLayout;
import com.qihoo.litegame.recyclerview.loadmore.RecyclerViewWithLoadingMore;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListFragment extends BaseListFragment {

    private GameListAdapter gridAdapter;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected boolean usesInnerViewPager() {
        return true;
    }

    @Override
    protected boolean isCacheable() {
        return true;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected Object parseResponse(JSONObject response) {
        return parseGames(response);
    }

    /**
     * Returns a fixed key string, not an address; the actual endpoint comes from getApiPath.
     */
    @Override
    public String getRequestUrl() {
        return "KEY_CACHE_GAME_LIST";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_game_list_frag, null);
        // The list is built in code rather than inflated. It gets its place in the layout only
        // through the pull-refresh container below.
        recyclerView = new RecyclerViewWithLoadingMore(getActivity());
        recyclerView.setOnListLoadNextPageListener(this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // isCacheable() returns true, so load-more paging is turned off.
        recyclerView.setEnableLoadMore(!isCacheable());
        int hPadding = DisplayUtil.dpToPx(8);
        recyclerView.setPadding(hPadding, 0, hPadding, 0);
        // With clipToPadding off, the 8 dp side padding insets the first and last items without
        // clipping them while scrolling.
        recyclerView.setClipToPadding(false);
        if (isPullRefreshEnabled()) {
            pullRefreshLayout = (CommonPullRefreshLayout) root.findViewById(R.id.pull_game_list);
            pullRefreshLayout.addView(recyclerView);
            pullRefreshLayout.setOnRefreshListener(this);
        }

        // A footer that shows the contact-info string in small gray centered text that the user
        // can select and copy.
        TextView tvFeedback = new TextView(getActivity());
        tvFeedback.setText(R.string.contact_info);
        tvFeedback.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvFeedback.setTextColor(0xFF7C7C7C);
        tvFeedback.setGravity(Gravity.CENTER);
        tvFeedback.setTextIsSelectable(true);
        tvFeedback.setPadding(0, DisplayUtil.dpToPx(4), 0, DisplayUtil.dpToPx(14));
        tvFeedback.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addFooterView(tvFeedback);

        return root;
    }

    @Override
    protected String getApiPath() {
        return DataFactory.gameListUrl();
    }

    @Override
    public void onEnter() {
        // pageEntered is read before super.onEnter runs, so the page-shown event is logged only
        // while it is still false.
        if (!pageEntered) {
            StatHelper.onEventAction("gamelistpage", "pageshown");
        }
        super.onEnter();
    }

    @Override
    protected void loadFromNetwork() {
        // Null data means nothing has loaded yet and the grid is left untouched. The adapter and
        // its two-column grid are set up once, and later loads only replace the adapter's data.
        if (data != null) {
            if (gridAdapter == null) {
                gridAdapter = new GameListAdapter(getActivity(), (List<Object>) data);
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.setAdapter(gridAdapter);
            } else {
                gridAdapter.setData((List<Object>) data);
            }
            GameManagerImpl.getInstance().setGameList((List<Object>) data);
        }
    }

    /**
     * Entries with the three recognised type codes are each deserialized as GameBean, and any
     * other type is dropped. For example, types [game, 99, banner] give a two-item list. A missing
     * "data" array gives an empty list.
     */
    protected List<Object> parseGames(JSONObject response) {
        JSONArray dataArray = response.optJSONArray("data");
        List<Object> objects = new ArrayList<>();
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                if (GameBean.TYPE_GAME == item.optInt("type")) {
                    objects.add(JsonUtil.fromJson(item.toString(), GameBean.class));
                } else if (GameBean.TYPE_MORE == item.optInt("type")) {
                    objects.add(JsonUtil.fromJson(item.toString(), GameBean.class));
                } else if (GameBean.TYPE_BANNER == item.optInt("type")) {
                    objects.add(JsonUtil.fromJson(item.toString(), GameBean.class));
                }
            }
        }
        return objects;
    }
}
