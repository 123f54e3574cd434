/*
 * Opens the recently matched list as user 1001 after user 1002 has sent a friend request over
 * HTTP, then waits for 1002's row. It checks the row's win, defeat and button labels, then checks
 * that the button accepts the request. Login, launch-throttle reset and screen tracking come from
 * PersonScreensTest, and polling comes from FriendStoreTest; tearDown destroys every screen
 * started through PersonScreensTest.started.
 */
package com.qihoo.litegame.match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.match.view.MatchedPersonItemView;
import com.qihoo.litegame.person.PersonScreensTest;
import com.velmerio.db.FriendManager;
import com.velmerio.db.FriendStoreTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.api.ApiStandInRule;

/** The recently matched people as the program opens their list, against the API stand-in, as 1001. */
@RunWith(RobolectricTestRunner.class)
public class MatchedPersonListTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @After
    public void tearDown() throws Exception {
        PersonScreensTest.closeAll();
    }

    @Test
    public void servedPeopleShowTheirWinsAndDefeatsAndTheButtonAcceptsTheirFriendRequest() throws Exception {
        PersonScreensTest.logIn(api, "1001");
        PersonScreensTest.nextLaunch();
        // The request is sent directly with 1002's session cookie, so 1002 asks 1001 without any
        // screen involved.
        HttpURLConnection ask = (HttpURLConnection) new URL("http://account-test.example/friend/add?qid=1001").openConnection();
        ask.setRequestProperty("Cookie", "T=" + api.store().login("1002"));
        assertEquals(200, ask.getResponseCode());

        // nextLaunch was called just before, so the launcher's throttle lets this launch through.
        ActivityLauncher.openMatchedPersonList(RuntimeEnvironment.getApplication());
        final MatchedPersonListActivity screen = PersonScreensTest.started(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        final ArrayList<View> names = new ArrayList<View>();
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                screen.getWindow().getDecorView().findViewsWithText(names, "小红", View.FIND_VIEWS_WITH_TEXT);
                return !names.isEmpty();
            }
        });
        View cell = names.get(0);
        while (!(cell instanceof MatchedPersonItemView)) cell = (View) cell.getParent();
        assertEquals(screen.getString(R.string.matched_win_count, 2), text(cell, R.id.win_count));
        assertEquals(screen.getString(R.string.matched_defeat_count, 1), text(cell, R.id.defeat_count));
        assertEquals(screen.getString(R.string.add), text(cell, R.id.btn));

        cell.findViewById(R.id.btn).performClick();
        final View accepted = cell;
        // Acceptance shows as the button switching to matched_invite_play, after which
        // FriendManager is expected to hold 1002 with status 1.
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getString(R.string.matched_invite_play).equals(text(accepted, R.id.btn));
            }
        });
        assertEquals(1, FriendManager.getInstance().getFriend("1002").status);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
