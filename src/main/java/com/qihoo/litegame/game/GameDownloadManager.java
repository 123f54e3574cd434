/*
 * Turns game and framework metadata into download tasks for the shared download manager, and reads
 * that metadata back out of queued tasks. Each task stores the game id, version codes, checksums,
 * orientation and a game-or-framework flag as strings in its map. fillDownloadBean writes them and
 * fillGameBean and the find methods read them. A forced download also queues removal of older
 * versions' files on the executor.
 */
package com.qihoo.litegame.game;

import android.text.TextUtils;

import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.helper.DownloadProvider;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.Logger;
import com.qihoo.utils.NumberFormatUtils;
import com.qihoo.utils.thread.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class GameDownloadManager {
    private static final String TAG = GameDownloadManager.class.getSimpleName();
    private static GameDownloadManager instance;
    /**
     * Runs old-version cleanup off the caller's thread. While it is null, forced downloads skip
     * cleanup entirely.
     */
    private TaskExecutor executor;

    private GameDownloadManager() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static GameDownloadManager getInstance() {
        if (instance == null) {
            synchronized (GameDownloadManager.class) {
                if (instance == null) {
                    instance = new GameDownloadManager();
                }
            }
        }
        return instance;
    }

    public void setExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    public GameBean toGameBean(BaseDownloadBean task) {
        return fillGameBean(task, null);
    }

    /**
     * Reads the same keys as toGameBean, so only the DOWNLOAD_FLAG value in the result tells a
     * framework task from a game task.
     */
    public GameBean toFrameworkGameBean(BaseDownloadBean task) {
        return fillGameBean(task, null);
    }

    public void downloadGame(final GameBean game, boolean forceDownload) {
        if (Logger.isDebug()) Logger.debug(TAG, "downloadGame " + game.gid);
        BaseDownloadBean task = new BaseDownloadBean();
        // The returned bean is this same task, so the result is not kept. The map must be filled
        // before the task is handed to download.
        fillDownloadBean(game, task, GameBean.DOWNLOAD_FLAG_GAME);
        task.downloadUrl = game.download_url;
        task.fouceReDownload = forceDownload;
        task.savePath = GameCache.getInstance().getGameFilePath(game, false);
        game.taskId = DownloadProvider.getDownloadManager().download(task);
        // Cleanup is queued only after the new task has been submitted.
        if (forceDownload && executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    cleanOldVersions(game, GameBean.DOWNLOAD_FLAG_GAME);
                }
            });
        }
    }

    public void downloadFramework(final GameBean game, boolean forceDownload) {
        if (Logger.isDebug()) Logger.debug(TAG, "downloadFramework " + game.gid);
        BaseDownloadBean task = new BaseDownloadBean();
        fillDownloadBean(game, task, GameBean.DOWNLOAD_FLAG_FRAMEWORK);
        task.downloadUrl = game.fw_download_url;
        task.fouceReDownload = forceDownload;
        task.savePath = GameCache.getInstance().getFrameworkFilePath(game, false);
        game.taskId = DownloadProvider.getDownloadManager().download(task);
        if (forceDownload && executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    cleanOldVersions(game, GameBean.DOWNLOAD_FLAG_FRAMEWORK);
                }
            });
        }
    }

    /**
     * With a null game nothing is written and the task comes back unchanged, possibly null.
     * Version codes and the orientation value are stored via String.valueOf.
     */
    private BaseDownloadBean fillDownloadBean(GameBean game, BaseDownloadBean task, String downloadFlag) {
        if (game != null) {
            if (task == null) {
                task = new BaseDownloadBean();
            }
            if (task.mapVal == null) {
                task.mapVal = new HashMap<String, String>();
            }
            task.mapVal.put("GAME_ID", game.gid);
            task.mapVal.put("VER_CODE", String.valueOf(game.ver_code));
            task.mapVal.put("FRAMEWORK_VER_CODE", String.valueOf(game.fw_ver_code));
            task.mapVal.put("DOWNLOAD_FLAG", downloadFlag);
            task.mapVal.put("FRAMEWORK_MD5", game.fw_md5);
            task.mapVal.put("GAME_MD5", game.md5);
            task.mapVal.put("IS_LANDSCAPE", String.valueOf(game.isLandScape));
        }
        return task;
    }

    /**
     * Both callers pass null, so the result is null unless the map holds a GAME_ID. Only fields
     * written by fillDownloadBean are restored; URLs and other fields keep their defaults. A
     * missing or non-numeric VER_CODE or FRAMEWORK_VER_CODE makes Integer.valueOf throw, while a
     * bad IS_LANDSCAPE falls back to 0.
     */
    private GameBean fillGameBean(BaseDownloadBean task, GameBean game) {
        if (task != null && task.mapVal != null) {
            if (task.mapVal.get("GAME_ID") != null) {
                if (game == null) {
                    game = new GameBean();
                }
                game.gid = task.mapVal.get("GAME_ID");
                game.ver_code = Integer.valueOf(task.mapVal.get("VER_CODE"));
                game.fw_ver_code = Integer.valueOf(task.mapVal.get("FRAMEWORK_VER_CODE"));
                game.downloadFlag = task.mapVal.get("DOWNLOAD_FLAG");
                game.fw_md5 = task.mapVal.get("FRAMEWORK_MD5");
                game.md5 = task.mapVal.get("GAME_MD5");
                game.isLandScape = NumberFormatUtils.parseInt(task.mapVal.get("IS_LANDSCAPE"), 0);
            }
        }
        return game;
    }

    // removes the files of the five versions before the current one
    private void cleanOldVersions(GameBean game, String downloadFlag) {
        if (GameBean.DOWNLOAD_FLAG_GAME.equals(downloadFlag)) {
            // A bean holding only the id and a changing version lets GameCache compute each older
            // version's paths.
            GameBean tmpGame = new GameBean(game.gid);
            int end = game.ver_code;
            // With ver_code 10 this visits 9 down to 5; with ver_code 3 it visits 2 down to -2.
            // Each visited version loses both its file and its unzip directory.
            for (int version = end - 1; version >= end - 5; version--) {
                tmpGame.ver_code = version;
                String gameFilePath = GameCache.getInstance().getGameFilePath(tmpGame, false);
                FileUtils.deleteFile(gameFilePath);
                String gameUnzipDir = GameCache.getInstance().getGameUnzipDir(tmpGame, false);
                FileUtils.deleteDirectory(gameUnzipDir);
            }
        } else if (GameBean.DOWNLOAD_FLAG_FRAMEWORK.equals(downloadFlag)) {
            GameBean tmpGame = new GameBean(game.gid);
            int end = game.fw_ver_code;
            for (int version = end - 1; version >= end - 5; version--) {
                tmpGame.fw_ver_code = version;
                String frameworkFilePath = GameCache.getInstance().getFrameworkFilePath(tmpGame, false);
                FileUtils.deleteFile(frameworkFilePath);
                String frameworkUnzipDir = GameCache.getInstance().getFrameworkUnzipDir(tmpGame, false);
                FileUtils.deleteDirectory(frameworkUnzipDir);
            }
        }
    }

    /**
     * Among game-flagged tasks with this id, the first one found is kept. It is replaced only by a
     * task whose version is not lower and whose save path equals the path computed for the passed
     * game. For example, found at version 3 and a task at version 5 with that path gives the
     * version-5 task, while a version-2 task is skipped. The method returns null if nothing
     * matches, game is null or its id is empty.
     */
    public BaseDownloadBean findDownloadingGame(GameBean game) {
        Map<String, BaseDownloadBean> tasks = DownloadProvider.getDownloadManager().getAllTasks();
        BaseDownloadBean found = null;
        for (BaseDownloadBean task : tasks.values()) {
            if (task.mapVal != null
                    && game != null
                    && !TextUtils.isEmpty(game.gid)
                    && GameBean.DOWNLOAD_FLAG_GAME.equals(task.mapVal.get("DOWNLOAD_FLAG"))) {
                if (game.gid.equals(task.mapVal.get("GAME_ID"))) {
                    if (found == null) {
                        found = task;
                    } else {
                        if (Integer.valueOf(found.mapVal.get("VER_CODE"))
                                > Integer.valueOf(task.mapVal.get("VER_CODE"))) {
                            continue;
                        }
                        if (GameCache.getInstance().getGameFilePath(game, false)
                                .equals(task.savePath)) {
                            found = task;
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Works like findDownloadingGame, but on framework-flagged tasks compared by
     * FRAMEWORK_VER_CODE. It does not compare a task's GAME_ID with the game's id.
     */
    public BaseDownloadBean findDownloadingFramework(GameBean game) {
        Map<String, BaseDownloadBean> tasks = DownloadProvider.getDownloadManager().getAllTasks();
        BaseDownloadBean found = null;
        for (BaseDownloadBean task : tasks.values()) {
            if (task.mapVal != null
                    && game != null
                    && !TextUtils.isEmpty(game.gid)
                    && GameBean.DOWNLOAD_FLAG_FRAMEWORK.equals(task.mapVal.get("DOWNLOAD_FLAG"))) {
                if (found == null) {
                    found = task;
                } else {
                    if (Integer.valueOf(found.mapVal.get("FRAMEWORK_VER_CODE"))
                            > Integer.valueOf(task.mapVal.get("FRAMEWORK_VER_CODE"))) {
                        continue;
                    }
                    if (GameCache.getInstance().getFrameworkFilePath(game, false)
                            .equals(task.savePath)) {
                        found = task;
                    }
                }
            }
        }
        return found;
    }
}
