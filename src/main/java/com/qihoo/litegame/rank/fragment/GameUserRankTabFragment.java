/*
 * Shows one pager tab per game and fetches the game list from the rank games endpoint. The list is
 * parsed into GameBean entries with id and name, and the base class stores it in data, which the
 * pager adapter reads. Each page is a TimeTypeTabFragment for that game, and the first page
 * selected is the game matching the "gid" argument. The fragment also links its ScrollableLayout
 * to whatever list is showing: after a page change or a "RANK_TAB_CHANGED" event, it waits 100 ms,
 * points the scroll helper at the current page's scrollable view, and then lets that page update
 * its own helper. Other events go to the current inner list fragment.
 */
package com.qihoo.litegame.rank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretro.widget.LockScrollViewPager;
import com.norretro.widget.PagerSlidingTab;
import com.norretro.widget.scrollablelayout.ScrollableHelper;
import com.norretro.widget.scrollablelayout.ScrollableLayout;
import com.bramebex.litegame.R;
import com.qihoo.litegame.adapter.BaseFragmentPagerAdapter;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.base.BaseRequestFragment;
import com.qihoo.litegame.home.MainActivity;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameUserRankTabFragment extends BaseRequestFragment implements ViewPager.OnPageChangeListener, ScrollableHelper.ScrollableViewProvider {
    private LockScrollViewPager viewPager;
    private PagerSlidingTab tabStrip;
    private GameTabPagerAdapter adapter;
    private String tabName;
    private String gameId;
    private ScrollableLayout scrollLayout;

    @Override
    protected Object parseResponse(JSONObject response) {
        return parseGames(response);
    }

    @Override
    protected void setData(boolean refreshable, Object data) {
        // The parsed list moves through setGames into the base class, which stores it in the
        // shared data field.
        setGames(refreshable, (List<GameBean>) data);
    }

    public static GameUserRankTabFragment newInstance(String tabName, String gameId) {
        GameUserRankTabFragment fragment = new GameUserRankTabFragment();
        // A newly constructed fragment has no arguments yet, so in practice a new Bundle is
        // created here.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("tab", tabName);
        args.putString("gid", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean usesInnerViewPager() {
        return true;
    }

    @Override
    protected boolean hasInnerViewPager() {
        return true;
    }

    @Override
    protected String getApiPath() {
        return DataFactory.rankGamesUrl();
    }

    @Override
    protected boolean isCacheable() {
        return true;
    }

    @Override
    protected boolean needEventObserver() {
        return true;
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.rank_wf_game_tab_frag, null);
        scrollLayout = (ScrollableLayout) contentView.findViewById(R.id.scroll_layout);
        viewPager = (LockScrollViewPager) contentView.findViewById(R.id.view_pager);
        viewPager.setLocked(false);
        // Inside MainActivity a top spacer is shown; in any other host the collapsing scroll is
        // turned off.
        if (getActivity() instanceof MainActivity) {
            contentView.findViewById(R.id.tab_margintop).setVisibility(View.VISIBLE);
        } else {
            scrollLayout.setCanScrollable(false);
        }
        tabStrip = (PagerSlidingTab) contentView.findViewById(R.id.tab_pst);
        tabStrip.setUnderlineHeight(0);
        // Sizes are given in dp and converted to pixels, including the text sizes, which are
        // passed to the tab strip already in pixels.
        tabStrip.setIndicatorHeight(DisplayUtil.dpToPx(3f));
        tabStrip.setIndicatorWidth(DisplayUtil.dpToPx(16f));
        tabStrip.setSelectedTabTextColor(0xFFEF4D4D);
        tabStrip.setTextColor(0xFF19293F);
        tabStrip.setTabMarginLeftRight(0);
        tabStrip.setTabPaddingLeftRight(DisplayUtil.dpToPx(13f));
        tabStrip.setTextSize(DisplayUtil.dpToPx(14f));
        tabStrip.setSelectedTabTextSize(DisplayUtil.dpToPx(16f));
        tabStrip.setShouldExpand(true);
        viewPager.addOnPageChangeListener(this);
        // The host activity is cast to ScrollableLayout.OnScrollListener, so any activity hosting
        // this fragment must implement that interface.
        scrollLayout.setOnScrollListener((ScrollableLayout.OnScrollListener) getActivity());
        return contentView;
    }

    /**
     * This returns the index of the first game whose gid equals gameId. It returns 0 for an empty
     * id, missing data or no match. For example, games [a, b, c] with gameId "b" give 1.
     */
    private int getTabPosition(String gameId) {
        int result = 0;
        if (TextUtils.isEmpty(gameId) || data == null) {
            return result;
        }
        for (int i = 0; i < ((List<GameBean>) data).size(); i++) {
            if (gameId.equals(((List<GameBean>) data).get(i).gid)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * This rebuilds the pager from the data loaded so far. The previous adapter's fragments are
     * cleared before a new adapter replaces it, and the tab strip is bound again to the new
     * adapter.
     */
    @Override
    protected void loadFromNetwork() {
        if (adapter == null) {
            adapter = new GameTabPagerAdapter(getChildFragmentManager(), getUserVisibleHint());
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
        } else {
            adapter.clearFragments();
            adapter = new GameTabPagerAdapter(getChildFragmentManager(), getUserVisibleHint());
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
        }
        // The position always comes from the gid argument, so a reload returns to the requested
        // game instead of the page the user was last on.
        viewPager.setCurrentItem(getTabPosition(gameId), false);
    }

    protected void setGames(boolean refreshable, List<GameBean> games) {
        super.setData(refreshable, games);
    }

    protected List<GameBean> parseGames(JSONObject jo) {
        // A response without a "data" array gives an empty list, so no game tabs are shown.
        JSONArray array = jo.optJSONArray("data");
        List<GameBean> datas = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject gameJo = array.optJSONObject(i);
                GameBean game = new GameBean();
                game.gid = gameJo.optString("id");
                game.name = gameJo.optString("name");
                datas.add(game);
            }
        }
        return datas;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These values are read before super.onCreate. Without arguments the tab defaults to "0",
        // and a missing "gid" is left null.
        tabName = getArguments() == null ? "0" : getArguments().getString("tab", "0");
        gameId = getArguments() == null ? "" : getArguments().getString("gid");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        // The inner page fragments are cleared while the view is still attached.
        if (adapter != null) {
            adapter.clearFragments();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            // The new visibility is passed on so the adapter can tell its current page when this
            // fragment becomes visible or hidden.
            adapter.setPrimaryVisibility(isVisibleToUser);
        }
    }

    @Override
    public View getScrollableView() {
        // The scrollable view belongs to the current game page's current list. It is null until
        // that page is cached.
        TimeTypeTabFragment fragment = isPullRefreshEnabled();
        if (fragment != null) {
            return fragment.getScrollableView();
        } else {
            return null;
        }
    }

    @Override
    public void onEvent2Subscriber(Intent intent) {
        super.onEvent2Subscriber(intent);
        // "RANK_TAB_CHANGED" is posted by TimeTypeTabFragment when its inner page changes. This
        // relinks scrolling and does not forward the event.
        if ("RANK_TAB_CHANGED".equals(intent.getAction())) {
            requestIfNoCache();
        } else {
            TimeTypeTabFragment tabFragment = isPullRefreshEnabled();
            if (tabFragment != null) {
                UserRankListFragment fragment = tabFragment.getCurrentListFragment();
                // Other events reach only the list on the visible game page and its visible time
                // tab; lists that are not showing do not receive them.
                if (fragment != null) {
                    fragment.onEvent2Subscriber(intent);
                }
            }
        }
    }

    private class GameTabPagerAdapter extends BaseFragmentPagerAdapter {
        public GameTabPagerAdapter(FragmentManager fm, boolean isPrimary) {
            super(fm, true, isPrimary);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            // A position beyond the loaded games gets an empty BaseFragment as a placeholder page.
            if (data != null && position < ((List<GameBean>) data).size()) {
                fragment = TimeTypeTabFragment.newInstance(tabName, ((List<GameBean>) data).get(position).gid);
            } else {
                fragment = new BaseFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Titles come from the game names in the same order as the pages.
            if (data != null && position < ((List<GameBean>) data).size()) {
                title = ((List<GameBean>) data).get(position).name;
            }
            return title;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : ((List<GameBean>) data).size();
        }
    }

    public TimeTypeTabFragment isPullRefreshEnabled() {
        TimeTypeTabFragment tabFragment = null;
        if (adapter != null && viewPager != null) {
            // The fragment is looked up in the adapter's cache for the current page, so the result
            // is null before that page has been created.
            tabFragment = (TimeTypeTabFragment) adapter.getCachedFragment(viewPager.getCurrentItem());
        }
        return tabFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each page change relinks the outer scroll helper to the newly shown game's list.
        requestIfNoCache();
    }

    public void requestIfNoCache() {
        if (scrollLayout != null) {
            // Nothing happens before the view is created. The outer helper is updated first, and
            // then the current page points its own helper at its list.
            scrollLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollLayout != null) {
                        scrollLayout.getHelper().setScrollableView(getScrollableView());
                    }
                    TimeTypeTabFragment tabFragment = isPullRefreshEnabled();
                    if (tabFragment != null) {
                        tabFragment.refreshScroll();
                    }
                }
            }, 100);
        }
    }


    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
