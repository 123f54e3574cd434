/*
 * Drives the ranking screen through Robolectric. Each test logs in as 1001 against the rule's data
 * and opens the rank activity from a bare activity with ActivityLauncher.openRank, tab "1" and
 * game "101". It then inspects the visible WfOtherUserItemView rows. openTodayRanking does the
 * login and launch, then polls with collect until at least four rows show. The tests check row
 * text, open a profile from a row, follow the like count through a success and a server failure,
 * and count ranking fragments after a recreate. tearDown hands every test's screens to
 * PersonScreensTest.closeAll.
 */
package com.qihoo.litegame.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.person.PersonScreensTest;
import com.qihoo.litegame.rank.fragment.GameUserRankTabFragment;
import com.qihoo.litegame.rank.view.LikesView;
import com.qihoo.litegame.rank.view.WfOtherUserItemView;
import com.velmerio.db.FriendStoreTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.api.ApiStandInRule;

/**
 * The ranking page as a scheme link opens it (ActivityLauncher.openRank), logged in as 1001,
 * against the API stand-in's rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class RankScreenTest {
    /**
     * Supplies the store and server the tests read and steer through api.store() and api.server().
     */
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @After
    public void tearDown() throws Exception {
        PersonScreensTest.closeAll();
    }

    /**
     * Returns the rows once at least four are shown: the user's own row plus the three ranked
     * users the first test reads.
     */
    private List<WfOtherUserItemView> openTodayRanking() throws Exception {
        PersonScreensTest.logIn(api, "1001");
        Activity context = Robolectric.setupActivity(Activity.class);
        ActivityLauncher.openRank(context, "1", "101");
        final Activity rank = PersonScreensTest.started(shadowOf(context).getNextStartedActivity());
        final List<WfOtherUserItemView> rows = new ArrayList<WfOtherUserItemView>();
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared on every poll, so rows from a partial earlier layout are never kept or
                // counted twice.
                rows.clear();
                collect(rank.getWindow().getDecorView(), rows);
                return rows.size() >= 4;
            }
        });
        return rows;
    }

    /**
     * Depth-first walk that adds only rows that are shown. The list order is therefore layout
     * order, and rows on a hidden tab are left out.
     */
    private static void collect(View view, List<WfOtherUserItemView> rows) {
        if (view instanceof WfOtherUserItemView && view.isShown()) rows.add((WfOtherUserItemView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    /**
     * Fails with ClassCastException if the id is not a TextView, or with NullPointerException if
     * the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTodayTabListsTheRankedUsersByWins() throws Exception {
        List<WfOtherUserItemView> rows = openTodayRanking();
        // the first row is the user's own (1001, third with 3 wins), then 1002 (12), 1003 (7), 1001 (3)
        assertEquals("小明", text(rows.get(0), R.id.name));
        // The user's own row shows its place, "第3名", in the desc view rather than a win count.
        assertEquals("第3名", text(rows.get(0), R.id.desc));
        assertEquals("小红", text(rows.get(1), R.id.name));
        assertEquals("12", text(rows.get(1), R.id.win_count_view));
        assertEquals("阿强", text(rows.get(2), R.id.name));
        assertEquals("小明", text(rows.get(3), R.id.name));
    }

    @Test
    public void tappingARankedUserOpensTheirProfile() throws Exception {
        List<WfOtherUserItemView> rows = openTodayRanking();
        PersonScreensTest.nextLaunch();
        // Row 1 is 小红, so her profile is the one expected to open.
        rows.get(1).performClick();
        // The profile launch is read from the application's shadow, not from the rank activity's.
        Activity profile = PersonScreensTest.started(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PersonScreensTest.awaitText(profile.getWindow().getDecorView(), R.id.name_tv, "小红");
    }

    @Test
    public void aLikeRaisesTheCountAndAFailedLikeRollsItBack() throws Exception {
        List<WfOtherUserItemView> rows = openTodayRanking();
        final LikesView like = (LikesView) rows.get(1).findViewById(R.id.like_btn);
        // Row 1's like count starts at "0", as the ranking data has no likes yet.
        assertEquals("0", like.getText().toString());

        like.performClick();
        // The count rises at once on click, before the server answers; the wait below then checks
        // that the like reached the likes table.
        assertEquals("1", like.getText().toString());
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.store().table("likes").size() == 1;
            }
        });

        // From here the server answers with status 500. Row 2's count still jumps to "1", then
        // must drop back to "0" and leave the button unselected.
        api.server().failWith(500);
        final LikesView failed = (LikesView) rows.get(2).findViewById(R.id.like_btn);
        failed.performClick();
        assertEquals("1", failed.getText().toString());
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(failed.getText().toString());
            }
        });
        assertTrue(!failed.isSelected());
    }

    @Test
    public void aRecreatedRankScreenHoldsOneRankingFragment() throws Exception {
        PersonScreensTest.logIn(api, "1001");
        // Builds the launch directly, with the same tab and game values openRank is given above,
        // so the controller can recreate it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRanWfkListActivity.class)
                .putExtra("tab", "1").putExtra("gid", "101");
        // recreate() destroys the activity and rebuilds it from saved state. If a ranking fragment
        // were added again on top of the restored one, the count below would be 2.
        ActivityController<UserRanWfkListActivity> controller =
                Robolectric.buildActivity(UserRanWfkListActivity.class, intent).setup().recreate();
        int rankings = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameUserRankTabFragment) rankings++;
        }
        // The count is taken first and asserted after shutdown, so the activity is destroyed even
        // when the assertion fails.
        controller.pause().stop().destroy();
        assertEquals(1, rankings);
    }
}
