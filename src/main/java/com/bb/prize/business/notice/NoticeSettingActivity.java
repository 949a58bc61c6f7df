/*
 * Shows four preference switches for notifications and keeps each in sync with stored settings.
 * Each switch is set from its stored value before its listener is attached, so restoring state
 * does not trigger a write. Turning on the step notification or the lock-screen option without the
 * matching system permission shows a yes/no dialog. Confirming sets awaitingPermissionReturn and
 * sends the user to a system settings page, and onResume finishes the flow when they come back.
 * Changing the notification switch passes the new state to StepService as the step_show_notify
 * extra.
 */
package com.bb.prize.business.notice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.mireto.app.McnApplication;
import com.dranero.util.R;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.step.SharedPrefsHelper;
import com.bb.prize.step.StepService;
import com.bb.prize.util.NotificationPermissionUtils;
import com.bb.prize.view.DualButtonDialog;
import com.dranero.util.SharedPreferencesUtils;

public class NoticeSettingActivity extends BaseBusinessActivity {
    Switch settingSwitch;
    Switch notifySwitch;
    Switch lockScreenSwitch;
    Switch drinkTipSwitch;
    /**
     * The flag is set only just before leaving for a settings page, and onResume reads and clears
     * it, so ordinary resumes skip the permission check.
     */
    boolean awaitingPermissionReturn;

    /**
     * 初始化选项设置开关
     */
    protected void initSwitches() {
        settingSwitch = findViewById(R.id.notice_switch_setting_switch);
        // Unlike the other three switches, this one is stored through SharedPreferencesUtils with
        // a default of false, not through SharedPrefsHelper with a default of true.
        boolean switchSetting = SharedPreferencesUtils.getBoolean("switchSetting", false);
        settingSwitch.setChecked(switchSetting);
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SharedPreferencesUtils.putBoolean("switchSetting", checked);
            }
        });

        notifySwitch = findViewById(R.id.notice_switch_notice_switch);
        // The cast unboxes the stored Object, and the default of true means a fresh install shows
        // the notification switch on.
        boolean notifyOpen = (Boolean) SharedPrefsHelper.getValue(this, "notify_open_key", true);
        notifySwitch.setChecked(notifyOpen);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                boolean hasNotifyPermission = NotificationPermissionUtils.isNotificationEnabled(NoticeSettingActivity.this);
                //开启通知栏但之前没有开启通知权限
                if (checked && !hasNotifyPermission) {
                    DualButtonDialog dualButtonDialog = new DualButtonDialog(NoticeSettingActivity.this, "是否开启通知栏", "是", "否");
                    dualButtonDialog.setListener(new DualButtonDialog.DualButtonListener() {
                        @Override
                        public void onConfirm() {
                            dualButtonDialog.dismiss();
                            awaitingPermissionReturn = true;
                            NotificationPermissionUtils.openNotificationSettings(NoticeSettingActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            dualButtonDialog.dismiss();
                            // checked is true here, so this turns the switch off. That fires this
                            // listener again with false, which takes the else branch, saves false
                            // and tells the service to hide the notification.
                            notifySwitch.setChecked(!checked);
                        }
                    });
                    dualButtonDialog.show();
                } else {
                    SharedPrefsHelper.putValue(NoticeSettingActivity.this, "notify_open_key", checked);
                    Intent intent = new Intent(NoticeSettingActivity.this, StepService.class);
                    intent.putExtra("step_show_notify", checked);
                    try {
                        // From Android O a service started from here must go through
                        // startForegroundService. An exception from either call is only logged,
                        // and the switch keeps its new state.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        lockScreenSwitch = findViewById(R.id.notice_switch_lock_screen_switch);
        boolean lockScreenOpen = (Boolean) SharedPrefsHelper.getValue(this, "lock_screen_open_key", true);
        lockScreenSwitch.setChecked(lockScreenOpen);
        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked && !NotificationPermissionUtils.hasLockScreenPermission(NoticeSettingActivity.this)) {
                    DualButtonDialog dualButtonDialog = new DualButtonDialog(NoticeSettingActivity.this, "是否开启锁屏权限", "是", "否");
                    dualButtonDialog.setListener(new DualButtonDialog.DualButtonListener() {
                        @Override
                        public void onConfirm() {
                            dualButtonDialog.dismiss();
                            awaitingPermissionReturn = true;
                            NotificationPermissionUtils.openLockScreenPermissionSettings(NoticeSettingActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            dualButtonDialog.dismiss();
                        }
                    });
                    dualButtonDialog.show();
                }
                // This runs whether or not the dialog appeared or was accepted, so the stored
                // value always follows the switch; cancelling the dialog leaves the switch on.
                SharedPrefsHelper.putValue(NoticeSettingActivity.this, "lock_screen_open_key", checked);
            }
        });

        drinkTipSwitch = findViewById(R.id.notice_switch_tips_switch);
        boolean isOpen = (Boolean) SharedPrefsHelper.getValue(this, "drink_tip_open_key", true);
        drinkTipSwitch.setChecked(isOpen);
        drinkTipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SharedPrefsHelper.putValue(activity, "drink_tip_open_key", checked);
            }
        });

        View clientTipsView = findViewById(R.id.notice_switch_setting_client_tips_view);
        View clientTipsOpenView = findViewById(R.id.notice_switch_setting_client_tips_open_view);

        // When the app check is enabled for this channel, both tip views are hidden; otherwise
        // both are shown.
        boolean needHideView = McnApplication.getInstance().isAppCheckEnabledForChannel();
        if (needHideView) {
            clientTipsView.setVisibility(View.GONE);
            clientTipsOpenView.setVisibility(View.GONE);
        } else {
            clientTipsView.setVisibility(View.VISIBLE);
            clientTipsOpenView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_notice_setting);
        showTitle("通知设置");
        initSwitches();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs once per trip to a settings page. Both dialogs set the flag, but only the
        // notification permission is checked here. If it is granted while the notify switch is on,
        // true is saved and the service starts with the notification shown.
        if (awaitingPermissionReturn) {
            awaitingPermissionReturn = false;
            boolean hasPermission = NotificationPermissionUtils.isNotificationEnabled(this);
            // setChecked(true) on a switch that is already checked does not fire the listener, so
            // the save and the service start have to be repeated here.
            if (hasPermission && notifySwitch.isChecked()) {
                notifySwitch.setChecked(true);

                SharedPrefsHelper.putValue(this, "notify_open_key", true);

                Intent intent = new Intent(NoticeSettingActivity.this, StepService.class);
                intent.putExtra("step_show_notify", true);

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This branch also runs after a return from the lock-screen settings page. If the
                // notify switch was on, this fires its listener with false, which saves false and
                // sends step_show_notify false to StepService; if the switch was already off,
                // nothing happens.
                notifySwitch.setChecked(false);
            }
        }
    }
}
