/*
 * Full-screen activity that hosts a GameUserRankTabFragment as its only content. It reads the
 * "tab" and "gid" extras from its launch intent and passes them on. It also acts as the scroll
 * listener that the fragment's ScrollableLayout gets by casting its activity, and it moves the
 * title bar by the scroll offset.
 */
package com.qihoo.litegame.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norretro.widget.scrollablelayout.ScrollableLayout;
import com.bramebex.litegame.R;
import com.qihoo.litegame.base.CommonFragmentActivity;
import com.qihoo.litegame.rank.fragment.GameUserRankTabFragment;
import com.qihoo.utils.AppContextHolder;

public class UserRanWfkListActivity extends CommonFragmentActivity implements ScrollableLayout.OnScrollListener {
    private String tabName;
    private String gameId;

    @Override
    protected boolean composeByFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScrollBackEnable(false);

        // The extras are stored before super.onCreate, so they are already set if the base class
        // calls createContentFragment during its own creation.
        tabName = getIntent().getStringExtra("tab");
        gameId = getIntent().getStringExtra("gid");

        super.onCreate(savedInstanceState);

        // Posting defers the call until after creation. Marking the content fragment visible makes
        // GameUserRankTabFragment pass primary visibility to its pager adapter.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                getContentFragment().setUserVisibleHint(true);
            }
        });
    }

    @Override
    protected Fragment createContentFragment() {
        return GameUserRankTabFragment.newInstance(tabName, gameId);
    }

    @Override
    protected String getTitleText() {
        return AppContextHolder.getContext().getString(R.string.top_rank_title);
    }

    @Override
    public void onScroll(int y, int maxY) {
        if (titleBar != null) {
            // The raw scroll position y is passed straight to the title bar; maxY is not used in
            // the offset.
            titleBar.setTranslationOffset((y));
        }
    }

}
