/*
 * Carries the outcome of one game as a string code, plus an optional WinDefeatBean and a list of
 * suggested reply texts, and passes it across components as a Parcelable. isValidResult gates use
 * of a result, and parseRecommends turns a JSON array into the replyRecommends list.
 */
package com.qihoo.productdatainfo.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GameResultBean implements Parcelable {

    public static final String RESULT_WIN = "1";
    public static final String RESULT_FAIL = "-1";

    // 0 表示平局
    public static final String RESULT_DOGFALL = "0";

    /**
     * @see #RESULT_WIN
     * @see #RESULT_FAIL
     * @see #RESULT_DOGFALL
     */
    public String result;
    public WinDefeatBean winDefeatBean;
    public List<String> replyRecommends;

    /**
     * 游戏结果有效
     */
    public static boolean isValidResult(GameResultBean resultBean) {
        // Only the three exact strings "1", "-1" and "0" pass; a null bean, a null or empty
        // result, or any other text such as "2" returns false.
        return resultBean != null && !TextUtils.isEmpty(resultBean.result)
                && (TextUtils.equals(GameResultBean.RESULT_WIN, resultBean.result)
                || TextUtils.equals(GameResultBean.RESULT_FAIL, resultBean.result)
                || TextUtils.equals(GameResultBean.RESULT_DOGFALL, resultBean.result));
    }

    /**
     * 解析推荐列表
     */
    public static List<String> parseRecommends(JSONArray data) {
        // Returns null, not an empty list, when the array is null or has no entries. Empty strings
        // are dropped, so ["a", "", "b"] yields ["a", "b"], and an array holding only empty
        // strings yields an empty list.
        List<String> reply_recommends = null;
        if (data != null && data.length() > 0) {
            reply_recommends = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                String item = data.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    reply_recommends.add(item);
                }
            }
        }
        return reply_recommends;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeParcelable(this.winDefeatBean, flags);
        dest.writeList(this.replyRecommends);
    }

    public GameResultBean() {
    }

    protected GameResultBean(Parcel in) {
        this.result = in.readString();
        this.winDefeatBean = in.readParcelable(WinDefeatBean.class.getClassLoader());
        this.replyRecommends = in.readArrayList(String.class.getClassLoader());
    }

    public static final Creator<GameResultBean> CREATOR = new Creator<GameResultBean>() {
        @Override
        public GameResultBean createFromParcel(Parcel source) {
            return new GameResultBean(source);
        }

        @Override
        public GameResultBean[] newArray(int size) {
            return new GameResultBean[size];
        }
    };
}
