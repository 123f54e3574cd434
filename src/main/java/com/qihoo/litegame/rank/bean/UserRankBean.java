/*
 * A user's rank entry that extends the basic user profile and can be liked. fromJson reads the
 * profile from the nested "userInfo" object and the rank fields from the top level. The like
 * interface builds an id from rank_type, game_id and qid, and fillParams writes those same three
 * values into request parameters. rank_type and game_id are never read from JSON, so they have to
 * be assigned by whoever creates the bean.
 */
package com.qihoo.litegame.rank.bean;

import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.productdatainfo.base.ibean.ILikeBean;

import java.util.Map;

import org.json.JSONObject;

public class UserRankBean extends QHUserInfo implements ILikeBean {
    /**
     * 点赞数
     */
    public int like_count;

    public int is_liked;

    public int win_count;
    public String rank;
    public String rank_type;
    public String rank_time;
    public String game_id;


    @Override
    public QHUserInfo updateFromJson(JSONObject jsonObject) {
        // This redirects the profile parser to fromJson, so callers that parse through QHUserInfo
        // also get the rank fields.
        return fromJson(jsonObject);
    }

    public UserRankBean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.updateFromJson(jsonObject.optJSONObject("userInfo"));
            // Each opt call falls back to the current value, so keys missing from the JSON leave
            // the old values in place rather than resetting them.
            like_count = jsonObject.optInt("likes", like_count);
            is_liked = jsonObject.optInt("liked", is_liked);
            win_count = jsonObject.optInt("win", win_count);
            rank = jsonObject.optString("rank", rank);
            rank_time = jsonObject.optString("time", rank_time);
        }
        return this;
    }

    @Override
    public String getId() {
        // For example, rank_type "1", game_id "g7" and qid "42" give "1_g7_42"; a null part
        // appears as the text "null".
        return rank_type + "_" + game_id + "_" + qid;
    }

    @Override
    public void setLikeCount(int like) {
        like_count = like;
    }

    @Override
    public int getLikeCount() {
        return like_count;
    }

    @Override
    public boolean isLiked() {
        // Only 1 means liked, so the default 0 and the 2 written by setLiked(false) both read as
        // not liked.
        return is_liked == 1;
    }

    @Override
    public void setLiked(boolean isLiked) {
        is_liked = isLiked ? 1 : 2;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        params.put("rank_type", rank_type);
        params.put("game_id", game_id);
        params.put("to_qid", qid);
    }
}
