/*
 * The header row for the signed-in user's own ranking entry, built on the shared user-row view
 * with its own layout and a fixed height. bindData fills the avatar, name, rank text, win count
 * and like counter from one bean, and keeps that bean for click handling. When guest login is
 * available, a click on one's own row starts a guest login instead of the normal handler.
 */
package com.qihoo.litegame.rank.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.litegame.rank.bean.UserRankBean;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.NumberFormatUtils;

public class MyWfRankItemView extends WfOtherUserItemView {
    protected TextView winCountLabel;

    public MyWfRankItemView(Context context) {
        super(context);
    }

    public MyWfRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.rank_wf_user_me_item, this);
        // Sets a fixed 88dp height at full width; the layout params are applied here, so the row
        // is sized before any parent adds it.
        int h = DisplayUtil.dpToPx(88.0F);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    @Override
    public void findViews() {
        super.findViews();
        winCountLabel = (TextView) findViewById(R.id.win_count_lable);
        // winCountView comes from super.findViews, so that call has to run first.
        winCountView.setTextColor(getResources().getColor(R.color.rank_win_count_color));

    }

    public LikesView getLikesView() {
        return likesView;
    }

    public void bindData(UserRankBean data, String rankType) {
        // A null bean is ignored, and the row keeps whatever it showed before.
        if (data != null) {
            rankBean = data;
            AvatarLoader.loadAvatar(avatarView, data.avator);
            nameView.setText(data.nick_name);

            // Example: rank "12" starts with a digit, so it goes through the rank_rank_me_lable
            // format string; a rank like "-" or an empty one is shown as is.
            if (!TextUtils.isEmpty(data.rank) && Character.isDigit(data.rank.charAt(0))) {
                descView.setText(getResources().getString(R.string.rank_rank_me_lable, data.rank));
            } else {
                descView.setText(data.rank);
            }

            winCountView.setText(NumberFormatUtils.format(data.win_count));
            likesView.setData(data);
        }


    }

    @Override
    protected void notifyUserClick(View v) {
        // This applies only to the current user's own row, compared by qid, and only while guest
        // login is available; every other click goes to the normal handler.
        if (GuestLogin.isGuestAvailable()) {
            if (rankBean != null && TextUtils.equals(rankBean.qid, UserLoginManager.getInstance().getQid())) {
                GuestLogin.startGuestLogin(getContext(), "rankinglistselfinfo");
                return;
            }

        }
        super.notifyUserClick(v);
    }


}
