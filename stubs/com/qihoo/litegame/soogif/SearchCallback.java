/*
 * Stand-in for the Soogif GIF search SDK's callback (an outside GIF search service); see
 * SoogifClient.
 */
package com.qihoo.litegame.soogif;

import com.qihoo.litegame.soogif.bean.GifSearchBean;

import java.util.List;

public interface SearchCallback {

    /** On the main thread; keyword is the searched one (null for the hot list). */
    void onResult(String keyword, List<GifSearchBean> list);

    void onError(int code, String msg);
}
