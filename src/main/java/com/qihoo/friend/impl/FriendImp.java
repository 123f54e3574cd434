/*
 * Implements friend operations as a lazily created singleton. Add, accept and delete go out as GET
 * requests through the shared HTTP client, carrying the target user's qid. Their callbacks update
 * the local FriendManager store only when the server returns errno 0, then toast the server's
 * message. The friend list is fetched by POST, each JSON entry is mapped into a QHUserInfo, and
 * the resulting list is handed to FriendManager as a replacement. Rejection and the friendship
 * check never touch the network, and every method taking a QHUserInfo except isFriend ignores
 * users without a qid.
 */
package com.qihoo.friend.impl;

import android.text.TextUtils;

import com.velmerio.FriendOperation;
import com.velmerio.StringResources.StringIds;
import com.velmerio.db.FriendManager;
import com.misarex.BaseResposeBean;
import com.misarex.callback.JsonCallback;
import com.misarex.callback.StringCallback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendImp implements FriendOperation {
    /**
     * Holder-class idiom: the instance is built when Holder is first loaded, on the first
     * getInstance call, and class initialization runs once, so concurrent callers share one object
     * without locking.
     */
    private static class Holder {
        final private static FriendImp instance = new FriendImp();
    }

    public static FriendImp getInstance() {
        return Holder.instance;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a user with either is rejected.
     */
    private boolean isValidUser(QHUserInfo user) {
        return user != null && !TextUtils.isEmpty(user.qid);
    }

    @Override
    public void requestAddFriend(final QHUserInfo op, String msg) {
        if (!isValidUser(op)) return;

        Map<String, String> params = new HashMap<>();
        params.put("qid", op.qid);
        params.put("msg", msg);
        // Every request in this class is issued with the same "FriendImp" tag.
        HttpClientProvider.getHttpClient().get("FriendImp",
                DataFactory.withParams(DataFactory.addFriendUrl()), params, new StringCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure the local store is left untouched and only a
                        // generic network-error toast is shown.
                        ToastUtils.show(AppContextHolder.getContext(), StringIds.Net_Error);
                    }

                    @Override
                    public void onResponse(BaseResposeBean<String> response, int id) {
                        String errmsg = response.errmsg;
                        // Only errno 0 counts as success, so a server-side refusal leaves
                        // FriendManager unchanged while its errmsg is still shown.
                        if (response.errno == 0) {
                            FriendManager.getInstance().rejectFriend(op);
                        }
                        // The fallback text is used only when the server sent no message, so a
                        // toast appears on success and failure alike.
                        if (TextUtils.isEmpty(errmsg))
                            errmsg = AppContextHolder.getContext().getString(StringIds.add_friend_suc_msg);
                        ToastUtils.show(AppContextHolder.getContext(), errmsg);
                    }
                });

    }

    @Override
    public void acceptFriend(final QHUserInfo op) {
        if (!isValidUser(op)) return;
        Map<String, String> params = new HashMap<>();
        params.put("qid", op.qid);
        // Only the qid is sent; unlike requestAddFriend, no message parameter is attached.
        HttpClientProvider.getHttpClient().get("FriendImp",
                DataFactory.withParams(DataFactory.acceptFriendUrl()), params, new StringCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(AppContextHolder.getContext(), StringIds.Net_Error);
                    }

                    @Override
                    public void onResponse(BaseResposeBean<String> response, int id) {
                        String errmsg = response.errmsg;
                        if (response.errno == 0) {
                            FriendManager.getInstance().agreeFriend(op);
                        }
                        if (TextUtils.isEmpty(errmsg)) {
                        }
                        ToastUtils.show(AppContextHolder.getContext(), errmsg);
                    }
                });
    }

    @Override
    public void sendRequest(String qid) {
        // The qid goes into the URL itself, so no parameter map is passed.
        HttpClientProvider.getHttpClient().post("FriendImp", DataFactory.withParams(DataFactory.friendListUrl(qid)),
                null, new JsonCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // A null response leaves the stored list as it was. A response without a
                        // "data" array still reaches replaceFriends, with an empty list.
                        if (response != null) {
                            List<QHUserInfo> list = new ArrayList<>();
                            JSONArray data = response.optJSONArray("data");
                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    // A malformed entry is logged and skipped, so the rest of the
                                    // list still loads. Missing keys fall back to "" for strings
                                    // and 0 for status and ctime, because the opt* getters are
                                    // used.
                                    try {
                                        JSONObject jo = data.getJSONObject(i);

                                        QHUserInfo op = new QHUserInfo();
                                        op.qid = jo.optString("qid");
                                        op.im_name = jo.optString("im_name");
                                        op.nick_name = jo.optString("nick_name");
                                        op.status = jo.optInt("status");
                                        // The avator field is filled from the server's "face_url"
                                        // key.
                                        op.avator = jo.optString("face_url");
                                        op.msg = jo.optString("msg");
                                        op.ctime = jo.optLong("ctime");
                                        list.add(op);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            FriendManager.getInstance().replaceFriends(list);
                        }
                    }
                });
    }

    @Override
    public void deleteFriend(final QHUserInfo op) {
        if (!isValidUser(op)) return;
        Map<String, String> params = new HashMap<>();
        params.put("qid", op.qid);
        // The status value 2 is sent as the string "2", since the parameter map holds only
        // strings.
        params.put("status", String.valueOf(2));
        HttpClientProvider.getHttpClient().get("FriendImp",
                DataFactory.withParams(DataFactory.deleteFriendUrl()), params, new StringCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(AppContextHolder.getContext(), StringIds.Net_Error);
                    }

                    @Override
                    public void onResponse(BaseResposeBean<String> response, int id) {
                        String errmsg = response.errmsg;
                        if (response.errno == 0) {
                            FriendManager.getInstance().markPending(op);
                        }
                        if (TextUtils.isEmpty(errmsg)) {
                        }
                        ToastUtils.show(AppContextHolder.getContext(), errmsg);
                    }
                });
    }

    @Override
    public void rejectFriend(QHUserInfo op) {
        if (!isValidUser(op)) return;
        // Purely local: the store is updated without any server request.
        FriendManager.getInstance().markDeletedOnAdd(op);
    }

    @Override
    public boolean isFriend(QHUserInfo op) {
        // No qid check is made here, so the argument is passed to FriendManager exactly as
        // received.
        return FriendManager.getInstance().isFriend(op);
    }
}
