/*
 * Robolectric tests of the chat screen with peer bob. Before each test the app logs in as me,
 * installs a login whose T comes from the api store, and opens the chat through the launcher;
 * after each test the activity is destroyed. Tests drive the real views: keyboard buttons, the GIF
 * strip, the voice button, emoticon pages, the settings dialog and a camera result. They check
 * both the rows the list shows and the messages the IM client stores for bob. Lists are laid out
 * by hand so their rows exist, and FriendStoreTest.await polls when work finishes off the main
 * thread.
 */
package com.qihoo.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.im.android.api.ImServer;
import cn.jpush.im.android.api.content.TextContent;

import com.emoji.span.EmojiImageSpan;
import com.qihoo.app.R;
import com.qihoo.chat.gifsearch.GifSearchManager;
import com.qihoo.chat.keyboard.PlayKeyBoard;
import com.qihoo.chat.keyboard.data.EmoticonEntity;
import com.qihoo.chat.keyboard.widget.EmoticonPageView;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImTestSupport;
import com.qihoo.chat.view.ChatItemCustomImage;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.enums.QHMessageStatus;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.message.TextMessage;
import com.qihoo.litegame.im.message.VoiceMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.localimg.LocalImageGridAty;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.velmerio.db.FriendStoreTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiStandInRule;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    private Application app;
    private ActivityController<ChatActivity> controller;
    /**
     * Always the activity of the current controller; openChat replaces both.
     */
    private ChatActivity chat;
    private QHUserInfo bob;

    @Before
    public void openChatWithBob() {
        app = ImTestSupport.startAndLogin("me");
        UserLoginInfo login = new UserLoginInfo();
        login.mQid = "1";
        login.IMUserName = "me";
        login.mQ = "q1";
        // The token comes from the api store's own login for qid 1; syncCookies runs after
        // setUserLoginInfo with the same login.
        login.mT = api.store().login("1");
        UserLoginManager.getInstance().setUserLoginInfo(login);
        UserLoginManager.getInstance().syncCookies(login);
        bob = new QHUserInfo();
        bob.im_name = "bob";
        bob.nick_name = "Bob";
        bob.qid = "2";
        bob.status = 1;
        // Most tests use this chat, opened with type 2; some reopen it with another type and
        // extras through openChat.
        openChat(bob, 2, null);
    }

    /** Closes the chat open, if any, and opens the one the launcher starts for user. */
    private void openChat(QHUserInfo user, int chatType, Bundle extras) {
        // A test that reopens closes the chat from setup first, so only one chat activity listens
        // at a time; closeChat closes the last one after the test.
        if (controller != null) {
            closeChat();
        }
        // Each launch first leaves the launch window, or the launcher would drop a second launch
        // made in quick succession.
        com.qihoo.litegame.home.HomeScreenTest.leaveLaunchWindow();
        ActivityLauncher.openChatWithExtras(app, user, chatType, extras);
        // The launcher only records the started intent; building the activity from it with setup
        // runs it up to resumed.
        controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        chat = controller.get();
        ImTestSupport.idle();
    }

    /** The chat screen listens to the app's events: it goes, so no later test reaches it. */
    @After
    public void closeChat() {
        controller.pause().stop().destroy();
    }

    /**
     * The message list is taken as the last child of the pull_chat_list container.
     */
    private RecyclerView list() {
        android.view.ViewGroup refresh = (android.view.ViewGroup) chat.findViewById(R.id.pull_chat_list);
        return (RecyclerView) refresh.getChildAt(refresh.getChildCount() - 1);
    }

    /** The last message row shown. */
    private View lastRow() {
        // The list is laid out 2000 px tall before asking for the last position, since
        // findViewByPosition returns only rows that have been laid out.
        RecyclerView list = laidOut(list(), 2000);
        return list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Lays a list out 480 px wide, so that its rows exist as views. */
    private static RecyclerView laidOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    private CharSequence lastRowText() {
        return ((TextView) lastRow().findViewById(com.qihoo.res.R.id.msg_content)).getText();
    }

    @Test
    public void typedTextIsSentShownAndStoredButAnEmptyBoxSendsNothing() {
        PlayKeyBoard keyboard = (PlayKeyBoard) chat.findViewById(R.id.inputbox);
        EditText box = keyboard.getEtChat();
        // First a tap with an empty box; nothing may be stored for bob afterwards.
        keyboard.getBtnSend().performClick();
        ImTestSupport.idle();
        List<QHMessage> none = ImClientProvider.getClient().getRecentMessages("bob", 0, 18);
        // The client may answer null or an empty list when nothing is stored, so both count as
        // none.
        assertTrue(none == null || none.isEmpty());

        box.setText("hi");
        assertEquals(View.VISIBLE, ((View) keyboard.getBtnSend().getParent()).getVisibility());
        keyboard.getBtnSend().performClick();
        ImTestSupport.idle();

        // After a send the box is empty, the newest stored message at index 0 holds the text, and
        // the last shown row shows it.
        assertEquals("", box.getText().toString());
        List<QHMessage> stored = ImClientProvider.getClient().getRecentMessages("bob", 0, 18);
        assertEquals("hi", ((TextMessage) stored.get(0).getContent()).getText());
        assertEquals("hi", lastRowText().toString());
    }

    @Test
    public void anIncomingMessageAppearsLiveWithItsEmojiTokenAsAPicture() {
        // The IM server delivers the message as coming from bob; idle lets the open chat add it
        // live.
        ImServer.receive("bob", new TextContent("hello [smile]"));
        ImTestSupport.idle();

        CharSequence text = lastRowText();
        assertEquals("hello [smile]", text.toString());
        EmojiImageSpan[] spans = ((Spanned) text).getSpans(0, text.length(), EmojiImageSpan.class);
        assertEquals(1, spans.length);
        // The span starts at 6, right after "hello " (five letters and a space), and covers the
        // [smile] token while the text keeps the token.
        assertEquals(6, ((Spanned) text).getSpanStart(spans[0]));
        // A positive width shows the emoji picture was loaded and given bounds.
        assertTrue(spans[0].getDrawable().getBounds().width() > 0);
    }

    @Test
    public void aGifSearchAnswerShowsWhileTypingAndATapSendsIt() throws Exception {
        PlayKeyBoard keyboard = (PlayKeyBoard) chat.findViewById(R.id.inputbox);
        android.view.ViewGroup gifView = (android.view.ViewGroup) chat.findViewById(R.id.gif_search_view);
        // Typing a word into the box starts a GIF search for it.
        keyboard.getEtChat().setText("猫");
        View gifButton = gifView.getChildAt(gifView.getChildCount() - 1);
        // If the last child is a visible button rather than the strip, a tap opens the strip;
        // otherwise the strip is already there.
        if (gifButton.getVisibility() == View.VISIBLE && !(gifButton instanceof RecyclerView)) {
            gifButton.performClick();
        }
        RecyclerView strip = null;
        for (int i = 0; i < gifView.getChildCount(); i++) {
            if (gifView.getChildAt(i) instanceof RecyclerView) {
                strip = (RecyclerView) gifView.getChildAt(i);
            }
        }
        // The search answer arrives off the main thread, so for up to 50 rounds the loop sleeps
        // real time and idles 250 ms of fake time until the strip has an item.
        for (int i = 0; i < 50 && strip.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        assertEquals(View.VISIBLE, gifView.getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount());

        // The strip is laid out 200 px tall so that its first item exists as a view to tap.
        laidOut(strip, 200).getChildAt(0).performClick();
        ImTestSupport.idle();

        // Sending hides the GIF view, stores a custom image message pointing at the found GIF, and
        // shows it as an image row.
        assertEquals(View.GONE, gifView.getVisibility());
        QHMessage sent = ImClientProvider.getClient().getRecentMessages("bob", 0, 18).get(0);
        CustomMessage gif = (CustomMessage) sent.getContent();
        assertEquals("image", gif.getStringExtra("customType"));
        assertTrue(gif.getStringExtra("KEY_IMAGE_URL").endsWith("/gif/1.gif"));
        assertEquals(QHMessageStatus.send_success, sent.getStatus());
        assertTrue(lastRow() instanceof ChatItemCustomImage);
    }

    @Test
    public void aHeldVoiceRecordingIsSentWithItsDuration() throws Exception {
        PlayKeyBoard keyboard = (PlayKeyBoard) chat.findViewById(R.id.inputbox);
        // Switches the keyboard to voice input before holding the record button.
        keyboard.findViewById(com.qihoo.chat.lib.R.id.btn_voice_new).performClick();
        View hold = keyboard.findViewById(com.qihoo.chat.lib.R.id.btn_voice);
        // A down event at time 0 starts recording into the button's voiceFile.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A device's recorder writes the clip into the file the button gave it; Robolectric's
        // writes none, so the test writes it there and tells the player its length.
        File clip = ReflectionHelpers.getField(hold, "voiceFile");
        Files.write(clip.toPath(), "#!AMR\n".getBytes("UTF-8"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3200, 0));
        // Advances fake time by the same 3200 ms as the up event's time, so the recording lasts
        // 3.2 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3200));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 3200, MotionEvent.ACTION_UP, 5, 5, 0));
        ImTestSupport.idle();

        QHMessage sent = ImClientProvider.getClient().getRecentMessages("bob", 0, 18).get(0);
        VoiceMessage voice = (VoiceMessage) sent.getContent();
        // 3200 ms comes out as a duration of 3 seconds, and the row's length text begins with 3.
        assertEquals(3, voice.getDurationSeconds());
        assertEquals(QHMessageStatus.send_success, sent.getStatus());
        assertTrue(((TextView) lastRow().findViewById(com.qihoo.res.R.id.voice_length_tv))
                .getText().toString().startsWith("3"));
    }

    @Test
    public void clearHistoryInTheChatSettingsEmptiesTheChat() {
        ImServer.receive("bob", new TextContent("hello"));
        ImTestSupport.idle();
        assertEquals(1, list().getAdapter().getItemCount());

        com.qihoo.litegame.home.HomeScreenTest.leaveLaunchWindow();
        // The top right button opens the chat settings; the started intent is built into that
        // activity by hand.
        chat.findViewById(com.qihoo.res.R.id.top_right_btn).performClick();
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(com.qihoo.resource.R.id.clear_record_layout).performClick();
        // Confirms with the dialog's btn1; after idle, both the list and the store for bob are
        // empty.
        ShadowDialog.getLatestDialog().findViewById(com.qihoo.resource.R.id.btn1).performClick();
        ImTestSupport.idle();

        assertEquals(0, list().getAdapter().getItemCount());
        List<QHMessage> stored = ImClientProvider.getClient().getRecentMessages("bob", 0, 18);
        assertTrue(stored == null || stored.isEmpty());
    }

    @Test
    public void chatSettingsOpenedWithoutAUserIgnoreTheClearHistoryTap() {
        com.qihoo.litegame.home.HomeScreenTest.leaveLaunchWindow();
        ActivityLauncher.openChatSettings(app, null);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(com.qihoo.resource.R.id.clear_record_layout).performClick();

        // With no user, the tap shows no dialog and the settings screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void offlineMessagesOfAConversationWithoutTargetInfoLeaveTheChatAsItWas() {
        ImServer.receive("bob", new TextContent("hello"));
        ImTestSupport.idle();
        QHConversation unknown = new QHConversation();
        unknown.type = QHConversationType.single;
        // A single conversation with no target info and no messages must leave the one row already
        // shown unchanged.
        chat.onOfflineMessages(unknown, new ArrayList<QHMessage>());

        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void openingAnotherUsersChatWhileThisOneIsOpenShowsThatChat() {
        QHUserInfo carol = new QHUserInfo();
        carol.im_name = "carol";
        carol.qid = "3";
        com.qihoo.litegame.home.HomeScreenTest.leaveLaunchWindow();
        ActivityLauncher.openChat(app, carol, 2);
        // newIntent delivers carol's intent to the open chat, which must finish itself and start a
        // fresh ChatActivity for carol.
        controller.newIntent(shadowOf(app).getNextStartedActivity());

        assertTrue(chat.isFinishing());
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("carol", ((QHUserInfo) reopened.getParcelableExtra("user")).im_name);
    }

    @Test
    public void thePictureButtonOpensTheAlbumAndTheCameraButtonsPhotoIsUploadedAndSent() throws Exception {
        PlayKeyBoard keyboard = (PlayKeyBoard) chat.findViewById(R.id.inputbox);
        com.qihoo.litegame.home.HomeScreenTest.leaveLaunchWindow();
        // The picture button starts the local album screen, which the test checks only by class
        // name.
        keyboard.findViewById(com.qihoo.chat.lib.R.id.btn_pic).performClick();
        assertEquals(LocalImageGridAty.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // takePhoto answers the camera intent; the upload must then reach status 2, and the stored
        // message records the photo's 40 px width.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto().getAction());
        awaitImageStatus("2");
        assertEquals(QHMessageStatus.send_success, ImClientProvider.getClient().getRecentMessages("bob", 0, 18).get(0).getStatus());
        CustomMessage sent = (CustomMessage) ImClientProvider.getClient().getRecentMessages("bob", 0, 18).get(0).getContent();
        assertEquals("40", sent.getStringExtra("KEY_IMAGE_WIDTH"));
        assertTrue(sent.getStringExtra("KEY_IMAGE_URL").startsWith("http://images.example/upload/"));
        assertTrue(lastRow() instanceof ChatItemCustomImage);
    }

    @Test
    public void afterAGameTheQuickReplyChipsShowAndATapSendsTheReply() {
        GameResultBean result = new GameResultBean();
        result.result = GameResultBean.RESULT_WIN;
        result.replyRecommends = Arrays.asList("gg");
        Bundle extras = new Bundle();
        extras.putParcelable("result", result);
        // Reopens with type 3 and a result holding one recommended reply, gg.
        openChat(bob, 3, extras);

        android.view.ViewGroup chips = (android.view.ViewGroup) chat.findViewById(R.id.reply_recom_view);
        assertEquals(View.VISIBLE, chips.getVisibility());
        // The chips list is the first child of reply_recom_view, laid out 100 px tall so that its
        // first chip exists.
        laidOut((RecyclerView) chips.getChildAt(0), 100).getChildAt(0).performClick();
        ImTestSupport.idle();

        // A tap hides the chips and sends the chip's text as an ordinary text message.
        assertEquals(View.GONE, chips.getVisibility());
        List<QHMessage> stored = ImClientProvider.getClient().getRecentMessages("bob", 0, 18);
        assertEquals("gg", ((TextMessage) stored.get(0).getContent()).getText());
        assertEquals("gg", lastRowText().toString());
    }

    @Test
    public void afterAMatchThePeersOftenPlayedGamesShowAsACard() throws Exception {
        QHUserInfo matched = new QHUserInfo();
        matched.im_name = "amy";
        matched.nick_name = "Amy";
        matched.qid = "1002";
        // Reopens with qid 1002 and type 1; the games card is added asynchronously, so the test
        // waits until the list has a row.
        openChat(matched, 1, null);

        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getItemCount() > 0;
            }
        });
        android.view.ViewGroup tiles = (android.view.ViewGroup) lastRow().findViewById(com.qihoo.res.R.id.games_ll);
        assertEquals(2, tiles.getChildCount());
    }

    @Test
    public void aHotGifFromTheEmoticonPanelIsSent() throws Exception {
        // Waits until GifSearchManager has cached the hot GIFs, then reopens so that the new
        // chat's emoticon panel is built with them.
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GifSearchManager.getInstance().getCachedGifs() != null;
            }
        });
        openChat(bob, 2, null);
        PlayKeyBoard keyboard = (PlayKeyBoard) chat.findViewById(R.id.inputbox);
        keyboard.findViewById(com.qihoo.chat.lib.R.id.btn_face).performClick();
        // the panel's page sets: emoji, the hot GIFs, kaomoji
        ((android.view.ViewGroup) keyboard.findViewById(com.qihoo.chat.lib.R.id.view_etv)).getChildAt(1).performClick();
        View window = chat.getWindow().getDecorView();
        // Lays out the whole window at 480 by 800 so that the emoticon grids create their child
        // views.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        android.view.ViewGroup pages = (android.view.ViewGroup) keyboard.findViewById(com.qihoo.chat.lib.R.id.view_epv);
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = ((EmoticonPageView) pages.getChildAt(i)).getEmoticonsGridView();
            // Pages are searched rather than indexed, and the loop stops at the first page whose
            // first item has event type 1000L.
            if (((EmoticonEntity) grid.getAdapter().getItem(0)).getEventType() == 1000L) {
                grid.getChildAt(0).performClick();
                break;
            }
        }
        ImTestSupport.idle();

        CustomMessage gif = (CustomMessage) ImClientProvider.getClient().getRecentMessages("bob", 0, 18).get(0).getContent();
        assertEquals("[哈哈]", gif.getStringExtra("KEY_IMAGE_DESC"));
        // The tapped cell is the first hot GIF, so its URL ends in gif/0.gif, where the searched
        // GIF in the strip test ends in gif/1.gif.
        assertTrue(gif.getStringExtra("KEY_IMAGE_URL").endsWith("/gif/0.gif"));
    }

    /** Taps the camera button and plays the camera app: a 40x30 photo where the intent says. */
    private Intent takePhoto() throws Exception {
        // each test has its own data folder, and FileProvider keeps the paths of the first one
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        // The camera button starts the camera for a result, with the output Uri in EXTRA_OUTPUT.
        chat.findViewById(R.id.inputbox).findViewById(com.qihoo.chat.lib.R.id.btn_camera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written under cacheDir/photo, named by the Uri's last path segment, where
        // the chat reads it back.
        FileOutputStream photo = new FileOutputStream(new File(app.getCacheDir(), "photo/" + output.getLastPathSegment()));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        // Reporting RESULT_OK with no data makes the chat take the photo from that file and start
        // the upload.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        return camera;
    }

    /** Until the newest stored image message has this upload status. */
    private static void awaitImageStatus(final String status) throws Exception {
        FriendStoreTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<QHMessage> stored = ImClientProvider.getClient().getRecentMessages("bob", 0, 18);
                // The newest stored message must exist and be a custom message whose
                // KEY_IMAGE_STATUS equals status.
                return stored != null && !stored.isEmpty()
                        && status.equals(((CustomMessage) stored.get(0).getContent()).getStringExtra("KEY_IMAGE_STATUS"));
            }
        });
    }

    @Test
    public void aFailedPhotoUploadShowsTheResendButtonAndAResendSendsIt() throws Exception {
        // The server answers 500, so the upload ends with status "-1" and the row shows the resend
        // button.
        api.server().failWith(500);
        takePhoto();
        awaitImageStatus("-1");
        View resend = lastRow().findViewById(com.qihoo.res.R.id.fail_resend_ib);
        assertEquals(View.VISIBLE, resend.getVisibility());

        // failWith(0) lets requests through again before the resend.
        api.server().failWith(0);
        resend.performClick();
        // The resend asks for confirmation. After btn1 the same message reaches status 2 and the
        // list still has one row, so a resend adds no message.
        ShadowDialog.getLatestDialog().findViewById(com.qihoo.resource.R.id.btn1).performClick();
        awaitImageStatus("2");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(View.GONE, lastRow().findViewById(com.qihoo.res.R.id.fail_resend_ib).getVisibility());
    }
}
