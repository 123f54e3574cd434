package com.qihoo.litegame.game;

import static org.junit.Assert.assertEquals;

import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.game.filecheck.GameFileChecker;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GameFileCheckerTest {
    private final GameBean game = new GameBean("7");

    @Before
    public void setUp() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        // a framework version no other test's game has: the download dir can outlive a test
        game.fw_ver_code = 70;
    }

    private static void touch(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void downloadStatusFollowsWhatIsOnDisk() throws IOException {
        BaseDownloadBean record = new BaseDownloadBean();
        assertEquals(303, GameFileChecker.getDownloadStatus(null, null, game, false));

        // the framework's zip is downloaded: only the game is missing, and a record can go on
        touch(GameCache.getInstance().getFrameworkFilePath(game, false));
        assertEquals(301, GameFileChecker.getDownloadStatus(null, null, game, false));
        assertEquals(201, GameFileChecker.getDownloadStatus(record, null, game, false));
        assertEquals(301, GameFileChecker.getDownloadStatus(record, null, game, true));

        // the game is unzipped too: both are checked locally
        touch(GameCache.getInstance().getGameUnzipDir(game, false) + "/main.js");
        assertEquals(400, GameFileChecker.getDownloadStatus(record, null, game, true));

        new File(game.frameworkZipPath).delete();
        assertEquals(302, GameFileChecker.getDownloadStatus(null, null, game, false));
        assertEquals(202, GameFileChecker.getDownloadStatus(null, record, game, false));
    }
}
