/*
 * Grid-cell form of the user row. It swaps in a wrap-content grid layout with 6dp padding and
 * rounds the avatar corners. It binds extra fields for rank time, a labelled win count, a region
 * fallback and a combined sex-and-age view. The parent constructor calls the overridden
 * inflateLayout and findViews, so these views are ready once construction ends.
 */
package com.qihoo.litegame.rank.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretro.imageview.RoundImageView;
import com.bramebex.litegame.R;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.rank.bean.UserRankBean;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.NumberFormatUtils;

public class WfOtherWordUserItemView extends WfOtherUserItemView {
    protected UserSexAgeView sexAgeView;
    protected TextView timeView;

    public WfOtherWordUserItemView(Context context) {
        super(context);
    }

    public WfOtherWordUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {

        inflate(getContext(), R.layout.rank_wf_user_other_grid_item, this);

        int padding = DisplayUtil.dpToPx(6.0F);
        setPadding(padding, padding, padding, padding);

        // With clipping off, children can draw outside their own bounds and into the padding area.
        setClipChildren(false);
        setClipToPadding(false);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void findViews() {
        // The parent looks up the shared ids, and bindData uses those views, so the grid layout
        // must contain the same ids.
        super.findViews();

        sexAgeView = (UserSexAgeView) findViewById(R.id.ang_sex_view);
        timeView = (TextView) findViewById(R.id.time_view);

        // The cast requires the layout's img view to be a RoundImageView; any other class throws
        // ClassCastException here.
        RoundImageView roundImageView = (RoundImageView) avatarView;
        roundImageView.setRadius(DisplayUtil.dpToPx(8.0F));
    }

    /**
     * Replaces the parent's binding entirely rather than calling it. The sex icon view is left
     * untouched, and the avatar goes through the shared image loader instead of AvatarLoader.
     */
    @Override
    public void bindData(UserRankBean bean, int rank, int likes) {
        if (bean == null) {
            return;
        }

        this.rankBean = bean;

        ImageLoaderProvider.getImageLoader().displayImage(avatarView, rankBean.avator);


        timeView.setText(getContext().getString(R.string.rank_time_lable_s, rankBean.rank_time));
        winCountView.setText(getContext().getString(R.string.rank_win_count_lable_s, NumberFormatUtils.format(bean.win_count)));

        nameView.setText(bean.nick_name);

        // An empty or null region falls back to the placeholder string.
        if (!TextUtils.isEmpty(bean.region)) {
            descView.setText(bean.region);
        } else {
            descView.setText(R.string.person_home_location_null);
        }

        likesView.setData(bean);

        sexAgeView.setUserInfo(bean);

        setRank(rank + 1);

    }

    /**
     * Unlike the parent, the top three ranks use the rank_wordrecord drawables, and padding is
     * never changed, so the layout's padding stays for every rank.
     */
    @Override
    public void setRank(int rank) {
        if (rankBean == null) {
            return;
        }

        if (rank == 1) {
            rankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank_wordrecord_1, 0, 0, 0);
            rankView.setText(null);
        } else if (rank == 2) {
            rankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank_wordrecord_2, 0, 0, 0);
            rankView.setText(null);
        } else if (rank == 3) {
            rankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank_wordrecord_3, 0, 0, 0);
            rankView.setText(null);
        } else {
            rankView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rankView.setText(String.valueOf(rank));
        }
    }
}
