/*
 * Checks a server for a newer APK, shows an update dialog, downloads the file and installs it once
 * its MD5 matches. checkUpdate allows only one request at a time, guarded by an atomic flag, and
 * passes the parsed result to every registered callback, dropping each callback that returns true.
 * When the user accepts, downloadApk asks for storage permission and stores the expected MD5 in a
 * field. It then either installs an already finished download or starts a new one with a progress
 * dialog. onDownloadUpdate receives the download manager's task updates, moves that dialog forward
 * and installs the APK when the matching task finishes.
 */
package com.qihoo.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.qihoo.litegame.download.ApkDownloadParams;
import com.qihoo.litegame.download.BaseDownloadBean;
import com.qihoo.litegame.download.DownloadListener;
import com.qihoo.litegame.download.DownloadPathHelper;
import com.qihoo.litegame.helper.DownloadProvider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.permission.PermissionManager;
import com.qihoo.permission.PermissionResultListener;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.update.api.UpdateCallback;
import com.qihoo.update.api.UpdateInfo;
import com.qihoo.update.api.UpdateManager;
import com.qihoo.update.api.UpdateResult;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.AppInstallChecker;
import com.qihoo.utils.NumberFormatUtils;
import com.qihoo.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import okhttp3.Call;

public class SelfUpdater implements UpdateManager, DownloadListener {
    /**
     * Lazily created single instance; BaseApplication hands it to the statistics manager as its
     * updater.
     */
    private static SelfUpdater instance;

    /**
     * True while an update request is in flight; getAndSet in checkUpdate lets only one caller
     * start a request, and both HTTP callbacks clear it before notifying.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Callbacks waiting for the next result; one that returns true from onResult is removed, one
     * that returns false stays registered for later checks.
     */
    private final Set<UpdateCallback> listeners = new HashSet<>();

    /**
     * Shown while an APK download runs; onDownloadUpdate feeds it progress and dismisses and nulls
     * it once the download finishes.
     */
    private ProgressDialog progressDialog;

    /**
     * Expected MD5 of the APK being downloaded, set when the user accepts and read when the
     * download finishes; it holds only the most recently accepted update's value.
     */
    private String apkMd5;

    private SelfUpdater() {
    }

    public static SelfUpdater getInstance() {
        if (instance == null) {
            synchronized (SelfUpdater.class) {
                if (instance == null) {
                    instance = new SelfUpdater();
                }
            }
        }
        return instance;
    }


    @Override
    public void checkUpdate(boolean manual, final UpdateCallback callback) {
        // The callback is registered before the in-flight check, so a caller arriving during a
        // running request still receives that request's result.
        addListener(callback);

        if (!requesting.getAndSet(true)) {
            String url = DataFactory.withParams(DataFactory.appUpdateUrl());
            Map<String, String> params = new HashMap<>();
            params.put("manual", manual ? "1" : "0");
            HttpClientProvider.getHttpClient().post(null, url, params, new com.misarex.callback.JsonCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Cleared first, so any check started after this point sends a new request.
                    requesting.set(false);

                    // A network failure reaches callbacks as a result with success false and null
                    // info.
                    UpdateResult result = new UpdateResult();
                    result.success = false;
                    notifyListeners(result);
                }

                @Override
                public void onResponse(JSONObject response, int id) {
                    requesting.set(false);

                    // A null response body is passed on as a null result, so callbacks can receive
                    // null rather than a result object.
                    notifyListeners(parseUpdateResponse(response == null ? null : response));
                }
            });
        }
    }


    @Override
    public Dialog showUpdateDialog(final Activity activity, final UpdateInfo info) {
        AlertDialog dialog = null;
        // Returns null and shows nothing when the activity is null or finishing, or when info is
        // null.
        if (activity != null && !activity.isFinishing() && info != null) {
            Resources res = activity.getResources();
            // Both buttons get null listeners here; their click handlers are set on the Button
            // views after show(), because AlertDialog creates its buttons only when shown, and
            // replacing a view's listener stops the dialog from dismissing itself on click.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(info.title)
                    .setMessage(info.message)
                    .setPositiveButton(res.getString(R.string.update_dialog_positive), null)
                    .setNegativeButton(res.getString(R.string.update_dialog_negtive), null);
            // A forced update cannot be dismissed with back or a tap outside the dialog.
            builder.setCancelable(!info.forceUpdate);
            dialog = builder.create();
            dialog.show();

            final AlertDialog alertDialog = dialog;
            Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            final Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeBtn.setTextColor(activity.getResources().getColor(R.color.dialog_negtive));
            positiveBtn.setTextColor(activity.getResources().getColor(R.color.theme_color));
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Declining a forced update closes the calling activity as well as the dialog.
                    if (info.forceUpdate) {
                        activity.finish();
                    }
                }
            });
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApk(activity, info);
                    // On a forced update the dialog stays open after accepting and, being
                    // non-cancelable, keeps covering the activity.
                    if (!info.forceUpdate) {
                        alertDialog.dismiss();
                    }
                }
            });

            // Counted once each time the dialog is shown, not on each click.
            trackPopupShown();
        }

        return dialog;
    }

    public void addListener(UpdateCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(UpdateCallback listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onDownloadUpdate(BaseDownloadBean task) {
        // Handles only APK tasks for this app's own package whose version_code extra is above the
        // current version code; a missing or unparsable version_code parses to 0, so the task is
        // ignored.
        if (task != null && TextUtils.equals("type_apk", task.getType()) && TextUtils.equals(task.getExtra("pkg_name"), AppContextHolder.getContext().getPackageName())
                && NumberFormatUtils.parseInt(task.getExtra("version_code"), 0) > DataFactory.getVersionCode()) {
            // -3: download finished
            if (task.status == -3) {
                // Installs only when the file's MD5 matches apkMd5; on a mismatch, or when apkMd5
                // was never set, nothing is installed, but the progress dialog is still closed.
                if (md5Matches(task.savePath, apkMd5)) {
                    AppInstallChecker.installApk(AppContextHolder.getContext(), task.savePath);
                }

                if(progressDialog != null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            // After a finished task the dialog has just been nulled, so this update runs only for
            // tasks still in progress; for example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25,
            // with the multiply done in long before dividing.
            if (progressDialog != null) {
                int progress = (int) (task.curByte * 100L / task.totalByte);
                progressDialog.setProgress(progress);
            }
        }
    }

    /**
     * Returns null for a null response; otherwise success is true only when errno is '0', and info
     * is filled only when update_info passes the checks below, so a null info means there is no
     * usable update.
     */
    private UpdateResult parseUpdateResponse(JSONObject response) {
        UpdateResult result = null;
        if (response != null) {
            result = new UpdateResult();
            String errno = response.optString("errno");
            result.success = TextUtils.equals("0", errno);

            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                JSONObject updateInfo = data.optJSONObject("update_info");
                if (updateInfo != null) {
                    UpdateInfo info = new UpdateInfo();
                    info.versionCode = updateInfo.optInt("version_code");
                    info.versionName = updateInfo.optString("version_name");
                    info.apkUrl = updateInfo.optString("apk_url");
                    info.size = updateInfo.optLong("size");
                    info.message = updateInfo.optString("message");
                    info.md5 = updateInfo.optString("md5");
                    info.forceUpdate = updateInfo.optInt("is_force") == 1;
                    // The title falls back to the update_dialog_title string resource when the
                    // field is absent.
                    info.title = updateInfo.optString("title", AppContextHolder.getContext().getString(R.string.update_dialog_title));

                    // 校验有效性
                    if (info.size > 0
                            && info.versionCode > DataFactory.getVersionCode()
                            && !TextUtils.isEmpty(info.apkUrl)
                            && !TextUtils.isEmpty(info.md5)
                            && !TextUtils.isEmpty(info.message)) {
                        // Reached only when size is positive, version_code is above the current
                        // version code, and apk_url, md5 and message are all non-empty; for
                        // example, size 0 leaves info null even when errno is '0'.
                        result.info = info;
                    }
                }
            }
        }

        return result;
    }

    private void downloadApk(final Activity activity, final UpdateInfo info) {
        // All of the work happens in the permission callback; when the permission is refused, only
        // a toast is shown, with no download and no tracking.
        PermissionManager.getInstance().requestPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionResultListener() {
                    @Override
                    public void onPermissionResult(String permission, int result) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            // Stored before any download starts, so onDownloadUpdate can check the
                            // finished file against it.
                            apkMd5 = info.md5;
                            BaseDownloadBean task = DownloadProvider.getDownloadManager().getDownload(info.apkUrl);
                            // An earlier finished download whose MD5 still matches is installed at
                            // once, skipping a new download and the progress dialog.
                            if (task != null && task.status == -3 && md5Matches(task.savePath, info.md5)) {
                                AppInstallChecker.installApk(activity, task.savePath);
                            } else {
                                ApkDownloadParams params = new ApkDownloadParams();
                                params.downloadUrl = info.apkUrl;
                                params.setPkgName(AppContextHolder.getContext().getPackageName());
                                params.setVersionCode(info.versionCode);
                                // The '.apk' suffix is appended to the path that
                                // DownloadPathHelper builds from the APK URL.
                                params.savePath = DownloadPathHelper.buildSavePath(info.apkUrl) + ".apk";
                                DownloadProvider.getDownloadManager().download(params);
                                // Added after the download starts; progress reaches
                                // onDownloadUpdate only for tasks that pass its package and
                                // version filter.
                                DownloadProvider.getDownloadManager().addDownloadListener(SelfUpdater.this);

                                // Non-cancelable, so it stays up until onDownloadUpdate sees the
                                // finished task.
                                progressDialog = new ProgressDialog(activity);
                                progressDialog.setCancelable(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setTitle(R.string.update_dialog_progress_title);
                                progressDialog.show();
                            }
                            // Counted whether an earlier download was installed or a new download
                            // was started.
                            trackAccept();
                        } else {
                            ToastUtils.show(AppContextHolder.getContext(),
                                    R.string.update_sdcard_no_premi);
                        }
                    }
                });
    }

    /**
     * Reads the file in 8 KB chunks, renders the digest as lowercase hex and compares it, ignoring
     * case, with the trimmed expected value; an empty path or expected value, a missing file or
     * any read error gives false.
     */
    private static boolean md5Matches(String path, String expected) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(expected)) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 becomes
                // 255 and prints as 'ff', and byte 10 prints as '0a'.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void notifyListeners(UpdateResult result) {
        // Uses the iterator's own remove, so callbacks that return true can be dropped during the
        // loop without a ConcurrentModificationException.
        Iterator<UpdateCallback> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onResult(result)) {
                iterator.remove();
            }
        }
    }


    // statistics ----------------------------------------------------------------------------
    private void trackPopupShown() {
        // Both tracking events use the 'selfupdate' category with different actions.
        StatHelper.onEventAction("selfupdate", "popupshown");
    }

    private void trackAccept() {
        StatHelper.onEventAction("selfupdate", "accept");
    }
}
