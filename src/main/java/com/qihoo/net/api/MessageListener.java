/*
 * Receives Android Message objects delivered through its single onMessage callback.
 */
package com.qihoo.net.api;

import android.os.Message;

public interface MessageListener {
    public void onMessage(Message m);
}
