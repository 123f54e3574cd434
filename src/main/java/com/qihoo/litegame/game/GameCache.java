/*
 * Keeps an in-memory record of game packages and of one framework package that are already
 * unpacked on the device, so launches can skip downloading them. loadConfig fills this record from
 * a JSON config: a debug-only override file on external storage is tried first, then the bundled
 * asset "GameRes/conf". Zipped entries are copied under a base directory and unzipped there,
 * unless their unzip directory already holds files. hasGameCache and hasFrameworkCache answer
 * lookups against the record and copy the cached local path onto the caller's bean. They can only
 * succeed after loadConfig has run.
 */
package com.qihoo.litegame.game;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.misarex.util.JsonUtil;
import com.qihoo.litegame.download.DownloadDirUtils;
import com.qihoo.litegame.game.filecheck.GameFileChecker;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.FilePreferences;
import com.qihoo.utils.Logger;
import com.qihoo.utils.StorageUtils;
import com.qihoo.utils.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameCache {
    private static final String tag = GameCache.class.getSimpleName();
    /**
     * Keyed by gid and filled only by loadConfig; a later config entry with the same gid replaces
     * the earlier one.
     */
    private Map<String, GameBean> gameMap = new HashMap<>();
    /**
     * Stays null until loadConfig accepts a "cocos" entry, so hasFrameworkCache returns false
     * before that.
     */
    private GameBean frameworkBean = null;

    private GameCache() {
    }

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call, which creates
     * the single instance lazily without explicit locking.
     */
    private static class Holder {
        private static final GameCache INSTANCE = new GameCache();
    }

    public static GameCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A hit needs a cached bean with the same gid and, when matchVerCode is set, a cached ver_code
     * at least as high as the requested one (cached 5 serves requests for 4 or 5, not 6). The
     * cached directory must also still contain files. On a hit the caller's bean gets the cached
     * localPath; callers read that side effect.
     */
    public boolean hasGameCache(GameBean gameBean, boolean matchVerCode) {
        if (gameBean != null) {
            GameBean bean = gameMap.get(gameBean.gid);
            if (bean != null && (!matchVerCode || bean.ver_code >= gameBean.ver_code)) {
                if (!GameFileChecker.checkDirHasFile(bean.localPath))
                    return false;
                gameBean.localPath = bean.localPath;
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as hasGameCache, but against the single framework bean and fw_ver_code, ignoring
     * gid, so every game shares one cached framework.
     */
    public boolean hasFrameworkCache(GameBean gameBean, boolean matchVerCode) {
        if (gameBean != null && frameworkBean != null && (!matchVerCode || frameworkBean.fw_ver_code >= gameBean.fw_ver_code)) {
            if (!GameFileChecker.checkDirHasFile(frameworkBean.frameworkLocalPath))
                return false;
            gameBean.frameworkLocalPath = frameworkBean.frameworkLocalPath;
            return true;
        }
        return false;
    }

    /**
     * internal picks "assets" under the app's files directory; otherwise "LiteGame/Game" under the
     * download directory. The directory is created if missing, and the absolute path is returned.
     */
    public String getBaseDir(boolean internal) {
        File baseDir;
        if (internal)
            baseDir = new File(AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + "assets");
        else
            baseDir = new File(DownloadDirUtils.getDownloadDir(AppContextHolder.getContext(), 0L, false, true),
                    "/LiteGame/Game/");
        FileUtils.checkDir(baseDir);
        if (!baseDir.exists())
            baseDir.mkdirs();
        return baseDir.getAbsolutePath();
    }

    public String getBaseDirStatic(boolean internal) {
        return getInstance().getBaseDir(internal);
    }

    private String getBaseDirInternal(boolean internal) {
        return getInstance().getBaseDir(internal);
    }

    /**
     * Zip target for a game, e.g. gid "g1" with ver_code 3 becomes "<base>/g1_game_3"; each
     * version gets its own file. Returns null for a null bean.
     */
    public String getGameFilePath(GameBean gameBean, boolean baseOnInstall) {
        return gameBean != null ? getBaseDirStatic(baseOnInstall) + File.separator + gameBean.gid + "_game_" +
                gameBean.ver_code : null;
    }

    /**
     * Not keyed by gid: all games needing fw_ver_code 7 share "<base>/_framework_7".
     */
    public String getFrameworkFilePath(GameBean gameBean, boolean baseOnInstall) {
        return gameBean != null ? getBaseDirStatic(baseOnInstall) + File.separator +
                "_framework_" + gameBean.fw_ver_code : null;
    }

    /**
     * Unzip directory per game and version, e.g. "<base>/g1_game_unzip/3", so a new version never
     * extracts over an old one.
     */
    public String getGameUnzipDir(GameBean gameBean, boolean baseOnInstall) {
        return gameBean != null ? getBaseDirInternal(baseOnInstall) + File.separator + gameBean
                .gid + "_game_unzip" + File.separator + gameBean.ver_code : null;
    }

    public String getFrameworkUnzipDir(GameBean gameBean, boolean baseOnInstall) {
        return gameBean != null
                ? getBaseDirInternal(baseOnInstall) + File.separator +
                "_framework_unzip" +
                File.separator + gameBean.fw_ver_code
                : null;
    }


    /**
     * Only in debug builds: the override is read only when the sd_conf flag file's trimmed text is
     * exactly "true". Otherwise, and in release builds, the method returns null so loadConfig
     * falls back to the asset.
     */
    private String readSdCardConf() {
        String json = null;
        if (Logger.isDebug()) {
            File confFlagFile = new File(StorageUtils.getExternalStoragePath() + "/sd_conf");
            String check = FileUtils.readText(confFlagFile);
            if (Logger.isDebug())
                Logger.d(tag, "isConfInSdcard: " + check);
            if (!TextUtils.isEmpty(check) && "true".equals(check.trim())) {
                File confFile = new File(StorageUtils.getExternalStoragePath() + "/LiteGame/conf");
                json = FileUtils.readText(confFile);
            }
        }
        return json;
    }

    /**
     * The buffer is sized from available() and filled by one read, then decoded with the platform
     * default charset. Any exception is printed and yields null.
     */
    private String readAssetConf() {
        String json = null;
        try (InputStream is = AppContextHolder.getContext().getAssets().open("GameRes/conf")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public void loadConfig() {
        try {
            String json = readSdCardConf();
            if (TextUtils.isEmpty(json))
                json = readAssetConf();
            if (!TextUtils.isEmpty(json)) {
                Logger.d(tag, json);
                JSONObject jsonObject = new JSONObject(json);

                boolean ok = false;
                String key = "cocos";
                // A missing "cocos" key parses "{}" into a bean with empty paths, which neither
                // branch below accepts, so frameworkBean stays as it was.
                GameBean cocos = JsonUtil.fromJson(jsonObject.optString(key, "{}"), GameBean.class);
                if (cocos != null) {
                    // A preset frameworkLocalPath is taken as-is, with no copy or file check.
                    if (!TextUtils.isEmpty(cocos.frameworkLocalPath)) {
                        frameworkBean = cocos;
                    } else if (!TextUtils.isEmpty(cocos.frameworkZipPath)) {
                        String targetFile = getFrameworkFilePath(cocos, true);
                        String unzipDir = getFrameworkUnzipDir(cocos, true);
                        // An unzip directory that already has files counts as done, so repeated
                        // launches reuse the earlier extraction instead of copying and unzipping
                        // again.
                        ok = GameFileChecker.checkDirHasFile(unzipDir);
                        if (!ok) {
                            FileUtils.copyFile(AppContextHolder.getContext(), cocos.frameworkZipPath, new File
                                    (targetFile));
                            ok = ZipUtils.unzip(new File(targetFile),unzipDir);
                            Logger.d(tag, "Framework checkDirHasFile not " + ok);
                        }
                        // Paths are rewritten and the bean stored only on success; a failed unzip
                        // leaves the framework uncached.
                        if (ok) {
                            cocos.frameworkZipPath = targetFile;
                            cocos.frameworkLocalPath = unzipDir;
                            frameworkBean = cocos;
                            Logger.d(tag, "Framework " + frameworkBean.frameworkZipPath + "  " +
                                    frameworkBean.frameworkLocalPath);
                        }
                    }
                }

                key = "game";
                // A missing "game" key falls back to an empty JSON array.
                List<GameBean> gameBeans = JsonUtil.fromJson(jsonObject.optString(key, "[]"), new
                        TypeToken<ArrayList<GameBean>>() {
                        }
                                .getType());
                for (GameBean gameBean : gameBeans) {
                    // Entries without a gid are skipped; entries with a preset localPath are
                    // stored without any file check.
                    if (gameBean != null && !TextUtils.isEmpty(gameBean.gid)) {
                        if (!TextUtils.isEmpty(gameBean.localPath)) {
                            gameMap.put(gameBean.gid, gameBean);
                        } else if (!TextUtils.isEmpty(gameBean.zipPath)) {
                            String targetFile = getGameFilePath(gameBean, true);
                            String unzipDir = getGameUnzipDir(gameBean, true);
                            // Same copy-then-unzip flow as the framework, done per game; ok is
                            // reassigned for each entry.
                            ok = GameFileChecker.checkDirHasFile(unzipDir);
                            if (!ok) {
                                FileUtils.copyFile(AppContextHolder.getContext(), gameBean.zipPath, new File
                                        (targetFile));
                                ok = ZipUtils.unzip(new File(targetFile),unzipDir);
                                Logger.d(tag, gameBean.gid + " Game checkDirHasFile not " + ok);
                            }
                            if (ok) {
                                gameBean.zipPath = targetFile;
                                gameBean.localPath = unzipDir;
                                gameMap.put(gameBean.gid, gameBean);
                                Logger.d(tag, gameBean.gid + " Game " + gameBean.zipPath + "  " + gameBean
                                        .localPath);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception stops processing the remaining entries, but games already put into
            // gameMap stay cached.
            e.printStackTrace();
        }
    }


    /**
     * Reads the persisted "KEY_CACHE_GAME_LIST" value, a JSON object whose "data" field holds the
     * game array. Returns null when nothing is stored or parsing fails.
     */
    public List<GameBean> getCachedGameList() {
        try {
            String cachedJson = FilePreferences.getInstance("BASE_CACHE_FILE")
                    .getString("KEY_CACHE_GAME_LIST", "");
            if (!TextUtils.isEmpty(cachedJson)) {
                return JsonUtil.fromJson(new JSONObject
                        (cachedJson).optString("data"), new TypeToken<ArrayList<GameBean>>() {
                }.getType());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
