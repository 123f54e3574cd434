package com.qihoo.litegame.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.norretro.widget.LockScrollViewPager;
import com.norretro.widget.scrollablelayout.ScrollableLayout;
import com.bramebex.litegame.R;
import com.qihoo.litegame.badge.BadgeManager;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.helper.LocationProvider;
import com.qihoo.litegame.home.entry.EntryActivityDelegate;
import com.qihoo.litegame.home.view.MainTopBar;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.permission.PermissionManager;
import com.qihoo.stat.StatManager;
import com.qihoo.utils.BackPressHandler;
import com.qihoo.utils.InputMethodLeakFixer;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ToastUtils;

/**
 * Hosts the home screen: a top bar, a view pager with one page per home tab, and a bottom tab
 * fragment that drives the pager.
 */
public class MainActivity extends StatFragmentActivity implements ViewPager.OnPageChangeListener,
        ScrollableLayout.OnScrollListener {
    private MainTopBar topBar;
    private LockScrollViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private EntryActivityDelegate entryDelegate;
    private MainTabFragment tabFragment;
    private BackPressHandler backPressHelper = new BackPressHandler();

    @Override
    protected boolean needEventObserver() {
        return true;
    }

    @Override
    protected boolean composeByFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Logger.isDebug()) {
            Logger.d("onScrolled", "Main oncreate ");
        }
        // Set before super.onCreate, so scroll-back is already off while the base class builds the
        // activity.
        setScrollBackEnable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must exist before the entry delegate attaches, because later callbacks such as
        // onNewIntent use it.
        initViews();
        entryDelegate = EntryActivityDelegate.attach(this);

        requestNeededPermissions();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        entryDelegate.onNewIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnreadCounter.getInstance().refreshCount(-1);
    }

    private void requestNeededPermissions() {
        PermissionManager.getInstance().requestPermissionsIfNeeded(this, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        }, 1);
    }

    private void initViews() {
        // topBar must be assigned before initViewPager, because that ends with onPageSelected(0),
        // which writes to topBar.
        topBar = (MainTopBar) findViewById(R.id.topbar);
        initViewPager();
        // Runs after initViewPager so the tab fragment gets a non-null pager.
        initTabBar();
    }

    private void initViewPager() {
        viewPager = (LockScrollViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count, so every tab page stays alive once created. With 4 tabs
        // the limit is 4.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Setting the adapter does not report the first page to listeners, so the title for page 0
        // is applied by hand.
        onPageSelected(0);
    }

    private void initTabBar() {
        tabFragment = (MainTabFragment)
                getSupportFragmentManager().findFragmentById(R.id.tab_frag);
        tabFragment.setViewPager(viewPager);
    }

    @Override
    public void onPageSelected(int pos) {
        // Dispatches on tab type, not position, so reordering tabs keeps titles right. Type 3 has
        // no case here and falls to the default, which clears the title.
        int tabType = HomeTabManager.getInstance().getTabType(pos);
        switch (tabType) {
            case 0:
                topBar.setTitle(getString(R.string.top_game_title));
                topBar.setTranslationY(0);
                break;
            case 1:
                topBar.setTitle(getString(R.string.top_rank_title));
                topBar.resetTranslation();
                break;
            case 2:
                topBar.setTitle(getString(R.string.top_find2play_title));
                topBar.setTranslationY(0);
                break;
            default:
                topBar.setTitle(null);
                topBar.setTranslationY(0);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    protected void onPause() {
        // Hides the keyboard while the activity is still fully running, before the base pause
        // logic.
        InputMethodLeakFixer.hideSoftInput(this, viewPager);
        super.onPause();
    }

    @Override
    public void onEvent2Subscriber(Intent data) {
        super.onEvent2Subscriber(data);
        if ("ACTION_USER_INFO_CHANGED".equals(data.getAction())) {
            if (topBar != null) {
                topBar.refreshAvatar();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (Logger.isDebug()) {
            Logger.d("onScrolled", "Main onDestroy ");
        }
        StatManager.clearPending();
        GameManagerImpl.getInstance().clearGames();
        LocationProvider.getLocationService().stop();
        entryDelegate.release();
        // Lifts the IM client's count cap, and the badge then shows the total unread count after
        // the home screen is gone.
        ImClientProvider.getClient().setNotificationFlag(Integer.MAX_VALUE);
        int imMsgCount = UnreadCounter.getInstance().getTotalCount();
        BadgeManager.getInstance().updateBadgeCount(imMsgCount);

        // Clears the cached tabs and tab positions, so the next home screen rebuilds them from
        // scratch.
        HomeTabManager.getInstance().reset();
        super.onDestroy();
    }

    // Scroll callback of ScrollableLayout: moves the top bar along with the content.
    @Override
    public void onScroll(int scrollY, int maxScrollY) {
        if (topBar != null) {
            topBar.setTranslationOffset(scrollY);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen when the helper allows it; otherwise a hint toast is shown
        // and the activity stays.
        if (!backPressHelper.canGoBack()) {
            ToastUtils.show(this, getString(R.string.back_support_string), 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (tabFragment != null) {
            // The tab fragment writes its selected index into the activity's bundle, under the
            // same key that restoreState reads.
            tabFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (tabFragment != null) {
            tabFragment.restoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
