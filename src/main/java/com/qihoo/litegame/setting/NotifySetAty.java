/*
 * A notification settings screen. It shows whether the system allows this app's notifications and
 * offers two switches for the IM client's voice and vibrate alerts. onResume reads the switch
 * states from the IM client, and onCheckedChanged writes them back, while onClick only records
 * statistics. The status row opens the system app-details page. Returning from that page runs
 * onResume again, so the opened or closed label and the switches' enabled state follow the system
 * setting.
 */
package com.qihoo.litegame.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.utils.NotificationHelper;

public class NotifySetAty extends StatFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    protected TopBar topBar;
    protected TextView msgTipValueView;
    protected Switch voiceSwitch;
    protected Switch vibrateSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_notify_aty);
        initViews();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(org.cocos2dx.lib.R.id.common_toolbar);
        topBar.setTitle(getString(R.string.setting_msg_tip_lable));

        View msgTipLayout = findViewById(R.id.msg_tip_layout);
        TextView msgTip = (TextView) msgTipLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        msgTip.setText(R.string.setting_msg_tip_lable);
        msgTipValueView = (TextView) msgTipLayout.findViewById(org.cocos2dx.lib.R.id.right_tv);
        // Clears the row's compound drawables so the status text shows without an icon.
        msgTipValueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        msgTipLayout.setOnClickListener(this);

        View voiceLayout = findViewById(R.id.voice_layout);
        TextView voiceTV = (TextView) voiceLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        voiceTV.setText(R.string.setting_notify_voice);
        voiceSwitch = (Switch) voiceLayout.findViewById(org.cocos2dx.lib.R.id.right_switch);
        voiceSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnClickListener(this);

        View vibrateLayout = findViewById(R.id.vibrate_layout);
        TextView vibratelTV = (TextView) vibrateLayout.findViewById(org.cocos2dx.lib.R.id.left_tv);
        vibratelTV.setText(R.string.setting_notify_vibrate);
        vibrateSwitch = (Switch) vibrateLayout.findViewById(org.cocos2dx.lib.R.id.right_switch);
        vibrateSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnClickListener(this);

        // Resets both switches before the first onResume loads the stored values. onCheckedChanged
        // fires only when a switch's state actually changes.
        voiceSwitch.setChecked(false);
        vibrateSwitch.setChecked(false);
    }

    private void refreshSwitchStates() {
        boolean open = NotificationHelper.isNotificationEnabled();
        // When system notifications are off, both switches are disabled but still show the stored
        // values.
        msgTipValueView.setText(open ? R.string.setting_notify_opened : R.string.setting_notify_closed);
        voiceSwitch.setChecked(ImClientProvider.getClient().isVoiceNotify());
        vibrateSwitch.setChecked(ImClientProvider.getClient().isVibrateNotify());
        voiceSwitch.setEnabled(open);
        vibrateSwitch.setEnabled(open);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshSwitchStates();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_tip_layout) {
            Intent intent = new Intent();
            // Opens the system details page for this package, where the user can change the
            // notification permission.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            ActivityLauncher.startActivity(this, intent);
        } else if (v == voiceSwitch) {
            StatHelper.onEventLabel("appsettingspage", "turnonoff",
                    voiceSwitch.isChecked() ? "notificationsoundon" : "notificationsoundoff");
        } else if (v == vibrateSwitch) {
            StatHelper.onEventLabel("appsettingspage", "turnonoff",
                    vibrateSwitch.isChecked() ? "notificationvibrationon" : "notificationvibrationoff");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == voiceSwitch) {
            // Persists every change, including those caused by setChecked in refreshSwitchStates,
            // which write back the value just read.
            ImClientProvider.getClient().setVoiceNotify(buttonView.isChecked());
        } else if (buttonView == vibrateSwitch) {
            ImClientProvider.getClient().setVibrateNotify(buttonView.isChecked());
        }
    }
}
