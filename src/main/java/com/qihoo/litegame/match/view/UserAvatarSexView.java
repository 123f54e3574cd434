/*
 * Builds a round avatar: a white-circle frame holds a center-cropped image, and padding on both
 * layers lets this view's own background show as a ring around it. bindUserInfo loads the image
 * through ImageLoader and colours that ring by comparing the user's qid with the logged-in qid.
 * The view registers itself as its own click listener, and that handler is empty.
 */
package com.qihoo.litegame.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.util.ImageLoader;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DensityUtils;

public class UserAvatarSexView extends FrameLayout implements View.OnClickListener {

    private ImageView avatarView;
    private QHUserInfo userInfo;

    public UserAvatarSexView(Context context) {
        super(context);

        setupViews();

    }

    public UserAvatarSexView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews();
    }

    protected void setupViews() {
        FrameLayout box = new FrameLayout(getContext());
        box.setBackgroundResource(R.drawable.shap_white_circle_bg);

        avatarView = new ImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder image that stays until bindUserInfo has ImageLoader display the user's
        // avatar.
        avatarView.setImageResource(org.cocos2dx.lib.R.drawable.common_circle_bg);
        box.addView(avatarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Inner 3dp padding keeps the image inside the white circle, so a white border shows
        // around it.
        int margin = DensityUtils.dpToPx(3.0F);
        box.setPadding(margin, margin, margin, margin);

        addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Outer 3dp padding leaves a band where the blue or red background set in bindUserInfo
        // shows as the outer ring.
        margin = DensityUtils.dpToPx(3.0F);
        setPadding(margin, margin, margin, margin);

        setOnClickListener(this);
    }


    public void bindUserInfo(QHUserInfo userInfo) {
        // A null user is ignored, so the previous image, ring and stored user all stay as they
        // were.
        if (userInfo != null) {
            this.userInfo = userInfo;
            ImageLoader.display(avatarView, userInfo.avator);
            // The logged-in user gets a blue ring, everyone else a red one
            if (TextUtils.equals(UserLoginManager.getInstance().getQid(),
                    userInfo.qid)) {
                setBackgroundResource(R.drawable.shap_blue_round_bg);
            } else {
                setBackgroundResource(R.drawable.shap_main_red_round_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
