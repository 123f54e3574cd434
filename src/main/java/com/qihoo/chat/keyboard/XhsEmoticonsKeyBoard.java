/*
 * Builds the chat input bar from a layout that a subclass inflates, wires its face button and
 * panel area, and fills the emoticon panel from a PageSetAdapter. The constructor runs a fixed
 * sequence of steps that subclasses fill in, then registers the bar as its own soft-keyboard
 * listener. Panels are shown and hidden through the FuncLayout by integer key, and opening the
 * soft keyboard resizes and closes them. An indicator listener keeps the emoticon panel's toolbar
 * and page indicator in step with the emoticon pager.
 */
package com.qihoo.chat.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.chat.keyboard.adapter.PageSetAdapter;
import com.qihoo.chat.keyboard.data.PageSetEntity;
import com.qihoo.chat.keyboard.utils.KeyboardUtils;
import com.qihoo.chat.keyboard.utils.imageloader.ImageLoader;
import com.qihoo.chat.keyboard.widget.EmoticonsEditText;
import com.qihoo.chat.keyboard.widget.EmoticonsFuncView;
import com.qihoo.chat.keyboard.widget.EmoticonsIndicatorView;
import com.qihoo.chat.keyboard.widget.FuncLayout;
import com.qihoo.chat.keyboard.widget.SoftKeyboardSizeWatchLayout;
import com.qihoo.chat.lib.R;
import com.qihoo.chat.view.RecordVoiceButton;

import java.io.File;
import java.io.IOException;

/**
 * The chat input bar: text box, send button, and a panel area under it whose panels (emoticons
 * under key -1, others added by subclasses) take the soft keyboard's place.
 */
public abstract class XhsEmoticonsKeyBoard extends SoftKeyboardSizeWatchLayout implements View.OnClickListener,
        FuncLayout.OnFuncChangeListener, SoftKeyboardSizeWatchLayout.KeyboardVisibilityListener {

    protected LayoutInflater inflater;
    protected FuncLayout panelManager;
    protected EmoticonsEditText editText;
    protected View sendBtn;
    protected View sendLayout;
    protected RecordVoiceButton btnVoice;
    protected ImageView faceBtn;
    private EmoticonsFuncView emoticonsFuncView;
    private EmoticonsIndicatorView indicatorView;
    private LinearLayout toolBar;
    /**
     * Zero means no cap; updateMaxParentHeight sets it and onMeasure applies it.
     */
    private int maxParentHeight;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // The order matters: findViews looks up views that inflateLayout adds, and setupViews uses
        // the FuncLayout found there. All these steps run before a subclass's own field
        // initializers, because this constructor finishes before they run.
        inflateLayout();
        findViews();
        setupViews();
        setListeners();
        initExtraViews();
        addKeyboardListener(this);
    }

    protected abstract void inflateLayout();

    protected void findViews() {
        // The inflated layout must contain these ids; a missing face button or panel area throws
        // NullPointerException in the calls that follow.
        editText = (EmoticonsEditText) findViewById(R.id.et_chat);
        sendBtn = findViewById(R.id.btn_send);
        sendLayout = findViewById(R.id.rl_send);
        faceBtn = (ImageView) findViewById(R.id.btn_face);
        panelManager = (FuncLayout) findViewById(R.id.ly_kvml);
        faceBtn.setOnClickListener(this);
    }

    protected void setupViews() {
        View emoticonView = inflater.inflate(R.layout.view_func_emoticon, null);
        // Key -1 is the emoticon panel; onFuncChange and onClick compare against the same key.
        panelManager.addFuncView(-1, emoticonView);
        panelManager.setOnFuncChangeListener(this);
        emoticonsFuncView = (EmoticonsFuncView) emoticonView.findViewById(R.id.view_epv);
        indicatorView = (EmoticonsIndicatorView) emoticonView.findViewById(R.id.view_eiv);
        toolBar = (LinearLayout) emoticonView.findViewById(R.id.view_etv);
        emoticonsFuncView.setOnIndicatorListener(new EmoticonsFuncView.OnIndicatorListener() {
            @Override
            public void onPageSetChanged(PageSetEntity pageSetEntity) {
                for (int i = 0; i < toolBar.getChildCount(); i++) {
                    View icon = toolBar.getChildAt(i);
                    // Each toolbar icon carries its page set as its tag, so the icon of the
                    // current set is found by identity and every other icon is deselected.
                    icon.setSelected(icon.getTag() == pageSetEntity);
                }
            }

            @Override
            public void onPageSelected(int position, PageSetEntity pageSetEntity) {
                indicatorView.selectPage(position, pageSetEntity);
            }

            @Override
            public void onPageScrolled(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
                indicatorView.movePage(oldPosition, newPosition, pageSetEntity);
            }
        });
    }

    protected abstract void setListeners();

    protected abstract void initExtraViews();

    protected abstract RecordVoiceButton getBtnVoice();

    /** Fills the emoticon panel, one toolbar icon per page set. */
    public void setAdapter(PageSetAdapter adapter) {
        toolBar.removeAllViews();
        // Icons are square at this dimension's pixel size and follow the adapter's page-set order,
        // which is also the pager's order.
        int size = getResources().getDimensionPixelSize(R.dimen.keyboard_toolbar_icon_size);
        for (final PageSetEntity pageSet : adapter.getPageSets()) {
            ImageView icon = new ImageView(getContext());
            icon.setTag(pageSet);
            icon.setBackgroundResource(R.drawable.bg_emoticon);
            try {
                ImageLoader.getInstance(getContext()).displayImage(pageSet.getIconUri(), icon);
            } catch (IOException e) {
                e.printStackTrace();
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the pager to this set; the indicator listener then updates the toolbar
                    // selection.
                    emoticonsFuncView.setCurrentPageSet(pageSet);
                }
            });
            toolBar.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        emoticonsFuncView.setAdapter(adapter);
    }

    public void addFuncView(int key, View view) {
        panelManager.addFuncView(key, view);
    }

    protected void toggleFuncView(int key) {
        // The panel manager is told whether the soft keyboard is currently up and is given the
        // text box.
        panelManager.toggleFuncView(key, isKeyboardShowing(), editText);
    }

    @Override
    public void onFuncChange(int key) {
        // The face button shows as selected only while the emoticon panel is the current one.
        faceBtn.setSelected(key == -1);
    }

    public void resetVoiceIcon() {
        // Only the face button's selected state is cleared here.
        faceBtn.setSelected(false);
    }

    /** Closes the soft keyboard and every panel. */
    public void hidePanel() {
        KeyboardUtils.closeSoftKeyboard(editText);
        panelManager.hideAllFuncs();
        resetVoiceIcon();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face) {
            toggleFuncView(-1);
        }
    }

    public EmoticonsEditText getEtChat() {
        return editText;
    }

    public View getBtnSend() {
        return sendBtn;
    }

    public void setRecordFinishListener(RecordFinishListener listener) {
        // The voice button comes from the subclass, so this needs getBtnVoice to return a view.
        getBtnVoice().setRecordFinishListener(listener);
    }

    /** Adds a panel listener (see FuncLayout.OnFuncKeyBoardListener). */
    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        panelManager.addOnKeyBoardListener(listener);
    }

    /** Caps the bar's height, so that its bottom stays on the screen's bottom. */
    public void updateMaxParentHeight(int maxHeight) {
        maxParentHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxParentHeight > 0) {
            // Keeps the parent's mode but replaces its size with the cap, so an AT_MOST 1800 spec
            // with a cap of 1600 becomes AT_MOST 1600.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxParentHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The soft keyboard takes the place of any panel, and panels take its height. */
    @Override
    public void onKeyboardShow(int keyboardHeight) {
        // Resizing before hiding means a panel opened later uses this height; notifyPop then
        // passes the same height on.
        panelManager.updateHeight(keyboardHeight);
        panelManager.hideAllFuncs();
        resetVoiceIcon();
        panelManager.notifyPop(keyboardHeight);
    }

    @Override
    public void onScreenHeightChanged(int offset) {
    }

    @Override
    public void onKeyboardHide() {
    }

    /** Record-finished listener: a voice file of the given type is ready. */
    public interface RecordFinishListener {
        void onFileChosen(File file, int type);
    }
}
