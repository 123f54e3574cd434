/*
 * A small horizontal badge showing a user's gender icon and age, built in code rather than from a
 * layout. Both constructors build the two children, so setUserInfo can be called at any time after
 * construction. It picks the icon and background from the gender value and writes the age computed
 * from the birthday.
 */
package com.qihoo.litegame.rank.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.image.AgeFormatter;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.DisplayUtil;

public class UserSexAgeView extends LinearLayout {

    protected TextView ageText;
    protected ImageView genderIcon;
    private QHUserInfo userInfo;

    public UserSexAgeView(Context context) {
        super(context);
        initViews();
    }

    public UserSexAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A 7dp icon with a 0.5dp margin on each facing side gives a 1dp gap between the icon and
        // the age text.
        int size = DisplayUtil.dpToPx(7.0F);
        int margin = DisplayUtil.dpToPx(0.5f);
        genderIcon = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = margin;
        genderIcon.setLayoutParams(params);
        addView(genderIcon);

        ageText = new TextView(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        ageText.setLayoutParams(params);
        // The text size is set in dip, not sp, so it does not follow the system font scale.
        ageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        ageText.setTextColor(Color.WHITE);
        ageText.setGravity(Gravity.CENTER);
        addView(ageText);

    }

    public void setUserInfo(QHUserInfo qhUserInfo) {
        // A null user leaves the badge as it was.
        if (qhUserInfo != null) {
            this.userInfo = qhUserInfo;
            ageText.setText(String.valueOf(AgeFormatter.getAge(qhUserInfo.birthday)));
            // Gender 1 uses the male icon on blue, and 2 the female icon on pink; any other value
            // clears the icon and keeps the blue background.
            if (qhUserInfo.gender == 1) {
                genderIcon.setImageResource(R.drawable.person_home_sex_m);
                setBackgroundResource(org.cocos2dx.lib.R.drawable.shap_blue_round_bg);
            } else if (qhUserInfo.gender == 2) {
                genderIcon.setImageResource(R.drawable.person_home_sex_f);
                setBackgroundResource(R.drawable.shap_pink_red_round_bg);
            } else {
                genderIcon.setImageResource(0);
                setBackgroundResource(org.cocos2dx.lib.R.drawable.shap_blue_round_bg);
            }
        }
    }
}
