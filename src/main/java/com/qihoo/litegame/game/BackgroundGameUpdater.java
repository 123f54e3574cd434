/*
 * Downloads game or framework updates in the background, one game per pass, and only on Wi-Fi
 * without a proxy. updateInBackground hands tryUpdateGames to a background thread. That method
 * walks the game list, asks GameFileChecker for each game's status, and starts the matching
 * downloads. updatedCount caps each pass at one started game. The same singleton listens for
 * download updates: status 3 holds the cap at one, while -3 clears it and starts a new pass, so
 * updates chain from game to game.
 */
package com.qihoo.litegame.game;

import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.download.DownloadListener;
import com.qihoo.litegame.game.filecheck.GameFileChecker;
import com.qihoo.litegame.helper.DownloadProvider;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.Logger;
import com.qihoo.utils.net.NetworkHelper;
import com.qihoo.utils.thread.TaskExecutor;
import com.qihoo.utils.thread.ThreadUtils;

import java.util.List;

public class BackgroundGameUpdater implements DownloadListener {
    private static final String TAG = BackgroundGameUpdater.class.getSimpleName();
    /**
     * Counts games whose downloads were started in the current pass; the loop stops at 1, and only
     * resetCount or a -3 download update sets it back to 0.
     */
    private int updatedCount;
    private TaskExecutor executor;

    /**
     * The instance is built once, when GameUpdaterHolder is first loaded by this call.
     */
    public static BackgroundGameUpdater getInstance() {
        return GameUpdaterHolder.INSTANCE;
    }

    private BackgroundGameUpdater() {
    }

    public void setExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    /**
     * Clearing the cap lets the next tryUpdateGames pass start one more download.
     */
    public void resetCount() {
        updatedCount = 0;
    }

    /**
     * Returns at once; the scan of the game list runs on a ThreadUtils background thread.
     */
    public void updateInBackground() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                tryUpdateGames();
            }
        });
    }

    private void tryUpdateGames() {
        // When this check fails, no game is examined and nothing is downloaded.
        if (NetworkHelper.isWifiWithoutProxy(true)) {
            List<GameBean> games = GameManagerImpl.getInstance().getGameList();
            if (games == null) {
                return;
            }
            // updatedCount is re-checked on every iteration, so scanning ends right after one game
            // is queued; with five games where the second reports 301, game 2 starts downloading,
            // the count becomes 1 and game 3 is never checked.
            for (int i = 0; i < games.size() && updatedCount < 1; i++) {
                // Registers this updater before any download starts, so onDownloadUpdate receives
                // the updates for downloads started below.
                DownloadProvider.getDownloadManager().addDownloadListener(this);
                GameBean gameBean = games.get(i);

                // Status comes from any in-progress game and framework downloads plus the bean
                // itself; a value other than 303, 301 or 302 starts nothing and does not count
                // toward the cap.
                int status = GameFileChecker.getDownloadStatus(GameDownloadManager.getInstance().findDownloadingGame(gameBean),
                        GameDownloadManager.getInstance().findDownloadingFramework(gameBean), gameBean, true);

                if (status == 303) {
                    //need downGame  downFramework
                    GameDownloadManager.getInstance().downloadGame(gameBean, false);
                    GameDownloadManager.getInstance().downloadFramework(gameBean, false);
                    updatedCount++;
                    if (Logger.isDebug()) {
                        Logger.debug(TAG, "tryUpdateGameInBackground all "
                                + gameBean.gid);
                    }
                } else if (status == 301) {
                    //need downloadGame
                    GameDownloadManager.getInstance().downloadGame(gameBean, false);
                    updatedCount++;
                    if (Logger.isDebug()) {
                        Logger.debug(TAG, "tryUpdateGameInBackground GAME "
                                + gameBean.gid);
                    }
                } else if (status == 302) {
                    //need downFramework
                    GameDownloadManager.getInstance().downloadFramework(gameBean, false);
                    updatedCount++;
                    if (Logger.isDebug()) {
                        Logger.debug(TAG, "tryUpdateGameInBackground FRAMEWORK " + gameBean.gid);
                    }
                }


            }
        }
    }

    @Override
    public void onDownloadUpdate(BaseDownloadBean downInfo) {
        // Download updates that map to no game bean are ignored.
        GameBean gameBean = GameDownloadManager.getInstance().toGameBean(downInfo);
        if (gameBean != null) {
            // Status 3 pins the count at 1, so a pass started meanwhile queues nothing new.
            if (downInfo.status == 3) {
                updatedCount = 1;
            } else if (downInfo.status == -3) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "tryUpdateGameInBackground onDownloadChange " + gameBean);
                }
                updatedCount = 0;
                updateInBackground();
            }
        }
    }

    private static class GameUpdaterHolder {
        private static final BackgroundGameUpdater INSTANCE = new BackgroundGameUpdater();
    }
}
