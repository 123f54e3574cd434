/*
 * Adds recommend, picture, camera and voice buttons and a voice-recording panel to an emoticon
 * keyboard. The overridden layout hooks do the work: inflateLayout supplies view_keyboard_play,
 * findViews binds the four buttons to this view's onClick, and setupViews adds the voice panel
 * under key -4. Recommend and voice toggle panels -3 and -4, while picture and camera are passed
 * to a FuncButtonListener as -5 and -6. onFuncChange shows the voice icon as pressed only while
 * panel -4 is active. A text watcher shows the send area whenever the input is non-empty and
 * forwards every edit to a TextChangeListener.
 */
package com.qihoo.chat.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretro.wave.CircleWaveView;
import com.qihoo.chat.lib.R;
import com.qihoo.chat.view.RecordVoiceButton;
import com.qihoo.utils.ToastUtils;

public class PlayKeyBoard extends XhsEmoticonsKeyBoard {

    private ImageView recommendBtn;
    private ImageView picBtn;
    private ImageView cameraBtn;
    private ImageView voiceBtn;
    private FuncButtonListener funcBtnListener;
    private TextChangeListener textChangeListener;

    public PlayKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        // Attaches the layout to this view as root, so every id looked up in findViews must exist
        // in view_keyboard_play.
        inflater.inflate(R.layout.view_keyboard_play, this);
    }

    @Override
    protected void findViews() {
        // The parent binds its own views first, then the four extra buttons are bound.
        super.findViews();
        recommendBtn = (ImageView) this.findViewById(R.id.btn_recommend);
        picBtn = (ImageView) this.findViewById(R.id.btn_pic);
        cameraBtn = (ImageView) this.findViewById(R.id.btn_camera);
        voiceBtn = (ImageView) this.findViewById(R.id.btn_voice_new);

        // All four buttons share onClick, which dispatches on the view id.
        recommendBtn.setOnClickListener(this);
        picBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, and needs findViews to have run,
     * or recommendBtn is still null.
     */
    public void setRecommendBtn(int visibility) {
        recommendBtn.setVisibility(visibility);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setupVoiceView();
    }

    private void setupVoiceView() {
        View view = createVoiceView();
        // the voice panel is registered under key -4
        panelManager.addFuncView(-4, view);
        // Kept as final locals so the touch listener below can update them.
        final TextView tipsView = (TextView) view.findViewById(R.id.tips);
        final CircleWaveView waveView = (CircleWaveView) view.findViewById(R.id.wave_view);
        final TextView recordTipsView = (TextView) view.findViewById(R.id.record_tips);
        // INVISIBLE rather than GONE keeps the wave's space in the layout, so showing it does not
        // shift the panel.
        waveView.setVisibility(INVISIBLE);
        btnVoice = (RecordVoiceButton) view.findViewById(R.id.btn_voice);
        btnVoice.setTipsTextView(tipsView);
        btnVoice.init(false);
        btnVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only press and release change the tip and the wave animation.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordTipsView.setVisibility(VISIBLE);
                        waveView.setVisibility(VISIBLE);
                        waveView.startWave();
                        break;
                    case MotionEvent.ACTION_UP:
                        recordTipsView.setVisibility(GONE);
                        waveView.setVisibility(INVISIBLE);
                        waveView.stopWave();
                        break;
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still receives it.
                return false;
            }
        });

        btnVoice.setRecordStatusListener(new RecordVoiceButton.RecordStatusListener() {
            @Override
            public void onRecordStatus(int status) {
                // Only status 1 is handled, showing the voice_time_short message; other statuses
                // are ignored.
                if (status == 1) {
                    ToastUtils.show(getContext(), getContext().getString(R.string.voice_time_short));
                }
            }
        });
    }

    /**
     * Inflated with no parent so the view can be handed to panelManager; protected so a subclass
     * can supply another layout.
     */
    protected View createVoiceView() {
        return inflater.inflate(R.layout.view_func_voice, null);
    }

    @Override
    protected void setListeners() {
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the field focusable on touch if it has no focus; returning false lets the
                // EditText still handle the touch.
                if (!editText.isFocused()) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isEmpty treats null and zero-length text alike, so deleting the last character
                // hides the send area at once.
                if (!TextUtils.isEmpty(s)) {
                    sendLayout.setVisibility(VISIBLE);
                    sendBtn.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    sendLayout.setVisibility(GONE);
                    sendBtn.setBackgroundResource(R.drawable.btn_send_bg_disable);
                }
                // Called after the send area is updated, and only when a listener has been set.
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s);
                }
            }
        });
    }

    @Override
    protected void initExtraViews() {

    }

    @Override
    protected RecordVoiceButton getBtnVoice() {
        // Null until setupVoiceView has assigned it.
        return btnVoice;
    }

    public void showPanel(int panelType, View view) {
        // Panel keys share one space with the -3 and -4 used here.
        panelManager.addFuncView(panelType, view);
    }

    @Override
    public void onFuncChange(int type) {
        super.onFuncChange(type);
        // Any other type resets the icon, so switching from the voice panel to -3 shows it
        // unpressed.
        if (type == -4) {
            voiceBtn.setImageResource(R.drawable.icon_voice_press);
        } else {
            voiceBtn.setImageResource(R.drawable.icon_voice_nomal);
        }
    }

    @Override
    public void resetVoiceIcon() {
        super.resetVoiceIcon();
        // After the parent's reset, this view's own voice icon is restored too.
        voiceBtn.setImageResource(R.drawable.icon_voice_nomal);
    }

    public void setFuncBtnListener(FuncButtonListener listener) {
        this.funcBtnListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_recommend) {
            toggleFuncView(-3);
        } else if (i == R.id.btn_voice_new) {
            toggleFuncView(-4);
        } else if (i == R.id.btn_pic) {
            // Picture and camera open no panel here; they only notify the listener and do nothing
            // when none is set.
            if (this.funcBtnListener != null)
                this.funcBtnListener.onFuncClick(-5);
        } else if (i == R.id.btn_camera) {
            if (this.funcBtnListener != null)
                this.funcBtnListener.onFuncClick(-6);
        } else {
            // Ids not matched above go to the parent's handler.
            super.onClick(view);
        }
    }

    /**
     * Receives the whole current text after each edit.
     */
    public interface TextChangeListener {
        void onTextChanged(CharSequence s);
    }

    /**
     * Receives -5 for the picture button and -6 for the camera button.
     */
    public interface FuncButtonListener {
        void onFuncClick(int type);
    }
}
