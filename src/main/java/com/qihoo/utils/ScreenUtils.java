/*
 * Static helpers that report screen measurements and the device and app values sent alongside
 * requests and reports. Screen sizes come either from the resources' display metrics or from the
 * default display's real metrics, chosen by the real flag. Device ids start from ANDROID_ID and
 * pass through Md5Hasher, and package details come from one lookup that turns any failure into
 * null and then into a fallback string. Methods without a Context use the one in AppContextHolder,
 * so that holder must have a context before they run.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.qihoo.utils.net.NetworkHelper;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

/**
 * Screen sizes and the device/app values that the request params, crash reports and socket
 * reports carry.
 */
public class ScreenUtils {
    /** Device fields hashed into DesCrypto's key. */
    public static final String first = Build.BOARD;
    public static final String second = Build.BRAND;
    public static final String third = Build.DEVICE;
    public static final String fourth = Build.HARDWARE;
    public static final String fifth = Build.MANUFACTURER;
    public static final String sixth = Build.MODEL;
    public static final String seventh = Build.PRODUCT;
    public static final String eighth = Build.ID;

    /**
     * Created once when the class initialises, so every call in one process returns the same
     * random UUID and a new process gets a new one.
     */
    private static final String sessionId = UUID.randomUUID().toString();

    private static Context app() {
        return AppContextHolder.getContext();
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidth(context, false);
    }

    /** real: the whole display, else the window's size. */
    public static int getScreenWidth(Context context, boolean real) {
        return metrics(context, real).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight(context, false);
    }

    public static int getScreenHeight(Context context, boolean real) {
        return metrics(context, real).heightPixels;
    }

    /**
     * The resources path returns the metrics object the resources already hold, while the real
     * path fills a fresh object from the default display on each call.
     */
    private static DisplayMetrics metrics(Context context, boolean real) {
        if (!real) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform's own dimen is looked up by name. A missing resource gives identifier 0, so
        // the height falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getDensity() {
        return String.valueOf(app().getResources().getDisplayMetrics().densityDpi);
    }

    public static String getResolution(Context context) {
        // Width comes first and both sides use real metrics, so a 1080 by 1920 portrait display
        // gives "1080*1920", and the two numbers follow the display's current orientation.
        return getScreenWidth(context, true) + "*" + getScreenHeight(context, true);
    }

    /** Device id: md5 of ANDROID_ID. */
    public static String getMid() {
        return Md5Hasher.md5(getImei(app()));
    }

    public static String getImei(Context context) {
        // A null ANDROID_ID becomes an empty string, so callers can concatenate and hash it
        // without checks, and all devices lacking the id then hash the same input.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The passed context is not used; the value is getMid, which reads the holder's context.
     */
    public static String getGuid(Context context) {
        return getMid();
    }

    public static String getM(Context context) {
        return getMid();
    }

    public static String getM2(Context context) {
        // Build.SERIAL is appended before hashing, so the result changes if either the id or the
        // serial changes.
        return Md5Hasher.md5(getImei(context) + Build.SERIAL);
    }

    public static String getArea(Context context) {
        // This is the default locale's country code, such as "US", which can be empty for a locale
        // without a country.
        return Locale.getDefault().getCountry();
    }

    public static String getChannel(Context context, boolean resolved) {
        return ChannelConfig.getChannel(context);
    }

    public static String getChannelFile(Context context) {
        return ChannelConfig.getChannel(context);
    }

    public static int getChannelId(Context context) {
        // The channel string is parsed as a number with -1 passed as the fallback, so "1005" gives
        // 1005.
        return NumberFormatUtils.parseInt(ChannelConfig.getChannel(context), -1);
    }

    public static String getNetworkType(Context context) {
        return NetworkHelper.getNetTypeName();
    }

    public static String getQhAddress() {
        return "";
    }

    public static String getQhTime() {
        // Integer division truncates to whole seconds, so 1700000000123 ms becomes "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getFirstInstallInfo(Context context) {
        PackageInfo pi = packageInfo(context);
        // firstInstallTime is in milliseconds, unlike the seconds from getQhTime.
        return pi == null ? "" : String.valueOf(pi.firstInstallTime);
    }

    public static String getRom(Context context) {
        return Build.DISPLAY;
    }

    public static String getMobile() {
        return Build.MODEL;
    }

    /**
     * Any exception, including a missing package, becomes null, and each caller maps null to its
     * own fallback.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** A String, as the crash report compares it with String.valueOf(versionCode). */
    public static String getVersionCode() {
        PackageInfo pi = packageInfo(app());
        return pi == null ? "0" : String.valueOf(pi.versionCode);
    }

    public static String getVersionName() {
        PackageInfo pi = packageInfo(app());
        // PackageInfo.versionName can itself be null, and that null is returned as it is.
        return pi == null ? "" : pi.versionName;
    }

    public static boolean isDebugBuild() {
        return Logger.isDebug();
    }

    public static String getTag(Context context) {
        return context.getPackageName();
    }

    public static String getAppName() {
        return String.valueOf(app().getApplicationInfo().loadLabel(app().getPackageManager()));
    }

    /** One id per process run. */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * This measures the window size like the non-real path, but it reads from the WindowManager
     * and returns a new object.
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getLcdDensity() {
        int lcd_densqity = -1;
        try
        {
            final String PROP_NAME = "ro.sf.lcd_density";
            Class<?> c = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so invoke receives null as its receiver.
            final Object systemProperties = null;
            final Method get = c.getMethod("get", new Class[]{String.class,String.class});
            // An unset property yields the "0" default, so 0 means unset and -1 means reflection
            // or parsing failed.
            lcd_densqity= Integer.parseInt(get.invoke(systemProperties, PROP_NAME, "0").toString());
        } catch (Exception ce)
        {
           ce.printStackTrace();
        }
        return lcd_densqity;
    }

    /**
     * Inputs in pixels and dots per inch give a result in inches, and separate x and y densities
     * handle pixels that are not square.
     */
    public static double getScreenDiagonal(int widthPixels, int heightPixels, float xdpi, float ydpi) {
        return computeDiagonal(widthPixels, heightPixels, xdpi, ydpi);
    }

    private static double computeDiagonal(int mWidthPixels, int mHeightPixels, float xdpi, float ydpi) {
        // Pixels over dpi gives inches: 1080x1920 at 480 dpi is 2.25 by 4.0, a diagonal near 4.59
        // in. A zero dpi yields infinity, or NaN with zero pixels.
        float x = mWidthPixels / xdpi;
        float y = mHeightPixels / ydpi;
        return Math.sqrt(x*x + y*y);
    }
}
