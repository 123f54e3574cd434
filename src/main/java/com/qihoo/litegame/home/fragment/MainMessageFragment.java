/*
 * Hosts the message tab with two child pages, conversations and the friend list, in a ViewPager
 * driven by a styled sliding tab strip. The pager adapter is told whether this fragment is visible
 * when it is created, and is kept informed through setUserVisibleHint, which also returns to the
 * first page. onCreate starts prefetching GIFs for the chat screens.
 */
package com.qihoo.litegame.home.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretro.widget.PagerSlidingTab;
import com.bramebex.litegame.R;
import com.qihoo.chat.conversation.ConversationFragment;
import com.qihoo.chat.gifsearch.GifSearchManager;
import com.qihoo.litegame.adapter.BaseFragmentPagerAdapter;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.home.view.MainTopBar;
import com.qihoo.litegame.person.fragment.FriendListFragment;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.DisplayUtil;

public class MainMessageFragment extends BaseFragment {

    private MainTopBar topBar;
    private ViewPager viewPager;
    private PagerSlidingTab slidingTab;
    private TabPagerAdapter tabAdapter;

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
        return this.getClass().getSimpleName();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_msg_frag, null);
        topBar = (MainTopBar) root.findViewById(R.id.topbar);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);

        this.tabAdapter = new TabPagerAdapter(getChildFragmentManager(), getUserVisibleHint());
        // With the limit equal to the page count (2), both child pages stay alive instead of being
        // destroyed when off screen.
        this.viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        this.viewPager.setAdapter(tabAdapter);
        slidingTab = (PagerSlidingTab) root.findViewById(R.id.msg_tab);
        slidingTab.setUnderlineHeight(0);
        slidingTab.setIndicatorHeight(DisplayUtil.dpToPx(3));
        slidingTab.setIndicatorWidth(DisplayUtil.dpToPx(38));
        // Unselected tabs use the same color as the selected one at alpha 0x66, about 40% opacity.
        slidingTab.setSelectedTabTextColor(0xFF19293F);
        slidingTab.setTextColor(0x6619293F);
        slidingTab.setTabMarginLeftRight(DisplayUtil.dpToPx(16));
        // The size is converted from 20 dp to pixels before being passed to the tab strip.
        slidingTab.setTextSize(DisplayUtil.dpToPx(20));
        slidingTab.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        slidingTab.setShouldExpand(true);
        slidingTab.setViewPager(this.viewPager);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GifSearchManager.getInstance().prefetchGifs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView has built the adapter. Each later
        // change resets the pager to the conversations page.
        if (this.tabAdapter != null) {
            this.tabAdapter.setPrimaryVisibility(isVisibleToUser);
            this.viewPager.setCurrentItem(0);
        }
    }

    /**
     * A fixed two-page adapter: position 0 is conversations, position 1 is friends. getCount
     * returns 2, so the default branches in createFragment and getPageTitle are not used by the
     * pager.
     */
    private static class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm, boolean isPrimary) {
            // The isPrimary value comes from the host's visibility hint at creation and is updated
            // later through setPrimaryVisibility.
            super(fm, true, isPrimary);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment f;
            switch (position) {
                case 0: {
                    f = new ConversationFragment();
                    break;
                }
                case 1: {
                    f = new FriendListFragment();
                    break;
                }
                default: {
                    f = new BaseFragment();
                    break;
                }
            }

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0: {
                    title = AppContextHolder.getContext().getString(R.string.main_msg_tab_chat);
                    break;
                }
                case 1: {
                    title = AppContextHolder.getContext().getString(R.string.main_msg_tab_friend);
                    break;
                }
                default: {
                    title = "";
                    break;
                }
            }
            return title;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
