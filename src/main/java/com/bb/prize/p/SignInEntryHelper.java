/*
 * Drives the sign-in entry label on a page and the reward-ad dialog behind it, keeping the step
 * the user has reached in the shared preference "templateDialogProgress". bindSignInView stores
 * the TextView and paints it from the app's current UserVo, choosing the text from the user's
 * signIn flag and that stored step. The dialog is built on first use and then reused. When its
 * reward ad fails, the listener writes the dialog's type back into the preference and repaints the
 * label. showSignInEntry opens the dialog step that matches the stored progress, and logs a click
 * event on each call.
 */
package com.bb.prize.p;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mireto.app.McnApplication;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.dialog.ExitDialogManager;
import com.mireto.app.Vo.SignInVo;
import com.mireto.app.Vo.UserVo;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.view.energyball.WaterModel;

/**
 * 签到入口辅助类
 */
public class SignInEntryHelper {

    /**
     * Built by ensureSignInDialog on first use and then reused, so it keeps the activity passed to
     * that first call.
     */
    private ExitDialogManager signInDialog;
    /**
     * Copy of the dialog type last reported by a failed reward ad.
     */
    private int dialogState;
    /**
     * Stays null until bindSignInView runs after the user is loaded; updateSignInView does nothing
     * while it is null.
     */
    private TextView signInView;

    public SignInEntryHelper() {
        init();
    }

    /**
     * Label rules: with no user the label is hidden. With signIn 0 the progress is reset to 0 and
     * the reward is shown: signInReward 50 with type 0 gives "签到+50金币", and any other type gives
     * "签到+50元". Once signed in, progress 0 shows "签到再领", 1 shows "签到翻倍", and anything else,
     * including the -1 default, hides it.
     */
    private void updateSignInView() {
        if (signInView == null) {
            return;
        }
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            if (userVo.signIn == 0) {
                //初始状态
                SharedPreferencesUtils.putIntWithApply("templateDialogProgress", 0);
                StringBuilder goldCount = new StringBuilder("签到+");
                goldCount.append(userVo.signInReward);
                goldCount.append(userVo.signInRewardType == 0 ? "金币" : "元");
                signInView.setText(goldCount.toString());
                signInView.setVisibility(View.VISIBLE);
            } else {
                //证明已经签到过了
                signInView.setVisibility(View.VISIBLE);
                // -1 is returned when the key has never been written.
                int dialogProgress = SharedPreferencesUtils.getInt("templateDialogProgress", -1);
                if (dialogProgress == 0) {
                    signInView.setVisibility(View.VISIBLE);
                    signInView.setText("签到再领");
                } else if (dialogProgress == 1) {
                    signInView.setVisibility(View.VISIBLE);
                    signInView.setText("签到翻倍");
                } else {
                    signInView.setVisibility(View.GONE);
                }
            }
        } else {
            signInView.setVisibility(View.GONE);
        }
    }

    private void ensureSignInDialog(Activity activity) {
        if (signInDialog == null) {
            // Both ad id arguments below come from this one config read, taken only when the
            // dialog is first created.
            String adId = ConfigManager.getInstance().getString("rewardVideoAdNoCache");
            signInDialog = new ExitDialogManager(activity, adId, adId, 3, 20008, "mineSignIn", "mineSignInEarlyDialog");
            signInDialog.setRewardAdListener(new ExitDialogManager.RewardAdListener() {
                @Override
                public void onFail() {
                    // Stores the failed dialog's type as the progress, so the repaint below and
                    // the next showSignInEntry both read that step.
                    SharedPreferencesUtils.putIntWithApply("templateDialogProgress", signInDialog.getDialogType());
                    dialogState = signInDialog.getDialogType();
                    updateSignInView();
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Does nothing when no dialog has been built yet.
     */
    public void dismissSignInDialog() {
        if (signInDialog != null) {
            signInDialog.destroy();
        }
    }

    public void init() {
    }

    /**
     * 展示签到入口对话框
     */
    public void showSignInEntry(Activity activity) {
        // Must run first so signInDialog is non-null below.
        ensureSignInDialog(activity);

        String cachePositionKey = ConfigManager.getInstance().getString("rewardVideoAdNoCache");
        String positionKeyAgain = ConfigManager.getInstance().getString("rewardVideoAdNoCache");

        // Progress 0 opens the again-button model in mode 0, and progress 1 opens the double-coin
        // model in mode 1. Any other value, such as the -1 default, opens nothing, but the click
        // below is still logged.
        int dialogProgress = SharedPreferencesUtils.getInt("templateDialogProgress", -1);
        if (dialogProgress == 0) {
            WaterModel model = new WaterModel("SignInTemplateAgainBtn");
            model.setAdId(cachePositionKey);
            signInDialog.openWaterModel(model, 0);
        } else if (dialogProgress == 1) {
            WaterModel model = new WaterModel("main_btn_double_coin");
            model.setAdId(positionKeyAgain);
            signInDialog.openWaterModel(model, 1);
        }
        BusyPointForClickVo point = BusyPointForClickVo.createBusyPointForClickVo();
        point.setReferer("my_page");
        point.setSource("my_page");
        point.setButtonType("button_mine_top_mark_enter");
        // Records the progress that was read, e.g. "curDialog=-1" when nothing was opened.
        point.setItemId("curDialog=" + dialogProgress);
        point.setPageClazz(activity.getClass());
        BuryingPointConstantUtils.buttonClick(activity.getApplicationContext(), point);
    }
    /**
     * Returns without storing the view until the user is loaded, so an early call leaves the label
     * unmanaged until this is called again.
     */
    public void bindSignInView(TextView textView) {
        if (!McnApplication.getInstance().isUserLoaded() )
            return;
        this.signInView = textView;
        updateSignInView();
    }




    /**
     * Returns at once for a null or finishing activity. The dialog is still created when
     * isAppCheckEnabledForChannel is true, but it is shown only when that is false.
     */
    public void showSignInReward(Activity activity, SignInVo signInVo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String cachePositionKey = ConfigManager.getInstance().getString("rewardVideoAdNoCache");
        String positionKeyAgain = ConfigManager.getInstance().getString("rewardVideoAdNoCache");
        ensureSignInDialog(activity);
        if (!McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            // For example, an award of 30 shows "30金币".
            signInDialog.showSignInDialog(signInVo.getAward() + "金币", 3, "", "", "SignInTemplateAgainBtn");
        }
    }

}
