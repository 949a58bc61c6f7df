/*
 * Shows a prompt that cannot be cancelled, with one action button that either starts a coin-paid
 * speed-up or only acknowledges the message. Callers set the mode and texts through setContent,
 * register a SpeedUpListener, then call show. The speedUpEnabled flag stored by setContent decides
 * the button label and whether the gold icon appears. It also decides whether setMessage may
 * change the text, whether show records an exposure event, and whether a submit click calls the
 * listener and records a click event. Both the close and submit buttons dismiss the dialog.
 */
package com.bb.prize.business.fly;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.app.R;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;

/**
 * des Fly 飞飞的“加速”按钮 dialog
 **/
public class FlySpeedUpDialog extends Dialog implements View.OnClickListener {


    /**
     * Only setContent sets this, and it stays false until then, so setMessage does nothing and no
     * analytics fire before content is set.
     */
    private boolean speedUpEnabled;
    private TextView messageView;
    private TextView actionText;
    private SpeedUpListener listener;
    private ImageView goldIcon;


    public FlySpeedUpDialog(Activity activity) {
        super(activity, R.style.BaseDialogTheme);
        setContentView(R.layout.dialog_fly_speed_up);
        // Back presses and taps outside cannot close the dialog, so only the close and submit
        // buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        messageView = findViewById(R.id.message);
        actionText = findViewById(R.id.actionText);
        goldIcon = findViewById(R.id.goldIcon);

    }

    public void setMessage(String message) {
        // Changes the text only in speed-up mode and ignores null or empty text; otherwise the
        // message set by setContent stays.
        if (speedUpEnabled) {
            if (messageView != null && !TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
        }
    }


    public boolean isSpeedUpEnabled() {
        return speedUpEnabled;
    }

    /**
     * 设置显示数据
     *
     * @param speedUpEnabled 是否展示加速按钮
     * @param message        显示信息
     * @param confirmPrompt  确认信息
     */
    public void setContent(boolean speedUpEnabled, String message, String confirmPrompt) {
        this.speedUpEnabled = speedUpEnabled;
        this.messageView.setText(message);
        // A null or empty confirmPrompt falls back to a built-in label for each mode.
        if (speedUpEnabled) {
            this.goldIcon.setVisibility(View.VISIBLE);
            this.actionText.setText(TextUtils.isEmpty(confirmPrompt) ? "金币加速" : confirmPrompt);
        } else {

            this.goldIcon.setVisibility(View.GONE);
            this.actionText.setText(TextUtils.isEmpty(confirmPrompt) ? "我知道了" : confirmPrompt);
        }
    }


    public void setSpeedUpListener(SpeedUpListener listener) {
        this.listener = listener;
    }

    /**
     * 加速监听
     */
    public interface SpeedUpListener {
        void onSpeedUp();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // The dialog is dismissed before the listener is notified, so any work the listener
            // starts runs with the dialog already gone.
            dismiss();
            //调用加速接口
            if (speedUpEnabled) {
                if (listener != null) {
                    listener.onSpeedUp();
                }
                // 点击加速
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_fly_ad_speed_up");
                busyPointForClickVo.setButtonType("button_dialog_fly_ad_speed_up");
                busyPointForClickVo.setSource("page_dialog_fly_ad_speed_up");
                busyPointForClickVo.setPageClazz(getContext().getClass());
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
            }
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The exposure event is logged after the window is shown and uses the flag from the last
        // setContent call, so content must be set before show.
        super.show();
        if (speedUpEnabled) {
            // 曝光
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForViewShow();
            busyPointForViewShow.setViewName("page_dialog_fly_ad_speed_up");
            busyPointForViewShow.setPageName(getContext().getClass().getSimpleName());
            busyPointForViewShow.setItemName("page_dialog_fly_ad_speed_up");
            busyPointForViewShow.setParentPageClazz(getContext().getClass());
            BuryingPointConstantUtils.viewShow(getContext(), busyPointForViewShow);
        }
    }
}
