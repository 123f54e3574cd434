/*
 * Shows a user card by inflating a layout that holds a UserAvatarSexView, a name text and an info
 * text; bindUserInfo then fills all three from a QHUserInfo. The avatar applies its own ring
 * colour, the name gets a gender icon on its right, and the info line joins birthday-derived text
 * with the region. A null user leaves the card unchanged.
 */
package com.qihoo.litegame.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.util.BirthdayFormatter;
import com.qihoo.productdatainfo.base.QHUserInfo;

public class UserInfoView extends RelativeLayout implements View.OnClickListener {

    private UserAvatarSexView avatarView;
    private TextView nameView;
    private TextView infoView;
    private QHUserInfo userInfo;

    public UserInfoView(Context context) {
        super(context);

        initViews();
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    protected void initViews() {
        // Inflating with this as root attaches the children to this view, so the findViewById
        // lookups below must run after it.
        inflate(getContext(), R.layout.match_ing_user_info_view, this);

        avatarView = (UserAvatarSexView) findViewById(R.id.img);

        nameView = (TextView) findViewById(R.id.name);

        infoView = (TextView) findViewById(org.cocos2dx.lib.R.id.info);

        setOnClickListener(this);
    }

    public void bindUserInfo(QHUserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            avatarView.bindUserInfo(userInfo);
            nameView.setText(userInfo.nick_name);
            // gender: 2 = female, 1 = male
            if (userInfo.gender == 2) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.person_sex_icon_f, 0);
            } else if (userInfo.gender == 1) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.person_sex_icon_m, 0);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            infoView.setText(buildInfoText(userInfo));
        }
    }

    /**
     * Joins the formatted birthday date and constellation with a space, then adds a space and the
     * region only when the region is non-empty. For example, an empty region gives just the two
     * birthday parts. A null argument would throw at the field access; bindUserInfo only calls
     * this with a non-null user.
     */
    public String buildInfoText(QHUserInfo userInfo) {
        StringBuilder sb = new StringBuilder();

        sb.append(BirthdayFormatter.formatDate(userInfo.birthday))
            .append(' ')
            .append(BirthdayFormatter.formatConstellation(userInfo.birthday));

        if (!TextUtils.isEmpty(userInfo.region)) {
            sb.append(' ')
                .append(userInfo.region);
        }

        return sb.toString();
    }

    @Override
    public void onClick(View v) {

    }
}
