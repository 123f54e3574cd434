/*
 * Drives the app through Robolectric from its manifest launch intent: each test seeds the API
 * rule's store or server, logs in through GameTestSupport.start where it needs a user, launches
 * MainActivity and then checks views or the activity starts the app queued, read back through
 * started. Several of the static helpers are shared with other screen tests, so they hold no
 * per-test state. tearDown undoes what tests leave behind (open screens, the geocoder city, the
 * logged-in user, the launch window), so tests can run in any order.
 */
package com.qihoo.litegame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.crash.CrashHandler;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.game.GameTestSupport;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.qihoo.litegame.helper.LocationProvider;
import com.qihoo.litegame.home.bean.SearchUserOption;
import com.qihoo.litegame.home.view.GameBannerItemView;
import com.qihoo.litegame.home.view.GameMoreItemView;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.lbs.LbsManager;
import com.qihoo.litegame.lbs.ShadowCityGeocoder;
import com.qihoo.litegame.push.notification.AddFriendNotification;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import com.qihoo.litegame.person.PersonScreensTest;

import standin.api.ApiStandInRule;

/** The program from its launcher: BaseApplication from the manifest, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Gives each test its API server and store; rows are inserted before the app is started so its
     * first requests can answer with them.
     */
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    @After
    public void tearDown() throws Exception {
        // closed screens leave no listener behind for the next test's events
        PersonScreensTest.closeAll();
        // A null city makes the geocoder answer any later fix with no address.
        ShadowCityGeocoder.setCity(null);
        // loggedOutStartLandsOnLoginScreen depends on no user being left logged in by an earlier
        // test.
        UserLoginManager.getInstance().logout(null);
        // Without this, the next test's first launch could fall inside the window of this test's
        // last one and be ignored.
        leaveLaunchWindow();
    }

    /** Clears ActivityLauncher's double-launch window, which outlives a test's (reset) clock. */
    public static void leaveLaunchWindow() {
        try {
            // The field is private and static, hence reflection and the null receiver in setLong
            // below; this works only while the field keeps that name and stays a static long.
            java.lang.reflect.Field last = ActivityLauncher.class.getDeclaredField("lastLaunchTime");
            last.setAccessible(true);
            // Zero puts the last launch at the epoch, far outside any window measured from the
            // current clock.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field fails the test here instead of silently leaving the
            // window in place.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Resolves the launcher activity the manifest declares for this package, the same intent a
     * home screen would send.
     */
    static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static MainActivity launch(Intent intent) throws Exception {
        // Starting goes through PersonScreensTest, whose closeAll in tearDown then closes the
        // screens opened this way.
        return PersonScreensTest.started(intent);
    }

    /** The start the app asked for of that class (other starts skipped), or null. */
    static Intent started(android.app.Activity from, String className) {
        // Each getNextStartedActivity call removes one intent from the queue, so starts skipped
        // here are gone for later calls too.
        Intent next;
        // A null from reads the application's queue instead of an activity's, for starts that the
        // app does not make through that activity.
        while ((next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity()) != null) {
            // Implicit intents, such as a view intent with no component, have no component and are
            // skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
                return next;
            }
        }
        return null;
    }

    /** The game list's grid, once the served games are in it. */
    static RecyclerView gameList(MainActivity home) throws Exception {
        // The list is taken as the last child of the pull-to-refresh container; a layout that adds
        // a view after the list would break this lookup.
        ViewGroup pull = (ViewGroup) home.findViewById(R.id.pull_game_list);
        final RecyclerView games = (RecyclerView) pull.getChildAt(pull.getChildCount() - 1);
        // The adapter is set and filled asynchronously, so this polls until it holds at least two
        // items.
        GameTestSupport.await(() -> games.getAdapter() != null && games.getAdapter().getItemCount() > 1);
        return games;
    }

    static String title(MainActivity home) {
        // the home top bar sits over the pager, whose message page has a top bar of its own
        View topBar = ((ViewGroup) home.findViewById(R.id.view_pager).getParent()).getChildAt(1);
        return ((TextView) topBar.findViewById(org.cocos2dx.lib.R.id.top_text)).getText().toString();
    }

    @Test
    public void loggedOutStartLandsOnLoginScreen() throws Exception {
        // No user is logged in, so the launch must hand over to the login screen.
        MainActivity home = launch(launcher());

        assertNotNull(started(home, "com.qihoo.litegame.login.LoginActivity"));
        // MainActivity finishes itself after starting login, so Back cannot return to the unlogged
        // home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void loggedInStartShowsFourTabsAndServedGames() throws Exception {
        // User 1001 is logged in before the launch, so MainActivity stays open and loads the
        // games.
        GameTestSupport.start("1001");
        MainActivity home = launch(launcher());
        RecyclerView games = gameList(home);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab_frag);

        assertEquals(4, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(4, tabs.getChildCount());
        String[] labels = {"bottom_game", "bottom_rank", "bottom_search", "bottom_message"};
        for (int i = 0; i < 4; i++) {
            // Each expected label is looked up by its resource name, so the check follows the
            // string resources for any locale.
            int id = home.getResources().getIdentifier(labels[i], "string", home.getPackageName());
            assertEquals(home.getString(id), ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_item_txt)).getText().toString());
        }
        assertEquals(home.getString(R.string.top_game_title), title(home));
        // RecyclerView creates no children until it is measured and laid out, and Robolectric does
        // not do that on its own; without these two calls getChildAt(0) is null.
        games.measure(0, 0);
        games.layout(0, 0, 1000, 2000);
        // The first tile must show the first game the server returned, by name.
        assertEquals("五子棋", ((TextView) games.getChildAt(0).findViewById(org.cocos2dx.lib.R.id.name)).getText().toString());
    }

    @Test
    public void servedGamesAreKeptAndShownFromTheCacheAfterARestartWithoutTheServer() throws Exception {
        // An extra row of type 2; the checks below show it ends up outside the list that findGame
        // searches.
        api.store().insert("games", new JSONObject().put("gid", "103").put("type", 2).put("name", "活动"));
        GameTestSupport.start("1001");
        // This is the manager's live list, so clearing it stands for a fresh process without
        // rebuilding the manager.
        final List<GameBean> kept = GameManagerImpl.getInstance().getGameList();
        kept.clear();
        // Built with a controller rather than launch so this first session can be paused, stopped
        // and destroyed before the restart.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        gameList(first.get());
        assertEquals(2, kept.size());
        // Gid 103 is counted in the list's size but not found by findGame, so the two calls read
        // the served rows differently.
        assertEquals(null, GameManagerImpl.getInstance().findGame("103"));
        first.pause().stop().destroy();

        // a new process: the list is gone and the server is out of reach
        kept.clear();
        // From here every request fails with 500, so anything shown has to come from what the
        // first session saved.
        api.server().failWith(500);
        // Runs the game setup again as a new process would, with the list cleared and the server
        // unreachable.
        GameManagerImpl.getInstance().prepareGameEnv(RuntimeEnvironment.getApplication(), false);
        RecyclerView games = gameList(launch(launcher()));

        // The cached list arrives asynchronously, so this waits for both entries before checking
        // their order.
        GameTestSupport.await(() -> kept.size() == 2);
        assertEquals("101", kept.get(0).gid);
        games.measure(0, 0);
        games.layout(0, 0, 1000, 2000);
        assertEquals("五子棋", ((TextView) games.getChildAt(0).findViewById(org.cocos2dx.lib.R.id.name)).getText().toString());
    }

    @Test
    public void servedBannerShowsItsCoverAndItsTapOpensItsLink() throws Exception {
        // A type 3 row with a cover image and an in-app scheme link is served as a banner tile.
        api.store().insert("games", new JSONObject().put("gid", "901").put("type", 3).put("name", "加好友")
                .put("cover", "http://images.example/game/901.png").put("download_url", "bramebex://addfriend"));
        // A type 2 row with a web link is served as a more tile.
        api.store().insert("games", new JSONObject().put("gid", "902").put("type", 2).put("name", "更多")
                .put("download_url", "http://app.example/more.html"));
        GameTestSupport.start("1001");
        MainActivity home = launch(launcher());
        final RecyclerView games = gameList(home);
        final View[] tiles = new View[2];
        // Polls until both tile kinds are laid out and the banner's cover has finished loading
        // through Glide into its image view.
        GameTestSupport.await(() -> {
            for (int i = 0; i < games.getChildCount(); i++) {
                View tile = games.getChildAt(i);
                if (tile instanceof GameBannerItemView) tiles[0] = tile;
                if (tile instanceof GameMoreItemView) tiles[1] = tile;
            }
            return tiles[0] != null && tiles[1] != null && ((ImageView) tiles[0].findViewById(org.cocos2dx.lib.R.id.img))
                    .getDrawable() instanceof GlideBitmapDrawable;
        });

        tiles[0].performClick();
        // The scheme link's start is read from the application's queue.
        assertNotNull(started(null, "com.qihoo.litegame.friend.AddFriendActivity"));
        // The second tap comes right after the first, so without clearing the window it would be
        // dropped as a double launch.
        leaveLaunchWindow();
        tiles[1].performClick();
        // The more tile opens the web screen with its link passed in the url extra.
        assertEquals("http://app.example/more.html", started(home, "com.qihoo.litegame.webview.WebViewActivity").getStringExtra("url"));
    }

    @Test
    public void findToPlayShowsRandomUsersAndAfterAFixTheNearbyOnes() throws Exception {
        // User 1002 is logged in, and tab index 2 below is the find-to-play page.
        GameTestSupport.start("1002");
        MainActivity home = launch(launcher());
        ((ViewGroup) home.findViewById(R.id.tab_frag)).getChildAt(2).performClick();
        final ImageView user = (ImageView) home.findViewById(R.id.user);
        GameTestSupport.await(() -> {
            // Each poll moves the main looper's clock on by 100 ms so delayed posts come due,
            // until the random user's picture is visible and loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return user.getVisibility() == View.VISIBLE && user.getDrawable() instanceof GlideBitmapDrawable;
        });
        user.performClick();
        // Tapping the random user opens that user's profile page.
        assertNotNull(started(home, "com.qihoo.litegame.person.PersonHomePageActivity"));

        // Set before the fix so the geocoder answers it with a city.
        ShadowCityGeocoder.setCity("北京");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.39);
        ((LbsManager) LocationProvider.getLocationService()).onLocationChanged(fix);
        final RecyclerView nearby = (RecyclerView) home.findViewById(R.id.nearby_person_list);
        // Nearby users load only after the fix, so this waits for the list to be shown with at
        // least one row.
        GameTestSupport.await(() -> nearby.isShown() && nearby.getChildCount() > 0);
        assertEquals("小明", ((TextView) nearby.getChildAt(0).findViewById(org.cocos2dx.lib.R.id.name)).getText().toString());
    }

    @Test
    public void tabTapSwitchesPageAndTitle() throws Exception {
        GameTestSupport.start("1001");
        MainActivity home = launch(launcher());
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab_frag);

        tabs.getChildAt(2).performClick();
        // The page change is posted to the main looper, so idling runs it before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        // Switching to page 2 also replaces the home title with the find-to-play title.
        assertEquals(home.getString(R.string.top_find2play_title), title(home));
    }

    @Test
    public void filterChoiceReachesPersonMatch() throws Exception {
        GameTestSupport.start("1001");
        MainActivity home = launch(launcher());
        ((ViewGroup) home.findViewById(R.id.tab_frag)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.find2play_option).performClick();
        // The option button shows its filter as a popup window, reached through the application
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.findViewById(R.id.sex_f).performClick();
        content.findViewById(R.id.age_above).performClick();
        // Confirming with ok stores the choice; the match start below must carry it.
        content.findViewById(R.id.ok).performClick();
        home.findViewById(R.id.btn_find2play).performClick();

        // The match start carries the chosen filter as the parcelable option extra.
        Intent match = shadowOf(home).getNextStartedActivity();
        assertEquals("com.qihoo.litegame.match.PersonMatchActivity", match.getComponent().getClassName());
        SearchUserOption option = match.getParcelableExtra("option");
        assertEquals(SearchUserOption.SEX_F, option.sex);
        assertEquals(SearchUserOption.AGE_ABOVE, option.age);
        // The option button's text now shows the chosen filter through the format string.
        assertEquals(home.getString(R.string.find2play_option_txt_s, option.getDisplayText()),
                ((TextView) home.findViewById(R.id.find2play_option)).getText().toString());
    }

    @Test
    public void schemeLinkOpensItsScreen() throws Exception {
        GameTestSupport.start("1001");
        // The launch intent carries a scheme link in data_str, which MainActivity routes to the
        // profile screen once a user is logged in.
        launch(launcher().putExtra("data_str", "bramebex://profile?userid=2002"));

        assertNotNull(started(null, "com.qihoo.litegame.person.PersonHomePageActivity"));
    }

    @Test
    public void pushNotificationTapOpensItsTarget() throws Exception {
        GameTestSupport.start("1001");
        QHUserInfo sender = new QHUserInfo();
        sender.qid = "3003";
        sender.nick_name = "小明";
        // Builds the add-friend notification for sender 3003 just as the push code would show it.
        Notification notification = new AddFriendNotification(sender).buildNotification();

        // Sending the content intent queues a start of the home activity, which is then launched
        // to follow the notification on to its target.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = launch(home);

        // MainActivity forwards the notification's target on to the add-friend screen.
        assertNotNull(started(main, "com.qihoo.litegame.friend.AddFriendActivity"));
    }

    @Test
    public void updateAnswerShowsDialog() throws Exception {
        // The app checks for an update as it starts, and this row is the answer it receives.
        api.store().insert("app_versions", new JSONObject().put("version_code", 10).put("version_name", "1.0.10")
                .put("apk_url", "http://account-test.example/apk/10.apk").put("size", 1024).put("md5", "abc")
                .put("title", "新版本1.0.10").put("message", "修复了一些问题"));
        GameTestSupport.start("1001");
        launch(launcher());
        // The update answer arrives asynchronously, so this waits for the dialog.
        GameTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the row's message field as its text.
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void acceptedUpdateDownloadsAndStartsInstaller() throws Exception {
        api.store().insert("app_versions", new JSONObject().put("version_code", 10).put("version_name", "1.0.10")
                .put("title", "新版本1.0.10").put("message", "修复了一些问题"));
        GameTestSupport.start("1001");
        launch(launcher());
        GameTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Application app = RuntimeEnvironment.getApplication();
        // Storage write is granted before the tap so the download is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting replaces the update dialog with a progress dialog for the download.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog closes once the download ends.
        GameTestSupport.await(() -> !progress.isShowing());

        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer start is a view intent typed as an Android package archive.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void crashWritesCrashLog() throws Exception {
        // The exception is thrown on its own thread so it goes uncaught there and reaches the
        // app's default handler, not JUnit.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash test");
            }
        });
        thread.start();
        // Joining waits until the thread has died and the handler has run, so the crash file
        // exists before it is read.
        thread.join();

        // The crash file the handler last wrote must contain the exception's message.
        assertTrue(FileUtils.readString(new File(CrashHandler.getLastCrashFile())).contains("crash test"));
    }
}
