/*
 * Answers questions about installed packages through the application context from
 * AppContextHolder, and launches the system installer for an APK file.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppInstallChecker {

    /** Path of this app's installed APK. */
    public static String getInstallPath() {
        // sourceDir is the path of the base APK on the device.
        return AppContextHolder.getContext().getApplicationInfo().sourceDir;
    }

    public static String getSourceDir() {
        return getInstallPath();
    }

    public static boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is mapped
            // to false.
            return AppContextHolder.getContext().getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** md5 of the package's first signing certificate, "" if unknown. */
    @SuppressWarnings("deprecation")
    public static String getSignatures(String pkg) {
        try {
            PackageInfo pi = AppContextHolder.getContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; a package with no signatures, or any failed
            // lookup, gives "".
            return pi.signatures == null || pi.signatures.length == 0 ? "" : Md5Hasher.md5(pi.signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    /** Hands the APK to the system installer (through the app's one FileProvider on API 24+). */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".photo", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
