/*
 * Wraps a SocializeListener so that the first onComplete, onError or onCancel cancels the
 * associated Cancelable and is forwarded once. The wrapped listener is then dropped, so later
 * terminal callbacks only repeat the cancel. onStop is forwarded without cancelling and without
 * dropping the listener.
 */
package com.qihoo.socialize.callback;

import com.qihoo.socialize.SocializeException;
import com.qihoo.socialize.Cancelable;
import com.qihoo.socialize.SocializeListener;

import java.util.Map;

public class CallbackGuard implements SocializeListener {

    private Cancelable cancelable;
    private SocializeListener listener;

    public CallbackGuard(Cancelable cancelable, SocializeListener listener) {
        this.cancelable = cancelable;
        this.listener = listener;
    }


    @Override
    public void onComplete(String action, int requestId, Map<String, String> result) {

        //如果回调是完成,取消后续回调
        cancelPending();

        if (listener != null) {
            listener.onComplete(action, requestId, result);
        }
        // Clearing the listener after forwarding means a second terminal callback still calls
        // cancelPending but reaches no listener.
        listener = null;
    }

    @Override
    public void onError(String action, int requestId, SocializeException e) {
        //如果回调是失败,也取消后续回调
        cancelPending();

        if (listener != null) {
            listener.onError(action, requestId, e);
        }
        listener = null;
    }

    @Override
    public void onCancel(String action, int requestId) {
        cancelPending();

        if(listener != null) {
            listener.onCancel(action, requestId);
        }
        listener = null;
    }

    @Override
    public void onStop(String action) {
        // Intermediate stop events keep the listener attached, so terminal callbacks can still
        // arrive afterwards.
        if(listener != null){
            listener.onStop(action);
        }
    }

    private void cancelPending() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
}
