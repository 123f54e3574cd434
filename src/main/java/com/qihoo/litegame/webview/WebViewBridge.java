/*
 * Exposes native actions to pages shown in WebViewWrapper, which registers an instance as the
 * JavaScript object AndroidWebview. A page calls H5CallNative with a JSON envelope. Its method
 * field picks a handler in dispatchMethod, params and extra carry that handler's input, and the
 * handler's string result goes back to the page. Client info goes out only when pageUrl, which the
 * wrapper updates on each history entry, has a host in OWN_HOSTS. submitFeedback is a second entry
 * point, and the wrapper's back-key handling reads canGoBack and clearHistoryFlag.
 */
package com.qihoo.litegame.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.qihoo.litegame.dialog.CommonDialog;
import com.qihoo.litegame.helper.ShareProvider;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.setting.FeedbackAty;
import com.qihoo.litegame.share.SharePlatforms;
import com.qihoo.litegame.share.bean.ShareBean;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.DeviceInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.NumberFormatUtils;
import com.qihoo.utils.thread.ClipboardUtils;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.R;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridge {
    private WebViewWrapper webView;
    /**
     * Must be an Activity for share and closePage to act, and a FeedbackAty for submitFeedback;
     * jumpPage launches from any context.
     */
    protected Context context;
    protected WebViewCallback callback;
    private Map<String,String> stringCache = new HashMap<>();
    /**
     * The hosts of the pages that the app itself opens here (the rules pages and the feedback
     * page); only they are told the device and account ids.
     */
    private static final List<String> OWN_HOSTS = Arrays.asList("app.example", "feedback.example");
    /** The page now showing; WebViewWrapper sets it as each navigation enters the history. */
    volatile String pageUrl;
    /**
     * Read by WebViewWrapper.onKeyDown: when true, the back key goes to the stay dialog or is
     * passed on instead of walking the WebView history.
     */
    public boolean canGoBack;
    /**
     * Read by WebViewWrapper.onKeyDown: while true, every back-key press is consumed with no
     * action.
     */
    public boolean clearHistoryFlag;

    private ExecutorService executor;

    public WebViewBridge(Context context, WebViewWrapper webView) {
        this.context = context;
        this.webView = webView;
        this.executor = Executors.newFixedThreadPool(1);
    }

    public void setWebView(WebViewWrapper webView) {
        this.webView = webView;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Expects JSON such as {"method":"shareEnable","params":"1"}, which returns "1" or "0". Empty
     * input, malformed JSON, a missing method or an unknown method all give null. Absent fields
     * reach the handlers as "", since optString returns that for missing keys.
     */
    @JavascriptInterface
    public String H5CallNative(final String jsonString) {
        String retString = null;
        String method = null;
        String params = null;
        String callback = null;
        String extra = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (Exception e) {

            }

            if (jsonObject != null) {
                method = jsonObject.optString("method");
                if (!TextUtils.isEmpty(method)) {
                    params = jsonObject.optString("params");
                    callback = jsonObject.optString("callback");
                    extra = jsonObject.optString("extra");
                    retString = dispatchMethod(method, params, extra, callback);
                }
            }
        }
        return retString;
    }

    /**
     * Acts only when the hosting context is a FeedbackAty, passing the JSON fields straight to its
     * submitFeedback; malformed JSON is only logged.
     */
    @JavascriptInterface
    public void submitFeedback(String feedbackData) {
        if (context != null
                && (context instanceof FeedbackAty)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(feedbackData);
                String msg = jsonObject.optString("msg");
                String contact = jsonObject.optString("contact");
                String filename = jsonObject.optString("imageurl");
                String srboolean = jsonObject.optString("senderrorreport");
                String category = jsonObject.optString("category");
                String selectCategory = jsonObject.optString("selectCategory");
                // Only the exact string "1" turns the error report on; "true", "01" or a missing
                // field give false.
                boolean b = (srboolean.equals("1")) ? true : false;
                // 提交反馈数据
                if (context instanceof FeedbackAty) {
                    ((FeedbackAty) context).submitFeedback(msg, contact, filename, b, category, selectCategory);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * share, closePage and jumpPage read the extra object, while shareEnable and copyToClipboard
     * read params. Unmatched names fall through and return null.
     */
    private String dispatchMethod(String method, String params, String extra, final String callback) {
        String ret = null;
        switch (method) {
            case "share":
                ret = share(extra);
                break;
            case "shareEnable":
                ret = queryShareEnabled(params);
                break;
            case "copyToClipboard":
                ret =copyToClipboard(params);
                break;
            case "closePage":
                ret = closePage(extra);
                break;
            case "jumpPage":
                ret = jumpPage(extra);
                break;
            case "getClientInfo":
                // Client info carries device and account ids, so the current page's host is
                // checked first; other pages get null, the same as for an unknown method.
                if (isOwnPage()) {
                    ret = getClientInfo();
                }
                break;

        }
        return ret;
    }


    /**
     * Builds a ShareBean from extra (title, desc, thumb, url) and passes it with the window_title
     * text to the share service. Needs an Activity context; malformed JSON is ignored, and the
     * page always gets null.
     */
    private String share(String extra) {
        if (!TextUtils.isEmpty(extra) && context != null && context instanceof Activity) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extra);
                ShareBean shareBean =  new ShareBean();
                shareBean.title = jsonObject.optString("title");
                shareBean.desc = jsonObject.optString("desc");
                shareBean.thumb = jsonObject.optString("thumb");
                shareBean.web_url = jsonObject.optString("url");

                String windowTitle = jsonObject.optString("window_title");//窗口标题
                ShareProvider.getShareService().share((Activity) context, shareBean, windowTitle);

            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Answers "1" or "0" for the type number in params. A value that parses to 0, or falls back to
     * the 0 default passed here, asks whether any of platforms 1 to 4 is installed. Types 1 to 4
     * each check one platform, swapped in pairs: 1 checks 3, 2 checks 4, 3 checks 1, 4 checks 2.
     * Any other number, such as 5, gives "0".
     */
    private String queryShareEnabled(final String shareType) {
        String ret = "0";
        switch (NumberFormatUtils.parseInt(shareType, 0)) {
            case 0:
                if (SharePlatforms.isInstalled(3) || SharePlatforms.isInstalled(4)
                        || SharePlatforms.isInstalled(1) || SharePlatforms.isInstalled(2)) {
                    ret = "1";
                }
                break;
            case 1:
                ret = SharePlatforms.isInstalled(3) == true ? "1" : "0";
                break;
            case 2:
                ret = SharePlatforms.isInstalled(4) == true ? "1" : "0";
                break;
            case 3:
                ret = SharePlatforms.isInstalled(1) == true ? "1" : "0";
                break;
            case 4:
                ret = SharePlatforms.isInstalled(2) == true ? "1" : "0";
                break;
        }
        return ret;
    }

    /**
     * Copies the params text; an empty value is ignored, and null is always returned.
     */
    private String copyToClipboard(String copyValue) {
        if (!TextUtils.isEmpty(copyValue)) {
            ClipboardUtils.copyText(copyValue);
        }
        return null;
    }

    /**
     * With an Activity context and a non-empty extra, this asks for confirmation before finishing;
     * with an empty extra, the Activity finishes at once. A non-Activity context does nothing.
     */
    private String closePage(String extra) {
        if (context instanceof Activity) {
            if (!TextUtils.isEmpty(extra)) {
                String content = null;
                String okTxt = null;
                String cancelTxt = null;
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    jsonObject.optString("title");
                    content = jsonObject.optString("content");
                    okTxt = jsonObject.optString("btn_ok");
                    cancelTxt = jsonObject.optString("btn_cancel");
                } catch (JSONException e) {
                }

                // Fields missing from extra, or malformed extra JSON, fall back to the app's
                // string resources, so the dialog always has a message and two button labels.
                if (TextUtils.isEmpty(content)) {
                    content = context.getString(R.string.web_close_title);
                }

                if (TextUtils.isEmpty(okTxt)) {
                    okTxt = context.getString(R.string.OK);
                }

                if (TextUtils.isEmpty(cancelTxt)) {
                    cancelTxt = context.getString(R.string.Cancel);
                }
                CommonDialog commonDialog = new CommonDialog(context);
                commonDialog.setTitleText(content);
                commonDialog.setPositiveButton(okTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                });
                commonDialog.setNegativeButton(cancelTxt, null);
                commonDialog.show();
            } else {
                ((Activity) context).finish();
            }
        }
        return null;
    }

    /**
     * Starts an activity from the intent_uri field of extra, parsed in intent: URI form; an empty
     * URI is skipped and an unparsable one is only logged.
     */
    private String jumpPage(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            String intent_uri = null;
            try {
                JSONObject jsonObject = new JSONObject(extra);
                intent_uri = jsonObject.optString("intent_uri");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(intent_uri)) {
                try {
                    Intent intent = Intent.parseUri(intent_uri, Intent.URI_INTENT_SCHEME);
                    // With the selector and component cleared and CATEGORY_BROWSABLE required, the
                    // page can only reach activities whose intent filters accept browsable
                    // intents, never a named component.
                    intent.setSelector(null);
                    intent.setComponent(null);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Masking out the URI grant flags keeps the page from passing read, write,
                    // persistable or prefix access to the app's content URIs on to the launched
                    // activity.
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    ActivityLauncher.startActivity(context, intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private boolean isOwnPage() {
        return pageUrl != null && OWN_HOSTS.contains(Uri.parse(pageUrl).getHost());
    }

    /*
         应用版本名: version_name
         应用版本号 : version_code
         包名: pkgName
         系统版本号: os
         设备型号: model
         品牌: brand
         m1编号: mid
         m2编号: m2
         渠道号: channel
         */
    private String getClientInfo() {
        // Values come from DeviceInfo by numeric key, plus the package name, the SDK level as an
        // integer under os, and the logged-in account's qid. A JSONException is logged, and the
        // fields added so far are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version_name", DeviceInfo.get(5));
            jsonObject.put("version_code", DeviceInfo.get(6));
            jsonObject.put("pkgName", AppContextHolder.getContext().getPackageName());
            jsonObject.put("os", Build.VERSION.SDK_INT);
            jsonObject.put("mid", DeviceInfo.get(3));
            jsonObject.put("m2", DeviceInfo.get(4));
            jsonObject.put("model", DeviceInfo.get(1));
            jsonObject.put("brand", DeviceInfo.get(13));
            jsonObject.put("channel", DeviceInfo.get(8));
            jsonObject.put("qid", UserLoginManager.getInstance().getQid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
