/*
 * Top bar for the chat screen. It inflates its own layout and assigns the base TopBar fields
 * itself, adding a subtitle line and a second right-side voice button that starts hidden.
 * setVoiceIcon and setMicBtnVisibility reveal that button. Clicks go through one handler: the
 * right button opens chat settings for the user given to setUserInfo and logs a stat event, the
 * voice button flips voiceEnabled and its icon, and anything else falls through to the base class.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

/**
 * chat界面topbar
 * 右上角增加语音提示按钮
 */
public class ChatTopBar extends TopBar {
    private ImageView voiceButton;
    private TextView descText;
    /**
     * Starts true and is changed only by taps on the voice button; setVoiceIcon changes the image
     * but leaves this flag as it is.
     */
    boolean voiceEnabled = true;
    private QHUserInfo userInfo;

    public ChatTopBar(Context context) {
        super(context);
    }

    public ChatTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.chat_top_bar, this);
        setBackgroundResource(R.color.white);
        leftButton = (ImageView) findViewById(R.id.top_left_btn);
        rightButton = (ImageView) findViewById(R.id.top_right_btn);
        voiceButton = (ImageView) findViewById(R.id.top_right2_btn);
        titleView = (TextView) findViewById(R.id.top_text);
        descText = (TextView) findViewById(R.id.top_desc);
        lineView = findViewById(R.id.top_line);
        // The divider and the voice button start hidden; the voice button appears only once
        // setVoiceIcon or setMicBtnVisibility is called.
        lineView.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);


        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
    }

    public void setTitleDesc(String desc) {
        // A null or empty description hides the subtitle instead of leaving an empty line.
        if (!TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置title前icon
     */
    public void setTitleIcon(int icon) {
        // The icon goes on the left of the title; passing 0 clears it.
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    /**
     * 显示右上角语音按钮并设置图标
     */
    public void setVoiceIcon(int resid) {
        voiceButton.setVisibility(View.VISIBLE);
        voiceButton.setImageResource(resid);
    }

    public void setSettingBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setMicBtnVisibility(int visibility) {
        voiceButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            // Passes whatever setUserInfo last stored, which is null if it was never called.
            ActivityLauncher.openChatSettings(getContext(), userInfo);
            StatHelper.onEventLabel("chatinfopage", "click", "chatsettings");
        } else if (v == voiceButton) {
            // Each tap alternates between the silent and normal icons and keeps voiceEnabled in
            // step with the icon shown.
            if (voiceEnabled) {
                // 切换到不提示
                voiceButton.setImageResource(R.mipmap.chat_btn_voice_silent);
                voiceEnabled = false;
            } else {
                voiceButton.setImageResource(R.mipmap.chat_btn_voice);
                voiceEnabled = true;
            }
        } else {
            super.onClick(v);
        }
    }

    public void setUserInfo(QHUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
