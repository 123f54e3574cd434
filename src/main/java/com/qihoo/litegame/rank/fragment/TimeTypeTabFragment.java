/*
 * Shows three fixed time tabs for one game, with ids "1", "2" and "3" and titles taken from string
 * resources. Ids "1" and "2" open a UserRankListFragment for that id, and "3" opens a
 * UserRankWordListFragment; all three are for the game in the "gid" argument. The first selected
 * tab comes from the "tab" argument. Every page selection posts "RANK_TAB_CHANGED" on the event
 * bus; GameUserRankTabFragment handles it and calls back through refreshScroll and
 * getScrollableView to relink scrolling to the list now showing.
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
import com.qihoo.litegame.helper.EventBusProvider;
import com.qihoo.productdatainfo.base.TabLocalBean;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeTypeTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ScrollableHelper.ScrollableViewProvider {
    private LockScrollViewPager viewPager;
    private PagerSlidingTab tabStrip;
    private TimeTypePagerAdapter adapter;
    private String tabName;
    private String gameId;
    private ScrollableLayout scrollLayout;
    private View rootView;

    /**
     * The tab list is rebuilt on every onCreateView and is read by the pager adapter for its page
     * count, titles and page types.
     */
    private List<TabLocalBean> tabs = new ArrayList<>();

    public static TimeTypeTabFragment newInstance(String tabName, String gameId) {
        TimeTypeTabFragment fragment = new TimeTypeTabFragment();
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
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rank_wf_timetype_tab_frag, null);
        scrollLayout = (ScrollableLayout) rootView.findViewById(R.id.scroll_layout);
        viewPager = (LockScrollViewPager) rootView.findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTab) rootView.findViewById(R.id.tab_pst);
        tabStrip.setUnderlineHeight(0);
        // The selected indicator is a 34 by 84 dp shape with a two-colour gradient and a shadow.
        // The selected text is drawn in white over it.
        tabStrip.setIndicatorHeight(DisplayUtil.dpToPx(34f));
        tabStrip.setIndicatorWidth(DisplayUtil.dpToPx(84f));
        tabStrip.setIndicatorShader(new int[] { 0xFFFB761E, 0xFFFD3061 });
        tabStrip.setIndicatorShadow(0x66FD3061, 3f);
        tabStrip.setSelectedTabTextColor(0xFFFFFFFF);
        tabStrip.setTextColor(0xFFEF4D4D);
        tabStrip.setTextSize(DisplayUtil.dpToPx(14f));
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setShouldExpand(true);
        viewPager.addOnPageChangeListener(this);
        // Clearing first keeps a recreated view from getting six tabs instead of three.
        tabs.clear();
        addTab("1");
        addTab("2");
        addTab("3");
        // This must follow the addTab calls, because the new adapter's getCount reads tabs.
        refreshAdapter();
        return rootView;
    }

    /**
     * This returns the index of the first tab with a matching id, or 0 otherwise. For example, "2"
     * gives 1, and the default "0" matches nothing and gives 0.
     */
    private int getTabIndex(String tab) {
        int result = 0;
        if (TextUtils.isEmpty(tab)) {
            return result;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tab.equals(tabs.get(i).id)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Any id other than "1", "2" or "3" adds no tab.
     */
    private void addTab(String data) {
        if ("1".equals(data)) {
            TabLocalBean tabLocalBean = new TabLocalBean();
            tabLocalBean.id = "1";
            tabLocalBean.titile = AppContextHolder.getContext().getString(R.string.rank_top_today);
            tabs.add(tabLocalBean);
        } else if ("2".equals(data)) {
            TabLocalBean tabLocalBean = new TabLocalBean();
            tabLocalBean.id = "2";
            tabLocalBean.titile = AppContextHolder.getContext().getString(R.string.rank_top_last);
            tabs.add(tabLocalBean);
        } else if ("3".equals(data)) {
            TabLocalBean tabLocalBean = new TabLocalBean();
            tabLocalBean.id = "3";
            tabLocalBean.titile = AppContextHolder.getContext().getString(R.string.rank_top_word);
            tabs.add(tabLocalBean);
        }
    }

    protected void refreshAdapter() {
        // Before onCreateView has set viewPager, this does nothing.
        if (viewPager != null) {
            if (adapter == null) {
                adapter = new TimeTypePagerAdapter(getChildFragmentManager(), getUserVisibleHint());
                viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);
            } else {
                adapter.clearFragments();
                adapter = new TimeTypePagerAdapter(getChildFragmentManager(), getUserVisibleHint());
                viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);
            }
            viewPager.setCurrentItem(getTabIndex(tabName), false);
            // Selecting page 0 again fires no page change, so announce it manually
            if (viewPager.getCurrentItem() == 0) {
                // The default tab "0" leaves the pager at index 0, so this delayed announcement
                // runs on most first opens.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPageSelected(0);
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same defaults as the parent fragment: "0" for the tab, and a null gameId when "gid" is
        // missing.
        tabName = getArguments() == null ? "0" : getArguments().getString("tab", "0");
        gameId = getArguments() == null ? "" : getArguments().getString("gid");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The inner list fragments are cleared while the view is still attached.
        if (adapter != null) {
            adapter.clearFragments();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            adapter.setPrimaryVisibility(isVisibleToUser);
        }
    }

    @Override
    public String toString() {
        // The text looks like "<hashCode>_<tab>_<gid>", so two instances for the same tab and game
        // still produce different strings.
        return this.hashCode() + "_" + tabName + "_" + gameId;
    }

    private class TimeTypePagerAdapter extends BaseFragmentPagerAdapter {
        public TimeTypePagerAdapter(FragmentManager fm, boolean isPrimary) {
            super(fm, true, isPrimary);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            if (tabs != null && position < tabs.size()) {
                // getCurrentListFragment casts every cached page to UserRankListFragment, so the
                // word list page type has to be assignable to it.
                if ("3".equals(tabs.get(position).id)) {
                    fragment = UserRankWordListFragment.newInstance(gameId);
                } else {
                    fragment = UserRankListFragment.newInstance(tabs.get(position).id, gameId);
                }
            } else {
                fragment = new BaseFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (tabs != null && position < tabs.size()) {
                title = tabs.get(position).titile;
            }
            return title;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }
    }

    public UserRankListFragment getCurrentListFragment() {
        UserRankListFragment fragment = null;
        if (adapter != null && viewPager != null) {
            // The result is null until the current page has been created and cached.
            fragment = (UserRankListFragment) adapter.getCachedFragment(viewPager.getCurrentItem());
        }
        return fragment;
    }

    @Override
    public View getScrollableView() {
        UserRankListFragment fragment = getCurrentListFragment();
        if (fragment != null) {
            // The list view returned here is what both this fragment and the parent register with
            // their scroll helpers.
            return fragment.getListView();
        } else {
            return null;
        }
    }

    public void refreshScroll() {
        // Called by GameUserRankTabFragment after a tab change, so that this fragment's own layout
        // scrolls with the list now showing.
        if (scrollLayout != null) {
            scrollLayout.getHelper().setScrollableView(getScrollableView());
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The event goes out on every selection, including the manual one from refreshAdapter, and
        // the parent reacts by relinking scrolling.
        EventBusProvider.getEventBus().post(new Intent("RANK_TAB_CHANGED"));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
