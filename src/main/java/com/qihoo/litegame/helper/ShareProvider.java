/*
 * Supplies the share API; both branches return the same getInstance() singleton of one ShareApi
 * implementation, so the type argument has no effect on the result.
 */
package com.qihoo.litegame.helper;

import com.qihoo.litegame.share.ShareApi;
import com.qihoo.litegame.share.UmengShareApi;

public class ShareProvider {

    public static ShareApi getShareService() {
        return  getShareService("umeng");
    }

    public static ShareApi getShareService(String type) {
        ShareApi shareApi;
        if ("umeng".equals(type)) {
            shareApi = UmengShareApi.getInstance();
        } else {
            shareApi = UmengShareApi.getInstance();
        }

        return shareApi;
    }

}
