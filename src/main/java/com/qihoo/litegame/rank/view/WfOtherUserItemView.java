/*
 * List row for one ranked user. The constructor inflates a fixed 70dp layout, looks up the child
 * views and makes the whole row clickable; bindData later fills those views from a UserRankBean
 * and a zero-based position. The bound bean is kept in rankBean, which both setRank and the click
 * callback read, so bindData must run before either has any effect. Subclasses change the row by
 * overriding inflateLayout, findViews, bindData and setRank.
 */
package com.qihoo.litegame.rank.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.image.AgeFormatter;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.rank.bean.UserRankBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.NumberFormatUtils;

public class WfOtherUserItemView extends RelativeLayout implements View.OnClickListener {
    protected TextView rankView;
    protected ImageView avatarView;
    protected TextView nameView;
    protected TextView descView;
    protected ImageView sexView;
    protected LikesView likesView;
    protected TextView winCountView;

    /**
     * Last bean given to bindData; null until then, which makes setRank return early and sends
     * null to the click listener.
     */
    protected UserRankBean rankBean;

    public WfOtherUserItemView(Context context) {
        super(context);
        init();
    }

    public WfOtherUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnUserClickClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }


    /**
     * Works only once likesView was found; the constructor already runs findViews, so a null view
     * means the layout has no like_btn id.
     */
    public void setOnLikeClickListener(LikesView.LikeClickListener listener) {
        if (likesView != null) {

            likesView.setOnLikeClickListener(listener);
        }
    }

    /**
     * Called from both constructors, so subclass overrides run before the subclass constructor
     * body; fields they assign here must have no initializers, or those would overwrite the values
     * afterwards.
     */
    protected void init() {

        inflateLayout();
        findViews();
        bindListeners();
    }


    protected void inflateLayout() {

        inflate(getContext(), R.layout.rank_wf_user_other_item, this);

        int height = DisplayUtil.dpToPx(70.0F);
        // Replaces any layout params with full width and a fixed height of 70dp converted to
        // pixels.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void findViews() {
        avatarView = (ImageView) findViewById(org.cocos2dx.lib.R.id.img);
        rankView = (TextView) findViewById(R.id.rank);
        nameView = (TextView) findViewById(org.cocos2dx.lib.R.id.name);
        descView = (TextView) findViewById(R.id.desc);
        sexView = (ImageView) findViewById(R.id.sex);
        likesView = (LikesView) findViewById(R.id.like_btn);
        winCountView = (TextView) findViewById(R.id.win_count_view);
    }

    public void bindListeners() {
        setOnClickListener(this);
    }

    public void bindData(UserRankBean bean, int rank, int likes) {
        if (bean == null) {
            return;
        }

        this.rankBean = bean;

        AvatarLoader.loadAvatar(avatarView, rankBean.avator);

        nameView.setText(rankBean.nick_name);
        descView.setText(buildSubtitle(rankBean));

        winCountView.setText(NumberFormatUtils.format(bean.win_count));

        likesView.setData(bean);

        // setRank expects a one-based rank, so position 0 becomes rank 1; rankBean is already set
        // above, so setRank does not return early.
        setRank(rank + 1);

        // Gender 1 picks the _m icon and 2 picks the _f icon; any other value clears the image
        // with resource 0, so a row bound again keeps no earlier icon.
        if (bean.gender == 1) {
            sexView.setImageResource(org.cocos2dx.lib.R.drawable.person_sex_icon_m);
        } else if (bean.gender == 2) {
            sexView.setImageResource(org.cocos2dx.lib.R.drawable.person_sex_icon_f);
        } else {
            sexView.setImageResource(0);
        }
    }

    /**
     * Appends age, a space and the zodiac sign from the birthday, then a space and the region only
     * when the region is non-empty, so a user with no region yields just the age and sign.
     */
    public String buildSubtitle(QHUserInfo user) {
        StringBuilder builder = new StringBuilder();
        builder.append(AgeFormatter.formatAge(user.birthday));
        builder.append(' ');
        builder.append(AgeFormatter.getZodiac(user.birthday));
        if (!TextUtils.isEmpty(user.region)) {
            builder.append(' ');
            builder.append(user.region);
        }
        return builder.toString();
    }

    /**
     * Ranks 1 to 3 show a rank drawable with 13dp side padding and no text. Any other rank shows
     * its number with padding and drawable reset, so a view first bound to rank 2 loses the
     * drawable when bound again to, say, rank 7.
     */
    public void setRank(int rank) {
        if (rankBean == null) {
            return;
        }

        if (rank == 1) {
            int padding = DisplayUtil.dpToPx(13.0F);
            rankView.setPadding(padding, 0, padding, 0);
            rankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank_normal_1, 0, 0, 0);
            rankView.setText(null);
        } else if (rank == 2) {
            int padding = DisplayUtil.dpToPx(13.0F);
            rankView.setPadding(padding, 0, padding, 0);
            rankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank_normal_2, 0, 0, 0);
            rankView.setText(null);
        } else if (rank == 3) {
            int padding = DisplayUtil.dpToPx(13.0F);
            rankView.setPadding(padding, 0, padding, 0);
            rankView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank_normal_3, 0, 0, 0);
            rankView.setText(null);
        } else {
            rankView.setPadding(0, 0, 0, 0);
            rankView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rankView.setText(String.valueOf(rank));
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to clicks on the row itself, which bindListeners registered.
        if (v == this) {
            notifyUserClick(v);
        }
    }

    protected void notifyUserClick(View v) {
        if (userClickListener != null) {
            userClickListener.onUserClick(v, rankBean);
        }
    }


    /**
     * Set through setOnUserClickClickListener; while it is null, clicks are ignored.
     */
    protected OnUserClickListener userClickListener;

    public interface OnUserClickListener {
        void onUserClick(View view, UserRankBean item);
    }
}
