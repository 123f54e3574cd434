// Stand-in for the share SDK's activity base: receives the send chooser's answer and reports it
// through onShareResult.
package com.qihoo.litegame.share;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.share.bean.ShareBean;

public class BaseShareActivity extends StatFragmentActivity {
    ShareBean pendingShare;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UmengShareApi.REQUEST_SHARE && pendingShare != null) {
            ShareBean shareBean = pendingShare;
            pendingShare = null;
            shareBean.status = resultCode == Activity.RESULT_OK ? ShareBean.SUCCESS : ShareBean.CANCEL;
            onShareResult(shareBean);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onShareResult(ShareBean shareBean) {
    }
}
