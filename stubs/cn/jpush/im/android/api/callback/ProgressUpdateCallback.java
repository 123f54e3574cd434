// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.callback;

public abstract class ProgressUpdateCallback {
    public abstract void onProgressUpdate(double percent);
}
