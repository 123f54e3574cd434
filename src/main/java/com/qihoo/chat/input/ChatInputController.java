/*
 * Connects the chat input keyboard to message sending. init builds a KeyboardBarPresenter and sets
 * up the keyboard: it restores the draft, registers listeners, and routes send taps, emoticons,
 * GIFs, games and chosen files to that presenter. A global layout listener keeps the keyboard
 * fitted to the screen until saveDraft removes it and stores the typed text under the
 * conversation's im name. setGifSearchView must be called before init for the GIF view to be
 * bound, while the reply recommendation view is read only when needed.
 */
package com.qihoo.chat.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.emoji.model.EmojiItem;
import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.game.GameKeyboardHelper;
import com.qihoo.chat.gifsearch.GifSearchManager;
import com.qihoo.chat.gifsearch.view.GifSearchView;
import com.qihoo.chat.keyboard.KeyboardModes;
import com.qihoo.chat.keyboard.PlayKeyBoard;
import com.qihoo.chat.keyboard.XhsEmoticonsKeyBoard;
import com.qihoo.chat.keyboard.data.EmoticonEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.chat.keyboard.widget.EmoticonsEditText;
import com.qihoo.chat.keyboard.widget.FuncLayout;
import com.qihoo.chat.presenter.ChatPresenter;
import com.qihoo.chat.presenter.KeyboardBarPresenter;
import com.qihoo.chat.replyrecommends.view.ReplyRecommendView;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.chat.support.DraftManager;
import com.qihoo.chat.support.EmoticonHelper;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AndroidUtilsCompat;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ScreenUtils;

import java.io.File;

public class ChatInputController implements View.OnClickListener, ChatListeners.ChatCallbackMarker,
        GifSearchManager.GifClickListener, PlayKeyBoard.FuncButtonListener,
        XhsEmoticonsKeyBoard.RecordFinishListener, EmoticonClickListener {

    private final PlayKeyBoard keyboard;
    private final QHUserInfo userInfo;
    private final ChatListeners.MessageListener callback;
    private KeyboardBarPresenter chatSender;
    private String imName;
    private GifSearchView gifSearchView;
    private ReplyRecommendView replyRecommendView;
    private final Context context;

    /**
     * imName stays null when userInfo is null, so draft reads and writes then use a null key.
     */
    private ChatInputController(Context context, PlayKeyBoard keyboard,
                                QHUserInfo userInfo, ChatPresenter callback) {
        this.context = context;
        this.keyboard = keyboard;
        this.userInfo = userInfo;
        this.callback = callback;
        if (userInfo != null) {
            this.imName = userInfo.im_name;
        }
    }

    public static ChatInputController create(Context context, PlayKeyBoard keyboard,
                                             QHUserInfo userInfo, ChatPresenter callback) {
        return new ChatInputController(context, keyboard, userInfo, callback);
    }

    public void setReplyRecommendView(ReplyRecommendView replyRecommendView) {
        this.replyRecommendView = replyRecommendView;
    }

    /**
     * Must run before any listener method here, since chatSender stays null until this line
     * assigns it.
     */
    public void init() {
        chatSender = new KeyboardBarPresenter(context, this, userInfo, callback);
        setupViews();
    }

    private void setupViews() {
        GifSearchManager.getInstance().prefetchGifs();
        keyboard.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The draft is set before EmoticonHelper's input filters are added, so those filters do
        // not process the restored text.
        keyboard.getEtChat().setText(DraftManager.getInstance().getDraft(imName));
        EmoticonHelper.addInputFilters(keyboard.getEtChat());
        keyboard.setRecordFinishListener(this);
        GameKeyboardHelper.attachGamePanel(AppContextHolder.getContext(), keyboard, this);
        keyboard.setAdapter(EmoticonHelper.buildEmoticonSet(AppContextHolder.getContext(), this));
        keyboard.getBtnSend().setOnClickListener(this);
        keyboard.setFuncBtnListener(this);
        // Binds whatever gifSearchView is set at this moment. The flag is true when
        // ReceivedMessageReporter does not treat the user as a merchant user.
        GifSearchManager.getInstance().bindSearchView(gifSearchView,
                !ReceivedMessageReporter.isMerchantUser(userInfo), keyboard, this);

        // Opening a function panel and resizing the text box both notify the callback's onStart
        // and hide reply recommendations.
        keyboard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                callback.onStart();
                hideReplyRecommend();
            }

            @Override
            public void OnFuncClose() {
            }
        });

        keyboard.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                callback.onStart();
                hideReplyRecommend();
            }
        });
    }

    /**
     * Removing the layout listener first ends its resizing for this screen. A later init would
     * register it again.
     */
    public void saveDraft() {
        unregisterLayoutListener();
        DraftManager.getInstance().saveDraft(imName, keyboard.getEtChat().getText().toString());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        chatSender.onActivityResult(activity, requestCode, resultCode, data);
    }

    // Keeps the keyboard's bottom edge aligned with the screen height.
    final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Example: a screen height of 1920, a keyboard top at 1200 and a height of 600 end at
            // 1800, so 720 is passed to updateMaxParentHeight. Once the sum matches, no further
            // relayout is requested.
            int[] location = new int[2];
            keyboard.getLocationOnScreen(location);
            int screenHeight = ScreenUtils.getScreenHeight(AppContextHolder.getContext(), true);
            if (keyboard.getHeight() + location[1] != screenHeight) {
                keyboard.updateMaxParentHeight(screenHeight - location[1]);
                keyboard.requestLayout();
            }
        }
    };

    private void unregisterLayoutListener() {
        if (keyboard != null) {
            AndroidUtilsCompat.removeGlobalLayoutListener(keyboard.getViewTreeObserver(), globalLayoutListener);
        }
    }

    @Override
    public void onFileChosen(File file, int type) {
        chatSender.sendImageFile(file);
    }

    @Override
    public void onEmoticonClick(Object obj, int type, boolean isDelBtn) {
        // The delete button takes priority, and the clicked object is then ignored.
        if (isDelBtn) {
            EmoticonHelper.deleteLastCharacter((EditText) keyboard.getEtChat());
        } else {
            if (obj != null) {
                // In this mode only an EmoticonEntity is handled; other objects are dropped
                // silently.
                if (type == KeyboardModes.MODE_TWO) {
                    if (obj instanceof EmoticonEntity) {
                        EmoticonEntity imageBean = (EmoticonEntity) obj;
                        String emotionText = imageBean.getIconUri();
                        // type 1000 carries a GIF search result
                        if (imageBean.getEventType() == 1000L) {
                            GifSearchBean bean = (GifSearchBean) imageBean.getExtra();
                            if (bean != null) {
                                // This cast, and the ones in onFuncClick and onGifClick, require
                                // the context passed to create to be an Activity.
                                chatSender.sendGif((Activity) context, bean);
                            }
                        } else {
                            // strip the 7-character URI prefix to get the file path
                            String filep = emotionText.substring(7);
                            File file = new File(filep);
                            chatSender.sendFileWithType(-1, file);
                        }
                    }
                } else if (KeyboardModes.MODE_THREE == type) {

                    // Expects a Bundle carrying "gameBean". Bundle.getParcelable returns null when
                    // that key is absent, and that null is passed to sendGame as it is.
                    if (obj instanceof Bundle) {
                        GameBean gameBean = ((Bundle) obj).getParcelable("gameBean");
                        chatSender.sendGame(gameBean);
                    }
                } else {
                    // Every other mode inserts text at the cursor: the emoji of an EmojiItem or
                    // the content of an EmoticonEntity. Null or empty content inserts nothing.
                    String content = null;
                    if (obj instanceof EmojiItem) {
                        EmojiItem item = (EmojiItem) obj;
                        content = item.emoji;
                    } else if (obj instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) obj).getContent();
                    }

                    if (!TextUtils.isEmpty(content)) {
                        int index = keyboard.getEtChat().getSelectionStart();
                        keyboard.getEtChat().getText().insert(index, content);
                    }
                }
            }
        }
    }

    @Override
    public void onFuncClick(int id) {
        switch (id) {
            case -5:
                chatSender.register((Activity) context);
                break;
            case -6:
                chatSender.unregister((Activity) context);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the send button is handled. An empty field sends nothing, but whitespace-only text
        // is sent because it is not trimmed. The field is cleared before sending.
        if (view == keyboard.getBtnSend()) {
            String msg = keyboard.getEtChat().getText().toString();
            if (!msg.equals("")) {
                keyboard.getEtChat().setText("");
                chatSender.sendText(msg);
            }
        }
    }

    @Override
    public void onGifClick(GifSearchBean bean) {
        if (bean != null) {
            keyboard.getEtChat().setText("");
            if (gifSearchView != null) {
                gifSearchView.setVisibility(View.GONE);
            }
            chatSender.sendGif((Activity) context, bean);
        }
    }

    /**
     * Hides the reply recommendations only when they are visible. Does nothing when no view was
     * set.
     */
    private void hideReplyRecommend() {
        if (replyRecommendView != null && replyRecommendView.getVisibility() == View.VISIBLE) {
            replyRecommendView.setVisibility(View.GONE);
        }
    }

    public void setGifSearchView(GifSearchView gifSearchView) {
        this.gifSearchView = gifSearchView;
    }
}
