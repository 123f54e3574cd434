/*
 * Row view for one user. It inflates its layout, and setUserInfo then fills the avatar child, the
 * nickname with a gender icon at its end, and an info line built by buildInfoText. A null user
 * leaves every field unchanged.
 */
package com.qihoo.litegame.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.litegame.base.R;
import com.qihoo.litegame.image.AgeFormatter;
import com.qihoo.productdatainfo.base.QHUserInfo;

public class UserInfoView extends RelativeLayout implements View.OnClickListener {
    private QHUserInfo userInfo;

    private UserAvatarSexView avatarView;
    private TextView nameView;
    private TextView infoView;

    public UserInfoView(Context context) {
        super(context);
        initViews();
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        inflate(getContext(), R.layout.match_ing_user_info_view, this);
        // The layout must contain a UserAvatarSexView with id img and TextViews with ids name and
        // info.
        avatarView = (UserAvatarSexView) findViewById(R.id.img);
        nameView = (TextView) findViewById(R.id.name);
        infoView = (TextView) findViewById(R.id.info);
        // Registered as its own listener with an empty onClick, so taps on the row are absorbed.
        setOnClickListener(this);
    }

    public void setUserInfo(QHUserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            avatarView.setUserInfo(userInfo);
            nameView.setText(userInfo.nick_name);
            // 性别：2为女，1为男
            if (userInfo.gender == 2) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.person_sex_icon_f, 0);
            } else if (userInfo.gender == 1) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.person_sex_icon_m, 0);
            } else {
                // Any gender other than 1 or 2 clears the compound drawables, so a reused view
                // drops an earlier icon.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            infoView.setText(buildInfoText(userInfo));
        }
    }

    /**
     * Joins the age text, a space and the zodiac text, both derived from birthday by AgeFormatter.
     * It then appends a space and the region only when the region is non-empty. For example, the
     * parts "25" and "Leo" with an empty region give "25 Leo".
     */
    public String buildInfoText(QHUserInfo userInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(AgeFormatter.formatAge(userInfo.birthday)).append(' ');
        sb.append(AgeFormatter.getZodiac(userInfo.birthday));
        if (!TextUtils.isEmpty(userInfo.region)) {
            sb.append(' ').append(userInfo.region);
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
    }
}
