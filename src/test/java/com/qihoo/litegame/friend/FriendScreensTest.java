/*
 * Drives the friend features through the app's own launcher calls, logged in as 1001 before each
 * test. The tests cover searching by id from the add-friend page, sending a friend request on a
 * profile that the other user then accepts over HTTP, and sharing an invite through an installed
 * messenger package. Each step taps a view, takes the intent of the next started activity from a
 * shadow, and brings it up with started. Where work ends off the main thread, the tests poll with
 * FriendStoreTest.await. The screens are closed after every test.
 */
package com.qihoo.litegame.friend;

import static com.qihoo.litegame.person.PersonScreensTest.awaitText;
import static com.qihoo.litegame.person.PersonScreensTest.nextLaunch;
import static com.qihoo.litegame.person.PersonScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bramebex.litegame.R;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.person.PersonHomePageActivity;
import com.qihoo.litegame.person.PersonScreensTest;
import com.qihoo.litegame.person.fragment.FriendListFragment;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.velmerio.db.FriendManager;
import com.velmerio.db.FriendStoreTest;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.api.ApiStandInRule;

/**
 * Adding friends as the program opens the screens, against the API stand-in, logged in as 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {
    /**
     * Gives each test its own API store. Its login is also used to get a cookie token for a second
     * user.
     */
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @After
    public void tearDown() throws Exception {
        PersonScreensTest.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        PersonScreensTest.logIn(api, "1001");
        nextLaunch();
    }

    /**
     * Launched from the application context, so the intent is recorded on the application's
     * shadow, not on an activity's.
     */
    private AddFriendActivity openAddFriend() throws Exception {
        ActivityLauncher.openAddFriend(RuntimeEnvironment.getApplication());
        return started(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchByIdOpensTheFoundProfileAndAnUnknownIdSaysNoResult() throws Exception {
        AddFriendActivity addFriend = openAddFriend();
        // The tap starts SearchActivity, which is then read from the add-friend page's shadow.
        addFriend.findViewById(R.id.search_layout).performClick();
        final SearchActivity search = started(shadowOf(addFriend).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.search_input)).setText("1234567");
        nextLaunch();
        search.findViewById(R.id.search_tips_layout).performClick();
        // A one-element array, so the anonymous Callable can keep the intent it finds.
        final Intent[] opened = new Intent[1];
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns from the queue. The intent
                // is therefore taken only once, and later polls cannot replace it with null.
                if (opened[0] == null) {
                    opened[0] = shadowOf(search).getNextStartedActivity();
                }
                return opened[0] != null;
            }
        });
        assertEquals(PersonHomePageActivity.class.getName(), opened[0].getComponent().getClassName());
        // The found profile travels as the "user" parcelable, and its nickname is expected to
        // match the API data for id 1234567.
        assertEquals("小刚", ((QHUserInfo) opened[0].getParcelableExtra("user")).nick_name);

        ((EditText) search.findViewById(R.id.search_input)).setText("7654321");
        search.findViewById(R.id.search_tips_layout).performClick();
        // An id the API does not know opens no activity. The test waits instead for the
        // result_empty view to show.
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.result_empty).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void requestAndTheOtherSidesAcceptMakeAFriendInFriendDbAndTheList() throws Exception {
        // Only the qid is set. The profile loads the rest of the user itself, which is why the
        // test waits for the name to appear.
        QHUserInfo other = new QHUserInfo();
        other.qid = "1002";
        ActivityLauncher.openPersonHome(RuntimeEnvironment.getApplication(), other);
        PersonHomePageActivity profile = started(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View root = profile.getWindow().getDecorView();
        awaitText(root, R.id.name_tv, "小红");

        nextLaunch();
        // The action button opens RequestVerifyActivity. Tapping ok there sends the request, after
        // which the profile's button is expected to show the waiting text.
        root.findViewById(R.id.action_btn).performClick();
        RequestVerifyActivity verify = started(shadowOf(profile).getNextStartedActivity());
        verify.findViewById(R.id.ok).performClick();
        awaitText(root, R.id.action_btn, profile.getString(R.string.waiting_fro_other_agree));

        // The acceptance is made directly over HTTP as user 1002, using the store's login token
        // for 1002 as the T cookie.
        HttpURLConnection accept = (HttpURLConnection) new URL("http://account-test.example/friend/accept?qid=1001").openConnection();
        accept.setRequestProperty("Cookie", "T=" + api.store().login("1002"));
        assertEquals(200, accept.getResponseCode());

        // A bare FragmentActivity hosts the list. commitNow attaches the fragment at once, so
        // getView is not null when the poll below runs.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        final FriendListFragment list = new FriendListFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.list);
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        // After the accept, the friend manager is expected to hold 1002 with status 1.
        assertEquals(1, FriendManager.getInstance().getFriend("1002").status);
        // Checked again through FriendStoreTest.restart for 1002, which must report the same
        // status.
        assertEquals(1, FriendStoreTest.restart("1002").getFriend("1002").status);
        // The host is taken through to destroy so the fragment does not outlive the test.
        host.pause().stop().destroy();
    }

    @Test
    public void inviteByWeChatSendsTheShareLinkToWeChat() throws Exception {
        // A package with this name is installed, so the add-friend page finds it. The other share
        // button, qq, is expected to be hidden.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        AddFriendActivity addFriend = openAddFriend();
        assertEquals(View.GONE, addFriend.findViewById(R.id.qq).getVisibility());

        addFriend.findViewById(R.id.weixin).performClick();

        // The share goes out through a chooser started for a result. The intent that carries the
        // text is the chooser's EXTRA_INTENT, aimed at the installed package, and its text holds a
        // share address with the logged-in qid 1001.
        Intent chooser = shadowOf(addFriend).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/share.html?qid=1001"));
    }
}
