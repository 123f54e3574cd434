package com.qihoo.litegame.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.home.view.TabItemView;
import com.qihoo.litegame.home.view.TabLayoutView;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.productdatainfo.base.TabLocalBean;

import java.util.List;

/**
 * Bottom tab bar. It keeps the selected index across recreation, switches the pager on tab clicks
 * and shows the unread count on the message tab.
 */
public class MainTabFragment extends BaseFragment implements UnreadCounter.OnCountChangeListener,
        TabLayoutView.OnTabClickListener{
    private TabLayoutView tabLayout;
    private ViewPager viewPager;
    private int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The saved index is read before initTabs, so the tabs are built with that selection.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("currentSelected");
        }
        View layout = inflater.inflate(R.layout.main_tab_layout, container, false);
        tabLayout = (TabLayoutView) layout.findViewById(R.id.tab_layout);
        initTabs();
        return layout;
    }

    private void initTabs() {
        List<TabLocalBean> tabs = getTabs();
        tabLayout.setTabs(tabs, selectedIndex);
        tabLayout.setOnTabClickListener(this);
        UnreadCounter.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the listener added in initTabs.
        UnreadCounter.getInstance().removeListener(this);
        super.onDestroy();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * If the tab layout does not exist yet, the index is only stored and is applied when initTabs
     * runs.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (tabLayout != null) {
            tabLayout.setSelected(selectedIndex);
        }
    }

    public List<TabLocalBean> getTabs() {
        return HomeTabManager.getInstance().getTabs();
    }

    @Override
    public void onTabSelected(int i, TabItemView tabItemView, TabLayoutView frameLayout) {
        selectedIndex = i;
        // viewPager stays null until the activity calls setViewPager. The switch is made without
        // animation.
        if (viewPager != null) {
            viewPager.setCurrentItem(i, false);
        }
    }

    @Override
    public void onCountChanged(int total, int unread) {
        if (total == 0) {
            // Tab type 3 is the message tab.
            int imPos = HomeTabManager.getInstance().getTabPosition(3);
            tabLayout.setTabMsgCount(imPos, unread);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Also called directly by MainActivity with the activity's bundle, not only by the
        // framework.
        if (outState != null) {
            outState.putInt("currentSelected", selectedIndex);
        }
        super.onSaveInstanceState(outState);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("currentSelected");
            setSelectedIndex(selectedIndex);
        }
    }
}
