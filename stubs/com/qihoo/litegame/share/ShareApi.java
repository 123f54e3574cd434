// Stand-in for the share SDK's entry point (the Umeng social SDK is not served).
package com.qihoo.litegame.share;

import android.app.Activity;

import com.qihoo.litegame.share.bean.ShareBean;

public interface ShareApi {
    /** Shares to one platform (1 qq, 2 qzone, 3 wechat, 4 moments, 5 weibo). */
    void share(Activity activity, int platform, ShareBean shareBean);

    /** Lets the user pick the target, under the given window title. */
    void share(Activity activity, ShareBean shareBean, String windowTitle);
}
