/*
 * Carries out the chat keyboard bar's send actions for one target: text, files, games, GIFs and
 * images from the album or camera. Each message that yields an id is reported to StatHelper by
 * type. Text, file and game sends use this object as their progress listener; image sends use a
 * listener from createSendListener. onAttach opens the LocalImageGridAty picker, whose choices
 * come back through onImagesChosen. onDetach takes a photo through a PhotoPicker created on first
 * use, which needs onActivityResult forwarded and answers in onPicked. Both paths end in
 * onFileReady.
 */
package com.qihoo.chat.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chat.base.ChatSender;
import com.chat.base.ImGameMessage;
import com.chat.base.MessageBundles;
import com.chat.invite.RobotChatHandler;
import com.emoji.util.EmojiPatternHelper;
import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.message.ImageMessageHelper;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.common.R;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.image.PhotoPicker;
import com.qihoo.litegame.localimg.LocalImageGridAty;
import com.qihoo.litegame.localimg.SelectResultCallback;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

public class KeyboardBarModel implements ChatListeners.ShareActionListener,
        ImMessageHelper.SendProgressListener , SelectResultCallback, PhotoPicker.Callback {
    private ChatListeners.ChatEventMarker mKeyBoardBarPresenter;
    private final ChatListeners.MessageListener mChatPresenter;
    private QHUserInfo mUserInfo;
    private String mTargetId;
    private Context mContext;

    public KeyboardBarModel(Context context,
                            ChatListeners.ChatEventMarker presenter,
                            QHUserInfo userInfo,
                            ChatListeners.MessageListener chatPresenter) {
        mContext = context;
        mKeyBoardBarPresenter = presenter;
        mUserInfo = userInfo;
        mChatPresenter = chatPresenter;
        if (mUserInfo != null) {
            mTargetId = mUserInfo.im_name;
        }
    }

    @Override
    public void sendFile(File file) {
        String id = ChatSender.getInstance().send(mTargetId,
                MessageBundles.createFileBundle(file), this);
        // notifyFailed is called with whatever id the send returned, before the empty check.
        notifyFailed(id);
        if (!TextUtils.isEmpty(id)) {
            // File sends are reported as "voice".
            reportSendEvent("voice");
        }
    }

    @Override
    public void sendText(String textStr) {
        final String id = ChatSender.getInstance().send(mTargetId, MessageBundles
                .createTextBundle(textStr), this);
        notifyFailed(id);
        boolean hasEmoji = false;
        // The whole text is scanned, and any emoji match switches the stat type to
        // "textwithemoji".
        Matcher matcher = EmojiPatternHelper.matcher(textStr.substring(0, textStr.length()));
        if (matcher != null && matcher.find()) {
            hasEmoji = true;
        }
        if (!TextUtils.isEmpty(id)) {
            reportSendEvent(hasEmoji ? "textwithemoji" : "text");
        }
    }

    @Override
    public void onFileReady(int requestCode, File file) {
        if ((file != null) && file.exists()) {
            ImMessageHelper.SendProgressListener listener = createSendListener();
            // The cast requires mContext to be an Activity.
            String id = ImageMessageHelper.sendImageMessage((Activity) mContext, mTargetId,
                    AppContextHolder.getContext().getString(R.string.conversation_tips_image),
                    file.getAbsolutePath(), listener);
            if (!TextUtils.isEmpty(id)) {
                // Code 21 is what onImagesChosen passes for album picks. Camera picks use
                // PhotoPicker.REQUEST_CAMERA. Other codes send the image but report nothing.
                if (requestCode == 21) {
                    reportSendEvent("picturefromalbum");
                } else if (requestCode == PhotoPicker.REQUEST_CAMERA) {
                    reportSendEvent("picturefromcamera");
                }
            }
        } else {
            // A null or missing file only shows a toast; nothing is sent.
            ToastUtils.show(AppContextHolder.getContext(), "图片不存在");
        }
    }

    /**
     * Unlike this class's own onProgress, this listener reports through onUploadProgress, which
     * image sends use.
     */
    private ImMessageHelper.SendProgressListener createSendListener() {
        return new ImMessageHelper.SendProgressListener() {
            @Override
            public void onSendResult(String recipientId, String messageId, boolean success) {
                if (success) {
                    mChatPresenter.onSucceeded(recipientId, messageId);
                }
                // Progress is forced to 1.0 after any result, success or not, so the upload
                // display always reaches its end.
                onProgress(recipientId, messageId, 1.0d);
            }

            @Override
            public void onProgress(String recipientId, String messageId, double progress) {
                mChatPresenter.onUploadProgress(recipientId, messageId, progress);
            }
        };
    }

    /**
     * Created on the first camera request and reused. Until then onActivityResult forwards
     * nothing.
     */
    private PhotoPicker mLocatPicUtil;

    @Override
    public void onAttach(Activity activity) {
        LocalImageGridAty.start(activity, false, false, 9, true,
                AppContextHolder.getContext().getResources().getString(R.string.btn_send), this);
    }

    @Override
    public void onDetach(Activity activity) {
        if (mLocatPicUtil == null) {
            mLocatPicUtil = new PhotoPicker();
            mLocatPicUtil.setNeedCrop(false);
            mLocatPicUtil.setCallback(this);
        }
        mLocatPicUtil.takePhoto(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mLocatPicUtil != null) {
            mLocatPicUtil.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void sendGame(GameBean game) {
        // When no invite message can be built from the game, nothing is sent or scheduled.
        ImGameMessage bundle = ImGameMessage.creatInviteMessage(game);
        if (bundle != null) {
            String tips = String.format(AppContextHolder.getContext().getString(R.string.invite_game_notify_tips), bundle.gameName);

            String id = ChatSender.getInstance().send(mTargetId,
                    MessageBundles.createExtrasBundle(tips, (HashMap) bundle.toMap()), this);
            notifyFailed(id);

            // The robot message is scheduled whether or not the send returned an id.
            RobotChatHandler.getInstance().scheduleGameMessage(mUserInfo, bundle);

            if (!TextUtils.isEmpty(id)) {
                // The invite stat carries whether status differs from 1, plus the game's gid and
                // ver_code.
                StatHelper.onFightInvite(mUserInfo.status != 1, game.gid, game.ver_code);
            }
        }
    }

    @Override
    public void sendGif(Activity activity, GifSearchBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            // The bracketed title is used only when bean.title is non-empty; otherwise the default
            // image tip string is shown.
            String title = "[" + bean.title + "]";
            String id = ImageMessageHelper.sendRemoteImageMessage(activity, mTargetId,
                    TextUtils.isEmpty(bean.title) ? AppContextHolder.getContext().getString(R.string.conversation_tips_image) : title,
                    bean.url, bean.width, bean.height, createSendListener());
            if (!TextUtils.isEmpty(id)) {
                reportSendEvent("soogifimage");
            }
        } else {
            ToastUtils.show(AppContextHolder.getContext(), "图片不存在");
        }
    }

    private void notifyFailed(String id) {
        mChatPresenter.onFailed(id);
    }

    @Override
    public void onSendResult(String recipientId, String messageId, boolean success) {
        if (success) {
            mChatPresenter.onSucceeded(recipientId, messageId);
        }
    }

    @Override
    public void onProgress(String recipientId, String messageId, double progress) {
        mChatPresenter.onProgress(recipientId, messageId, progress);
    }

    @Override
    public void onPicked(final int requestCode, final File file) {
        if (file != null) {
            onFileReady(requestCode, file);
        }
    }

    @Override
    public void onImagesChosen(ArrayList<String> images) {
        if (images != null && !images.isEmpty()) {
            // Each chosen path is sent as its own image message under album request code 21.
            for (String path : images) {
                onFileReady(21, new File(path));
            }
        }
    }

    private void reportSendEvent(String messageType) {
        // Same page-name and status rule as the stat report in ChatGameModel.
        StatHelper.onMessageSent(ReceivedMessageReporter.isMerchantUser(mUserInfo) ?
                        "officialchatinfopage" : "chatinfopage",
                mUserInfo.status != 1, messageType);
    }


}
