/*
 * Settings screen that sends taps on its rows to login, profile editing, notification settings,
 * web pages, cache clearing, the update check and logout. initViews makes this activity the click
 * listener of each row, and onClick dispatches by view id. Login is started with request code 0,
 * so onActivityResult can refresh the login label and pass RESULT_OK back to the caller. The
 * update path runs checkUpdate, then showUpdateDialog, then onUpdateConfirmed, which starts
 * DownloadService; its progress broadcasts reach downloadReceiver, which drives the shared
 * updateDialog and installs the APK when progress reads -1. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.bb.prize.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.R2;
import com.mireto.app.Vo.EventBusMsgVo;
import com.mireto.app.Vo.UpdateVo;
import com.bb.prize.adapter.CommonWebViewActivity;
import com.bb.prize.business.notice.NoticeSettingActivity;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.r.UpdateViewModel;
import com.bb.prize.account.LogoutApi;
import com.bb.prize.view.DualButtonDialog;
import com.bb.prize.view.UpdateDialog;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.update.ApkUtils;
import com.dranero.update.DownloadService;
import com.dranero.util.BaseConstants;
import com.dranero.util.DataCleanManager;
import com.dranero.util.DeviceUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.dranero.util.exception.McnException;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置页面
 */
public class SettingActivity extends BaseBusinessActivity implements View.OnClickListener, UpdateDialog.UpdateDialogListener {

    @BindView(R2.id.setting_info_print)
    TextView setting_info_print;
    @BindView(R2.id.setting_clear_cache_layout)
    RelativeLayout setting_clear_cache_layout;
    @BindView(R2.id.setting_agreement_layout)
    RelativeLayout setting_agreement_layout;
    @BindView(R2.id.setting_policy_layout)
    RelativeLayout setting_policy_layout;
    @BindView(R2.id.setting_about_layout)
    RelativeLayout setting_about_layout;
    @BindView(R2.id.setting_current_version_layout)
    ViewGroup setting_current_version_layout;
    @BindView(R2.id.setting_current_version)
    TextView setting_current_version;
    @BindView(R2.id.setting_login_out)
    TextView setting_login_out;
    @BindView(R2.id.btn_act_splash_changeServer)
    Button btn_act_splash_changeServer;
    @BindView(R2.id.tv_act_setting_version)
    TextView tv_act_setting_version;

    @BindView(R2.id.v_red_circular_point)
    View v_red_circular_point;

    /**
     * The update dialog shared by showUpdateDialog, onUpdateConfirmed, the download receiver and
     * onDestroy; each check replaces it, and it is null after destruction.
     */
    private UpdateDialog updateDialog;
    /**
     * Built on the first logout request and reused on later ones, so its listener is attached only
     * once.
     */
    DualButtonDialog logoutDialog;

    /**
     * Handles the download service's progress broadcasts; the curProgress extra goes to the
     * dialog, except -1, which marks completion and comes with the APK path in the apkFile extra.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bb.prize.DOWNLOAD_APK".equals(intent.getAction())) {
                int progressValue = intent.getIntExtra("curProgress", 0);
                //刷新下载进度
                if (updateDialog != null && updateDialog.isShowing()) {
                    // Broadcasts are ignored while no dialog is showing, so a download that
                    // finishes after a non-forced dialog was dismissed does not reach installApk
                    // here.
                    if (progressValue == -1) {
                        //下载完成
                        updateDialog.completeProgress();
                        String apkFile = intent.getStringExtra("apkFile");
                        installApk(apkFile);
                    } else {
                        updateDialog.setProgressValue(progressValue);
                    }
                }
            }
        }
    };

    /**
     * The red dot is shown only when an update record cached by an earlier check has a higher
     * version code than the installed app; with no cached record the dot keeps its layout
     * visibility.
     */
    protected void initViews() {
        if (McnApplication.getInstance().getUpdateVo() != null) {
            if (McnApplication.getInstance().getUpdateVo().getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {
                v_red_circular_point.setVisibility(View.VISIBLE);
            } else {
                v_red_circular_point.setVisibility(View.GONE);
            }
        }
        // These two rows have no bound field, so they are looked up directly; their ids still
        // reach onClick.
        findViewById(R.id.setting_info_layout).setOnClickListener(this);
        setting_clear_cache_layout.setOnClickListener(this);
        setting_agreement_layout.setOnClickListener(this);
        findViewById(R.id.setting_notice_layout).setOnClickListener(this);
        setting_policy_layout.setOnClickListener(this);
        setting_about_layout.setOnClickListener(this);
        setting_current_version_layout.setOnClickListener(this);
        setting_login_out.setOnClickListener(this);
        tv_act_setting_version.setOnClickListener(this);
        setting_current_version.setText(DeviceUtils.getCurrentVersionName(getApplication()));
        //如果不是debug版本，那么隐藏掉切换服务器的按钮。
        if (Utils.isApkInDebug(activity)) {
            btn_act_splash_changeServer.setVisibility(View.VISIBLE);
        } else {
            btn_act_splash_changeServer.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; a GONE view receives no taps.
        btn_act_splash_changeServer.setOnClickListener(this);
    }

    /**
     * The label follows McnApplication's loaded-user flag; it is set at creation and again after a
     * successful login result.
     */
    protected void refreshLoginText() {
        if (!McnApplication.getInstance().isUserLoaded()) {
            setting_login_out.setText(getString(R.string.text_login));
        } else {
            setting_login_out.setText(getString(R.string.text_login_out));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bb.prize.DOWNLOAD_APK");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the matching
        // unregisterReceiver call is in onDestroy.
        registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        showTitle("设置");
        initViews();
        refreshLoginText();
        initData();
    }

    private void initData() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        // Dismissing here keeps the dialog from outliving its window, and nulling it makes the
        // receiver ignore any late broadcast.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * A null or empty path, for example a broadcast without the apkFile extra, ends silently;
     * otherwise installation is handed to ApkUtils.
     */
    private void installApk(String apkFilePath) {
        if (TextUtils.isEmpty(apkFilePath)) {
            return;
        }
        File file = new File(apkFilePath);
        ApkUtils.installAPk(this, file);
    }

    /**
     * Closing the update dialog only shows a toast saying the current version is no longer usable;
     * the forceUpdate argument is not read.
     */
    @Override
    public void onCloseClicked(int forceUpdate) {
        ToastUtils.showToast(getApplicationContext(), "现有版本已不可用，请更新到最新版！");
    }

    /**
     * Starts DownloadService with the URL and the force flag; if starting the service throws, it
     * falls back to an ACTION_VIEW intent on the URL so another app can fetch the file.
     */
    @Override
    public void onUpdateConfirmed(UpdateVo updateVo) {
        try {
            Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
            intent.putExtra("downloadUrl", updateVo.getDownloadUrl());
            intent.putExtra("forceUpdate", updateVo.getForceUpdate());
            activity.startService(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(updateVo.getDownloadUrl()));
            startActivity(intent);
        }
        // For a non-forced update (0) the dialog is dismissed and the download runs with no
        // visible progress; any other value keeps the dialog open for receiver progress and shows
        // a toast.
        if (updateVo.getForceUpdate() == 0) {
            //非强制更新时
            updateDialog.dismiss();
        } else {
            showLongToast("新版本下载中...");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the code both login launches in onClick use; passing RESULT_OK up lets
        // the caller react to the change in login state.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshLoginText();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden each time the screen leaves the foreground.
        setting_info_print.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch on the view id runs.
        super.onClick(v);
        switch (v.getId()) {
            // Signed-in users go to profile editing; others go to login with request code 0, so a
            // successful login refreshes this screen through onActivityResult.
            case R.id.setting_info_layout: {//个人信息
                if (McnApplication.getInstance().isUserLoaded()) {
                    startActivity(new Intent(this, UserInfoEditActivity.class));
                } else {
                    startActivityForResult(LoginHomeActivity.newIntent(this, "setting_page", 0), 0);
                }
            }
            break;
            case R.id.setting_clear_cache_layout: {//清理缓存
                // The cache is cleared only after confirmation; the dialog variable is effectively
                // final, so the listener can dismiss it.
                DualButtonDialog dialog = new DualButtonDialog(activity, "清除缓存？", "确定", "取消");
                dialog.setListener(new DualButtonDialog.DualButtonListener() {
                    @Override
                    public void onConfirm() {
                        DataCleanManager.clearAllCache(getApplication());
                        dialog.dismiss();
                        ToastUtils.show(McnApplication.getInstance(), "缓存清除成功!");
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
            // The agreement URL depends on the channel's app-check flag; the privacy row below
            // uses the same switch.
            case R.id.setting_agreement_layout: {//用户协议
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                    intent.putExtra("url", BaseConstants.USER_AGREEMENT_CHECK);
                } else {
                    intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                }
                intent.putExtra("title", getResources().getString(R.string.page_user_agreement));
                startActivity(intent);
            }
            break;
            case R.id.setting_notice_layout: {//消息通知
                startActivity(new Intent(activity, NoticeSettingActivity.class));

            }
            break;
            case R.id.setting_policy_layout: {//隐私政策
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                    intent.putExtra("url", BaseConstants.USER_PRIVACY_CHECK);
                } else {
                    intent.putExtra("url", BaseConstants.USER_PRIVACY);
                }
                intent.putExtra("title", getResources().getString(R.string.page_user_privacy));
                startActivity(intent);
            }
            break;
            case R.id.setting_about_layout: {//关于我们
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("url", BaseConstants.ABOUT_US);
                intent.putExtra("title", getResources().getString(R.string.page_about_us));
                startActivity(intent);
            }
            break;
            case R.id.setting_current_version_layout: {//当前版本
                // Each tap on the version row asks the server again instead of reusing the cached
                // update record.
                checkUpdate();
            }
            break;
            // The same view logs in or logs out depending on the loaded-user flag, matching the
            // label set by refreshLoginText.
            case R.id.setting_login_out: {//登录和退出登录
                if (!McnApplication.getInstance().isUserLoaded()) {
                    startActivityForResult(LoginHomeActivity.newIntent(this, "setting_page", 0), 0);
                } else {
                    //退出登录
                    showLogoutDialog();

                }
            }
            break;
            // Reachable only in debug builds, since initViews hides the button otherwise.
            case R.id.btn_act_splash_changeServer:
                startActivity(new Intent(this, ServerActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Asks UpdateViewModel for the latest version with the device identifier as deviceId. A result
     * is cached in McnApplication, where initViews reads it on a later visit, and is passed to
     * showUpdateDialog; an error is cast to McnException and its message is shown.
     */
    private void checkUpdate() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceId", DeviceUtils.getDeviceIMEI(SettingActivity.this));
        UpdateViewModel updateApi = ViewModelProviders.of(this).get(UpdateViewModel.class);
        updateApi.checkUpdate(new Subscriber<UpdateVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                McnException ex = (McnException) e;
                showToast(ex.msg);
            }

            @Override
            public void onNext(UpdateVo updateVo) {
                McnApplication.getInstance().setUpdateVo(updateVo);
                showUpdateDialog(updateVo);
            }
        }, paramMap);
    }

    /**
     * Closes any open update dialog, then shows a new one only when the server's version code
     * exceeds the installed one; otherwise a toast says the app is current. For example, server 12
     * against installed 11 shows the dialog, and 11 against 11 shows the toast. Before showing, it
     * sets MainActivity.isVideoPlaying and posts EventBus message code 8 for the update dot.
     */
    private void showUpdateDialog(UpdateVo updateVo) {
        try {
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            if (updateVo != null && updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(SettingActivity.this)) {
                try {
                    if (updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {
                        MainActivity.isVideoPlaying = true;
                        EventBus.getDefault().post(new EventBusMsgVo("SettingActivity_show_update_point", 8));
                        if (v_red_circular_point != null) {
                            v_red_circular_point.setVisibility(View.VISIBLE);
                        }
                    } else {
                        MainActivity.isVideoPlaying = false;
                        EventBus.getDefault().post(new EventBusMsgVo("SettingActivity_hide_update_point", 9));
                        if (v_red_circular_point != null) {
                            v_red_circular_point.setVisibility(View.GONE);
                        }
                    }
                    // Registering this activity as the listener sends the dialog's buttons to
                    // onCloseClicked and onUpdateConfirmed.
                    updateDialog = new UpdateDialog(activity, updateVo);
                    updateDialog.setOnUpdateClickListener(this);
                    updateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast("已是最新版本！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming calls logout, which dismisses the dialog only after the request succeeds or
     * fails; cancelling dismisses it at once.
     */
    private void showLogoutDialog() {
        try {
            if (logoutDialog == null) {
                logoutDialog = new DualButtonDialog(this, "退出登录？", "确定", "取消");
                logoutDialog.setListener(new DualButtonDialog.DualButtonListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }

                    @Override
                    public void onCancel() {
                        dismissLogoutDialog();
                    }
                });
            }
            logoutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLogoutDialog() {
        try {
            // The null check covers a dismiss before the dialog was ever built.
            if (logoutDialog != null) {
                logoutDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it shows a toast, returns RESULT_OK to the caller, posts EventBus message code 1
     * tagged MainActivity, finishes this screen and records a logout analytics event. On failure
     * it only shows a toast and closes the dialog, so the user can try again.
     */
    private void logout() {
        LogoutApi.logout(this, new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast("退出失败，请重试！");
                dismissLogoutDialog();
            }

            @Override
            public void onNext(Object o) {
                showToast("退出成功！");
                setResult(RESULT_OK);
                dismissLogoutDialog();
                EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));

                finish();
                BuryingPointConstantUtils.userLogoutEvent();
            }
        });
    }
}
