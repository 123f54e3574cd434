/*
 * Drives a single game launch at a time, tracking its progress as bits in loadState, where a
 * nonzero value means a load is in progress. startGame asks getLoadFlag to classify the request,
 * then opens login, shows a toast, completes at once, verifies local files, or starts downloads
 * through GameDownloadManager. Finished downloads reach onDownloadUpdate. They trigger
 * checkGameFiles or checkFrameworkFiles, which check md5 and unzip on the shared taskQueue and
 * report back through onEvent codes. Ready bits are set on the UI thread, and onAllReady notifies
 * the callback once both the game and framework bits are present, then reset clears everything.
 * prepareGameEnv must run first to load the cache and the game list.
 */
package com.qihoo.litegame.game;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.base.R;
import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.download.DownloadListener;
import com.qihoo.litegame.helper.DownloadProvider;
import com.qihoo.litegame.game.filecheck.GameFileChecker;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.net.NetworkHelper;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.ZipUtils;
import com.qihoo.utils.thread.TaskExecutor;
import com.qihoo.utils.thread.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameManagerImpl implements DownloadListener, GameEventListener, GameManager {
    private static final String tag = GameManagerImpl.class.getSimpleName();
    /**
     * volatile together with the double check in getInstance ensures other threads never see a
     * partly built instance.
     */
    private static volatile GameManager instance;
    private GameStateListener callback;
    /**
     * The gameList entry whose gid was passed to startGame. onDownloadUpdate only drives the load
     * for download beans equal to it.
     */
    private GameBean currentGame;
    /**
     * Set by reset and refreshGames. Runnables posted by onEvent check it, so events arriving
     * after completion, failure or cancel set no bits and start no retries.
     */
    private boolean cancelled;
    private List<GameBean> gameList = new ArrayList<>();

    private int loadState = 0;// 当前游戏加载状态的位标记

    /**
     * The md5 and unzip counters are shared by the game and framework parts of one load, and only
     * reset() zeroes them.
     */
    private int md5RetryCount = 0;
    private int unzipRetryCount = 0;
    /**
     * One executor is handed to GameDownloadManager and BackgroundGameUpdater in the constructor,
     * so their work and the md5/unzip checks here are queued on the same TaskExecutor.
     */
    private TaskExecutor taskQueue = new TaskExecutor(tag);

    private GameManagerImpl() {
        taskQueue.start();
        GameDownloadManager.getInstance().setExecutor(taskQueue);
        BackgroundGameUpdater.getInstance().setExecutor(taskQueue);
    }

    public static GameManager getInstance() {
        if (instance == null)
            synchronized (GameManagerImpl.class) {
                if (instance == null)
                    instance = new GameManagerImpl();
            }
        return instance;
    }

    @Override
    public void prepareGameEnv(final Context context, final boolean checkSrcUpdate) {
        // The listener is registered on the UI thread. Config loading and reading the cached list
        // run on taskQueue, and the list is then posted back so that gameList is replaced on the
        // UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadProvider.getDownloadManager().addDownloadListener(GameManagerImpl.getInstance());
            }
        });
        taskQueue.execute(new Runnable() {
            @Override
            public void run() {
                GameCache.getInstance().loadConfig();
                final List<GameBean> games = GameCache.getInstance().getCachedGameList();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setGameList(games);
                    }
                });
            }
        });
    }

    @Override
    public void setGameList(List games) {
        // A null or empty list keeps the previous gameList and does not start a background update.
        // Non-GameBean items and beans of other types are dropped.
        if (games != null && !games.isEmpty()) {
            gameList.clear();
            for (Object object : games) {
                if (object instanceof GameBean) {
                    GameBean bean = (GameBean) object;
                    if (bean.type == GameBean.TYPE_GAME)
                        gameList.add(bean);
                }
            }
            if (Logger.isDebug())
                Logger.d(tag, "refreshGameListData " + gameList.size());
            BackgroundGameUpdater.getInstance().updateInBackground();
        }
    }

    @Override
    public void clearGames() {
        BackgroundGameUpdater.getInstance().resetCount();
    }

    @Override
    public List<GameBean> getGameList() {
        return gameList;
    }

    @Override
    public int getGameCount() {
        // Returns the loadState bits themselves.
        return loadState;
    }

    /**
     * 判断当前是否是 值为status的下载任务
     */
    @Override
    public boolean isDownloadStatus(int status) {
        return (loadState & status) == status;
    }

    public void setCallback(GameStateListener callback) {
        this.callback = callback;
    }

    @Override
    public int startGame(Context context, GameBean gameBean, boolean forceUpdate, GameStateListener callback) {
        // Only an idle manager adopts the new currentGame and callback. While a load runs, the
        // earlier game and callback stay, and getLoadFlag answers 500.
        if (loadState == 0) {
            if (gameBean != null)
                currentGame = findGame(gameBean.gid);
            setCallback(callback);
        }
        cancelled = false;
        int loadFlag = getLoadFlag(context, gameBean, forceUpdate);
        // The flags come from getLoadFlag. 10 (null or incomplete bean) matches no branch and is
        // just returned. For 301, 302, 201 and 202 the ready bit of the part not being downloaded
        // is preset, so onBothReady later needs only the other part's event.
        if (loadFlag == 100) {
            ActivityLauncher.openLogin(context, (Bundle) null);
        } else if (loadFlag == 600) {
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.Net_Error);
        } else if (loadFlag == 500) {
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.game_load_has_one_error);
        } else if (loadFlag == 150) {
            // 150 means both parts are cached, so both ready bits are set and onBothReady
            // completes the launch synchronously.
            loadState |= 0x800000;
            loadState |= 0x80000;
            onBothReady(context, gameBean);
        } else if (loadFlag == 400) {
            prepareResources(context, gameBean);
        } else if (loadFlag == 303) {
            downloadGame(gameBean, true);
            downloadFramework(gameBean, true);
        } else if (loadFlag == 301) {
            loadState |= 0x80000;
            downloadGame(gameBean, true);
        } else if (loadFlag == 302) {
            loadState |= 0x800000;
            downloadFramework(gameBean, true);
        } else if (loadFlag == 201) {
            loadState |= 0x80000;
            downloadGame(gameBean, false);
        } else if (loadFlag == 202) {
            loadState |= 0x800000;
            downloadFramework(gameBean, false);
        }
        return loadFlag;
    }

    /**
     * The checks run in a fixed order: logged out gives 100, offline 600, busy 500. Only then is
     * the bean inspected, so a null or incomplete bean keeps the default 10. Stale progress and
     * status on the bean are cleared first. The bean of a download already in progress is
     * preferred unless forceUpdate is set. A cache hit gives 150; anything else is decided by
     * GameFileChecker.getDownloadStatus.
     */
    public int getLoadFlag(Context context, GameBean gameBean, boolean forceUpdate) {
        int loadFlag = 10;
        // 未登录
        if (!UserLoginManager.getInstance().isLoggedIn())
            loadFlag = 100;
        else if (!NetworkHelper.isConnected(true))
            loadFlag = (600);
        else if (loadState != 0)
            loadFlag = 500;
        else if (gameBean != null && !gameBean.isIncomplete()) {
            //清除中途错误
            gameBean.progress = 0;
            gameBean.status = 0;

            BaseDownloadBean downloadGameBean = GameDownloadManager.getInstance().findDownloadingGame(gameBean);

            GameBean finalGameBean = null;
            if (downloadGameBean != null && !forceUpdate)
                finalGameBean = GameDownloadManager.getInstance().toGameBean(downloadGameBean);
            else
                finalGameBean = gameBean;

            if (GameCache.getInstance().hasGameCache(finalGameBean, true)) {
                // hasGameCache wrote the path onto finalGameBean, which may be the download's
                // copy, so it is copied back onto the caller's bean.
                gameBean.localPath = finalGameBean.localPath;
                loadFlag = 150;
            } else {
                BaseDownloadBean downloadFrameworkBean =
                        GameDownloadManager.getInstance().findDownloadingFramework(gameBean);
                int downloadFlag = GameFileChecker.getDownloadStatus(downloadGameBean, downloadFrameworkBean,
                        gameBean, forceUpdate);
                loadFlag = downloadFlag;
            }
        }
        if (Logger.isDebug())
            Logger.d(tag, "getGameLoadFlag " + loadFlag + "  " + String.valueOf(gameBean));
        return loadFlag;
    }

    /**
     * return value != null
     */

    @Override
    public String getGameFilePath(GameBean gameBean, boolean forceUpdate) {
        // Resolves the framework directory. It tries the GameCache record first, then a locally
        // prepared framework, preferring an in-progress download's bean unless forceUpdate is set.
        // When neither is ready, the asset path "GameRes/cocos_frameworks" is returned.
        if (gameBean != null) {
            BaseDownloadBean downloadFrameworkBean = GameDownloadManager.getInstance().findDownloadingFramework(gameBean);
            GameBean finalFrameworkBean = null;
            if (downloadFrameworkBean != null && !forceUpdate)
                finalFrameworkBean = GameDownloadManager.getInstance().toFrameworkGameBean(downloadFrameworkBean);
            else
                finalFrameworkBean = gameBean;
            // 游戏框架包assets目录已存在
            if (GameCache.getInstance().hasFrameworkCache(finalFrameworkBean, true)) {
                gameBean.frameworkLocalPath = finalFrameworkBean.frameworkLocalPath;
                return gameBean.frameworkLocalPath;
            }
            if (GameFileChecker.isFrameworkLocalReady(finalFrameworkBean)) {// 本地包已存在
                gameBean.frameworkLocalPath = finalFrameworkBean.frameworkLocalPath;
                return gameBean.frameworkLocalPath;
            }
        }
        return "GameRes/cocos_frameworks";
    }

    @Override
    public String getGameVersionPath(GameBean gameBean, boolean forceUpdate) {
        // Same resolution as the framework path, for the game package. Returns null when neither
        // the cache nor a local package is ready.
        if (gameBean != null) {
            BaseDownloadBean downloadBean = GameDownloadManager.getInstance().findDownloadingGame(gameBean);
            GameBean finalGameBean = null;
            if (downloadBean != null && !forceUpdate)
                finalGameBean = GameDownloadManager.getInstance().toGameBean(downloadBean);
            else
                finalGameBean = gameBean;
            // 游戏包assets目录已存在
            if (GameCache.getInstance().hasGameCache(finalGameBean, true)) {
                gameBean.localPath = finalGameBean.localPath;
                return gameBean.localPath;
            }
            if (GameFileChecker.isGameLocalReady(finalGameBean)) {
                gameBean.localPath = finalGameBean.localPath;
                return gameBean.localPath;
            }
        }
        return null;
    }

    @Override
    public void refreshGames() {
        // loadState is zeroed in every case, but the callback gets state 0 and reset runs only
        // while the current load has not already been cancelled or finished.
        loadState = 0;
        if (!cancelled) {
            cancelled = true;
            if (callback != null)
                callback.onGameStateChanged(loadState, currentGame);
            reset();
            if (Logger.isDebug())
                Logger.d(tag, "cancelStart ");
        }
    }

    private void downloadGame(GameBean gameBean, boolean forceUpdate) {
        // Bit 8 is set and reported before the download starts, so the callback learns that a
        // download is under way.
        if (checkUrls(gameBean)) {
            loadState |= 8;
            if (callback != null)
                callback.onGameStateChanged(loadState, gameBean);
            DownloadProvider.getDownloadManager().addDownloadListener(this);
            GameDownloadManager.getInstance().downloadGame(gameBean, forceUpdate);
        }
    }

    private void downloadFramework(GameBean gameBean, boolean forceUpdate) {
        if (checkUrls(gameBean)) {
            loadState |= 8;
            if (callback != null)
                callback.onGameStateChanged(loadState, gameBean);
            DownloadProvider.getDownloadManager().addDownloadListener(this);
            GameDownloadManager.getInstance().downloadFramework(gameBean, forceUpdate);
        }
    }

    private boolean checkUrls(GameBean gameBean) {
        // 个别情况没下载地址，直接去缓存地址
        if (gameBean != null && (TextUtils.isEmpty(gameBean.download_url) || TextUtils.isEmpty(gameBean.fw_download_url))) {
            GameBean cacheBean = findGame(gameBean.gid);
            if (cacheBean != null) {
                gameBean.download_url = cacheBean.download_url;
                gameBean.fw_download_url = cacheBean.fw_download_url;
            }
        }
        // 下载地址为空
        if (gameBean == null || TextUtils.isEmpty(gameBean.download_url) || TextUtils.isEmpty(gameBean.fw_download_url)) {
            String errString = AppContextHolder.getContext()
                    .getString(R.string.game_load_url_empty_error);
            failLoad(gameBean, errString);
            return false;
        }
        return true;
    }

    @Override
    public GameBean findGame(String gameId) {
        // A linear search by gid; a null id or no match returns null.
        if (gameId != null && gameList != null) {
            Iterator<GameBean> iterator = gameList.iterator();
            while (iterator.hasNext()) {
                GameBean bean = iterator.next();
                if (gameId.equals(bean.gid))
                    return bean;
            }
        }
        return null;
    }

    /**
     * 检查并准备游戏和框架的本地资源
     */
    private void prepareResources(Context context, GameBean gameBean) {
        // Each check reports through onEvent, either at once when files are ready or later from
        // taskQueue. The framework check is started first.
        checkFrameworkFiles(context, gameBean, this);
        checkGameFiles(context, gameBean, this);
    }

    private void onBothReady(Context context, GameBean gameBean) {
        // 8388608 is 0x800000, the game-ready bit set by event 1000. 524288 is 0x80000, the
        // framework-ready bit set by event 1004. Completion waits until both are present,
        // whichever event arrives last.
        if (isDownloadStatus(8388608) && isDownloadStatus(524288))
            onAllReady(context, gameBean);
    }

    private void onAllReady(Context context, GameBean gameBean) {
        if (Logger.isDebug()) {
            String gamePath = TextUtils.isEmpty(gameBean.localPath) ? getGameVersionPath(gameBean, false) : gameBean.localPath;
            String frameworkPath = TextUtils.isEmpty(gameBean.frameworkLocalPath) ? getGameFilePath(gameBean, false) : gameBean.frameworkLocalPath;
            Logger.d(tag, "onAllReady " + gameBean.gid + " " +
                    frameworkPath + " " + gamePath);
        }
        // The whole mask is replaced by the single completion value 0x8000000, which the callback
        // sees once before reset returns loadState to 0.
        loadState = 134217728;
        if (!cancelled && callback != null)
            callback.onGameStateChanged(loadState, currentGame);
        reset();
    }

    private void reset() {
        // cancelled is set to true so that UI runnables already posted by onEvent are ignored
        // after the load ends.
        cancelled = true;
        callback = null;
        currentGame = null;
        md5RetryCount = 0;
        unzipRetryCount = 0;
        loadState = 0;
    }

    /**
     * 处理文件校验、解压及下载完成事件，args 为 {Context, GameBean}
     */
    @Override
    public void onEvent(int type, Object[] args) {
        // Events 1000 and 1004 mark the game and framework ready, 1001 and 1005 are unzip
        // failures, 1008 and 1009 md5 failures, and 1002 and 1003 finished downloads. Ready bits
        // are set on the UI thread, where completion and retries are also posted. A load that
        // was cancelled or failed meanwhile takes no ready bits.
        if (type == 1000) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cancelled)
                        return;
                    loadState |= 0x800000;
                    onBothReady((Context) args[0], (GameBean) args[1]);
                }
            });
        } else if (type == 1001) {
            // The retry counter is consumed on the calling thread. Once the limit is reached,
            // allowUnzipRetry itself schedules failLoad.
            if (allowUnzipRetry((GameBean) args[1])) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled)
                            return;
                        downloadGame((GameBean) args[1], true);
                    }
                });
            }
        } else if (type == 1004) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cancelled)
                        return;
                    loadState |= 0x80000;
                    onBothReady((Context) args[0], (GameBean) args[1]);
                }
            });
        } else if (type == 1005) {
            if (allowUnzipRetry((GameBean) args[1])) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled)
                            return;
                        downloadFramework((GameBean) args[1], true);
                    }
                });
            }
        } else if (type == 1009) {
            if (allowMd5Retry((GameBean) args[1])) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled)
                            return;
                        downloadFramework((GameBean) args[1], true);
                    }
                });
            }
        } else if (type == 1008) {
            if (allowMd5Retry((GameBean) args[1])) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled)
                            return;
                        downloadGame((GameBean) args[1], true);
                    }
                });
            }
        } else if (type == 1002) {
            // Download completion (1002 and 1003) is handled on the calling thread without a
            // cancel check. It sets 0x80 and starts file verification, which later reports
            // 1000/1004 or a failure code.
            loadState |= 0x80;
            checkGameFiles((Context) args[0], (GameBean) args[1], this);
        } else if (type == 1003) {
            loadState |= 0x80;
            checkFrameworkFiles((Context) args[0], (GameBean) args[1], this);
        }
    }

    private boolean allowMd5Retry(GameBean gameBean) {
        // Counts 0, 1 and 2 allow a retry, so a fourth md5 failure in one load calls failLoad
        // instead.
        if (md5RetryCount < 3) {
            md5RetryCount++;
            return true;
        } else {
            String errString = AppContextHolder.getContext()
                    .getString(R.string.game_load_md5_error);
            failLoad(gameBean, errString);
            return false;
        }
    }

    private boolean allowUnzipRetry(GameBean gameBean) {
        // At most two unzip retries per load; the third failure ends it through failLoad.
        if (unzipRetryCount < 2) {
            unzipRetryCount++;
            return true;
        } else {
            String errString = AppContextHolder.getContext()
                    .getString(R.string.game_load_unzip_error);
            failLoad(gameBean, errString);
            return false;
        }
    }

    private void failLoad(final GameBean gameBean, final String errString) {
        // Runs on the UI thread: shows the toast, marks the bean with status -1 and reports the
        // current bits when a callback exists, then resets in every case.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(AppContextHolder.getContext(), errString);
                if (gameBean != null && callback != null) {
                    gameBean.status = -1;
                    callback.onGameStateChanged(loadState, gameBean);
                }
                reset();
            }
        });
    }

    @Override
    public void onDownloadUpdate(BaseDownloadBean item) {
        // Every download update arrives here, but only those equal to currentGame advance the
        // load. Status -3 (finished) maps to 1002 for the game and 1003 for the framework, and -1
        // fails the load with a network error.
        GameBean bean = GameDownloadManager.getInstance().toGameBean(item);
        if (bean != null) {
            if (bean.equals(currentGame)) {
                if (GameBean.DOWNLOAD_FLAG_GAME.equals(bean.downloadFlag) && item.status == -3) {
                    onEvent(1002, new Object[]{AppContextHolder.getContext(), bean});
                } else if (GameBean.DOWNLOAD_FLAG_FRAMEWORK.equals(bean.downloadFlag) && item.status == -3) {
                    onEvent(1003, new Object[]{AppContextHolder.getContext(), bean});
                } else if (item.status == -1) {
                    failLoad(bean, AppContextHolder.getContext().getString(R.string.Net_Error));
                }
                if (callback != null) {
                    GameBean game2Bean = currentGame;
                    // e.g. 512 of 2048 bytes gives 0.25. A smaller value than the stored progress
                    // is not written back, so the reported progress never drops when the game and
                    // framework downloads alternate. A zero total gives NaN or infinity in float
                    // division.
                    float progress = (float) item.curByte / item.totalByte;
                    if (game2Bean.progress < progress) {
                        game2Bean.status = item.status;
                        game2Bean.progress = progress;
                    }
                    callback.onGameStateChanged(loadState, game2Bean);
                }
            }
            //增量更新打点上报
            if (GameBean.DOWNLOAD_FLAG_GAME.equals(bean.downloadFlag)) {
                // Statistics are recorded for every game download, whether or not it belongs to
                // the current load: status 1 as start, -3 as success and -1 as failure with its
                // message.
                if (item.status == -3) {
                    StatHelper.onGameErrorEvent("gamehotfix", "fixsucceed", bean.gid, String.valueOf(bean.ver_code), null);
                } else if (item.status == 1) {
                    StatHelper.onGameErrorEvent("gamehotfix", "fixstart", bean.gid, String.valueOf(bean.ver_code), null);
                } else if (item.status == -1) {
                    StatHelper.onGameErrorEvent("gamehotfix", "fixfailed", bean.gid, String.valueOf(bean.ver_code), item.errorMsg);
                }
            }
        }
    }

    private void checkFrameworkFiles(final Context context, final GameBean gameBean, final GameEventListener
            listener) {
        // A framework found in GameCache or already prepared locally reports 1004 on the calling
        // thread. Otherwise bit 0x800 is set, and taskQueue checks fw_md5 against the zip and
        // unzips it into frameworkLocalPath. A failed unzip deletes that directory. The outcomes
        // are 1009 for an md5 mismatch, 1004 for success and 1005 for an unzip failure.
        if (gameBean == null)
            return;
        boolean isChecked = GameCache.getInstance().hasFrameworkCache(gameBean, true);
        if (!isChecked)
            isChecked = GameFileChecker.isFrameworkLocalReady(gameBean);
        if (isChecked) {
            if (listener != null)
                listener.onEvent(1004, new Object[]{context, gameBean});
            return;
        }
        loadState |= 0x800;
        final boolean finalChecked = isChecked;
        taskQueue.execute(new Runnable() {
            @Override
            public void run() {
                boolean res = false;
                if (!finalChecked) {
                    boolean md5 = GameFileChecker.checkFileMd5(gameBean.fw_md5, gameBean.frameworkZipPath);
                    if (md5) {
                        res = ZipUtils.unzip(new File(gameBean.frameworkZipPath), gameBean.frameworkLocalPath);
                        boolean delete = false;
                        if (!res)
                            delete = FileUtils.deleteFile(gameBean.frameworkLocalPath);
                        if (Logger.isDebug())
                            Logger.d(tag, "checkFrameworkSrc result: " + res + "  " + delete);
                    } else {
                        if (listener != null)
                            listener.onEvent(1009, new Object[]{AppContextHolder.getContext(), gameBean});
                        if (Logger.isDebug())
                            Logger.d(tag, "checkFrameworkSrc checkFileMd5: false");
                        return;
                    }
                } else {
                    res = true;
                }

                if (res) {
                    //解压打点
                    StatHelper.onGameErrorEvent("gamehotfix", "unzipsucceed", "framework", String
                            .valueOf(gameBean.fw_ver_code), null);
                    if (listener != null)
                        listener.onEvent(1004, new Object[]{AppContextHolder.getContext(),
                                gameBean});
                } else {
                    StatHelper.onGameErrorEvent("gamehotfix", "unzipfailed", "framework",
                            String.valueOf(gameBean.fw_ver_code), null);
                    if (listener != null)
                        listener.onEvent(1005, new Object[]{AppContextHolder.getContext(), gameBean});
                }
            }
        });
    }

    private void checkGameFiles(final Context context, final GameBean gameBean, final GameEventListener listener) {
        // Mirrors checkFrameworkFiles with the game's md5, zipPath and localPath and codes 1000,
        // 1008 and 1001. Readiness here is decided only by GameFileChecker.isGameLocalReady,
        // without consulting GameCache.
        if (gameBean == null)
            return;
        final boolean isChecked = GameFileChecker.isGameLocalReady(gameBean);
        if (isChecked) {
            if (listener != null)
                listener.onEvent(1000, new Object[]{context, gameBean});
            return;
        }
        loadState |= 0x800;
        taskQueue.execute(new Runnable() {
            @Override
            public void run() {
                boolean res = false;

                if (!isChecked) {
                    boolean md5 = GameFileChecker.checkFileMd5(gameBean.md5, gameBean.zipPath);
                    if (md5) {
                        res = ZipUtils.unzip(new File(gameBean.zipPath), gameBean.localPath);
                        boolean delete = false;
                        if (!res)
                            delete = FileUtils.deleteFile(gameBean.localPath);
                        if (Logger.isDebug())
                            Logger.d(tag, "checkGameSrc result: " + res + "  " + delete);
                    } else {
                        if (listener != null)
                            listener.onEvent(1008, new Object[]{AppContextHolder.getContext(), gameBean});
                        if (Logger.isDebug())
                            Logger.d(tag, "checkGameSrc checkFileMd5: false");
                        return;
                    }
                } else {
                    res = true;
                }

                if (res) {
                    //解压打点
                    StatHelper.onGameErrorEvent("gamehotfix", "unzipsucceed", gameBean.gid, String.valueOf(gameBean.ver_code), null);
                    if (listener != null)
                        listener.onEvent(1000, new Object[]{AppContextHolder.getContext(), gameBean});
                } else {
                    StatHelper.onGameErrorEvent("gamehotfix", "unzipfailed", gameBean.gid, String.valueOf(gameBean.ver_code), null);
                    if (listener != null)
                        listener.onEvent(1001, new Object[]{AppContextHolder.getContext(), gameBean});
                }
            }
        });
    }
}
