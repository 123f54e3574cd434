/*
 * A feedback screen, built on the web view activity, that posts a user's report to an upload
 * endpoint. submitFeedback checks the input and connectivity, blocks parallel posts with the
 * submitting flag, shows a wait dialog and posts the form built by buildParams. The HTTP callback
 * passes control to onFeedbackResponse or showFeedbackError. Both clear the flag and dismiss the
 * dialog, and a successful reply closes the activity.
 */
package com.qihoo.litegame.setting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bramebex.litegame.R;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.webview.WebViewActivity;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.DeviceInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.UrlUtils;
import com.qihoo.utils.net.NetworkHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAty extends WebViewActivity {

    /**
     * Set when a post is issued and reset by a response, an error callback or a thrown exception.
     * It is the only guard against duplicate posts.
     */
    private boolean submitting = false;

    public void submitFeedback(String content, String contact, String imgUrl, boolean updateStat, String type, String tag) {

        // The trimmed text is used only for the emptiness check; buildParams receives the
        // untrimmed content.
        String umsg = content.trim();
        if (umsg == null || umsg.equals("") || umsg.length() < 1) {
            ToastUtils.showToast(this, R.string.feedback_msg_shortage);
            return;
        }

        if (!NetworkHelper.isNetworkConnected()) {
            ToastUtils.showToast(this, R.string.feedback_net_inavailable);
            return;
        }


        // While a request is in flight, further calls return here without posting again.
        if (submitting) {
            return;
        }
        submitting = true;
        showWaitDialog(getString(R.string.person_edit_upload_wait_msg));

        try {
            // The fixed literal here fills the form's umsg field, while the user's text travels
            // inside the content block.
            HashMap<String, String> params = buildParams(this, content, imgUrl, contact, "其他", type, tag);
            HttpClientProvider.getHttpClient()
                    .post(this, DataFactory.getUploadUrl(), params, new com.misarex.callback.StringCallback() {

                        @Override
                        public void onError(Call call, Exception exception, int id) {
                            showFeedbackError(null);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            onFeedbackResponse(response);
                        }
                    });
        } catch (Exception e) {
            // If building the form or issuing the post throws, no callback follows, so the flag
            // and the wait dialog are reset here.
            submitting = false;
            showFeedbackError(null);
        }
    }

    private HashMap<String, String> buildParams(Context ctx, String content, String imgUrl, String contact, String umsg,
            String type, String tag)
            throws UnsupportedEncodingException {
        if (contact == null) {
            contact = "";
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("umsg", umsg);
        map.put("contact", contact);
        map.put("project", "YOUR_PROJECT_ID");
        map.put("sys", android.os.Build.MODEL);
        map.put("ver", DeviceInfo.get(5));

        // An explicit tag wins; only a null or empty tag is derived from type.
        if (TextUtils.isEmpty(tag)) {
            tag = mapTypeToTag(type);
        }
        map.put("tag", tag);

        // content is a block of key=value;\r\n entries. The qid entry is added only for a
        // logged-in user, and string concatenation writes a null imgUrl as the text null.
        StringBuilder buf = new StringBuilder();
        buf.append("mid=" + DeviceInfo.get(3) + ";\r\n");

        buf.append("m2=" + DeviceInfo.get(4) + ";\r\n");

        if(UserLoginManager.getInstance().isLoggedIn()){
            buf.append("qid=" + UserLoginManager.getInstance().getQid() + ";\r\n");
        }
        buf.append("AndroidID=" + DeviceInfo.get(20) + ";\r\n");

        buf.append("NetType=" + NetworkHelper.getNetTypeName() + ";\r\n");
        buf.append("DeviceModel=" + Build.MODEL + "(" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK
                + ");\r\n");
        buf.append("Data=" + content + ";\r\n");
        buf.append("image_url=" + imgUrl + ";\r\n");

        map.put("content", buf.toString());

        // verify is a lowercased digest over project, the finished content and a fixed suffix. It
        // has to be computed after content is put into the map.
        String verify = map.get("project") + map.get("content") + "YOUR_FEEDBACK_SALT";

        map.put("verify", UrlUtils.digest(verify).toLowerCase());

        return map;
    }

    /**
     * Nine labels are matched exactly, then two by substring, in that order; any other type
     * becomes default.
     */
    private String mapTypeToTag(String type) {
        return type.equals("崩溃闪屏") ? "crash"
                : type.equals("卡慢耗电") ? "slow"
                : type.equals("下载安装") ? "download"
                : type.equals("更新问题") ? "update"
                : type.equals("清理问题") ? "clean"
                : type.equals("红包问题") ? "pocket"
                : type.equals("通知和消息") ? "notification"
                : type.equals("其他问题") ? "else"
                : type.equals("提建议") ? "advice"
                : type.contains("搜索") ? "search" : type.contains("钱包") ? "qianbao" : "default";
    }

    private void onFeedbackResponse(String result) {
        submitting = false;
        dismissWaitDialog();
        try {
            JSONObject json = new JSONObject(result);
            // A missing errno reads as -1 and counts as failure. A non-zero errno shows the
            // server's errmsg, or the generic failure text when errmsg is empty.
            if (json.optInt("errno", -1) == 0) {
                // The toast goes through the application context, so it does not depend on this
                // activity, which finish() closes next.
                ToastUtils.showToast(AppContextHolder.getContext(), R.string.feedback_completed_dialog_title);
                finish();
            } else {
                showFeedbackError(json.optString("errmsg"));
            }
        } catch (JSONException e) {
            showFeedbackError(null);
        }
    }

    private void showFeedbackError(String msg) {
        submitting = false;
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.feedback_fails);
        }
        ToastUtils.showToast(AppContextHolder.getContext(), msg);
        dismissWaitDialog();

    }
}
