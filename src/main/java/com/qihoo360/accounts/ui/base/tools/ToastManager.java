/*
 * Singleton that shows short messages, first offering each one to a pluggable IToast and otherwise
 * falling back to a platform Toast on the main thread. The fallback reuses one Toast held by a
 * weak reference, replacing its text rather than creating a new toast for each message. Once that
 * Toast has been collected, the next message makes a fresh one.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qihoo360.accounts.ui.base.v.IToast;

import java.lang.ref.WeakReference;

/**
 * toast显示的封装类
 */
public class ToastManager {

    private WeakReference<Toast> mToastRef;
    private IToast mToast;

    // 静态内部类的单例模式
    private static class SingletonInstance {
        private static final ToastManager INSTANCE = new ToastManager();
    }

    public static ToastManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private ToastManager() {
    }

    /**
     * 设置真正显示Toast窗口的实现者
     * <p>
     * 必须调用前就设定
     *
     * @param iToast 负责在UI显示Toast
     */
    public void setToast(IToast iToast) {
        mToast = iToast;
    }

    /**
     * 显示自定义样式的Toast
     *
     * @param context  Activity的上下文
     * @param errorMsg 错误信息内容
     */
    public void showToast(final Context context, final CharSequence errorMsg) {
        // A null context shows nothing, even when an IToast is set.
        if (context == null) {
            return;
        }
        // 使用定制的Toast
        if (mToast != null) {
            // The custom toaster receives the application context; a false result means it
            // declined, and the default toast is shown instead.
            if (mToast.showToast(context.getApplicationContext(), errorMsg)) {
                return;
            }
        }

        // 或者使用默认类型的Toast
        execOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastByNew(context, errorMsg);
            }
        });
    }


    private void showToastByNew(final Context context, final CharSequence str) {
        Toast toast;
        if (mToastRef != null && mToastRef.get() != null) {
            toast = mToastRef.get();
            // 使用default类型的Toast
            toast.setText(str);
        } else {
            // Built from the application context, so the Toast kept here is not tied to the
            // caller's context.
            toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
            mToastRef = new WeakReference<>(toast);
        }
        toast.show();
    }


    /**
     * Runs the task directly when already on the main thread and posts it otherwise, so the
     * default Toast is always created and shown on the main looper.
     */
    private void execOnUiThread(Runnable task) {
        Looper looper = Looper.getMainLooper();
        if (looper != null) {
            if (Looper.myLooper() == looper) {
                task.run();
            } else {
                new Handler(looper).post(task);
            }
        }
    }
}
