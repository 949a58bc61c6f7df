/*
 * A non-cancelable reward popup that shows a gold amount, a claim button and a close control that
 * unlocks after a countdown. The constructor binds the views and then calls setData. setData sets
 * the button and hint text, starts the countdown, requests the surplus gold count and applies
 * either style 1 or the default look. Each click that closes the dialog first sets resultCode: -1
 * for close and -2 for the claim button. Callers therefore read getResultCode after dismissal, and
 * dismiss also disposes the countdown. A claim by a logged-in user builds a WaterModel from
 * rewardId and adId, passes it to OnEarlyClickListener and records a click event, and show records
 * a view event.
 */
package com.bb.prize.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bb.prize.api.ResultListener;
import com.mireto.app.McnApplication;
import com.mireto.app.VideoRewardLimiter;
import com.mireto.app.Vo.SurplusGoldVo;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.util.PrizeApiCalls;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.buryingpoint.R;
import com.dranero.util.AnimUtils;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.energyball.WaterModel;

import io.reactivex.disposables.Disposable;

public class EarlyPopDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private OnEarlyClickListener listener;
    private ImageView topImage;
    private TextView hintText;
    private TextView claimButton;
    private TextView titleText;
    /**
     * Holds the running countdown subscription, which is disposed both on restart and on dismiss.
     */
    private Disposable countdownDisposable;
    /**
     * Stays 0 until a click closes the dialog.
     */
    private int resultCode;
    private TextView countdownText;
    private ViewGroup closeArea;
    private ImageView closeImage;
    private RelativeLayout contentLayout;
    private int style;
    private TextView tagText;
    private TextView goldText;
    private TextView defaultTitle;
    private String rewardId;
    private String itemId;
    private String adId;
    /**
     * Default of 3 seconds. setData replaces it only with a non-negative value, so passing -1
     * keeps 3.
     */
    private int countdownSeconds = 3;

    /**
     * Views must be bound before setData runs, because setData writes to them. style and rewardId
     * are assigned first, because setData and applyStyle read style.
     */
    public EarlyPopDialog(Activity activity, String adId, String gold, int countdownSeconds, String extra, String rewardId,  int style) {
        super(activity, R.style.RewardDialogStyle);
        setContentView(R.layout.dialog_early_pop);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (null != window) {
            //修改dim
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sets the background behind the dialog to 80% dim.
            lp.dimAmount = 0.8f;
            window.setAttributes(lp);
        }

        this.activity = activity;
        this.style = style;
        this.rewardId = rewardId;
        this.defaultTitle = findViewById(R.id.tv_title);
        this.goldText = findViewById(R.id.tv_gold_count);
        this.hintText = findViewById(R.id.tv_hint);
        this.topImage = findViewById(R.id.img_early_coin_icon);
        this.contentLayout = findViewById(R.id.layout_content);
        this.tagText = findViewById(R.id.tv_stage_tag);
        this.titleText = findViewById(R.id.tv_stage_in_title);
        this.claimButton = findViewById(R.id.tv_action_button);
        this.closeImage = findViewById(R.id.img_close_btn_top);
        this.countdownText = findViewById(R.id.tv_countdown);
        this.closeArea = findViewById(R.id.container_close_btn_area);
        // Only the close area gets its listener here. setupClaimButton registers the claim button,
        // so a second setData call registers it again without harm.
        closeArea.setOnClickListener(this);

        setData(gold, adId, countdownSeconds, extra);
    }

    /**
     * Style 1 switches to the festival resources, shows the tag and uses a taller top image
     * (107dp) and a larger top margin (54dp). Any other value sets the default look with 77dp and
     * 38dp. Because both branches set every property, calling this again after a style change
     * fully overwrites the previous look.
     */
    private void applyStyle(int style){
        if (style == 1){
            topImage.setImageResource(R.mipmap.early_pop_coin_festival);
            contentLayout.setBackgroundResource(R.mipmap.early_pop_content_bg_festival);
            claimButton.setBackgroundResource(R.mipmap.early_pop_btn_bg_festival);
            claimButton.setTextColor(Color.parseColor("#E13E05"));
            closeImage.setImageResource(R.mipmap.early_pop_close_festival);
            tagText.setVisibility(View.VISIBLE);
            titleText.setTextColor(Color.parseColor("#FFFFFF"));
            hintText.setTextColor(Color.parseColor("#F7EF20"));
            defaultTitle.setBackgroundResource(R.drawable.early_pop_text_bg_festival);
            defaultTitle.setTextColor(Color.parseColor("#FFFFFF"));
            goldText.setBackgroundResource(R.drawable.early_pop_text_bg_festival);
            goldText.setTextColor(Color.parseColor("#FFFFFF"));
            countdownText.setTextColor(Color.parseColor("#FFFFFF"));

            // These casts require the top image and the content layout to sit directly inside a
            // RelativeLayout in dialog_early_pop.
            RelativeLayout.LayoutParams topImageLayoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
            topImageLayoutParams.height = UnitConvertUtils.dip2px(activity, 107F);
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.topMargin = UnitConvertUtils.dip2px(activity, 54F);
            claimButton.setPadding(0, 0, 0, UnitConvertUtils.dip2px(activity, 6f));
        } else {
            topImage.setImageResource(R.mipmap.early_pop_coin);
            contentLayout.setBackgroundResource(R.drawable.early_pop_content_bg);
            claimButton.setBackgroundResource(R.mipmap.early_pop_btn_bg);
            claimButton.setTextColor(Color.parseColor("#FFFFFF"));
            closeImage.setImageResource(R.mipmap.early_pop_close);
            tagText.setVisibility(View.GONE);
            titleText.setTextColor(Color.parseColor("#333333"));
            hintText.setTextColor(Color.parseColor("#FC2A41"));
            defaultTitle.setBackgroundResource(R.color.early_pop_title_bg);
            defaultTitle.setTextColor(Color.parseColor("#666666"));
            goldText.setBackgroundResource(R.drawable.early_pop_gold_bg);
            goldText.setTextColor(Color.parseColor("#474747"));
            countdownText.setTextColor(Color.parseColor("#666666"));

            RelativeLayout.LayoutParams topImageLayoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
            topImageLayoutParams.height = UnitConvertUtils.dip2px(activity, 77F);
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.topMargin = UnitConvertUtils.dip2px(activity, 38F);
            claimButton.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The callback arrives asynchronously. A SurplusGoldVo with gold above zero shows goldText and
     * hides defaultTitle. Zero, a negative value or any other result type does the reverse.
     */
    private void showGoldCount() {
        PrizeApiCalls.getSurplusGold(new ResultListener() {
            public void onResult(Object result) {
                if (result instanceof SurplusGoldVo) {
                    SurplusGoldVo goldVo = (SurplusGoldVo) result;
                    int goldValue = goldVo.getSurplusGold();
                    if (goldValue > 0) {
                        // The spans assume the formatted number starts at index 2. For example,
                        // gold 1234 gives len 4, so characters 2 to 6 are colored, index 6 stays
                        // plain, and the text from 7 to the end is colored.
                        int len = String.valueOf(goldValue).length();
                        String goldStr = activity.getResources().getString(R.string.dialog_title_surplus_gold, goldValue);
                        if (style == 1){
                            goldText.setText(goldStr);
                        } else {
                            SpannableString spanText = SpanStringUtils.setStyleForegroundColor(
                                    goldStr,
                                    new SpannableStrVo(2, len + 2, "#FC2A41"),
                                    new SpannableStrVo(len + 2 + 1, goldStr.length(), "#FC2A41"));
                            goldText.setText(spanText);
                        }
                        goldText.setVisibility(View.VISIBLE);
                        defaultTitle.setVisibility(View.GONE);
                    } else {
                        goldText.setVisibility(View.GONE);
                        defaultTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                    defaultTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Any earlier countdown is disposed first, so repeated setData calls never run two timers that
     * both update the same views.
     */
    private void startCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        // A countdown of zero shows the close image at once and skips the timer.
        if (countdownSeconds == 0) {
            closeImage.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            closeArea.setClickable(true);
        } else {
            // The close area stays unclickable until onCompleted or onError runs. onClick also
            // checks that the close image is visible, so an early tap does nothing.
            closeArea.setClickable(false);
            closeImage.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);

            String countdownStr = countdownSeconds + "S";
            countdownText.setText(countdownStr);

            countdownDisposable = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                public void onNext(Integer seconds) {
                    closeArea.setClickable(false);
                    // A null tick shows "0S" instead of the text "nullS".
                    String countdownStr = seconds != null ? seconds + "S" : "0S";
                    countdownText.setText(countdownStr);
                }

                public void onCompleted() {
                    closeImage.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                    closeArea.setClickable(true);
                }

                // An error unlocks the close button the same way completion does, so a failed
                // timer never leaves the dialog without a way to close.
                public void onError(Throwable throwable) {
                    closeImage.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                    closeArea.setClickable(true);
                }
            });
        }
    }

    /**
     * The button text depends on the login state at the moment setData runs, and onClick checks
     * the login state again on every click. The button also gets an 800ms scale pulse from 1 to
     * 1.2 and back to 1.
     */
    private void setupClaimButton() {
        if (!McnApplication.getInstance().isUserLoaded()) {
            claimButton.setText("登录领取奖励");
        } else {
            claimButton.setText("再领一次");
        }
        claimButton.setOnClickListener(this);
        AnimUtils.scaleAnim(claimButton, 800L, 1f, 1.2f, 1f);
    }

    /**
     * Stops the countdown so its callbacks no longer update views after the dialog is gone.
     */
    public void dismiss() {
        super.dismiss();
        cancelCountdown();
    }

    public void cancelCountdown() {
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
        // Setting the field to null makes a second call do nothing.
        countdownDisposable = null;
    }

    /**
     * Returns -1 after a close click, -2 after a claim click (logged in or not), and 0 otherwise.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * This method is public and can be called again on a shown dialog. The order of calls matters
     * because applyStyle runs last and sets the final colors and visibility of tagText over
     * anything set before it.
     */
    public void setData(String gold, String adId, int countdown, String extra) {
        this.adId = adId;
        if (countdown >= 0) {
            countdownSeconds = countdown;
        }

        setupClaimButton();
        if (style == 1){
            // An empty gold value falls back to a fixed text. In style 1 the last two characters
            // are colored white: a 6-character text gets the span from 4 to 6.
            String goldContent = TextUtils.isEmpty(gold) ? "金币" : gold;
            SpannableString spanText =SpanStringUtils.setStyleForegroundColor(
                    goldContent,
                    new SpannableStrVo(goldContent.length() - 2, goldContent.length(), "#FFFFFF"));
            hintText.setText(spanText);
        } else {
            hintText.setText(TextUtils.isEmpty(gold) ? "金币" : gold);
        }

        startCountdown();
        showGoldCount();
        applyStyle(style);
    }

    public void setItemId(String itemId){
        this.itemId = itemId;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_close_btn_area:
                // A tap is ignored while the close image is hidden, that is, while the countdown
                // is running.
                if (closeImage.getVisibility() == View.VISIBLE) {
                    resultCode = -1;
                    dismiss();
                }
                break;
            case R.id.tv_action_button:
                // A user who is not logged in is sent to the login screen with request code 8004.
                // Execution then falls through to set -2 and dismiss, so that click grants no
                // reward.
                if (!McnApplication.getInstance().isUserLoaded()) {
                    activity.startActivityForResult(
                            LoginHomeActivity.newIntent(activity, "home_channel", 0),
                            8004
                    );
                } else {
                    // During the video cooldown the method returns before dismissing, so the
                    // dialog stays open and resultCode does not change.
                    int remainingSeconds = VideoRewardLimiter.getCooldownRemaining();
                    if (remainingSeconds > 0) {
                        ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remainingSeconds + "秒后继续");
                        return;
                    }

                    // Without a listener no reward is requested, but the click is still recorded
                    // and the dialog still closes.
                    if (listener != null) {
                        WaterModel waterModel = new WaterModel(rewardId);
                        waterModel.setAdId(adId);
                        listener.onReward(activity, waterModel);
                    }

                    BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    clickVo.setReferer("page_dialog_early_pop");
                    clickVo.setSource("task_page");
                    clickVo.setButtonType("button_double_coin_early_get_more_coin");
                    if (activity != null) {
                        clickVo.setItemName(activity.getClass().getSimpleName());
                    }
                    // The item id is itemId and adId joined with "_" when itemId is set. Otherwise
                    // it is adId alone.
                    if (!TextUtils.isEmpty(this.itemId)) {
                        clickVo.setItemId(this.itemId + "_" + adId);
                    } else {
                        clickVo.setItemId(this.adId);
                    }
                    clickVo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, clickVo);
                }
                resultCode = -2;
                dismiss();
                break;
        }
    }

    public void setListener(OnEarlyClickListener listener) {
        this.listener = listener;
    }

    /**
     * The view event reads itemId, so setItemId must be called before show or the event carries
     * null.
     */
    public void show() {
        super.show();
        BusyPointForViewShow viewShow = BusyPointForViewShow.createBusyPointForViewShow();
        viewShow.setViewName("page_dialog_early_pop");
        viewShow.setPageName(activity.getClass().getSimpleName());
        viewShow.setItemName(adId);
        viewShow.setItemId(itemId);
        viewShow.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(getContext(), viewShow);
    }

    /**
     * Receives the activity and a WaterModel whose reward id and ad id come from this dialog.
     */
    public interface OnEarlyClickListener {
        void onReward(Activity activity, WaterModel model);
    }
}
