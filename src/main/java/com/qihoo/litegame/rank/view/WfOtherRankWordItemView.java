/*
 * Ranking row built on its parent's row that, when bound, shows avatar, nick name, a rank caption
 * with the rank, a formatted win count and the likes control. Construction runs init, which pads
 * the view before the parent's setup. findViews recolors the rank text after the parent has looked
 * up its views.
 */
package com.qihoo.litegame.rank.view;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.rank.bean.UserRankBean;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.NumberFormatUtils;

import org.cocos2dx.lib.R;

public class WfOtherRankWordItemView extends MyWfRankItemView {
    public WfOtherRankWordItemView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        int padding = DisplayUtil.dpToPx(6.0F);
        // Negative padding on the left, top and right shifts content 6dp outward on those sides,
        // while the bottom gets normal padding; it is set before super.init() so the parent's
        // setup runs on the padded view.
        setPadding(-padding, -padding, -padding, padding);

        super.init();
    }

    @Override
    public void findViews() {
        super.findViews();

        winCountView.setTextColor(getResources().getColor(R.color.color_7c));
    }

    @Override
    public void bindData(UserRankBean bean, String value) {
        if (bean == null) {
            return;
        }

        this.rankBean = bean;

        AvatarLoader.loadAvatar(avatarView, rankBean.avator);

        nameView.setText(rankBean.nick_name);
        winCountLabel.setText(com.bramebex.litegame.R.string.rank_rank_word_lable);

        // A rank that starts with a digit, such as "12", goes through the rank template; any other
        // text, including empty or null, is shown as given.
        if (!TextUtils.isEmpty(rankBean.rank)
                && Character.isDigit(rankBean.rank.charAt(0))) {
            winCountView.setText(getResources().getString(com.bramebex.litegame.R.string.rank_rank_me_lable, rankBean.rank));
        } else {
            winCountView.setText(rankBean.rank);
        }

        descView.setText(getContext().getString(com.bramebex.litegame.R.string.rank_win_count_lable_s, NumberFormatUtils.format(bean.win_count)));

        likesView.setData(bean);
    }
}
