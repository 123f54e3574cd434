package com.qihoo.litegame.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.home.fragment.FindToPlayFragment;
import com.qihoo.litegame.home.fragment.GameListFragment;
import com.qihoo.litegame.home.fragment.MainMessageFragment;
import com.qihoo.litegame.rank.fragment.GameUserRankTabFragment;

/**
 * Pager for the home tabs: one fragment per tab, chosen by tab type.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private int tabCount;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // The count is fixed at construction. Tabs changed later in HomeTabManager do not change
        // the page count.
        tabCount = HomeTabManager.getInstance().getTabCount();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment frag = null;
        int tabType = HomeTabManager.getInstance().getTabType(position);
        switch (tabType) {
            case 0:
                frag = new GameListFragment();
                break;
            case 1:
                frag = new GameUserRankTabFragment();
                break;
            case 2:
                frag = new FindToPlayFragment();
                break;
            case 3:
                frag = new MainMessageFragment();
                break;
            default:
                // Unknown tab types get an empty base fragment, so a page always exists.
                frag = new BaseFragment();
        }
        return frag;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
