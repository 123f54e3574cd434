/*
 * Callback the list invokes to request the next page of data.
 */
package com.qihoo.litegame.recyclerview.loadmore;

import android.view.View;

public interface OnLoadNextPageListener {

    /**
     * Load next 'page'
     */
    void onLoadNextPage(View recyclerView);
}
