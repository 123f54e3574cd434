/*
 * Keeps one task and at most one OkHttp call per task id, a hash of url plus save path, so one url
 * saved to two places makes two tasks. download checks for a running call and a finished file,
 * then enqueues the request. OkHttp's callback thread streams the body to a temp file and renames
 * it into place. Every status change goes through update, which posts to the main looper, so
 * listeners see start, progress, finish or failure in the order they were posted.
 */
package com.qihoo.litegame.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads each task's url over OkHttp into DownloadCache, then moves the file to savePath. A
 * task's fields change only on the main thread, just before its listeners are told.
 */
public class DownloadManagerImpl implements IDownloadManager {
    private static final DownloadManagerImpl instance = new DownloadManagerImpl();

    /**
     * Every task started this run; entries are never removed, and getAllTasks hands out this live
     * map.
     */
    private final Map<String, BaseDownloadBean> tasks = new ConcurrentHashMap<>();
    /**
     * Holds only calls still in flight; each callback removes its own entry when it ends.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Set<DownloadListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private boolean debug;

    public static DownloadManagerImpl getInstance() {
        return instance;
    }

    @Override
    public void init(Context context, boolean debug) {
        this.debug = debug;
    }

    @Override
    public void addDownloadListener(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public String download(final BaseDownloadBean task) {
        task.taskId = DownloadPathHelper.buildTaskId(task.downloadUrl + task.savePath);
        Call running = calls.get(task.taskId);
        // A running download of the same file goes on unless the caller forces a fresh copy.
        if (running != null && !task.fouceReDownload) {
            return task.taskId;
        }
        if (running != null) {
            running.cancel();
        }
        tasks.put(task.taskId, task);
        File target = new File(task.savePath);
        // A finished file is kept unless the caller forces a fresh copy.
        if (!task.fouceReDownload && target.isFile()) {
            update(task, -3, target.length(), target.length(), null);
            return task.taskId;
        }
        // a total of -1 is not known yet, as body.contentLength() gives it; listeners divide by it
        update(task, 1, 0, -1, null);
        try {
            Call call = client.newCall(new Request.Builder().url(task.downloadUrl).build());
            calls.put(task.taskId, call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The two-argument remove leaves the entry alone if a forced re-download has
                    // already put a newer call under the same id.
                    calls.remove(task.taskId, call);
                    // A call cancelled by a forced re-download reports nothing, so no failure
                    // follows the restarted task's updates.
                    if (!call.isCanceled()) {
                        fail(task, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        save(task, response);
                    } catch (IOException e) {
                        if (!call.isCanceled()) {
                            fail(task, e);
                        }
                    } finally {
                        response.close();
                        calls.remove(task.taskId, call);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            fail(task, e);
        }
        return task.taskId;
    }

    private void fail(BaseDownloadBean task, Exception e) {
        if (debug) {
            Log.d("DownloadManager", task.downloadUrl + " failed", e);
        }
        update(task, -1, 0, -1, e.toString());
    }

    private void save(BaseDownloadBean task, Response response) throws IOException {
        ResponseBody body = response.body();
        // A non-2xx reply becomes an IOException so it takes the same failure path as a network
        // error.
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code());
        }
        long total = body.contentLength();
        File temp = DownloadCache.getTempFile(task);
        long cur = 0;
        long lastPercent = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                cur += n;
                // total > 0 guards the division: with a total of 200000 bytes, a 16384-byte read
                // gives 8, and only a change of whole percent posts an update; with an unknown
                // total of -1 the byte count itself is compared, so every read posts one.
                long percent = total > 0 ? cur * 100 / total : cur;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    update(task, 3, cur, total, null);
                }
            }
        } finally {
            out.close();
        }
        File target = new File(task.savePath);
        target.getParentFile().mkdirs();
        target.delete();
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move to " + target);
        }
        // Posted after every progress update, so the finished state comes last on the main thread;
        // cur serves as both values, being the real size read.
        update(task, -3, cur, cur, null);
    }

    private void update(final BaseDownloadBean task, final int status, final long cur, final long total,
                        final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.status = status;
                task.curByte = cur;
                task.totalByte = total;
                task.errorMsg = error;
                for (DownloadListener listener : listeners) {
                    listener.onDownloadUpdate(task);
                }
            }
        });
    }

    @Override
    public BaseDownloadBean getDownload(String url) {
        // A linear scan returning the first task with this url in map iteration order; one url
        // with two save paths gives two candidates.
        for (BaseDownloadBean task : tasks.values()) {
            if (task.downloadUrl != null && task.downloadUrl.equals(url)) {
                return task;
            }
        }
        return null;
    }

    @Override
    public Map<String, BaseDownloadBean> getAllTasks() {
        return tasks;
    }
}
