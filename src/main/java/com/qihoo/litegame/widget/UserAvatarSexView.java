/*
 * Circular avatar frame. It builds a padded inner frame that holds a center-cropped ImageView. On
 * setUserInfo it loads the avatar and picks the outer ring background by whether the user's qid
 * matches the logged-in user's qid.
 */
package com.qihoo.litegame.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.litegame.base.R;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;

public class UserAvatarSexView extends FrameLayout implements View.OnClickListener {
    private QHUserInfo userInfo;

    private ImageView avatarView;

    public UserAvatarSexView(Context context) {
        super(context);
        initViews();
    }

    public UserAvatarSexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        // The view tree is: this FrameLayout (3dp padding, ring background), then an inner frame
        // with a white circle background and 3dp padding, then the avatar image. The two paddings
        // leave visible rings around the photo.
        FrameLayout flLayout = new FrameLayout(getContext());
        flLayout.setBackgroundResource(R.drawable.shap_white_circle_bg);

        avatarView = new ImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder shown until AvatarLoader supplies the image.
        avatarView.setImageResource(R.drawable.common_circle_bg);
        flLayout.addView(avatarView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = DisplayUtil.dpToPx(3.0F);
        flLayout.setPadding(padding, padding, padding, padding);
        addView(flLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        padding = DisplayUtil.dpToPx(3.0F);
        setPadding(padding, padding, padding, padding);
        // The view is registered as its own listener, but onClick is empty, so taps are absorbed
        // and do nothing.
        setOnClickListener(this);
    }

    public void setUserInfo(QHUserInfo userInfo) {
        // A null user is ignored, and the previous avatar and ring stay.
        if (userInfo != null) {
            this.userInfo = userInfo;
            AvatarLoader.loadAvatar(avatarView, userInfo.avator);
            // Blue ring for the signed-in user, red for anyone else; TextUtils.equals also counts
            // two nulls as equal.
            if(TextUtils.equals(UserLoginManager.getInstance().getQid(),userInfo.qid)) {
                this.setBackgroundResource(R.drawable.shap_blue_round_bg);
            } else {
                this.setBackgroundResource(R.drawable.shap_main_red_round_bg);
            }
        }

    }

    @Override
    public void onClick(final View v) {
    }
}
