/*
 * Crash callback that records crashes to files and adds install and boot details to each report.
 * onInit starts a background thread that counts process starts since the last install or update in
 * shared preferences. That thread also notes the current and alternate APK paths and their
 * modification times. reportException writes the latest crash text to a LastCrash file, copies it
 * to external storage, may dump the heap on out-of-memory, and appends the JSON record to a log
 * holding a JSON array. appendInfo adds the stored install times, boot count and paths, plus
 * values measured at crash time, to the report map.
 */
package com.qihoo.litegame.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.text.TextUtils;

import com.bramebex.litegame.R;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.utils.AgeUtils;
import com.qihoo.utils.AndroidUtilsCompat;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.AppInstallChecker;
import com.qihoo.utils.ChannelConfig;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ProcessUtils;
import com.qihoo.utils.SharedPrefsUtils;
import com.qihoo.utils.StorageUtils;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.crash.CrashHandler.CrashCallback;
import com.qihoo.utils.net.NetworkHelper;
import com.qihoo.utils.thread.ThreadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements CrashCallback {
    /**
     * Shared preferences file that holds the two install times and the boot count under the public
     * key fields below.
     */
    private final String prefName = "crash";
    public String firstInstallTimeKey = "firstInstallTime";
    public String lastInstallTimeKey = "lastInstallTime";
    public String bootCountKey = "bootCount";
    private String curInstallPath;
    private long curInstallPathTime;
    private String otherInstallPath;
    private long otherInstallPathTime;
    /**
     * Taken when this handler is constructed and reported later as processBootTime.
     */
    private long processBootTime = AgeUtils.currentTime();
    /**
     * Set while a type 1 report runs so that overlapping type 1 reports return early;
     * reportException clears it at its end.
     */
    private AtomicBoolean handlingFlag = new AtomicBoolean(false);
    private AtomicBoolean reportingFlag = new AtomicBoolean(false);

    public static String getLastCrashFile() {
        return new File(getCrashDir(), "LastCrash").getAbsolutePath();
    }

    public static String getCrashLogFile() {
        return new File(getCrashDir(), "Crash1.log").getAbsolutePath();
    }

    /**
     * CrashLog is a sibling of the files directory, inside the app's data directory.
     */
    private static String getCrashDir() {
        final File dataDir = AppContextHolder.getContext().getFilesDir();
        final File crashDir = new File(dataDir.getParent(), "CrashLog");
        return crashDir.getAbsolutePath();
    }

    @Override
    public void onInit() {
        ThreadUtils.newThread("BaseCrashHandler", 10, new Runnable() {
            @Override
            public void run() {
                updateBootCount();
            }
        }).start();
    }

    /**
     * When the package's lastUpdateTime is newer than the stored one, both install times are saved
     * and the count restarts. Example: stored 1000 with bootCount 5, then an update with
     * lastUpdateTime 2000 makes the count 0 and then 1. A later start sees 2000 is not above 2000,
     * so the count becomes 2.
     */
    public void updateBootCount() {
        PackageInfo pi = null;
        try {
            pi = AppContextHolder.getContext().getPackageManager().getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, pi is null and nothing is counted or recorded.
        if (pi != null) {

            long bootCount = SharedPrefsUtils.getLong(prefName, AppContextHolder.getContext(), bootCountKey, 0);
            long lastInstallTime = SharedPrefsUtils.getLong(prefName, AppContextHolder.getContext(), lastInstallTimeKey, 0);
            if (pi.lastUpdateTime > lastInstallTime) {
                Logger.debug("BaseCrashHandler", "time lastInstallTime：" + lastInstallTime + " pi.lastUpdateTime： " + pi.lastUpdateTime + " " + ProcessUtils.getCurrentProcessName());
                lastInstallTime = pi.lastUpdateTime;
                SharedPrefsUtils.putLong(prefName, AppContextHolder.getContext(), firstInstallTimeKey, pi.firstInstallTime);
                SharedPrefsUtils.putLong(prefName, AppContextHolder.getContext(), lastInstallTimeKey, pi.lastUpdateTime);
                bootCount = 0;
            }
            ++bootCount;
            SharedPrefsUtils.putLong(prefName, AppContextHolder.getContext(), bootCountKey, bootCount);
            Logger.debug("BaseCrashHandler", "time currentTime: " + AgeUtils.currentTime() + " lastInstallTime：" + lastInstallTime + " firstInstallTime： " + pi.firstInstallTime
                    + " bootCount：" + bootCount + " " + pi.versionCode + " " + ProcessUtils.getCurrentProcessName());
            if (pi.applicationInfo != null && pi.applicationInfo.sourceDir != null) {
                // One-element arrays act as out-parameters filled by resolveOtherApk.
                String[] otherInstallPathArray = new String[1];
                long[] otherInstallPathTimeArray = new long[1];
                curInstallPath = pi.applicationInfo.sourceDir;
                curInstallPathTime = FileUtils.lastModified(curInstallPath);
                resolveOtherApk(curInstallPath, otherInstallPathArray, otherInstallPathTimeArray);
                otherInstallPath = otherInstallPathArray[0];
                otherInstallPathTime = otherInstallPathTimeArray[0];
            }
        }
    }

    /**
     * Derives the sibling install path by swapping a -1 and -2 suffix, e.g. ".../app-1/base.apk"
     * becomes ".../app-2/base.apk". The modification time is stored only if that file exists;
     * otherwise the path becomes "" and the time stays 0. An empty or null sourceDir leaves the
     * slots at null and 0.
     */
    private void resolveOtherApk(String sourceDir, String[] otherInstallPathArray, long[] otherInstallPathTimeArray) {
        Logger.assertTrue(otherInstallPathArray.length == 1 && otherInstallPathTimeArray.length == 1);
        if (!TextUtils.isEmpty(sourceDir)) {
            if (sourceDir.toLowerCase().endsWith("-1/base.apk")) {
                otherInstallPathArray[0] = sourceDir.substring(0, sourceDir.indexOf("-1/base.apk")) + "-2/base.apk";
            } else if (sourceDir.toLowerCase().endsWith("-2/base.apk")) {
                otherInstallPathArray[0] = sourceDir.substring(0, sourceDir.indexOf("-2/base.apk")) + "-1/base.apk";
            } else if (sourceDir.toLowerCase().endsWith("-1.apk")) {
                otherInstallPathArray[0] = sourceDir.substring(0, sourceDir.indexOf("-1.apk")) + "-2.apk";
            } else if (sourceDir.toLowerCase().endsWith("-2.apk")) {
                otherInstallPathArray[0] = sourceDir.substring(0, sourceDir.indexOf("-2.apk")) + "-1.apk";
            }

            if (!TextUtils.isEmpty(otherInstallPathArray[0])) {
                if (FileUtils.exists(otherInstallPathArray[0])) {
                    otherInstallPathTimeArray[0] = FileUtils.lastModified(otherInstallPathArray[0]);
                } else {
                    otherInstallPathArray[0] = "";
                }
            }
            // When no suffix matched, null turns into "", so any non-empty sourceDir yields a
            // non-null path.
            if (otherInstallPathArray[0] == null) {
                otherInstallPathArray[0] = "";
            }
        }
    }

    /**
     * Types 0 and 2 write LastCrash and copy it to external storage, and only type 0 appends the
     * JSON record to Crash1.log. Type 1 writes LastCrash only in debug builds. Each call that gets
     * past the type 1 guard then calls uploadToServer and clears handlingFlag.
     */
    @Override
    public void reportException(final Context context, final String errorKey, final String errorContent, final JSONObject crashContent, final boolean isOOM, final int type) {
        // The crash directory is created first so the file writes below have a parent.
        FileUtils.mkdirs(getCrashDir());
        Logger.debug("BaseCrashHandler", "handleExceptionInfo begin " + type);
        com.qihoo.utils.crash.CrashHandler.getInstance();
        // Type 1 is skipped while another report is being handled
        if (type == 1 && handlingFlag.getAndSet(true)) {
            return;
        }

        com.qihoo.utils.crash.CrashHandler.getInstance();
        if (type == 0) {
            final String path = getLastCrashFile();
            writeFile(path, errorKey, errorContent);
            copyLastCrash(path, isOOM);
        } else {
            com.qihoo.utils.crash.CrashHandler.getInstance();
            if (type == 2) {
                final String path = getLastCrashFile();
                writeFile(path, errorKey, errorContent);
                copyLastCrash(path, isOOM);
            }
        }

        com.qihoo.utils.crash.CrashHandler.getInstance();
        if (type == 0) {
            Logger.debug("BaseCrashHandler", "handleExceptionInfo upload to old server " + type + " ");
            appendCrashInfo(getCrashLogFile(), crashContent);
            Logger.debug("BaseCrashHandler", "handleExceptionInfo upload to old new " + type + " ");
        }

        com.qihoo.utils.crash.CrashHandler.getInstance();
        if (type == 1 && Logger.isDebug()) {
            writeFile(getLastCrashFile(), errorKey, errorContent);
        }

        uploadToServer(crashContent, false);
        Logger.debug("BaseCrashHandler", "handleExceptionInfo upload to tianye server " + type + " ");
        // Clearing the flag lets the next type 1 report through.
        handlingFlag.set(false);
    }

    /**
     * The old file is deleted first, so the file holds only the newest crash. Key and content are
     * written back to back with no separator. The result is false when the file cannot be opened.
     */
    private boolean writeFile(String filePath, String key, String content) {
        FileUtils.delete(filePath);

        final File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            FileUtils.mkdirs(file.getParent());
        }

        boolean success = true;
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(file);
            pw.print(key + content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }

        return success;
    }

    /**
     * Replaces the previous copy under LiteGame/Logs on external storage. On out-of-memory it also
     * writes a heap dump there with Debug.dumpHprofData, and an IOException from the dump is only
     * printed.
     */
    private void copyLastCrash(final String filePath, final boolean isOOM) {
        final String sdcard = StorageUtils.getExternalStoragePath();
        final String lastCrashPath = sdcard + "/LiteGame/Logs/LastCrash";
        File f = new File(lastCrashPath);
        if (f.exists()) {
            FileUtils.delete(lastCrashPath);
        }
        FileUtils.copy(new File(filePath), new File(lastCrashPath));
        if (isOOM) {
            final String heapPath = sdcard + "/LiteGame/Logs/LastOOMHeap.hprof";
            try {
                Debug.dumpHprofData(heapPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read, append and rewrite: the whole array is written back with append false. An
     * OutOfMemoryError while serializing or writing is caught so crash handling can go on.
     */
    private void appendCrashInfo(final String filePath, final JSONObject crashContent) {
        if (crashContent == null) {
            return;
        }

        JSONArray crashArray = readCrashArray(filePath);

        crashArray.put(crashContent);
        try {
            FileUtils.writeBytes(new File(filePath), crashArray.toString().getBytes(), false);
        } catch (OutOfMemoryError e) {
            if (Logger.isDebug()) {
                Logger.error("BaseCrashHandler", "saveCrashInfo2DataDirEx", e);
            }
        }
    }

    private JSONArray readCrashArray(final String filePath) {
        final File crashFile = new File(filePath);

        JSONArray crashArray = null;

        if (crashFile.exists()) {
            // A file of 8 * 1024 * 1024 = 8,388,608 bytes or more is deleted, as is one that fails
            // to parse. In both cases, and for a missing or empty file, a new empty array is
            // returned, so the log starts over.
            if (crashFile.length() < 8 * 1024 * 1024) {
                try {
                    String jsonString = FileUtils.readString(crashFile);
                    if (!TextUtils.isEmpty(jsonString)) {
                        crashArray = new JSONArray(jsonString);
                    }
                } catch (final Throwable ex) {
                    FileUtils.delete(crashFile.getAbsolutePath());
                }
            } else {
                crashFile.delete();
            }
        }

        return crashArray == null ? new JSONArray() : crashArray;
    }

    private void uploadToServer(final JSONObject crashContent, final boolean postShutDown) {
    }

    @Override
    public void onCrash() {
        ToastUtils.onCrash();
    }

    /**
     * True only in the main process, whose name equals the package name.
     */
    @Override
    public boolean shouldForward() {
        return AppContextHolder.getContext().getPackageName().equalsIgnoreCase(
                ProcessUtils.getCurrentProcessName());
    }

    @Override
    public boolean isKillAllowed() {
        return false;
    }

    @Override
    public int getVersionCode() {
        return 9;
    }

    /**
     * Returns the app's assets only if a known drawable resolves. If the lookup throws, for
     * example for a missing resource, the result is null.
     */
    @Override
    public AssetManager getAssets() {
        try {
            Resources pluginRes = AppContextHolder.getContext().getResources();
            if (pluginRes.getDrawable(R.drawable.bottombar_game_normal) != null) {
                return pluginRes.getAssets();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    @Override
    public String getBuildId() {
        return "build258";
    }

    /**
     * Install times and boot count come from preferences, the Boot fields come from
     * updateBootCount (null or 0 if it has not run yet), and the Crash fields are measured now.
     * FromInstallToCrash is the current time minus lastInstallTime, e.g. 61000 - 1000 = 60000.
     * With nothing stored it equals the current time.
     */
    @Override
    public void appendInfo(LinkedHashMap<String, Object> items) {
        String pluginName = getPluginName();
        items.put("PluginName", pluginName);

        long pluginVersion = getPluginVersion(pluginName);
        items.put("PluginVersion", pluginVersion);

        String topActivity = getTopActivityName(AppContextHolder.getContext());
        items.put("TopActivity(page)", topActivity);

        long firstInstallTime = SharedPrefsUtils.getLong(prefName, AppContextHolder.getContext(), firstInstallTimeKey, 0);
        long lastInstallTime = SharedPrefsUtils.getLong(prefName, AppContextHolder.getContext(), lastInstallTimeKey, 0);
        long bootCount = SharedPrefsUtils.getLong(prefName, AppContextHolder.getContext(), bootCountKey, 0);
        items.put("firstInstallTime", com.qihoo.utils.crash.CrashHandler.formatDateTime(new Date(firstInstallTime)));
        items.put("lastInstallTime", com.qihoo.utils.crash.CrashHandler.formatDateTime(new Date(lastInstallTime)));

        items.put("hardCodeVersion", 9);
        items.put("curInstallPathBoot", curInstallPath);
        items.put("curInstallPathTimeBoot", curInstallPathTime);
        items.put("otherInstallPathBoot", otherInstallPath);
        items.put("otherInstallPathTimeBoot", otherInstallPathTime);
        items.put("processBootTime", processBootTime);

        String crashInstallPath = AppInstallChecker.getSourceDir();
        String[] otherInstallPathArray = new String[1];
        long[] otherInstallPathTimeArray = new long[1];
        resolveOtherApk(crashInstallPath, otherInstallPathArray, otherInstallPathTimeArray);
        items.put("curInstallPathCrash", crashInstallPath);
        // The crash-time modification time is added only for a non-empty path; the other path
        // entries are always put, even when null.
        if (!TextUtils.isEmpty(crashInstallPath)) {
            items.put("curInstallPathTimeCrash", FileUtils.lastModified(crashInstallPath));
        }
        items.put("otherInstallPathCrash", otherInstallPathArray[0]);
        items.put("otherInstallPathTimeCrash", otherInstallPathTimeArray[0]);
        items.put("processCrashTime", AgeUtils.currentTime());
        items.put("bootCount", bootCount);
        items.put("FromInstallToCrash", AgeUtils.currentTime() - lastInstallTime);

        NetworkInfo networkInfo = NetworkHelper.getNetworkInfo(true);
        // On Wi-Fi, NetworkInfo's extra info carries the network name.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            items.put("WifiName", networkInfo.getExtraInfo());
        }
        items.put("ChannelId", ChannelConfig.getChannel(AppContextHolder.getContext()));

        Logger.debug("BaseCrashHandler", "time firstInstallTime: " + firstInstallTime + " lastInstallTime： " + lastInstallTime + " bootCount: "
                + bootCount + " timeSpace: " + (AgeUtils.currentTime() - lastInstallTime));
    }

    private String getPluginName() {
        return "";
    }

    private long getPluginVersion(String gpPluginName) {
        return 0;
    }

    /**
     * Returns "activity(id)" with the user identifier URL-encoded as UTF-8; if encoding fails the
     * raw identifier is kept. Without a top activity the result is "".
     */
    private String getTopActivityName(Context context) {
        String activityName = AndroidUtilsCompat.getTopActivity(context);
        String userIdentifier = StatHelper.getUserIdentifier();
        try {
            userIdentifier = URLEncoder.encode(StatHelper.getUserIdentifier(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return activityName == null ? "" : activityName + "(" + userIdentifier + ")";
    }
}
