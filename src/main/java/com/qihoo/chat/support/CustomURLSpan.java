/*
 * Makes a clickable text span that opens its stored link in the app's own web view.
 * EmoticonHelper.replaceUrlSpans places it over existing link ranges.
 */
package com.qihoo.chat.support;

import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;

public class CustomURLSpan extends ClickableSpan {

    private String url = null;

    public CustomURLSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // An empty or null url makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            Logger.d("cyy", "CustomURLSpan click = " + url);
            Uri uri=Uri.parse(url);
            ActivityLauncher.openWebView(AppContextHolder.getContext(), url, "", uri.getPath());
        }
    }

}
