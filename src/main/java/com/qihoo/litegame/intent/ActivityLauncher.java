/*
 * Starts the app's screens by explicit class name within the current package, filling in each
 * screen's extras. Most openers go through startActivity, which applies a shared 500 ms throttle
 * that drops a launch made too soon after the last one; openHome, openLogin and openWebView bypass
 * it. Launching from a non-Activity context adds FLAG_ACTIVITY_NEW_TASK, and start failures are
 * printed rather than thrown. The throttle state is a static timestamp shared by all callers, and
 * the for-result variant also checks it.
 */
package com.qihoo.litegame.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

public class ActivityLauncher {

    /**
     * Time of the last launch that passed the throttle. It starts at 0, so the first check sees a
     * huge gap and passes.
     */
    private static long lastLaunchTime;

    private static int throttleMillis = 500;

    /**
     * A launch is throttled when the time since the last passing launch is strictly between 0 and
     * throttleMillis. With the last launch at 1000, a call at 1300 gives 300 and is blocked
     * without moving lastLaunchTime. A call at 1600 gives 600, passes and becomes the new
     * reference. A gap of 0, or a negative gap after a clock change, counts as not throttled.
     */
    public static boolean isThrottled() {

        long curTime = System.currentTimeMillis();

        long mills = curTime - lastLaunchTime;

        boolean throttled = 0L < mills && mills < throttleMillis;

        if (!throttled) {

            lastLaunchTime = curTime;
        }

        return throttled;
    }

    /**
     * 封装了一些必要的参数和操作
     */

    public static void startActivity(Context context, Intent intent) {

        startActivityChecked(context, intent, false);
    }

    /**
     * With ignoreThrottle true the shared timestamp is neither checked nor updated.
     */
    public static void startActivityChecked(Context context, Intent intent, boolean ignoreThrottle) {

        if (!ignoreThrottle) {

            if (isThrottled()) {

                return;
            }
        }

        // Android requires a new-task flag when starting from a non-Activity context; an Activity
        // context keeps the caller's task.
        if (!(context instanceof Activity)) {

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {

            context.startActivity(intent);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }


    /**
     * context must be an Activity. Any other context fails the cast, the exception is printed and
     * nothing starts, although isThrottled has already recorded the time.
     */
    private static void startActivityForResult(Context context, Intent intent, int requestCode) {

        if (isThrottled()) {

            return;
        }

        try {

            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Bypasses the throttle, so it opens even right after another launch.
     */
    public static void openHome(Context context, Bundle targetBundle) {

        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.home.MainActivity");

        if (targetBundle != null) {

            intent.putExtras(targetBundle);
        }

        startActivityChecked(context, intent, true);
    }

    public static void openGameMatch(Context context, GameBean game) {


        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.match.GameMatchActivity");
        intent.putExtra("game", game);

        startActivity(context, intent);
    }

    public static void openPersonMatch(Context context, Parcelable option) {

        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.match.PersonMatchActivity");
        intent.putExtra("option", option);

        startActivity(context, intent);
    }

    public static void openPersonHome(Context context, QHUserInfo user) {

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.person.PersonHomePageActivity");
        intent.putExtra("user", user);

        startActivity(context, intent);
    }

    public static void openLogin(Context context, Bundle targetBundle) {


        Intent intent = new Intent();

        if (targetBundle != null) {

            intent.putExtras(targetBundle);
        }

        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.login.LoginActivity");
        startActivityChecked(context, intent, true);
    }

    public static void openChat(Context context, QHUserInfo user, int chatType) {

        openChatWithExtras(context, user, chatType, null);
    }

    /**
     * A supplied extras bundle is modified in place: its user and chatType entries are overwritten
     * before it is copied into the intent.
     */
    public static void openChatWithExtras(Context context, QHUserInfo user, int chatType, Bundle extrasBundle) {

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.chat.ChatActivity");

        Bundle bundle = extrasBundle != null ? extrasBundle : new Bundle();
        bundle.putParcelable("user", user);
        bundle.putInt("chatType", chatType);

        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    public static void openChatSettings(Context context, QHUserInfo user) {

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.chat.ChatSettingActivity");
        intent.putExtra("user", user);

        startActivity(context, intent);
    }

    public static void openMatchedPersonList(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.match.MatchedPersonListActivity");

        startActivity(context, intent);
    }

    /**
     * The result comes back to the calling Activity's onActivityResult under requestCode.
     */
    public static void openPersonInfoEdit(Context context, QHUserInfo user, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.person.PersonInfoEditAty");
        intent.putExtra("user", user);

        startActivityForResult(context, intent, requestCode);
    }

    public static void openPersonEditText(Context context, int type, String text, int requestCode) {

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.person.PersonEditTextAty");
        intent.putExtra("type", type);
        intent.putExtra("content", text);

        startActivityForResult(context, intent, requestCode);
    }

    public static void openRequestVerify(Context context, QHUserInfo user) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.friend.RequestVerifyActivity");
        intent.putExtra("user", user);

        startActivity(context, intent);
    }

    public static void openSetting(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.setting.SettingAty");
        ActivityLauncher.startActivity(context, intent);
    }


    public static void openPersonInfoComplete(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.person.PersonInfoCompleteActivity");
        ActivityLauncher.startActivity(context, intent);
    }

    public static void openWebView(Context context, String url, String title, String page_id) {


        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.webview.WebViewActivity");

        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("page_id", page_id);

        startActivityChecked(context, intent, true);
    }

    public static void openFeedback(Context context) {

        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.setting.FeedbackAty");

        intent.putExtra("url", "https://feedback.example/feedback2/detail?showSearch=0&type=23");

        startActivity(context, intent);
    }

    public static void openNotifySetting(Context context) {

        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.setting.NotifySetAty");

        startActivity(context, intent);
    }


    public static void openAddFriend(Context context) {

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.friend.AddFriendActivity");

        startActivity(context, intent);
    }

    /**
     * 打开排行榜页面
     */
    public static void openRank(Context context, String tab, String gid) {

        // tab and gid are passed through as given and may be null when a deep link omits them.
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.qihoo.litegame.rank.UserRanWfkListActivity");

        intent.putExtra("tab", tab);
        intent.putExtra("gid", gid);

        startActivity(context, intent);
    }
}
