/*
 * Keeps the in-memory friend list that answers all lookups, and mirrors changes to the database
 * through FriendStore. On construction it starts a background load; the saved rows are merged on
 * the main thread through onFriendsLoaded. Push messages, local actions and server lists all go
 * through saveOrUpdate, which merges by qid into the list and can also save. Listeners then hear
 * of the change on the main thread. The list and the listener set have no locking.
 */
package com.velmerio.db;

import android.text.TextUtils;

import com.velmerio.FriendManagerFactory;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FriendManager implements FriendStore.LoadCallback{
    private FriendManager() {
        // The load is asynchronous. The list stays empty until onFriendsLoaded runs, so getFriend
        // can return null just after startup.
        loadFromDb(this);
    }

    private static class FriendManagerHolder {
        private static final FriendManager INSTANCE = new FriendManager();
    }

    public static FriendManager getInstance() {
        return FriendManagerHolder.INSTANCE;
    }

    private Set<FriendListener> listeners = new HashSet<FriendListener>();

    private List<QHUserInfo> friends = new ArrayList<QHUserInfo>();

    @Override
    public void onFriendsLoaded(List<QHUserInfo> friends) {
        // Rows just read from the database are merged with isSave false, so they are not written
        // back.
        saveFriends(friends, false);
    }

    /**
     * 主动添加好友
     */
    public void sendRequest(String qid) {
        FriendManagerFactory.getFriendOperation().sendRequest(qid);
    }

    /**
     * 合并好友列表并保存到数据库
     */
    public void replaceFriends(List<QHUserInfo> friends) {
        saveFriends(friends, true);
    }

    /**
     * 收到Push，处理好友信息
     */
    public QHUserInfo handlePush(int type, JSONObject jsonObject) {
        QHUserInfo userInfo = null;
        int event = 0;
        // Push type 10002 gives event 1001, type 10001 gives event 5, and type 10006 gives event
        // 1003 with status 2 and only a qid. Any other type, or a null object, returns null and
        // changes nothing. A user with an empty qid is returned but neither stored nor announced.
        if (null != jsonObject) {
            if (type == 10002) {
                //收到好友请求
                userInfo = parseUserInfo(jsonObject);
                event = 1001;
            } else if (type == 10001) {
                //收到请求结果
                userInfo = parseUserInfo(jsonObject);
                event = 5;
            } else if (type == 10006) {
                //被好友删除
                userInfo = new QHUserInfo();
                // optString gives an empty string when from is missing, so the qid check below
                // drops that push.
                userInfo.qid = jsonObject.optString("from");
                userInfo.status = 2;
                event = 1003;
            }
            if (userInfo != null && !TextUtils.isEmpty(userInfo.qid)) {
                saveOrUpdate(userInfo, true);
                notifyListeners(event, userInfo);
            }
        }
        return userInfo;
    }

    /**
     * Returns an empty QHUserInfo when userInfo is absent. message and ctime come from the outer
     * object and are read only when userInfo exists.
     */
    private QHUserInfo parseUserInfo(JSONObject jsonObject) {
        final JSONObject infoJO = jsonObject.optJSONObject("userInfo");
        QHUserInfo userInfo = new QHUserInfo();
        if (infoJO != null) {
            userInfo.qid = infoJO.optString("qid");
            userInfo.im_name = infoJO.optString("im_name");
            userInfo.nick_name = infoJO.optString("nick_name");
            userInfo.status = infoJO.optInt("status");
            userInfo.avator = infoJO.optString("face_url");
            userInfo.msg = jsonObject.optString("message");
            userInfo.ctime = jsonObject.optLong("ctime");
        }
        return userInfo;
    }

    /**
     * When an entry has the same qid, the new data is merged into that entry and the method
     * continues with it, so the list keeps the same object and the merged state is what gets
     * saved. Otherwise the new object goes to the front of the list. Example: with list [A qid 7],
     * a push of qid 7 with status 1 sets A's status to 1 and saves A; a push of qid 9 makes the
     * list [new, A].
     */
    private void saveOrUpdate(QHUserInfo userInfo, boolean isSave) {
        //更新信息
        if (userInfo != null) {
            if (friends != null) {
                boolean isFind = false;
                // Runs before the lookup, so the flag reaches a stored entry through the mapVal
                // copy in mergeInto.
                markBeforeFriended(userInfo);
                for (int i = 0; i < friends.size(); i++) {
                    QHUserInfo temp = friends.get(i);
                    if (TextUtils.equals(temp.qid, userInfo.qid)) {
                        isFind = true;
                        mergeInto(userInfo, temp);
                        userInfo = temp;
                        break;
                    }
                }
                if (!isFind) {
                    friends.add(0, userInfo);
                }
            }
            if (isSave) {
                saveToDb(userInfo);
            }
        }
    }

    private void mergeInto(QHUserInfo userInfo, QHUserInfo temp) {
        if (userInfo != null && temp != null) {
            // Profile fields are copied only when both nick name and avatar are non-empty. A
            // sparse update, such as the deletion push with only qid and status, leaves the stored
            // name, avatar, message and time as they were.
            if (!TextUtils.isEmpty(userInfo.nick_name) && !TextUtils.isEmpty(userInfo.avator)) {
                temp.im_name = userInfo.im_name;
                temp.nick_name = userInfo.nick_name;
                temp.avator = userInfo.avator;
                temp.msg = userInfo.msg;
                temp.ctime = userInfo.ctime;
            }
            // Keys are added or overwritten one at a time, and keys found only in the stored map
            // survive.
            if (userInfo.mapVal != null && !userInfo.mapVal.isEmpty()) {
                for (Map.Entry<String, String> entry : userInfo.mapVal.entrySet()) {
                    if (temp.mapVal == null) {
                        temp.mapVal = new HashMap<String, String>();
                    }
                    temp.mapVal.put(entry.getKey(), entry.getValue());
                }
            }
            // Status always comes from the new data, even when the profile fields do not.
            temp.status = userInfo.status;
        }
    }

    private void markBeforeFriended(QHUserInfo userInfo) {
        // Status 1 is the two-way friend state, as isFriend checks. Merges never remove keys, so
        // once set the flag stays.
        if (userInfo != null && userInfo.status == 1) {
            if (userInfo.mapVal == null) {
                userInfo.mapVal = new HashMap<String, String>();
            }
            userInfo.mapVal.put("KEY_HAS_BEFORE_FRIENDED", "1");
        }
    }

    public boolean isFriend(QHUserInfo userInfo) {
        boolean isFriend = false;
        if (null != userInfo && !TextUtils.isEmpty(userInfo.qid)) {
            //特殊处理 个人号、群、讨论组
            if (TextUtils.equals(userInfo.userType, "1")) {
                isFriend = true;
            } else {
                QHUserInfo info = FriendManager.getInstance().getFriend(userInfo.qid);
                isFriend = info != null && info.status == 1; //status==1 双向关注
            }
        }
        return isFriend;
    }

    /**
     * This method and the three after it change the caller's object before merging, so the object
     * passed in also carries the change. A null friend throws NullPointerException.
     */
    public void agreeFriend(QHUserInfo friend) {
        friend.status = 1;
        saveOrUpdate(friend, true);
        notifyListeners(1000, friend);
    }

    public void rejectFriend(QHUserInfo friend) {
        friend.status = 4;
        saveOrUpdate(friend, true);
        notifyListeners(4, friend);
    }

    public void markPending(QHUserInfo friend) {
        friend.status = 2;
        saveOrUpdate(friend, true);
        notifyListeners(1002, friend);
    }

    public void markDeletedOnAdd(QHUserInfo friend) {
        if(friend.mapVal == null) {
            friend.mapVal = new HashMap<String, String>();
        }
        // Stores the ctime at the moment of marking. isDeletedOnAdd stays true only while the
        // stored ctime still equals this value, so a later merge that brings a new ctime, together
        // with a nick name and avatar, ends the mark.
        friend.mapVal.put("KEY_DELETE_ON_ADDFRIEND", String.valueOf(friend.ctime));
        saveOrUpdate(friend, true);
        notifyListeners(1004, friend);
    }

    public boolean isDeletedOnAdd(QHUserInfo friend) {
        boolean result = false;
        if(friend != null){
            QHUserInfo temp = getFriend(friend.qid);
            if(temp != null && temp.mapVal != null && String.valueOf(temp.ctime).equals(temp.mapVal.get("KEY_DELETE_ON_ADDFRIEND"))){
                result = true;
            }
        }
        return result;
    }

    /**
     * Empties the list at once and the table later in the background. Listeners are not told.
     */
    public void clear() {
        if (friends != null) {
            friends.clear();
        }
        FriendStore.clearFriends();
    }

    public QHUserInfo getFriend(String qid) {
        QHUserInfo friend = null;
        if (!TextUtils.isEmpty(qid) && null != friends && !friends.isEmpty()) {
            for (QHUserInfo temp : friends) {
                if (TextUtils.equals(temp.qid, qid)) {
                    friend = temp;
                    break;
                }
            }
        }
        return friend;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller change the manager's state.
     */
    public List<QHUserInfo> getFriends() {
        return friends;
    }

    public void addListener(FriendListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FriendListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on the main thread while the set is being iterated, so a callback must not add
     * or remove listeners.
     */
    public void notifyListeners(final int event, final QHUserInfo friend) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (FriendListener listener : listeners) {
                    listener.onFriendEvent(event, friend);
                }
            }
        });
    }

    private void notifyFriendsChanged(final List<QHUserInfo> friends) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (FriendListener listener : listeners) {
                    listener.onFriendsChanged(friends);
                }
            }
        });
    }

    private int saveToDb(QHUserInfo friend) {
        final String where = String.format("%s = ?", "id");
        try {
            // By this point the argument is the stored entry when one matched, so the merged state
            // is what gets saved.
            FriendStore.saveFriend(friend);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    private void loadFromDb(FriendStore.LoadCallback callback) {
        FriendStore.loadFriends(callback);
    }

    /**
     * Walks the input from last to first because each new entry is inserted at index 0. For
     * example, input [X, Y] with neither already known gives [X, Y, old entries]. Listeners are
     * told even when the input is null or empty.
     */
    public void saveFriends(List<QHUserInfo> localFriends, boolean isSave) {
        if (null != localFriends && !localFriends.isEmpty()) {
            for (int i = localFriends.size() - 1; i >= 0; i--) {
                QHUserInfo friend = localFriends.get(i);
                saveOrUpdate(friend, isSave);
            }
        }
        notifyFriendsChanged(friends);
    }

    public interface FriendListener {
        void onFriendEvent(int event, QHUserInfo friend);

        void onFriendsChanged(List<QHUserInfo> friends);
    }


}
