/*
 * Stores strings as one file per key in a per-name folder, with one shared instance per name from
 * getInstance. putString writes under the instance's write lock, deferred to an AsyncTask when
 * called on the main thread. getString reads synchronously under the read lock and returns the
 * default on empty content.
 */
package com.qihoo.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.utils.thread.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 使用文件进行数据持久化
 */
public class FilePreferences {
    /**
     * Created lazily in getInstance and only touched inside its synchronized block.
     */
    private static Map<String, FilePreferences> instances = null;

    /**
     * Evaluated at class load, so the app context must be set before first use.
     */
    private static final String prefsDirPath = AppContextHolder.getContext().getFilesDir().getParent()
            + File.separator + "file_prefs";
    // 缓存Preferences的名称
    private String name = null;

    /**
     * Orders reads against writes within one instance only.
     */
    private ReentrantReadWriteLock lock;

    public static FilePreferences getInstance(String name) {
        // Locks on an interned string literal, so other code synchronizing on the same literal
        // shares this monitor.
        synchronized ("FilePreferences") {
            if (instances == null) {
                instances = new HashMap<String, FilePreferences>();
            }
            FilePreferences value = instances.get(name);
            if (value == null) {
                value = new FilePreferences(name);
                instances.put(name, value);
            }
            return value;
        }
    }

    private FilePreferences(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("name is NULL");
        }
        this.name = name;
        lock = new ReentrantReadWriteLock();
    }

    /**
     * 在主线程调用时异步写入, 否则直接写入
     */
    public void putString(final String key, final String value) {
        // From the main thread the write lands later, so an immediate getString may still return
        // the old value.
        runAsync(new Runnable() {
            @Override
            public void run() {
                lock.writeLock().lock();
                try {
                    FileUtils.writeStringToFile(getFile(key), value);
                } finally {
                    lock.writeLock().unlock();
                }
            }
        });
    }


    /**
     * 读取操作不要放在异步执行, 防止读取时机错乱
     */
    public String getString(String key, String deft) {
        Logger.debug("getString.key = " + key);
        String ret;
        lock.readLock().lock();
        try {
            ret = FileUtils.readFileToString(getFile(key));
        } finally {
            lock.readLock().unlock();
        }
        // An empty or null read yields deft, so storing "" looks like a missing key.
        return !TextUtils.isEmpty(ret) ? ret : deft;
    }

    private File getFile(String name) {
        // Example: name "cfg", key "token" gives file_prefs/cfg/token.
        return new File(prefsDirPath + File.separator + this.name, name);
    }

    /**
     * 在主线程时异步执行, 否则直接执行
     */
    private void runAsync(final Runnable runnable) {
        if (ThreadUtils.getCurrentThread() == ThreadUtils.getMainThread()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... arg0) {
                    runnable.run();
                    return null;
                }
            }.execute();
        } else {
            runnable.run();
        }
    }

}
