package com.qihoo.litegame.game;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bramebex.litegame.R;
import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.download.DownloadListener2;
import com.qihoo.litegame.helper.DownloadProvider;
import com.qihoo.productdatainfo.base.GameBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
    public void badMd5IsDownloadedThreeMoreTimesThenFailsWithItsMessage() throws Exception {
        api.store().find("games", "gid", "101").put("md5", "00000000000000000000000000000000");
        GameBean game = GameTestSupport.listedGame(api.store(), "101");
        final AtomicInteger gameDownloads = new AtomicInteger();
        DownloadProvider.getDownloadManager().addDownloadListener(new DownloadListener2() {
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
        assertEquals(303, flag);

        GameTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last[0] != null && last[0].status == -1;
            }
        });
        assertEquals(4, gameDownloads.get());
        assertEquals(app.getString(R.string.game_load_md5_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GameManagerImpl.getInstance().getGameCount());
    }
}
