/*
 * Adds a non-null message listener to the shared ImEventDispatcher; a null listener is ignored.
 */
package com.qihoo.chat.support;

import com.qihoo.litegame.im.ImEventDispatcher;

public class ImMessageHelper {
    public static void register(ImEventDispatcher.MessageListener listener) {
        if (listener != null) {
            ImEventDispatcher.getInstance().addMessageListener(listener);
        }
    }
}
