// Stand-in for the Umeng share SDK: hands the share to the system's send chooser (aimed at the
// platform's app when it is installed) and reports the result to a BaseShareActivity.
package com.qihoo.litegame.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.qihoo.litegame.share.bean.ShareBean;

public class UmengShareApi implements ShareApi {
    public static final int REQUEST_SHARE = 0x5a1e;

    private static final UmengShareApi INSTANCE = new UmengShareApi();

    public static UmengShareApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void share(Activity activity, int platform, ShareBean shareBean) {
        shareBean.platfrom = platform;
        Intent send = buildSendIntent(shareBean);
        String pkg = SharePlatforms.getPackage(platform);
        if (pkg != null && SharePlatforms.isInstalled(platform)) {
            send.setPackage(pkg);
        }
        start(activity, Intent.createChooser(send, shareBean.title), shareBean);
    }

    @Override
    public void share(Activity activity, ShareBean shareBean, String windowTitle) {
        shareBean.platfrom = 0;
        start(activity, Intent.createChooser(buildSendIntent(shareBean), windowTitle), shareBean);
    }

    /**
     * The share's thumb is never sent: only the title and the description with the link go out, as
     * plain text. Umeng can attach a thumbnail image to a web-link share.
     */
    private Intent buildSendIntent(ShareBean shareBean) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareBean.title);
        send.putExtra(Intent.EXTRA_TEXT, shareBean.desc + " " + shareBean.web_url);
        return send;
    }

    private void start(Activity activity, Intent chooser, ShareBean shareBean) {
        BaseShareActivity host = activity instanceof BaseShareActivity ? (BaseShareActivity) activity : null;
        try {
            if (host != null) {
                host.pendingShare = shareBean;
            }
            activity.startActivityForResult(chooser, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            shareBean.status = ShareBean.FAILED;
            if (host != null) {
                host.pendingShare = null;
                host.onShareResult(shareBean);
            }
        }
    }
}
