/*
 * Registers the signed-in user with the IM login service and fills the IM credentials and profile
 * into the UserLoginInfo. syncImAccount posts the request through the shared HTTP client; its
 * parameters depend on whether a guest is being merged into a real account and whether the guest
 * already has an encrypted qid. The response is parsed into the same info object, and a result
 * counts as success only when info.isLoggedIn() then holds. Registered callbacks are told of the
 * outcome and drop out once they return true.
 */
package com.qihoo.litegame.userlogin;

import android.content.Context;
import android.text.TextUtils;

import com.misarex.callback.Callback;
import com.misarex.callback.StringCallback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.im.ImPreferences;
import com.qihoo.litegame.push.PushClientHelper;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.message.ErrorMessage;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.UrlUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 处理登录成功后IM账号登录
public class ImAccountManager {

    /**
     * Returning true from onImAccountResult removes the callback after this call, so a one-shot
     * listener returns true.
     */
    public interface ImAccountCallback {
        boolean onImAccountResult(UserLoginInfo userLoginInfo, boolean isImAccountSuccess);
    }

    /**
     * Static and shared by every request; a callback stays registered until it returns true.
     */
    private static Set<ImAccountCallback> callbacks = new HashSet<>();

    public static void addCallback(ImAccountCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * guestMerge marks a request that merges the stored guest into a newly signed-in account; it
     * changes the parameters, and without it a network error produces no toast, callback or
     * report.
     */
    public static void syncImAccount(final UserLoginInfo info, final boolean guestMerge) {
        postImAccount(info, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleImError(guestMerge);
            }

            @Override
            public void onResponse(String response, int id) {
                onImAccountResponse(response, info, guestMerge);
            }
        }, guestMerge);
    }

    private static void postImAccount(UserLoginInfo info, Callback callback, boolean isMergeGuest) {
        Map<String, String> params = new HashMap<>();
        fillRequestParams(info, params, isMergeGuest);
        String host = getImAccountPath(info);
        String url = DataFactory.withParams(host);
        HttpClientProvider.getHttpClient().post("IMAccountHelper", url, params, callback);
    }

    private static String getImAccountPath(UserLoginInfo info) {
        // A guest without an encrypted qid, such as a first guest login where the stored value is
        // empty, goes to the visitor URL and is signed; every other user, including a guest that
        // already has one, uses the normal login URL.
        return info.isGuest() && TextUtils.isEmpty(info.encryptQid)
                ? DataFactory.visitorLoginUrl() : DataFactory.loginUrl();
    }

    private static void fillRequestParams(UserLoginInfo info, Map<String, String> params, boolean isMergeGuest) {
        // A plain sync asks for auto login; a merge instead sends the qid of the currently stored
        // user, only if that user is still a guest.
        if (!isMergeGuest) {
            params.put("auto_login", "1");
        } else {
            UserLoginInfo guestUserInfo = UserLoginManager.getInstance().getUserLoginInfo();
            if (guestUserInfo != null && guestUserInfo.isGuest()) {
                params.put("guest_qid", guestUserInfo.mQid);
            }
        }
        // new=1 is sent until markWelcomeSent records this qid after a successful sync.
        if (!TextUtils.isEmpty(info.mQid) && !ImPreferences.hasSentWelcome(info.mQid)) {
            params.put("new", "1");
        }
        // A guest is identified either by a visitor signature or, once it holds an encrypted qid,
        // by its plain qid.
        if (info.isGuest()) {
            if (TextUtils.isEmpty(info.encryptQid)) {
                putVisitorSign(params);
            } else if (!TextUtils.isEmpty(info.mQid)) {
                params.put("qid", info.mQid);
            }
        }
    }

    // 游客登录时用设备id、时间戳和nonce进行签名
    private static void putVisitorSign(Map<String, String> params) {
        String devid = PushClientHelper.getDeviceId(AppContextHolder.getContext());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The nonce is derived from the same timestamp, so the ts and nonce sent together always
        // match.
        String nonce = makeNonce(timeStamp);
        StringBuilder builder = new StringBuilder(devid);
        builder.append(":").append(timeStamp);
        builder.append(":").append(nonce);
        // The signed string is devid, ts, nonce and salt joined by colons in that order; changing
        // the order changes the sign.
        builder.append(":").append("VISITOR_SIGN_SALT");
        String sign = UrlUtils.buildSign(builder.toString());
        params.put("nonce", nonce);
        params.put("sign", sign);
        params.put("ts", timeStamp);
    }

    /**
     * Left-pads to six digits, then for longer input takes the six characters just before the last
     * one: 12345678 gives 234567, 123 gives 000123, and a six-digit value is returned as is.
     */
    private static String makeNonce(String timeStamp) {

        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = "";
        }

        while (timeStamp.length() < 6) {
            timeStamp = "0" + timeStamp;
        }

        if (timeStamp.length() > 6) {
            return timeStamp.substring(timeStamp.length() - 6 - 1, timeStamp.length() - 1);
        } else {
            return timeStamp;
        }
    }

    private static void onImAccountResponse(String response, UserLoginInfo info, boolean isMergeGuest) {
        // The qid is read before parsing because parseImResponse may replace info.mQid; the
        // welcome mark goes on the qid that was sent.
        String qid = info.mQid;
        String errno = parseImResponse(response, info);
        boolean bIMSuccess = info != null && info.isLoggedIn();
        // Success is judged by the parsed info, not by errno, which is only reported. Without a
        // merge the user just sees a toast and no callback runs.
        if (!bIMSuccess) {
            showLoginError();
            if (isMergeGuest) {
                notifyCallbacks(null, isMergeGuest);
                reportImFailure(errno);
            }
        } else {
            notifyCallbacks(info, isMergeGuest);
            if (isMergeGuest) {
                StatHelper.onLogonError("interfacesucceed",
                        AuthLouginManager.getInstance().getStatSdkAuthPlatform(), null);
            }
            ImPreferences.markWelcomeSent(qid);
        }
    }

    /**
     * 解析登录验证返回的结果
     */
    private static String parseImResponse(String response, UserLoginInfo info) {
        // Used when the body is empty or has no errno field; a body that is not valid JSON yields
        // the other code in the catch block.
        String errno = "60000";
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resObj = new JSONObject(response);
                errno = resObj.optString("errno", "60000");
                JSONObject dataObj = resObj.optJSONObject("data");
                if (dataObj != null) {
                    // Values are written straight into the caller's info; IM name and password
                    // become empty strings when absent, while avatar, nickname, qid and encrypted
                    // qid keep their old values if the response leaves them empty.
                    info.IMUserName = dataObj.optString("im_name");
                    info.IMPassword = dataObj.optString("im_password");
                    String faceUrl = dataObj.optString("face_url");
                    if (!TextUtils.isEmpty(faceUrl)) {
                        info.mAvatorUrl = faceUrl;
                    }
                    String nickName = dataObj.optString("nick_name");
                    if (!TextUtils.isEmpty(nickName)) {
                        info.mNickname = nickName;
                    }
                    info.gender = dataObj.optInt("sex");
                    info.birthday = dataObj.optString("birthday");
                    // 地区区域
                    info.region = dataObj.optString("area");
                    // 类型为"2"时是游客账号
                    info.accountType = TextUtils.equals("2", dataObj.optString("type"))
                            ? UserLoginInfo.ACCOUNT_TYPE_GUEST :
                            UserLoginInfo.ACCOUNT_TYPE_NORMAL;
                    String qid = dataObj.optString("qid");
                    if (!TextUtils.isEmpty(qid)) {
                        info.mQid = qid;
                    }
                    String vQid = dataObj.optString("Vqid");
                    if (!TextUtils.isEmpty(vQid)) {
                        info.encryptQid = vQid;
                    }
                }
            } catch (JSONException e) {
                errno = "30000";
                e.printStackTrace();
            }
        }

        return errno;
    }

    /**
     * Network errors are surfaced only for merges; a plain sync failure notifies no callback.
     */
    private static void handleImError(boolean isMergeGuest) {
        if (isMergeGuest) {
            showLoginError();
            notifyCallbacks(null, true);
            reportImFailure("20000");
        }
    }

    private static void showLoginError() {
        Context context = AppContextHolder.getContext();
        String error = ErrorMessage.format(context.getString(ResourceIds.Strings.login_error_tips), "10001");
        ToastUtils.show(context, error);
    }

    private static void reportImFailure(String errorCode) {
        // Two events are sent: a general login failure with a fixed code, and an interface failure
        // carrying errorCode from the response or the network path.
        StatHelper.onLogonError("loginfailed",
                AuthLouginManager.getInstance().getStatSdkAuthPlatform(), "10001");
        StatHelper.onLogonError("interfacefailed",
                AuthLouginManager.getInstance().getStatSdkAuthPlatform(), errorCode );
    }

    /**
     * The iterator's remove lets callbacks that return true be dropped during the loop.
     */
    private static void notifyCallbacks(UserLoginInfo info, boolean bImSuccess) {
        Iterator<ImAccountCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            ImAccountCallback callback = iterator.next();
            if (callback != null && callback.onImAccountResult(info, bImSuccess)) {
                iterator.remove();
            }
        }
    }
}
