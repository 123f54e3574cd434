/*
 * The main settings screen. Each row uses a shared row layout whose left_tv, right_tv or
 * right_switch children are filled in initViews, and a single onClick dispatches taps by view id.
 * A background AsyncTask sums the size of three cache directories for the cache row; clearing
 * deletes the same directories after a confirmation dialog. The version row starts an update check
 * with this activity as UpdateListener. onResult then either keeps the returned update dialog in
 * the dialog field or shows a no-update toast. onDestroy unregisters the listener and dismisses
 * that dialog.
 */
package com.qihoo.litegame.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.dialog.CommonDialog;
import com.qihoo.litegame.download.DownloadCache;
import com.qihoo.litegame.game.GameCache;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.im.ImPreferences;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.productdatainfo.base.DeviceInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.ToastUtils;
import com.qihoo.update.api.UpdateDelegate;
import com.qihoo.update.api.UpdateListener;
import com.qihoo.update.api.UpdateResult;
import com.bratenix.util.FileSizeFormatter;

public class SettingAty extends StatFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, UpdateListener {

    protected TopBar topBar;
    protected TextView cacheSizeText;
    private Switch gifSwitch;
    /**
     * Holds only the update dialog from onResult. The confirmation dialogs in onClick are locals
     * with the same name and are not tracked here.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_aty);
        initViews();
        initData();
        // The page-shown event is sent once per creation, after the views and the size task are
        // set up.
        StatHelper.onEventAction("appsettingspage", "pageshown");

    }

    /**
     * Every row follows one pattern: find the row, set the left label, optionally set the right
     * text, and make it clickable. The account and black-list rows are clickable, but onClick does
     * nothing for them.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(org.cocos2dx.lib.R.id.common_toolbar);
        topBar.setTitle(getString(R.string.setting_top));

        View msgTipLayout = findViewById(R.id.msg_tip_layout);
        TextView msgTip = (TextView) msgTipLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        msgTip.setText(R.string.setting_msg_tip_lable);
        msgTipLayout.setOnClickListener(this);

        View bindAccountLayout = findViewById(R.id.account_bind_layout);
        TextView bindTip = (TextView) bindAccountLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        bindTip.setText(R.string.setting_account_bind_lable);
        TextView bindTipRight = (TextView) bindAccountLayout.findViewById(org.cocos2dx.lib.R.id.right_tv);
        bindTipRight.setText(R.string.setting_account_bind_lable_right);
        bindAccountLayout.setOnClickListener(this);

        View blackListLayout = findViewById(R.id.black_list_layout);
        TextView blackTip = (TextView) blackListLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        blackTip.setText(R.string.setting_black_list_lable);
        blackListLayout.setOnClickListener(this);

        View cacheClearLayout = findViewById(R.id.cache_clear_layout);
        TextView cacheTip = (TextView) cacheClearLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        cacheTip.setText(R.string.setting_cache_clear_lable);
        cacheSizeText = (TextView) cacheClearLayout.findViewById(org.cocos2dx.lib.R.id.right_tv);
        // Removes the row's drawables so the size text shows without an icon.
        cacheSizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        cacheClearLayout.setOnClickListener(this);

        View usrProtocolLayout = findViewById(R.id.user_protocol_layout);
        TextView userProcolTip = (TextView) usrProtocolLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        userProcolTip.setText(R.string.setting_protocol_user_lable);
        usrProtocolLayout.setOnClickListener(this);

        View privateProtocolLayout = findViewById(R.id.private_protocol_layout);
        TextView privateProcolTip = (TextView) privateProtocolLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        privateProcolTip.setText(R.string.setting_protocol_private_lable);
        privateProtocolLayout.setOnClickListener(this);

        View updateVersionLayout = findViewById(R.id.version_layout);
        TextView versionTip = (TextView) updateVersionLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        versionTip.setText(R.string.setting_version_lable);
        TextView versionRightTip = (TextView) updateVersionLayout.findViewById(org.cocos2dx.lib.R.id.right_tv);
        // The version row's right text is DeviceInfo.get(5), the same value FeedbackAty sends as
        // ver.
        versionRightTip.setText(DeviceInfo.get(5));
        updateVersionLayout.setOnClickListener(this);


        View updateGameLayout = findViewById(R.id.update_game_layout);
        TextView msgUpdateTip = (TextView) updateGameLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        msgUpdateTip.setText(R.string.setting_update_game_lable);
        updateGameLayout.setOnClickListener(this);

        View gifLayout = findViewById(R.id.gif_layout);
        TextView gifTip = (TextView) gifLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        gifTip.setText(R.string.setting_only_wifi_recommend_gif);
        gifSwitch = (Switch) gifLayout.findViewById(org.cocos2dx.lib.R.id.right_switch);
        // The listener is attached before setChecked, so restoring a stored false fires
        // onCheckedChanged, which writes the same value back. The stored default is true.
        gifSwitch.setOnCheckedChangeListener(this);
        gifSwitch.setChecked(ImPreferences.getBoolean("KEY_ONLY_WIFL_RECOMMEND_GIF", true));
        // This click listener only logs statistics; onCheckedChanged handles persistence.
        gifSwitch.setOnClickListener(this);

        findViewById(R.id.logout_layout).setOnClickListener(this);
    }

    private void initData() {
        loadCacheSize();
    }

    /**
     * 加载缓存大小信息
     */
    private void loadCacheSize() {

        // doInBackground sums the directory sizes off the main thread, and onPostExecute writes
        // the formatted text on the main thread. The size text stays empty until then.
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                return computeCacheSize(params);
            }

            @Override
            protected void onPostExecute(String result) {
                showCacheSize(result);
            }

            protected String computeCacheSize(Object... params) {

                String iamgeCachePath = ImageLoaderProvider.getImageLoader().getCacheDir(AppContextHolder.getContext());
                String downloadCachePath = DownloadCache.getCacheDir();
                String gameCachePath = GameCache.getInstance().getBaseDir(false);

                // The total is a long sum of the image loader cache, download cache and game cache
                // sizes. For example, 2048 + 0 + 1024 bytes gives 3072 before FileSizeFormatter
                // formats it.
                long total = 0;
                total += FileUtils.getFileSize(iamgeCachePath);
                total += FileUtils.getFileSize(downloadCachePath);
                total += FileUtils.getFileSize(gameCachePath);

                return FileSizeFormatter.format(total);
            }

            protected void showCacheSize(String result) {
                cacheSizeText.setText(result);
            }
        };

        task.execute();

    }

    private void clearCache() {

        // onPreExecute shows the wait dialog on the main thread, deletion runs in the background,
        // and onPostExecute dismisses the dialog. It deletes the same three paths that
        // loadCacheSize measures.
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute() {
                showWaitDialog(getString(R.string.setting_cache_clear_wait));
            }

            @Override
            protected Object doInBackground(Object... params) {
                String iamgeCachePath = ImageLoaderProvider.getImageLoader().getCacheDir(AppContextHolder.getContext());
                String downloadCachePath = DownloadCache.getCacheDir();
                String gameCachePath = GameCache.getInstance().getBaseDir(false);

                FileUtils.deleteFile(iamgeCachePath);
                FileUtils.deleteFile(downloadCachePath);
                FileUtils.deleteFile(gameCachePath);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                dismissWaitDialog();
                // The label is set to 0B directly rather than measured again.
                cacheSizeText.setText("0B");
            }
        };

        task.execute();

    }


    @Override
    public void onClick(View v) {
        // Rows are matched by id, and the GIF switch by reference, because its id comes from the
        // shared row layout.
        if (v.getId() == R.id.msg_tip_layout) {
            StatHelper.onEventLabel("appsettingspage", "click", "notificationsettingsentrance");
            ActivityLauncher.openNotifySetting(this);
        } else if (v.getId() == R.id.account_bind_layout) {
            // Nothing to do for this entry.
        } else if (v.getId() == R.id.black_list_layout) {
            // Nothing to do for this entry.
        } else if (v.getId() == R.id.version_layout) {
            StatHelper.onEventLabel("appsettingspage", "click", "checkupdate");
            // Passing this registers the activity for onResult; onDestroy removes it.
            UpdateDelegate.getInstance().checkUpdate(true, this);
        } else if (v.getId() == R.id.cache_clear_layout) {
            StatHelper.onEventLabel("appsettingspage", "click", "clearcacheentrance");
            // Only the positive button clears the cache, and each button logs its own event.
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText(getString(R.string.setting_cache_clear_msg));
            dialog.setPositiveButton(getString(R.string.picker_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatHelper.onEventLabel("appsettingspage", "click", "clearcacheaccepted");
                    clearCache();
                }
            });
            dialog.setNegativeButton(getString(R.string.picker_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatHelper.onEventLabel("appsettingspage", "click", "clearcachecanceled");
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.user_protocol_layout) {
            StatHelper.onEventLabel("appsettingspage", "click", "useragreement");
            ActivityLauncher.openWebView(this, "http://app.example/rules/1.html", "", "user_protocal");
        } else if (v.getId() == R.id.private_protocol_layout) {
            StatHelper.onEventLabel("appsettingspage", "click", "privacyagreement");
            ActivityLauncher.openWebView(this, "http://app.example/rules/2.html", "", "private_protocal");
        } else if (v.getId() == R.id.logout_layout) {
            StatHelper.onEventLabel("appsettingspage", "click", "logoutentrance");
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText(getString(R.string.setting_logout_msg));
            dialog.setPositiveButton(getString(R.string.picker_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatHelper.onEventLabel("appsettingspage", "click", "logoutaccepted");

                    // Logout runs only from the positive button of the confirmation dialog.
                    UserLoginManager.getInstance().logout((String) null);
                }
            });
            dialog.setNegativeButton(getString(R.string.picker_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatHelper.onEventLabel("appsettingspage", "click", "logoutcanceled");
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.update_game_layout) {
            // Both buttons get null listeners, so this dialog only shows a message.
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText(getString(R.string.setting_update_game_msg));
            dialog.setPositiveButton(getString(R.string.picker_ok), null);
            dialog.setNegativeButton(getString(R.string.picker_cancel), null);
            dialog.show();
        } else if (v == gifSwitch) {
            StatHelper.onEventLabel("appsettingspage", "turnonoff", gifSwitch.isChecked() ? "gifsuggestiononwifion" : "gifsuggestiononwifioff");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from UpdateDelegate, then dismisses the update dialog opened
        // by onResult, if there is one.
        UpdateDelegate.getInstance().removeListener(this);
        if(dialog != null){
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == gifSwitch) {
            ImPreferences.putBoolean("KEY_ONLY_WIFL_RECOMMEND_GIF", buttonView.isChecked());
        }
    }

    @Override
    public boolean onResult(UpdateResult result) {
        // A result with info opens the update dialog and stores it in the field. A null result or
        // null info shows the no-update toast. Both cases return true.
        if(result != null && result.info != null){
            dialog = UpdateDelegate.getInstance().showUpdateDialog(this, result.info);
        }else {
            ToastUtils.showToast(this, R.string.setting_version_no);
        }
        return true;
    }
}
