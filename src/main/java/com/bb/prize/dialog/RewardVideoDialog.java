/*
 * A non-cancelable reward dialog that shows a title, a reward image, an optional subtitle and
 * action button, the surplus gold count and a "get more gold" button. Its close controls unlock
 * after a countdown. The constructor binds the views, starts the animations and calls setData.
 * setData asks the server whether the close button should show, schedules TaskViewHelper binding
 * after layout, fills the texts, and starts the countdown and the gold request. When the countdown
 * ends, updateCloseButtons uses closeAfterCountdown, the inverted server flag, to pick either the
 * top close image or the bottom close image. Clicks set resultCode to -1 for close, -2 for more
 * gold and -4 for the action button before dismissing. dismiss then releases the container views,
 * timer, helper and animators, and onStart restarts the animators when the dialog is shown again.
 */
package com.bb.prize.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bb.prize.api.ResultListener;
import com.mireto.app.McnApplication;
import com.mireto.app.VideoRewardLimiter;
import com.mireto.app.Vo.SurplusGoldVo;
import com.bb.prize.util.PrizeApiCalls;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.LocationUtil;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.R;
import com.dranero.view.energyball.WaterModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class RewardVideoDialog extends Dialog implements View.OnClickListener, TaskViewHelper.HelperListener {
    private Activity activity;
    private TextView actionText;
    private LinearLayout adContainer;
    /**
     * Holds a copy of the last ACTION_DOWN on the more-gold layout; it is attached to the click
     * event.
     */
    private MotionEvent touchEvent;
    private TaskViewHelper waterHelper;
    private ImageView bgImage;
    private TextView hintText;
    private TextView goldText;
    private int containerWidth;
    private ImageView rewardImage;
    private TextView titleView;
    private String titleText;
    private int imageType;
    private OnRewardListener rewardListener;
    private String buttonText;
    private String subTitle;
    private ViewGroup bottomCloseArea;
    private ImageView topCloseImage;
    private ImageView bottomCloseImage;
    private TextView countdownText;
    private Disposable countdownDisposable;
    private int countdownSeconds = 3;
    /**
     * Stays false until the server answers, and false means the bottom close image appears after
     * the countdown. For example, a server result of true sets this to false.
     */
    private boolean closeAfterCountdown = false;
    /**
     * Stays 0 until a click closes the dialog.
     */
    private int resultCode;
    private ObjectAnimator tadaAnimator;
    private ObjectAnimator festivalAnimator;
    private AnimatorSet moreGoldAnimator;

    /**
     * setData runs last because it writes to the views bound above.
     */
    public RewardVideoDialog( Activity activity,String title, int countdownSeconds, String extra, int imageType, String buttonText, String subTitle) {
        super(activity, R.style.RewardDialogStyle);
        this.activity = activity;
        setContentView(R.layout.dialog_reward_video);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        goldText = findViewById(R.id.tv_gold_count);
        goldText.setVisibility(View.GONE);

        hintText = findViewById(R.id.tv_hint1);
        actionText = findViewById(R.id.tv_action_text);
        actionText.setOnClickListener(this);
        titleView = findViewById(R.id.tv_congratulate_get_coin);
        bgImage = findViewById(R.id.img_gift_dialog_img);
        adContainer = findViewById(R.id.layout_ad_container);

        ImageView giftImage = findViewById(R.id.img_gift_dialog_img_des);
        GlideLoadUtils.getInstance().glideLoadGif(getContext(), R.mipmap.reward_gift, giftImage);

        ImageView festivalImage = findViewById(R.id.img_festival_dialog_img_des);
        // The 7000ms red packet animation starts right away; releaseResources cancels it and
        // onStart restarts it.
        festivalAnimator = AnimUtils.createRedPacketAnimation(festivalImage, 7000L);
        festivalAnimator.start();

        rewardImage = findViewById(R.id.img_get_coin);
        bottomCloseArea = findViewById(R.id.container_close_btn_area);
        topCloseImage = findViewById(R.id.img_close_btn_top);
        bottomCloseImage = findViewById(R.id.img_close_btn_bottom);
        countdownText = findViewById(R.id.tv_countdown);

        // Both close views share one handler. startCountdown and updateCloseButtons toggle
        // clickability so that only one of them can receive a tap.
        bottomCloseArea.setOnClickListener(this);
        bottomCloseImage.setOnClickListener(this);

        tadaAnimator = AnimUtils.tada(findViewById(R.id.tv_congratulate_get_coin_decs), 0.4f, 800L);
        // This animation repeats until releaseResources cancels it.
        tadaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        tadaAnimator.start();

        View layout = findViewById(R.id.layout_get_more_gold);
        moreGoldAnimator = AnimUtils.scaleAnim(layout, 800L, 1f, 1.2f, 1f);
        layout.setOnClickListener(this);
        layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 记录按下事件，点击埋点时上报
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The framework reuses the original event after onTouch returns, so a copy is
                    // kept instead.
                    touchEvent = MotionEvent.obtain(event);
                }

                // Returning false lets the click listener on the same layout still fire.
                return false;
            }
        });

        setData(title, countdownSeconds, extra, imageType, buttonText, subTitle);
    }

    private void clearAdContainer() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Latitude and longitude are added only when both are non-empty; otherwise the request goes
     * out without location.
     */
    private void fetchCloseButtonState() {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> location = LocationUtil.getInstance().getLocation();
        if (location != null) {
            String latitude = location.get("latitude");
            String longitude = location.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                params.put("latitude", latitude);
                params.put("longitude", longitude);
            }
        }

        RetrofitRequest.INSTANCE.sendGetRequest(
                "/advertising/closeButton/Show",
                params,
                new Subscriber<Boolean>() {
                    public void onResult(Boolean result) {
                        // If the answer arrives after the countdown has finished, the buttons
                        // already shown are not updated.
                        closeAfterCountdown = !result;
                    }
                }
        );
    }

    private void showSurplusGold() {
        PrizeApiCalls.getSurplusGold(new ResultListener() {
            public void onResult(Object result) {
                if (result instanceof SurplusGoldVo) {
                    SurplusGoldVo vo = (SurplusGoldVo) result;
                    int surplusGold = vo.getSurplusGold();
                    if (surplusGold > 0) {
                        // This uses the same span layout as the early popup. Gold 58 gives digits
                        // 2, so characters 2 to 4 are colored, index 4 stays plain, and the text
                        // from 5 to the end is colored.
                        int digits = String.valueOf(surplusGold).length();
                        String text = activity.getResources().getString(R.string.dialog_title_surplus_gold, surplusGold);

                        SpannableString spannable = SpanStringUtils.setStyleForegroundColor(
                                text,
                                new SpannableStrVo(2, digits + 2, "#FC2A41"),
                                new SpannableStrVo(digits + 3, text.length(), "#FC2A41")
                        );

                        goldText.setText(spannable);
                        goldText.setVisibility(View.VISIBLE);
                    } else {
                        goldText.setVisibility(View.GONE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void startCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        // A zero countdown always shows the top close image with a clickable area, whatever the
        // server flag says.
        if (countdownSeconds == 0) {
            topCloseImage.setVisibility(View.VISIBLE);
            bottomCloseImage.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            bottomCloseArea.setClickable(true);
            bottomCloseImage.setClickable(false);
        } else {
            // During the countdown both close images are hidden and neither close view accepts
            // taps.
            bottomCloseArea.setClickable(false);
            bottomCloseImage.setClickable(false);
            topCloseImage.setVisibility(View.GONE);
            bottomCloseImage.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);

            String text = countdownSeconds + "S";
            countdownText.setText(text);

            countdownDisposable = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                public void onNext(Integer seconds) {
                    String display = seconds != null ? seconds + "S" : "0S";
                    countdownText.setText(display);
                }

                // Completion and error both choose the close control from the value
                // closeAfterCountdown has at that moment.
                public void onCompleted() {
                    ToastUtils.debugShow("倒计时完成showTopClose: " + closeAfterCountdown);
                    updateCloseButtons();
                }

                public void onError(Throwable throwable) {
                    ToastUtils.debugShow("倒计时报错showTopClose: " + closeAfterCountdown);
                    updateCloseButtons();
                }
            });
        }
    }

    /**
     * Any previous helper is released first, so a repeated setData call does not leave two helpers
     * bound to the same container.
     */
    private void startWaterAnim() {
        if (waterHelper != null) {
            waterHelper.release();
        }
        waterHelper = new TaskViewHelper();
        waterHelper.setHelperListener(this);
        // The listener is registered before binding, so callbacks during bindViews reach this
        // dialog.
        waterHelper.bindViews(activity, adContainer, bgImage, "Before", (TextView) findViewById(R.id.tv_stratage_hint1),
                (ViewGroup) findViewById(R.id.fl_empty_bottle_container));
    }

    private void updateHint() {
        if (TextUtils.isEmpty(subTitle)) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(subTitle);
        }
    }

    private void updateButtonText() {
        if (TextUtils.isEmpty(buttonText)) {
            actionText.setVisibility(View.GONE);
        } else {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(buttonText);
        }
    }

    private void updateTitle() {
        // Colors the title from its fifth character (index 4) to the end.
        CharSequence highlighted = SpanStringUtils.setStyleForegroundColor(titleText, 4, titleText.length(), "#FC2A41");
        titleView.setText(highlighted);
    }

    private void updateRewardImage() {
        // imageType 1, 2 and 4 have their own images. Any other value, including 3 or 0, gets the
        // default.
        if (imageType == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_1, rewardImage);
        } else if (imageType == 2) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_2, rewardImage);
        } else if (imageType == 4) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_4, rewardImage);
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_default, rewardImage);
        }
    }

    private void updateCloseButtons() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }

        // When true, the top image is visible and the whole area is the tap target. When false,
        // the area is disabled and the bottom image itself takes the tap.
        if (closeAfterCountdown) {
            if (topCloseImage != null) {
                topCloseImage.setVisibility(View.VISIBLE);
            }
            if (bottomCloseArea != null) {
                bottomCloseArea.setClickable(true);
            }
            if (bottomCloseImage != null) {
                bottomCloseImage.setVisibility(View.GONE);
                bottomCloseImage.setClickable(false);
            }
        } else {
            if (topCloseImage != null) {
                topCloseImage.setVisibility(View.GONE);
            }
            if (bottomCloseArea != null) {
                bottomCloseArea.setClickable(false);
            }
            if (bottomCloseImage != null) {
                bottomCloseImage.setVisibility(View.VISIBLE);
                bottomCloseImage.setClickable(true);
            }
        }
    }

    public void dismiss() {
        super.dismiss();
        releaseResources();
    }

    /**
     * The animators are cancelled but kept, so onStart can restart them if the dialog is shown
     * again.
     */
    public void releaseResources() {
        clearAdContainer();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
        if (waterHelper != null) {
            waterHelper.release();
        }
        if (tadaAnimator != null) {
            tadaAnimator.cancel();
        }
        if (festivalAnimator != null) {
            festivalAnimator.cancel();
        }
        if (moreGoldAnimator != null) {
            moreGoldAnimator.cancel();
        }
    }

    /**
     * A dialog shown again after dismiss restarts the animations that releaseResources cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (tadaAnimator != null && !tadaAnimator.isStarted()) {
            tadaAnimator.start();
        }
        if (festivalAnimator != null && !festivalAnimator.isStarted()) {
            festivalAnimator.start();
        }
        if (moreGoldAnimator != null && !moreGoldAnimator.isStarted()) {
            moreGoldAnimator.start();
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close_btn_bottom:
            case R.id.container_close_btn_area:
                // While either close image is hidden during the countdown, taps are ignored and
                // resultCode does not change.
                if (topCloseImage.getVisibility() == View.VISIBLE || bottomCloseImage.getVisibility() == View.VISIBLE) {
                    resultCode = -1;
                    dismiss();
                }
                break;
            case R.id.layout_get_more_gold:
                // During the video cooldown a toast is shown and the dialog stays open.
                int remainingSeconds = VideoRewardLimiter.getCooldownRemaining();
                if (remainingSeconds > 0) {
                    ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remainingSeconds + "秒后继续");
                    return;
                }

                if (rewardListener != null) {
                    // The listener receives a null WaterModel from this dialog.
                    rewardListener.onReward(activity, null);
                }
                // The dialog is dismissed before the click is recorded; the recording still uses
                // the activity and the saved touch event.
                resultCode = -2;
                dismiss();

                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("page_dialog_double_coin");
                if (activity != null) {
                    clickVo.setItemName(activity.getClass().getSimpleName());
                }
                clickVo.setSource("page_reward_video");
                clickVo.setClickMotionEvent(touchEvent);
                clickVo.setButtonType("button_dialog_double_coin_double");
                clickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, clickVo);
                break;
            case R.id.tv_action_text:
                // The action button only counts when buttonText was not empty.
                if (actionText.getVisibility() == View.VISIBLE) {
                    resultCode = -4;
                    dismiss();
                }
                break;
        }
    }

    /**
     * An empty title falls back to a fixed text, and a negative countdown keeps the previous value
     * (3 by default). The server request is sent before the countdown starts, so a fast reply is
     * already in place when the countdown ends.
     */
    public void setData(String title, int countdownSeconds, String extra, int imageType, String buttonText, String subTitle) {
        this.subTitle = subTitle;
        this.buttonText = buttonText;
        this.titleText = !TextUtils.isEmpty(title) ? title : "恭喜获得金币";
        this.imageType = imageType;

        if (countdownSeconds >= 0) {
            this.countdownSeconds = countdownSeconds;
        }

        fetchCloseButtonState();

        // The post runs after layout, so the container's measured width is known before the helper
        // binds to it.
        adContainer.post(new Runnable() {
            public void run() {
                containerWidth = adContainer.getMeasuredWidth();
                startWaterAnim();
            }
        });

        updateHint();
        updateButtonText();
        updateTitle();
        updateRewardImage();
        reserved();
        startCountdown();
        showSurplusGold();
    }

    private void reserved() {
    }

    public void setRewardListener(OnRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public interface OnRewardListener {
        void onReward(Activity activity, WaterModel waterModel);
    }
}
