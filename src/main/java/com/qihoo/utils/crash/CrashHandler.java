/*
 * Installs a process-wide singleton as the default uncaught exception handler and turns uncaught
 * and caught exceptions into reports that it passes to a host-supplied callback. init stores the
 * callback and filter, keeps the previous default handler and fills a shared map with device and
 * app facts before registering itself. init must run before any exception arrives, because every
 * later path reads that callback and that map. An uncaught exception first meets the caller's
 * filter, then a short list of unfixable platform failures that are reported as caught, and
 * finally the checks that choose a numeric crash type. writeReport copies the snapshot, adds
 * per-event fields, flattens them to text and JSON, hands them to the callback and then ends or
 * chains the process according to type.
 */
package com.qihoo.utils.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.AppInstallChecker;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.IntParser;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ProcessUtils;
import com.qihoo.utils.RandomUtils;
import com.qihoo.utils.ScreenUtils;
import com.qihoo.utils.thread.ThreadCreator;
import com.qihoo.utils.thread.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get the instance through getInstance; the private constructor keeps one handler per process,
 * which owns the snapshot, the counter and the kept traces.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String logTag = "CrashHandler";
    /**
     * Millisecond-precision pattern used for the report Date field and for file modification
     * times; formatDateTime locks on this object.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss.SSS");
    public static final SimpleDateFormat compactTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * context, callback and filter stay null until init; writeReport, buildBaseInfo and
     * collectDeviceInfo dereference context and callback without checks, so init is a
     * precondition.
     */
    private Context context;
    private CrashCallback callback;
    /**
     * The handler that was the default before init; forwardToSystemHandler and finishProcess chain
     * crashes to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ThrowableFilter filter;

    /**
     * Filled once by collectDeviceInfo. Each report works on a copy, so per-event keys never build
     * up here, and insertion order fixes the order of lines in the text body.
     */
    private LinkedHashMap<String, Object> infoMap = new LinkedHashMap<String, Object>();
    /**
     * Counts caught exceptions that passed sampling while no crash was being handled. Values 1 to
     * 3 key tryCatchTraces and allow a report, and the current value is embedded in every report's
     * tryCatchCount field.
     */
    private AtomicInteger tryCatchCount = new AtomicInteger(0);
    /**
     * Set in uncaughtException before onCrash; once set, reportCaughtExceptionSampled stops
     * reporting, and nothing in this class clears it.
     */
    public AtomicBoolean handlingCrash = new AtomicBoolean(false);// 是否正在处理 crash
    /**
     * Holds the stack traces of the first three sampled caught exceptions, keyed 1 to 3; a
     * concurrent map lets other threads add entries while buildBaseInfo iterates it.
     */
    private ConcurrentHashMap<Integer, String> tryCatchTraces = new ConcurrentHashMap();

    private CrashHandler() {
    }

    /**
     * The holder idiom creates the instance when InstanceHolder is first loaded, so creation
     * happens once and is thread-safe without locking.
     */
    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }

    /**
     * Implemented by the host; its methods run on whichever thread reports, often the crashing
     * thread itself.
     */
    public interface CrashCallback {

        /**
         * 为 true 时初始化后回调 onInit，且 crash 类型的异常交给原有的 UncaughtExceptionHandler 处理
         */
        public boolean shouldForward();

        /**
         * 为 true 时未捕获异常的类型记为 plugin / pluginReInstall
         */
        public boolean isKillAllowed();

        /**
         * App 的版本号
         */
        public int getVersionCode();

        /**
         * 获取 App 资源的 AssetManager
         */
        public AssetManager getAssets();

        /**
         * 获取 buildId
         */
        public String getBuildId();

        /**
         * 报告捕获到的异常信息
         *
         * @param context
         * @param logFileName    异常信息文本（key:value 形式）
         * @param logFileContent 异常堆栈
         * @param mapData        程序数据
         * @param outOfMemory    是否内存不足
         * @param type           类型： crash（0） | tryCatch（1） | reInstall（2） | plugin（3） | pluginReInstall（4） | pluginSaveMyself（5）
         */
        public void reportException(Context context, String logFileName, String logFileContent, JSONObject mapData, boolean outOfMemory, int type);

        /**
         * 添加自定义到 LinkedHashMap
         *
         * @param infoMap
         */
        public void appendInfo(LinkedHashMap<String, Object> infoMap);

        /**
         * 初始化完成
         */
        public void onInit();

        /**
         * 捕获到未捕获异常
         */
        public void onCrash();
    }

    /**
     * Consulted first in uncaughtException; true drops the exception entirely, with no report, no
     * chaining and no process exit.
     */
    public interface ThrowableFilter {
        boolean shouldIgnore(Throwable throwable, String stacktrace);
    }

    /**
     * 初始化
     *
     * @param context           上下文组件
     * @param callback          回调
     * @param throwableFilter   过滤器，返回 true 时忽略该异常
     */
    public void init(Context context, CrashCallback callback, ThrowableFilter throwableFilter) {
        // Later code calls the callback with no null checks, so a callback is required.
        Logger.assertTrue(callback != null);

        this.context = context;
        this.callback = callback;
        this.filter = throwableFilter;

        // Saved before the replacement so crashes can still be chained to the handler that was
        // installed earlier.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // collectDeviceInfo reads context and callback, so it must come after the field
        // assignments above.
        collectDeviceInfo();
        // Registering after the snapshot means an exception thrown while collecting still reaches
        // the earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The same flag later decides, in finishProcess, whether a type-0 crash is chained to the
        // saved handler or the process is killed.
        if (this.callback.shouldForward()) {
            this.callback.onInit();
        }
    }

    /**
     * is Can Ignore SystemThrowable
     */
    private boolean isIgnorableSystemThrowable(Throwable throwable, String stacktrace) {
        // The do/while(false) lets each rule leave with break as soon as it matches; result
        // becomes true only through a matching rule.
        boolean result = false;
        String throwableMsg = throwable.getMessage() == null ? "" : throwable.getMessage();
        Throwable cause = throwable.getCause() == null ? new Throwable() : throwable.getCause();

        // 忽略一下无法修复的 未捕获异常
        do {
            //java
            if (throwable instanceof java.util.concurrent.TimeoutException
                    && (throwableMsg.startsWith("android.") || throwableMsg.startsWith("com.android.") || throwableMsg.startsWith("java."))
                    && throwableMsg.contains(".finalize() timed out after")
                    && stacktrace.contains("java.lang.Daemons$FinalizerDaemon.run")) {
                result = true;
                break;
            }

            // medias
            if (throwable instanceof IllegalStateException
                    && throwableMsg.equals("Can't parcel a recycled bitmap")
                    && stacktrace.contains("miui.content.res.ThemeRuntimeManager$ThemeServiceThread.run")) {
                result = true;
                break;
            }
        } while (false);

        return result;
    }

    /**
     * is Can Ignore SystemException
     *
     * @return true if can ignore, otherwise false
     */
    private boolean isKnownSystemCrash(Throwable throwable, String stacktrace) {
        // Starts true; each matching rule breaks out and keeps it, while falling through every
        // rule reaches the assignment of false below.
        boolean result = true;
        // Unwraps the executor wrapper so the rules test the original exception and its causes
        // rather than the wrapper.
        if (throwable instanceof com.qihoo.utils.thread.BackgroundExecutors.CheckAndThrowThreadPoolExecutorException) {
            throwable = ((com.qihoo.utils.thread.BackgroundExecutors.CheckAndThrowThreadPoolExecutorException) throwable).getOriginal();
        }
        String throwableMsg = throwable.getMessage() == null ? "" : throwable.getMessage();
        // Missing causes become empty Throwables and missing messages become "", so instanceof
        // checks simply fail and contains checks see an empty string. For example, an exception
        // with no cause gets causeMsg "", and no rule needing a typed cause matches.
        Throwable cause = throwable.getCause() == null ? new Throwable() : throwable.getCause();
        String causeMsg = cause.getMessage() == null ? "" : cause.getMessage();
        Throwable causeCause = cause.getCause() == null ? new Throwable() : cause.getCause();
        String causeCauseMsg = causeCause.getMessage() == null ? "" : causeCause.getMessage();

        // 忽略一下无法修复的 未捕获异常
        do {
            // java.lang.RuntimeException: Package manager has died
            // android.os.DeadObjectException
            if (throwable instanceof java.lang.RuntimeException
                    && throwableMsg.contains("Package manager has died")
                    && cause instanceof android.os.DeadObjectException) {
                break;
            }
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.RuntimeException
                    && causeMsg.contains("Package manager has died")
                    && causeCause instanceof android.os.DeadObjectException) {
                break;
            }

            // java.lang.RuntimeException: startService failed
            // java.lang.SecurityException: Service process is bad
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.SecurityException
                    && causeMsg.contains("Service process is bad")
                    && stacktrace.contains("android.content.ContextWrapper.startService")) {
                break;
            }
            // java.lang.SecurityException: Service process is bad
            if (throwable instanceof java.lang.SecurityException
                    && throwableMsg.contains("Service process is bad")
                    && stacktrace.contains("android.content.ContextWrapper.startService")) {
                break;
            }
            // java.lang.RuntimeException: startService failed
            // java.lang.SecurityException: process is bad
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.SecurityException
                    && causeMsg.contains("process is bad")
                    && stacktrace.contains("android.content.ContextWrapper.startService")) {
                break;
            }
            // android.os.Parcel.readException <- NullPointerException
            // android.content.ContextWrapper.startService / bindService
            // android.app.Service.stopSelf
            // android.app.AlarmManager.set
            // android.app.ActivityThread.completeRemoveProvider
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.NullPointerException
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.content.ContextWrapper.startService")) {
                break;
            }
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.content.ContextWrapper.bindService")) {
                break;
            }
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.app.Service.stopSelf")) {
                break;
            }
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.app.AlarmManager.set")) {
                break;
            }
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.app.ActivityThread.completeRemoveProvider")) {
                break;
            }
            // java.lang.RuntimeException: Unable to register receiver
            // java.lang.SecurityException: Unable to find app for caller
            // android.content.ContextWrapper.registerReceiver
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.SecurityException
                    && causeMsg.contains("Unable to find app for caller")
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.content.ContextWrapper.registerReceiver")) {
                break;
            }
            // java.lang.RuntimeException: Unable to register receiver
            // java.lang.RuntimeException
            // java.lang.SecurityException: Unable to find app for caller
            // android.content.ContextWrapper.registerReceiver
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.RuntimeException
                    && causeCause instanceof java.lang.SecurityException
                    && causeCauseMsg.contains("Unable to find app for caller")
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.content.ContextWrapper.registerReceiver")) {
                break;
            }
            // android.app.RemoteServiceException: Bad notification posted from package ...: Couldn't expand RemoteViews for: ...
            if (throwable.getClass().getName().equals("android.app.RemoteServiceException")
                    && throwableMsg.contains("Bad notification posted from package")
                    && throwableMsg.contains("Couldn't expand RemoteViews for")
                    && stacktrace.contains("android.app.ActivityThread$H.handleMessage")) {
                break;
            }
            // android.app.RemoteServiceException: Bad notification posted from package ...: Couldn't create icon: ...
            if (throwable.getClass().getName().equals("android.app.RemoteServiceException")
                    && throwableMsg.contains("Bad notification posted from package")
                    && throwableMsg.contains("Couldn't create icon")
                    && stacktrace.contains("android.app.ActivityThread$H.handleMessage")) {
                break;
            }

            // NPE at readException
            // android.os.Parcel.readException <- android.app.NotificationManager.notify
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.NullPointerException
                    && stacktrace.contains("android.os.Parcel.readException")
                    && stacktrace.contains("android.app.NotificationManager.notify")) {
                break;
            }
            // API 15
            // java.lang.NullPointerException during marshalling
            if (Build.VERSION.SDK_INT == 15
                    && (throwable instanceof java.lang.NullPointerException || cause instanceof java.lang.NullPointerException)
                    && stacktrace.contains("android.widget.RemoteViews$SetOnClickPendingIntent.writeToParcel")
                    && stacktrace.contains("android.app.Notification.writeToParcel")) {
                break;
            }
            // java.lang.RuntimeException: Unable to get provider ...: java.lang.ClassNotFoundException
            // android.app.ActivityThread.installProvider
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.ClassNotFoundException
                    && throwableMsg.contains("Unable to get provider")
                    && stacktrace.contains("android.app.ActivityThread.installProvider")) {
                break;
            }
            // java.lang.NullPointerException
            // stacktrace: android.app.ActivityThread.handleStopActivity
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.startsWith("java.lang.NullPointerException\n\tat android.app.ActivityThread.handleStopActivity")
                    ) {
                break;
            }
            // java.lang.NullPointerException: Attempt to read from field 'android.app.Activity android.app.ActivityThread$ActivityClientRecord.activity' on a null object reference
            // stacktrace: android.app.ActivityThread.handleStopActivity
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.startsWith("java.lang.NullPointerException: Attempt to read from field 'android.app.Activity android.app.ActivityThread$ActivityClientRecord.activity' on a null object reference\n\tat android.app.ActivityThread.handleStopActivity")
                    ) {
                break;
            }
            // java.lang.NullPointerException
            // android.app.ActivityThread.handleResumeActivity
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.startsWith("java.lang.NullPointerException\n\tat android.app.ActivityThread.handleResumeActivity")
                    ) {
                break;
            }
            // java.lang.NullPointerException
            // android.app.ActivityThread.handleTrimMemory
            if (throwable instanceof java.lang.NullPointerException
                    && stacktrace.startsWith("java.lang.NullPointerException\n\tat android.app.ActivityThread.handleTrimMemory")
                    ) {
                break;
            }
            // java.lang.IllegalArgumentException
            // Receiver requested to register for uid ... was previously registered for uid ...
            if (throwable instanceof java.lang.IllegalArgumentException
                    && throwableMsg.contains("Receiver requested to register for uid")
                    && throwableMsg.contains("was previously registered for uid")
                    ) {
                break;
            }
            // java.lang.RuntimeException
            // java.lang.IllegalArgumentException: Receiver requested to register for uid ... was previously registered for uid ...
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.IllegalArgumentException
                    && causeMsg.contains("Receiver requested to register for uid")
                    && causeMsg.contains("was previously registered for uid")
                    ) {
                break;
            }
            // java.lang.IllegalArgumentException
            // Receiver requested to register for pid ... was previously registered for pid ...
            if (throwable instanceof java.lang.IllegalArgumentException
                    && throwableMsg.contains("Receiver requested to register for pid")
                    && throwableMsg.contains("was previously registered for pid")
                    ) {
                break;
            }
            // java.lang.RuntimeException
            // java.lang.IllegalArgumentException: Receiver requested to register for pid ... was previously registered for pid ...
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.IllegalArgumentException
                    && causeMsg.contains("Receiver requested to register for pid")
                    && causeMsg.contains("was previously registered for pid")
                    ) {
                break;
            }
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.RuntimeException
                    && causeCause instanceof java.lang.IllegalArgumentException
                    && causeCauseMsg.contains("Receiver requested to register for uid")
                    && causeCauseMsg.contains("was previously registered for uid")
                    ) {
                break;
            }
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.SecurityException
                    && causeMsg.contains("Given caller package")
                    && causeMsg.contains("is not running in process")
                    && stacktrace.contains("android.content.ContextWrapper.registerReceiver")
                    ) {
                break;
            }
            // java.lang.SecurityException: get application info: Neither user ... nor current process has android.permission.INTERACT_ACROSS_USERS.
            // android.app.AlarmManager.set
            if (throwable instanceof java.lang.SecurityException
                    && throwableMsg.contains("get application info: Neither user")
                    && throwableMsg.contains("nor current process has android.permission.INTERACT_ACROSS_USERS")
                    && stacktrace.contains("android.app.AlarmManager.set")
                    ) {
                break;
            }
            // java.lang.RuntimeException
            // java.lang.SecurityException: get application info: Neither user ... nor current process has android.permission.INTERACT_ACROSS_USERS.
            // android.app.AlarmManager.set
            if (throwable instanceof java.lang.RuntimeException
                    && cause instanceof java.lang.SecurityException
                    && causeMsg.contains("get application info: Neither user")
                    && causeMsg.contains("nor current process has android.permission.INTERACT_ACROSS_USERS")
                    && stacktrace.contains("android.app.AlarmManager.set")
                    ) {
                break;
            }
            // Reached only when no rule above broke out of the loop.
            result = false;
        } while (false);

        // samsung
        // Attempt to read from field 'char[] java.lang.String.value' on a null object reference
        // android.media.session.MediaSessionLegacyHelper.getHelper
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && (Build.VERSION.SDK_INT == 21/** Lollipop*/ || Build.VERSION.SDK_INT == 22/**LollipopMR1*/)
                && throwable instanceof java.lang.NullPointerException
                && throwableMsg.contains("Attempt to read from field 'char[] java.lang.String.value' on a null object reference")
                && stacktrace.contains("android.media.session.MediaSessionLegacyHelper.getHelper")
                ) {
            result = true;
        }

        // True marks a known platform crash; in uncaughtException this forces installUnchanged to
        // false, so the type becomes 2 or 4.
        return result;
    }

    /**
     * 将异常回退处理
     *
     * @param thread    当前线程
     * @param throwable 未处理异常
     * @return 是否已交给原有的 UncaughtExceptionHandler
     */
    private boolean forwardToSystemHandler(Thread thread, Throwable throwable) {
        // Chains to the saved handler only when Logger reports a debug build; in release builds
        // finishProcess decides how the process ends.
        boolean result = false;
        if (Logger.isDebug()) {
            defaultHandler.uncaughtException(thread, throwable);
            result = true;
        }

        return result;
    }

    /**
     * 当程序发生未捕获的异常 由该方法来接管程序
     *
     * @param thread
     * @param throwable
     */
    @Override
    public void uncaughtException(final Thread thread, Throwable throwable) {
        // Computed once and passed to the filter, both rule sets and the report, so all of them
        // see the same text.
        String stacktrace = Log.getStackTraceString(throwable);
        // 检查是否应该忽略该异常
        if (null != filter && filter.shouldIgnore(throwable, stacktrace)) {
            return;
        }

        // 忽略系统异常，仅作为已捕获异常上报
        if (isIgnorableSystemThrowable(throwable, stacktrace)) {
            reportCaughtException(throwable, "uncaughtException isCanIgnoreSystemThrowable");
            return;
        }

        // 其它异常
        Logger.assertTrue(throwable != null);
        if (throwable == null) {
            Logger.debug(this.logTag, "uncaughtException() " + this.tryCatchCount.get(), new RuntimeException());
            return;
        }
        Logger.debug(this.logTag, "uncaughtException() " + this.tryCatchCount.get(), throwable);
        // Set before onCrash and the report, so caught exceptions raised while the crash is
        // processed, including inside callbacks, are not reported.
        handlingCrash.set(true);
        this.callback.onCrash();

        // A copy, so the fields writeReport adds never reach the shared snapshot.
        LinkedHashMap<String, Object> safeInfoMap = new LinkedHashMap<String, Object>(infoMap);
        int versionCode = 0;
        String versionName = null;
        String installPath;
        try {
            // Reads the archive now on disk at the install path recorded at startup. If this fails
            // anywhere, the catch leaves versionCode 0, versionName null and installPath null.
            PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageArchiveInfo(String.valueOf(safeInfoMap.get("InstallPath")), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            installPath = AppInstallChecker.getInstallPath();
        } catch (Throwable e) {
            installPath = null;
        }
        // 安装包与启动时一致且环境完好时不按重新安装处理
        boolean installUnchanged = ((0 != versionCode && String.valueOf(versionCode).equals(safeInfoMap.get("VersionCode"))) && (versionCode == this.callback.getVersionCode()) && !TextUtils.isEmpty(installPath) && installPath.equals(String.valueOf(safeInfoMap.get("InstallPath"))) && (null != this.callback.getAssets()) && null != safeInfoMap.get("ProcessName") && null != ProcessUtils.getProcessName() && !isKnownSystemCrash(throwable, stacktrace));
        // The type is 3 or 4 when the callback allows killing and 0 or 2 otherwise; in each pair
        // the first value means the install is unchanged.
        writeReport(safeInfoMap, thread, throwable, stacktrace,
                this.callback.isKillAllowed() ? (installUnchanged ? 3 : 4) : (installUnchanged ? 0 : 2),
                null,
                versionCode,
                versionName,
                installPath);
        // Only acts in debug builds, where finishProcess does nothing; in release builds types 2
        // to 4 have already killed the process inside writeReport.
        forwardToSystemHandler(thread, throwable);
    }

    /**
     * 捕获已处理的异常
     *
     * @param throwable 捕获到的异常
     * @param type      异常类型(备注等，用于筛选处理)
     */
    public void reportCaughtException(Throwable throwable, String type) {
        // A rate of 100 makes every call pass sampling.
        reportCaughtExceptionSampled(throwable, type, 100);
    }

    /**
     * 捕获已处理的异常（按取样率上报）
     *
     * @param throwable        捕获到的异常
     * @param type             异常类型(备注等，用于筛选处理)
     * @param sampledIn100Rate 取样率（0~100）
     */
    public void reportCaughtExceptionSampled(Throwable throwable, String type, int sampledIn100Rate) {
        Logger.assertTrue(throwable != null);
        if (throwable == null) {
            Logger.error(this.logTag, "uncaughtException() " + this.tryCatchCount.get(), new RuntimeException());
            return;
        }
        Logger.error(this.logTag, "tryCatch() " + type, throwable);

        // 取样率为0~100
        Logger.assertTrue(0 <= sampledIn100Rate && sampledIn100Rate <= 100);
        // Debug builds always report. Otherwise a non-negative draw is reduced to 1..100 and
        // reported when it is at most the rate, so rate 0 never reports and rate 100 always does;
        // with rate 30, draws landing on 1..30 report.
        boolean needReport = Logger.isDebug() || (RandomUtils.nextInt(100) % 100 + 1 <= sampledIn100Rate);
        // 没达到取样率，或者正在处理 Crash 则不处理
        if (needReport && !handlingCrash.get()) {
            // The counter keeps rising past 3 even though reports stop, so the tryCatchCount field
            // of later crash reports shows the total sampled count.
            int count = tryCatchCount.incrementAndGet();
            String stacktrace = Log.getStackTraceString(throwable);
            Logger.debug(this.logTag, "tryCatch() " + count + " " + stacktrace);

            // 最多保留前 3 条堆栈
            if (throwable != null && count <= 3) {
                // The first three traces are kept for the life of the process, and every later
                // type-1 report includes all of them.
                this.tryCatchTraces.put(count, stacktrace);
            }
            // 最多报告 3 条
            if (count <= 3) {
                LinkedHashMap<String, Object> safeInfoMap = new LinkedHashMap<String, Object>(infoMap);
                // Version, name and path come from the startup snapshot; String.valueOf turns a
                // missing key into the text "null".
                writeReport(safeInfoMap, Thread.currentThread(), throwable, stacktrace,
                        1,
                        type,
                        IntParser.parseInt(String.valueOf(safeInfoMap.get("VersionCode"))),
                        String.valueOf(safeInfoMap.get("VersionName")),
                        String.valueOf(safeInfoMap.get("InstallPath")));
            }

            // 将异常回退 System 处理
            forwardToSystemHandler(Thread.currentThread(), throwable);
        }
    }

    public void writeReport(LinkedHashMap<String, Object> info, Thread thread, Throwable ex, String stacktrace, int type, String msg, int currentVersionCode, String currentVersionName, String currentInstallPath) {
        // Base fields are added to the copy, replacing any snapshot keys with the same names.
        info.putAll(buildBaseInfo(type, msg));
        info.put("CrashVersionCode", currentVersionCode);
        info.put("CrashVersionName", currentVersionName);
        info.put("CrashInstallPath", currentInstallPath);
        // Uses the path current at report time; the snapshot's lastModifyTime holds the startup
        // value for comparison.
        info.put("CrashLastModifyTime", formatDateTime(new Date(FileUtils.lastModified(currentInstallPath))));
        info.put("Signatures", AppInstallChecker.getSignatures(context.getPackageName()));
        // first is the key:value text and second the JSON; the stack trace itself travels
        // separately as logFileContent.
        Pair<String, JSONObject> ui = buildReportBody(info, ex, stacktrace);
        boolean outOfMemory = isOutOfMemory(stacktrace);

        // Reporting must finish before finishProcess, because killProcess ends the process at
        // once.
        dispatchExceptionInfo(thread, ui.first, stacktrace, ui.second, outOfMemory, type);
        finishProcess(type, thread, ex);
    }

    /**
     * 收尾，一般是退出进程。
     */
    private void finishProcess(int type, Thread thread, Throwable ex) {
        // Debug builds and null exceptions never end or chain the process here.
        if (null != ex && !Logger.isDebug()) {
            switch (type) {
                // Caught exceptions (1) and type 5 return and leave the process running.
                case 1:
                case 5:
                    return;
                case 2:
                case 3:
                case 4:
                    // Types 2 to 4 kill the process without chaining, so the earlier handler never
                    // sees them.
                    Process.killProcess(Process.myPid());
                    return;
                case 0:
                    // A plain crash is chained to the earlier handler only when the callback asks
                    // for forwarding; otherwise the process is killed.
                    if (this.callback.shouldForward()) {
                        defaultHandler.uncaughtException(thread, ex);
                    } else {
                        Process.killProcess(Process.myPid());
                    }
                    break;
                default:
                    // Any type code not listed is chained to the saved handler.
                    defaultHandler.uncaughtException(thread, ex);
                    break;
            }
        }
    }

    /**
     * 根据策略来处理上传
     *
     * @param type      type
     */
    private void dispatchExceptionInfo(Thread thread, final String logFileName, final String logFileContent, final JSONObject mapData, final boolean outOfMemory, final int type) {
        Logger.debug(this.logTag, "handleExceptionInfo() begin " + type);

        // 本线程上报
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(logTag, "handleExceptionInfo() asyc middle ");
                    callback.reportException(context, logFileName, logFileContent, mapData, outOfMemory, type);
                } catch (Exception e) {
                    Logger.debug(logTag, "handleExceptionInfo() asyc exception ");
                    e.printStackTrace();
                } finally {
                    Logger.debug(logTag, "handleExceptionInfo() asyc countDown " + type);
                }
            }
        };
        // Only caught reports raised on the main thread move to a new thread so the callback
        // cannot block it. Crash reports run inline because the process may be killed right after
        // dispatch returns.
        if (type == 1/** 单独开个线程上报*/
                && ThreadUtils.mainThreadId() == ThreadUtils.currentThreadId()) {
            ThreadCreator.newThread("CrashHandler-handleExceptionInfo", task).start();
        } else {
            task.run(); // 本线程上报
        }
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo() {
        // Values are captured once at init, and uncaughtException later compares several of them
        // with crash-time values.
        String installPath = AppInstallChecker.getInstallPath();

        infoMap.put("AppPkgName", context.getPackageName());
        infoMap.put("Debug", ScreenUtils.isDebugBuild());
        infoMap.put("VersionCode", ScreenUtils.getVersionCode());
        infoMap.put("VersionName", ScreenUtils.getVersionName());
        infoMap.put("InstallPath", installPath);
        infoMap.put("ProcessName", ProcessUtils.getProcessName());
        infoMap.put("lastModifyTime", formatDateTime(new Date(FileUtils.lastModified(installPath))));
        infoMap.put("m", ScreenUtils.getM(context));
        infoMap.put("m2", ScreenUtils.getM2(context));
        // Comes from the callback, which is why init assigns the callback before collecting.
        infoMap.put("BuildId", callback.getBuildId());

        // Keys mirror the system property names of the matching Build values.
        infoMap.put("ro.product.board", android.os.Build.BOARD);
        infoMap.put("ro.bootloader", android.os.Build.BOOTLOADER);
        infoMap.put("ro.product.brand", android.os.Build.BRAND);
        infoMap.put("ro.product.cpu.abi", android.os.Build.CPU_ABI);
        infoMap.put("ro.product.cpu.abi2", android.os.Build.CPU_ABI2);
        infoMap.put("ro.product.device", android.os.Build.DEVICE);
        infoMap.put("ro.build.display.id", android.os.Build.DISPLAY);
        infoMap.put("ro.build.fingerprint", android.os.Build.FINGERPRINT);
        infoMap.put("ro.hardware", android.os.Build.HARDWARE);
        infoMap.put("ro.build.host", android.os.Build.HOST);
        infoMap.put("ro.build.id", android.os.Build.ID);
        infoMap.put("ro.product.manufacturer", android.os.Build.MANUFACTURER);
        infoMap.put("ro.product.model", android.os.Build.MODEL);
        infoMap.put("ro.product.name", android.os.Build.PRODUCT);
        String radioVersion = android.os.Build.getRadioVersion();
        infoMap.put("gsm.version.baseband", radioVersion);
        infoMap.put("ro.build.tags", android.os.Build.TAGS);
        infoMap.put("ro.build.type", android.os.Build.TYPE);
        infoMap.put("ro.build.user", android.os.Build.USER);
        infoMap.put("ro.build.version.codename", android.os.Build.VERSION.CODENAME);
        infoMap.put("ro.build.version.incremental", android.os.Build.VERSION.INCREMENTAL);
        infoMap.put("ro.build.version.release", android.os.Build.VERSION.RELEASE);
        // Stored as an int, unlike the string Build fields above.
        infoMap.put("ro.build.version.sdk", android.os.Build.VERSION.SDK_INT);
    }

    /**
     * Names match the codes listed in reportException's documentation; 0 and any unknown code
     * yield "crash".
     */
    private String getTypeName(int type) {
        return type == 1 ? "tryCatch" :
                type == 2 ? "reInstall" :
                        type == 3 ? "plugin" :
                                type == 4 ? "pluginReInstall" :
                                        type == 5 ? "pluginSaveMyself" :
                                                "crash";
    }

    private Map<String, Object> buildBaseInfo(int type, String msg) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("type", getTypeName(type));
        // Combines the type name with the running count: the third sampled caught exception
        // reports "tryCatch_3", and a crash after two of them reports "crash_2".
        result.put("tryCatchCount", getTypeName(type) + "_" + this.tryCatchCount.get());
        result.put("Date", formatDateTime(new Date()));

        result.put("ProcessId", Process.myPid());
        result.put("ThreadId", ThreadUtils.currentThreadId());
        // Milliseconds elapsed since the start time Logger recorded, measured on the monotonic
        // clock.
        result.put("ElapsedRealtime", SystemClock.elapsedRealtime() - Logger.startElapsedRealtime);
        // Stores the AssetManager object itself; the text body shows its toString form.
        result.put("Assets", this.callback.getAssets());

        if (!TextUtils.isEmpty(msg)) {
            result.put("extraInfo", msg);
        }
        // The callback can add or replace keys after the standard ones and before any caught
        // traces.
        this.callback.appendInfo(result);
        // Only caught reports carry the kept traces, under keys such as "trycatch_1".
        if (1 == type) {
            addTryCatchTraces(result);
        }
        return result;
    }

    private void addTryCatchTraces(Map<String, Object> errorInfo) {
        for (Map.Entry<Integer, String> entry : tryCatchTraces.entrySet()) {
            errorInfo.put("trycatch_" + entry.getKey(), entry.getValue());
        }
    }

    /** dateTimeFormat is shared and not thread-safe, so every use formats under its lock. */
    public static String formatDateTime(Date date) {
        synchronized (dateTimeFormat) {
            return dateTimeFormat.format(date);
        }
    }

    private boolean isOutOfMemory(String stacktrace) {
        // Log.getStackTraceString includes the cause chain, so an OutOfMemoryError anywhere in it
        // sets the flag.
        return stacktrace.contains("java.lang.OutOfMemoryError");
    }

    private Pair<String, JSONObject> buildReportBody(LinkedHashMap<String, Object> errorInfo, Throwable ex, String stacktrace) {
        JSONObject mapData = new JSONObject();
        StringBuilder sb = new StringBuilder();
        try {
            Iterator<Map.Entry<String, Object>> iterator = errorInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // One line per entry in map order, for example "type:crash".
                sb.append(key + ":" + value + "\n");
                // org.json removes a key whose value is null, so such keys appear as "null" in the
                // text but are absent from the JSON.
                mapData.put(key, value);
            }

            // The message and the encoded trace go only into the JSON; the text ends with the
            // marker line appended below.
            mapData.put("exception_message", ex.getLocalizedMessage());
            // getBytes uses the platform default charset.
            mapData.put("_exception_detail", new String(Base64.encode(stacktrace.getBytes(), 2)));  // Base64.NO_WRAP
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append("----------------------------Exception StackTrace:\n");

        return new Pair<String, JSONObject>(sb.toString(), mapData);
    }
}
