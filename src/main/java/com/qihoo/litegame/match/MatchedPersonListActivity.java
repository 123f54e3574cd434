/*
 * Hosts a MatchedPersonListFragment as its content under the matched_person_top title, and records
 * a "recentmatchpage" shown event each time it is created.
 */
package com.qihoo.litegame.match;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.CommonFragmentActivity;
import com.qihoo.litegame.match.fragment.MatchedPersonListFragment;
import com.qihoo.litegame.l.StatHelper;

public class MatchedPersonListActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatHelper.onEventAction("recentmatchpage", "pageshown");
    }

    @Override
    protected Fragment createContentFragment() {
        // A new fragment instance is built each time the base class asks for content.
        MatchedPersonListFragment fragment = new MatchedPersonListFragment();
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.matched_person_top);
    }
}
