/*
 * Converts between a row of the friend table and a QHUserInfo, field by field, in both directions,
 * using the column names that FriendSchema creates. The mapVal map is stored as JSON text in the
 * extra column.
 */
package com.velmerio.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.misarex.util.JsonUtil;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DbUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FriendCursorMapper {
    public static QHUserInfo fromCursor(Cursor cursor) {
        QHUserInfo friend = new QHUserInfo();
        friend.qid = DbUtils.getString(cursor, "id");
        friend.nick_name = DbUtils.getString(cursor, "nickName");
        friend.im_name = DbUtils.getString(cursor, "imName");
        friend.avator = DbUtils.getString(cursor, "faceUrl");
        friend.status = DbUtils.getInt(cursor, "status");
        friend.msg = DbUtils.getString(cursor, "msg");
        friend.ctime = DbUtils.getLong(cursor, "createTime");
        String extra = DbUtils.getString(cursor, "extra");
        // A null or empty extra leaves mapVal as the QHUserInfo constructor set it.
        if(!TextUtils.isEmpty(extra)){
            // The anonymous TypeToken subclass keeps the full generic type, so the JSON is read as
            // a HashMap<String, String> rather than losing the type arguments.
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            friend.mapVal = JsonUtil.fromJson(extra, type);
        }
        return friend;
    }

    public static ContentValues toContentValues(QHUserInfo friend) {
        ContentValues values = new ContentValues();
        values.put("id", friend.qid);
        values.put("nickName", friend.nick_name);
        values.put("imName", friend.im_name);
        values.put("faceUrl", friend.avator);
        values.put("status", friend.status);
        values.put("msg", friend.msg);
        values.put("createTime", friend.ctime);
        // A null or empty map leaves extra out of the values, so an insert that replaces a row
        // leaves that column null.
        if(friend.mapVal != null && !friend.mapVal.isEmpty()){
            values.put("extra", JsonUtil.getGson().toJson(friend.mapVal));
        }
        return values;
    }
}
