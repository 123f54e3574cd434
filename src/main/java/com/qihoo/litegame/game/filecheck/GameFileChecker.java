package com.qihoo.litegame.game.filecheck;

import android.text.TextUtils;

import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.game.GameCache;
import com.qihoo.productdatainfo.base.GameBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Tells which parts of a game (its package and the shared framework) are on disk.
 */
public class GameFileChecker {

    public static boolean checkDirHasFile(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        String[] files = new File(dir).list();
        return files != null && files.length > 0;
    }

    public static boolean checkFileMd5(String md5, String path) {
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Points zipPath and localPath at this version's download and unzip places, and tells whether
     * the unzipped game is there.
     */
    public static boolean isGameLocalReady(GameBean game) {
        if (game == null) {
            return false;
        }
        game.zipPath = GameCache.getInstance().getGameFilePath(game, false);
        game.localPath = GameCache.getInstance().getGameUnzipDir(game, false);
        return checkDirHasFile(game.localPath);
    }

    public static boolean isFrameworkLocalReady(GameBean game) {
        if (game == null) {
            return false;
        }
        game.frameworkZipPath = GameCache.getInstance().getFrameworkFilePath(game, false);
        game.frameworkLocalPath = GameCache.getInstance().getFrameworkUnzipDir(game, false);
        return checkDirHasFile(game.frameworkLocalPath);
    }

    /**
     * 400: both parts are on disk (unzipped, or a downloaded zip to check and unzip). Otherwise
     * the missing part: 201 game / 202 framework when its download record can go on (not with
     * force), 301 game / 302 framework for a fresh download, 303 both.
     */
    public static int getDownloadStatus(BaseDownloadBean gameTask, BaseDownloadBean frameworkTask, GameBean game,
                                        boolean force) {
        boolean gameReady = isGameLocalReady(game) || new File(game.zipPath).isFile();
        boolean frameworkReady = isFrameworkLocalReady(game) || new File(game.frameworkZipPath).isFile()
                || GameCache.getInstance().hasFrameworkCache(game, true);
        if (gameReady && frameworkReady) {
            return 400;
        }
        if (!gameReady && !frameworkReady) {
            return 303;
        }
        if (!gameReady) {
            return gameTask != null && !force ? 201 : 301;
        }
        return frameworkTask != null && !force ? 202 : 302;
    }
}
