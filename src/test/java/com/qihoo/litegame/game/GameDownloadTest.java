/*
 * Exercises game loading against the API data. The cases are a tap on the tile of an uncached
 * game, a background download on Wi-Fi, a checksum mismatch that is retried and then fails, and a
 * load cancelled when its page pauses. Each test starts as 1001 through GameTestSupport.start.
 * Taking a game with listedGame also makes it the manager's only listed game.
 * GameTestSupport.await idles the main looper between sleeps, so download and queue callbacks
 * posted there can run. Results are read from GameCache's paths, GameFileChecker, toasts and
 * GameManagerImpl's game count.
 */
package com.qihoo.litegame.game;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bramebex.litegame.R;
import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.download.DownloadListener;
import com.qihoo.litegame.game.filecheck.GameFileChecker;
import com.qihoo.litegame.helper.DownloadProvider;
import com.qihoo.litegame.setting.NotifySetAty;
import com.qihoo.litegame.home.view.GameItemView;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.api.ApiStandInRule;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();
    private Application app;

    @Before
    public void setUp() {
        app = GameTestSupport.start("1001");
    }

    @Test
    public void tapOnAnUncachedGameDownloadsChecksUnzipsAndOpensTheMatchScreen() throws Exception {
        // Game 102 as the served list gives it, with its status and paths filled in by the load.
        final GameBean game = GameTestSupport.listedGame(api.store(), "102");
        GameItemView tile = new GameItemView(app);
        tile.bind(game);
        // The tap starts the whole load: download, check, unzip and then the match screen.
        tile.performClick();

        final ShadowApplication shadowApp = shadowOf(app);
        final Intent[] started = new Intent[1];
        GameTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll removes the next started intent, and the loop stops at the first one
                // that is not null.
                started[0] = shadowApp.getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals("com.qihoo.litegame.match.GameMatchActivity", started[0].getComponent().getClassName());
        // The match screen gets the same GameBean as the "game" extra, and its progress is
        // expected to reach 1.
        assertEquals(game, started[0].getParcelableExtra("game"));
        assertEquals(1f, game.progress, 0f);
        // The unzipped game's main.js must hold the text the API serves for game 102. The
        // framework's cocos.js must also exist in its own directory.
        assertEquals("game 102", FileUtils.readText(new File(GameCache.getInstance().getGameUnzipDir(game, false), "main.js")));
        assertTrue(new File(GameCache.getInstance().getFrameworkUnzipDir(game, false), "cocos.js").isFile());
    }

    @Test
    public void aListSetOnWifiDownloadsAnUncachedGameInTheBackground() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network, so listing the game alone is expected to start its
        // downloads, with no tap.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final GameBean game = GameTestSupport.listedGame(api.store(), "102");

        // The test waits until both the game zip and the framework zip exist on disk.
        GameTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(GameCache.getInstance().getGameFilePath(game, false)).isFile()
                        && new File(GameCache.getInstance().getFrameworkFilePath(game, false)).isFile();
            }
        });
        // With both records and both files present, the checker is expected to return 400.
        // GameFileCheckerTest gets the same value once both parts are on disk.
        assertEquals(400, GameFileChecker.getDownloadStatus(GameDownloadManager.getInstance().findDownloadingGame(game),
                GameDownloadManager.getInstance().findDownloadingFramework(game), game, true));
    }

    @Test
    public void badMd5IsDownloadedThreeMoreTimesThenFailsWithItsMessage() throws Exception {
        // The expected md5 of game 101 is replaced before the game is listed, so the check after
        // every download fails.
        api.store().find("games", "gid", "101").put("md5", "00000000000000000000000000000000");
        GameBean game = GameTestSupport.listedGame(api.store(), "101");
        final AtomicInteger gameDownloads = new AtomicInteger();
        // Counts updates whose status is 1 and whose DOWNLOAD_FLAG extra is "1", once for each
        // download of the game.
        DownloadProvider.getDownloadManager().addDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadUpdate(BaseDownloadBean task) {
                if (task.status == 1 && "1".equals(task.getExtra("DOWNLOAD_FLAG"))) {
                    gameDownloads.incrementAndGet();
                }
            }
        });
        final GameBean[] last = new GameBean[1];
        int flag = GameManagerImpl.getInstance().startGame(app, game, true, new GameStateListener() {
            @Override
            public void onGameStateChanged(int what, GameBean bean) {
                last[0] = bean;
            }
        });
        // Nothing of game 101 is on disk yet, and 303 is the value the checker returns when
        // neither part is present.
        assertEquals(303, flag);

        // The test waits for the state listener to report the bean with status -1.
        GameTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last[0] != null && last[0].status == -1;
            }
        });
        // Four counted downloads: the first, then three more before the load gives up.
        assertEquals(4, gameDownloads.get());
        assertEquals(app.getString(R.string.game_load_md5_error), ShadowToast.getTextOfLatestToast());
        // The failed game must not stay counted in the manager.
        assertEquals(0, GameManagerImpl.getInstance().getGameCount());
    }

    @Test
    public void aLoadRunningWhenThePagePausesIsCancelled() throws Exception {
        final GameBean game = GameTestSupport.listedGame(api.store(), "102");
        // setup takes the page to resumed, so the pause below is a real lifecycle change for the
        // load bound to it.
        ActivityController<NotifySetAty> page = Robolectric.buildActivity(NotifySetAty.class).setup();
        final List<Integer> states = new ArrayList<>();
        GameManagerImpl.getInstance().startGame(page.get(), game, true, new GameStateListener() {
            @Override
            public void onGameStateChanged(int what, GameBean bean) {
                states.add(what);
            }
        });

        page.pause();

        // The last state reported after the pause is expected to be 0, and the manager is expected
        // to hold no game.
        assertEquals(0, (int) states.get(states.size() - 1));
        assertEquals(0, GameManagerImpl.getInstance().getGameCount());
        page.stop().destroy();
        // the cancelled load's downloads end here, not in a later test
        GameTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(GameCache.getInstance().getGameFilePath(game, false)).isFile()
                        && new File(GameCache.getInstance().getFrameworkFilePath(game, false)).isFile();
            }
        });
        // Still zero once the downloads have ended, so their completion does not bring back the
        // cancelled load.
        assertEquals(0, GameManagerImpl.getInstance().getGameCount());
    }
}
