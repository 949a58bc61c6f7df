/*
 * Shows a non-cancelable overlay offering a gold reward, with a spinning image and a pulsing claim
 * button. The constructor fills the views from the given reward and starts the spin. onStart and
 * onStop start and cancel both animations as the dialog is shown and hidden. Tapping claim reads a
 * reward-video ad id from ConfigManager and passes it to the registered ComeBackCallback before
 * dismissing; tapping close only dismisses. Each tap and each show() also sends an analytics event
 * through BuryingPointConstantUtils.
 */
package com.bb.prize.comeback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.app.R;
import com.bb.prize.config.ConfigManager;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.AnimUtils;
import com.dranero.util.glide.GlideLoadUtils;

/**
 * 老用户回归
 */
public class ComeBackDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Infinite 5-second spin of the background image, kept so onStop can cancel it and onStart can
     * restart it.
     */
    private ObjectAnimator rotation;
    /**
     * Pulse on the claim button; built in the constructor but first started in onStart.
     */
    private AnimatorSet claimAnim;

    public ComeBackDialog(Activity context, ComeBackReward reward) {
        super(context, R.style.ContentOverlay);

        // When the host activity is already finishing, the constructor returns before any layout
        // is set, leaving rotation and claimAnim null; onStart and onStop null-check both for this
        // case.
        if (context.isFinishing()) {
            dismiss();
            return;
        }

        this.activity = context;

        setContentView(R.layout.layout_dialog_come_back);
        // With both outside taps and back press disabled, the close icon and the claim button are
        // the only ways to dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        findViewById(R.id.iv_dialog_come_back_close).setOnClickListener(this);

        LinearLayout claimButton = findViewById(R.id.ll_dialog_come_back_get);
        claimButton.setOnClickListener(this);
        claimAnim = AnimUtils.scaleAnim(claimButton, 600, 1.0f, 1.2f, 1.0f);


        TextView goldNumber = findViewById(R.id.tv_dialog_come_back_get_gold);

        // For a reward with gold 50 the label reads 金币 * 50.
        goldNumber.setText("金币 * " + reward.getGold());

        rotateView(findViewById(R.id.iv_dialog_come_back_2));

        ImageView imageView = findViewById(R.id.iv_dialog_come_back);
        GlideLoadUtils.getInstance().glideLoadGif(context, R.drawable.gif_come_back, imageView);
    }

    private ComeBackCallback callback;

    /**
     * Set this before the claim button is tapped; without a callback, a claim tap still dismisses
     * and logs but delivers no ad id.
     */
    public void setCallback(ComeBackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_dialog_come_back_get) {
            if (callback != null) {
                String id = ConfigManager.getInstance().getConfig("rewardVideoAdNoCache");
                String rewardAdId;
                // TextUtils.isEmpty treats null and "" alike, so a missing config value becomes an
                // empty string and onResult never receives null.
                if (TextUtils.isEmpty(id)) {
                    rewardAdId = "";
                } else {
                    rewardAdId = id;
                }
                // The callback runs before dismiss, while the dialog is still showing.
                callback.onResult(rewardAdId);
            }
            dismiss();

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_home");
            busyPointForClickVo.setSource("page_reward_video");
            busyPointForClickVo.setButtonType("button_come_back_make_money");
            busyPointForClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
        } else if (v.getId() == R.id.iv_dialog_come_back_close) {
            dismiss();

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_home");
            busyPointForClickVo.setSource("page_home");
            busyPointForClickVo.setButtonType("button_dialog_come_back_close");
            busyPointForClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
        }
    }


    private void rotateView(View view) {
        // One full turn from 0 to 360 degrees every 5000 ms, linear and repeating forever, so the
        // speed stays constant with no pause where it wraps.
        rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);

        rotation.setRepeatCount(ObjectAnimator.INFINITE);//动画重复次数
        rotation.setInterpolator(new LinearInterpolator());//线性动画
        rotation.setDuration(5000);//时长
        rotation.start();//启动动画
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first show the spin is already running from the constructor, so isStarted skips it;
        // after onStop has cancelled it, it restarts from 0 degrees.
        if (rotation != null && !rotation.isStarted()) {
            rotation.start();
        }
        if (claimAnim != null && !claimAnim.isStarted()) {
            claimAnim.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rotation != null) {
            rotation.cancel();
        }
        if (claimAnim != null) {
            claimAnim.cancel();
        }
    }

    public interface ComeBackCallback {
        /**
         * Receives the configured reward-video ad id, or an empty string when none is configured.
         */
        void onResult(String adId);
    }

    @Override
    public void show() {
        // The view-show event is sent only after super.show() returns, using the host's simple
        // class name as page name.
        super.show();

        BusyPointForViewShow busyPointForClickVo = BusyPointForViewShow.createBusyPointForViewShow();
        busyPointForClickVo.setViewName("view_dialog_come_back");

        busyPointForClickVo.setPageName(getContext().getClass().getSimpleName());
        busyPointForClickVo.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), busyPointForClickVo);
    }
}
