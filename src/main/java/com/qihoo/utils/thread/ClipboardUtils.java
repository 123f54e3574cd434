/*
 * Copies text to the system clipboard as an unlabelled plain-text clip, doing nothing when the
 * clipboard service is unavailable.
 */
package com.qihoo.utils.thread;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.qihoo.utils.AppContextHolder;

public class ClipboardUtils {
    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
