/*
 * Shows a non-cancelable reward dialog that offers to double a coin reward, with close controls
 * held back until a countdown ends. The constructor finds the views, starts the looping animations
 * and records touch-downs on the double button, then calls bind. bind fills in the texts and
 * reward image, starts the countdown and fires three asynchronous requests: the ad area setup
 * (posted until after layout), the server's close-button flag and the user's remaining gold. When
 * the countdown ends, updateCloseButtons uses that flag to choose between the top and bottom close
 * control. Every dismissal goes through cleanup, and onStart restarts the animations if the dialog
 * is shown again.
 */
package com.bb.prize.reward.dialog;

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

import com.mireto.app.McnApplication;
import com.mireto.app.VideoRewardLimiter;
import com.mireto.app.Vo.SurplusGoldVo;
import com.bb.prize.api.ResultListener;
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
import com.dranero.view.R;
import com.dranero.view.energyball.WaterModel;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * getResultCode reports how the dialog was closed: -1 through a close control, -2 through the
 * double button, -4 through the skip link, and 0 if none of these ran.
 */
public class DoubleRewardDialog extends Dialog implements View.OnClickListener , RewardAnimHelper.RewardHelperListener {

    private Activity activity;

    private LinearLayout adContainer;
    private ImageView adImage;
    private TextView titleText, hintText;
    private ViewGroup closeContainer;
    private ImageView bottomCloseButton;
    private TextView skipButton;
    private ImageView topCloseImage;
    private ImageView rewardImage;
    private TextView countdownText;
    private int rewardType;
    private String title;
    private int resultCode;
    private String subtitle;
    private String skipText;
    private TextView surplusGoldText;
    private boolean closeEnabled = false; // 关闭按钮是否允许动态调用接口返回
    /**
     * Copy of the most recent ACTION_DOWN on the double button, passed to click analytics as the
     * press position; each new press recycles the previous copy.
     */
    private MotionEvent touchEvent;

    private int containerWidth;

    private ObjectAnimator receiveRewardAnimator;
    private ObjectAnimator bgAnimator;
    private AnimatorSet doubleRewardAnimator;


    private RewardAnimHelper adHelper;

    private int countdownSeconds = 3; // 默认倒计时时间
    private Disposable countdownDisposable;  // 倒计时订阅


    private DoubleClickListener rewardListener;

    public DoubleRewardDialog(Activity activity, String title, int second, String materialType, int rewardType, String skipText, String subtitle) {
        super(activity, R.style.RewardDialogStyle);
        this.activity = activity;
        setContentView(R.layout.dialog_reward_video);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        surplusGoldText = findViewById(R.id.tv_surplus_gold);
        surplusGoldText.setVisibility(View.GONE);

        hintText = findViewById(R.id.tv_hint1);

        skipButton = findViewById(R.id.tv_later_watch);
        skipButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_hint);
        adImage = findViewById(R.id.iv_ad_material);
        adContainer = findViewById(R.id.ll_ad_container);

        ImageView topHorn = findViewById(R.id.iv_top_horn);
        GlideLoadUtils.getInstance().glideLoadGif(getContext(), R.mipmap.reward_gift, topHorn);

        ImageView bgAnimImage = findViewById(R.id.iv_bg_red_packet);
        // Background red-packet animation with a 7000 ms duration; cleanup cancels it and onStart
        // restarts it.
        bgAnimator = AnimUtils.createRedPacketAnimation(bgAnimImage, 7000L);
        bgAnimator.start();

        rewardImage = findViewById(R.id.iv_award_materiel);

        closeContainer = findViewById(R.id.fl_close);
        topCloseImage = findViewById(R.id.iv_top_close);
        bottomCloseButton = findViewById(R.id.iv_bottom_close);
        countdownText = findViewById(R.id.tv_get_countdown);

        closeContainer.setOnClickListener(this);
        bottomCloseButton.setOnClickListener(this);

        TextView receiveRewardButton = findViewById(R.id.tv_receive_reward);
        // The receive-reward text only gets an endlessly repeating tada animation, with no click
        // listener, so the double button is the only control that claims the reward.
        receiveRewardAnimator = AnimUtils.tada(receiveRewardButton, 0.4f, 800L);
        receiveRewardAnimator.setRepeatCount(ValueAnimator.INFINITE);
        receiveRewardAnimator.start();

        View doubleReward = findViewById(R.id.fl_double_btn);
        // Unlike the other two animators, this one is only created here and is first started by
        // onStart when the dialog is shown.
        doubleRewardAnimator = AnimUtils.scaleAnim(doubleReward, 800L, 1f, 1.2f, 1.0f);
        doubleReward.setOnClickListener(this);
        doubleReward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // MotionEvent.obtain returns a pooled copy, so the previous copy is recycled
                    // before it is replaced; returning false leaves the event unconsumed so the
                    // click still reaches onClick.
                    if (touchEvent != null) touchEvent.recycle();
                    touchEvent = MotionEvent.obtain(event);
                }
                return false;
            }
        });

        // bind must run after all the findViewById calls above, because every update step it
        // triggers writes to these views.
        bind(title, second, materialType, rewardType, skipText, subtitle);
    }

    private void removeAdViews() {
        if (adContainer != null) adContainer.removeAllViews();
    }

    /**
     * Asks the server whether to show the close button, attaching latitude and longitude only when
     * both are non-empty; otherwise the request goes out with no parameters.
     */
    private void fetchCloseButtonState() {
        Map<String, Object> parameters = new HashMap<>();
        Map<String, String> location = LocationUtil.getInstance().getLocation();
        if (location != null) {
            String latitude = location.get("latitude");
            String longitude = location.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                parameters.put("latitude", latitude);
                parameters.put("longitude", longitude);
            }
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/closeButton/Show", parameters, new com.dranero.util.net.Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // The flag is inverted, so a true response means the bottom close button is used
                // and false means the top one. It only takes effect when updateCloseButtons runs
                // at the end of the countdown; a response that arrives later does not change
                // buttons already shown.
                closeEnabled = !aBoolean;
            }
        });
    }

    private void loadSurplusGold() {
        com.bb.prize.util.PrizeApiCalls.getSurplusGold(new ResultListener() {
            @Override
            public void onResult(Object o) {
                if (o instanceof SurplusGoldVo) {
                    SurplusGoldVo surplusGoldVo = (SurplusGoldVo) o;
                    if (surplusGoldVo.getSurplusGold() > 0) {
                        // The span offsets assume the number starts at index 2 of the formatted
                        // message. With 150 gold, beforeLength is 3, so indices 2–4 are colored,
                        // index 5 is left plain and coloring resumes from index 6 to the end.
                        int beforeLength = String.valueOf(surplusGoldVo.getSurplusGold()).length();
                        String msg = activity.getResources().getString(R.string.dialog_title_surplus_gold, surplusGoldVo.getSurplusGold());
                        SpannableString spannableString = SpanStringUtils.setStyleForegroundColor(msg, new SpannableStrVo(2, beforeLength + 2, "#FC2A41"), new SpannableStrVo(beforeLength + 3, msg.length(), "#FC2A41"));
                        surplusGoldText.setText(spannableString);
                        surplusGoldText.setVisibility(View.VISIBLE);
                    } else
                        surplusGoldText.setVisibility(View.GONE);
                } else surplusGoldText.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Any earlier countdown is disposed first, so calling bind again never leaves two timers
     * updating the same views.
     */
    private void startCountdown() {
        if (countdownDisposable != null) countdownDisposable.dispose();
        // With zero seconds the top close shows immediately and the server flag is ignored,
        // because updateCloseButtons is never reached on this path.
        if (countdownSeconds == 0) {
            topCloseImage.setVisibility(View.VISIBLE);
            bottomCloseButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            closeContainer.setClickable(true);
            bottomCloseButton.setClickable(false);
        } else {
            // Both close targets are made unclickable while the timer runs; onClick also checks
            // visibility, which guards against clicks that arrive anyway.
            closeContainer.setClickable(false);
            bottomCloseButton.setClickable(false);
            topCloseImage.setVisibility(View.GONE);
            bottomCloseButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            String StrTime = countdownSeconds + "S";
            countdownText.setText(StrTime);
            // Each tick writes the value it receives as "<n>S"; a null value is shown as "0S".
            countdownDisposable = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer seconds) {
                    String time;
                    if (seconds != null) {
                        time = seconds + "S";
                    } else {
                        time = "0S";
                    }
                    countdownText.setText(time);
                }

                @Override
                public void onCompleted() {
                    ToastUtils.debugShow("倒计时完成showTopClose: "+closeEnabled);
                    // Completion and error both lead to updateCloseButtons, so a failed timer
                    // still ends with one close control shown.
                    updateCloseButtons();

                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.debugShow("倒计时报错showTopClose: "+closeEnabled);
                    updateCloseButtons();
                }
            });
        }
    }

    /**
     * A previous helper is released before a new one is made, so rebinding does not leave two
     * helpers working on the same ad views. The "Before" flag makes the helper hide the ad close
     * text.
     */
    private void showAd() {
        if (adHelper != null) adHelper.release();
        adHelper = new RewardAnimHelper();
        adHelper.setCallback(this);
        TextView adCloseButton = findViewById(R.id.text_dialog_close);

        ViewGroup rewardImageLayout = findViewById(R.id.fl_red_packet_blasting);
        adHelper.showAdView(activity, adContainer, adImage, "Before", adCloseButton, rewardImageLayout);
    }

    private void updateHintText() {
        if (TextUtils.isEmpty(subtitle)) hintText.setVisibility(View.GONE);
        else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(subtitle);
        }
    }

    private void updateSkipText() {
        if (TextUtils.isEmpty(skipText)) skipButton.setVisibility(View.GONE);
        else {
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setText(skipText);
        }
    }

    private void updateTitle() {
        // Colors from index 4 to the end of the title; the six-character default title gets its
        // last two characters colored. A title shorter than four characters would give an invalid
        // start index.
        SpannableString spannableStr = SpanStringUtils.setStyleForegroundColor(title, 4, title.length(), "#FC2A41");
        titleText.setText(spannableStr);
    }

    private void loadRewardImage() {
        // Types 1, 2 and 4 each get their own coin image; every other value, including 0 and 3,
        // falls back to the default image.
        if (rewardType == 1)
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_1, rewardImage);
        else if (rewardType == 2)
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_2, rewardImage);
        else if (rewardType == 4)
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_4, rewardImage);
        else
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin_default, rewardImage);
    }

    private void hideStub() {
    }

    /**
     * Hides the countdown text and leaves exactly one close control visible and clickable: the top
     * one inside the close container when closeEnabled is true, otherwise the bottom button. Each
     * view is null-checked because this runs from the timer callback.
     */
    private void updateCloseButtons() {
        if (countdownText != null)
            countdownText.setVisibility(View.GONE);
        if (closeEnabled) {
            if (topCloseImage != null) topCloseImage.setVisibility(View.VISIBLE);
            if (closeContainer != null) closeContainer.setClickable(true);
            if (bottomCloseButton != null) {
                bottomCloseButton.setVisibility(View.GONE);
                bottomCloseButton.setClickable(false);
            }
        } else {
            if (topCloseImage != null) topCloseImage.setVisibility(View.GONE);
            if (closeContainer != null) closeContainer.setClickable(false);
            if (bottomCloseButton != null) {
                bottomCloseButton.setVisibility(View.VISIBLE);
                bottomCloseButton.setClickable(true);
            }
        }
    }

    @Override
    public void dismiss() {
        // cleanup runs after the dialog is removed, so timers, animations and ad views are all
        // released on every dismissal path; callers can also call cleanup on its own.
        super.dismiss();
        cleanup();
    }

    public void cleanup() {
        removeAdViews();
        // Disposing the countdown stops its callbacks from touching views after the dialog is
        // gone, and nulling it makes the next startCountdown begin cleanly.
        if (countdownDisposable != null) countdownDisposable.dispose();
        countdownDisposable = null;
        if (adHelper != null) adHelper.release();
        if (receiveRewardAnimator != null) receiveRewardAnimator.cancel();
        if (bgAnimator != null) bgAnimator.cancel();
        if (doubleRewardAnimator != null) doubleRewardAnimator.cancel();
    }

    /**
     * A dialog shown again after dismiss restarts the animations that cleanup cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (receiveRewardAnimator != null && !receiveRewardAnimator.isStarted()) receiveRewardAnimator.start();
        if (bgAnimator != null && !bgAnimator.isStarted()) bgAnimator.start();
        if (doubleRewardAnimator != null && !doubleRewardAnimator.isStarted()) doubleRewardAnimator.start();
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bottom_close:
            case R.id.fl_close:
                // Both close targets dismiss while either close button is visible. That
                // happens once the countdown ends, or right away with zero seconds.
                if (topCloseImage.getVisibility() == View.VISIBLE || bottomCloseButton.getVisibility() == View.VISIBLE) {
                    resultCode = -1;
                    dismiss();
                }
                break;
            case R.id.fl_double_btn:
                // While the shared video cooldown has seconds left, a toast shows the remaining
                // time and the dialog stays open with its result code unchanged.
                int remaining = VideoRewardLimiter.getCooldownRemaining();
                if (remaining > 0) {
                    ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remaining + "秒后继续");
                    break;
                }
                // The listener runs before dismiss, so it still sees the dialog's activity
                // context; the analytics event is sent after dismiss, using fields that cleanup
                // does not clear.
                if (rewardListener != null) rewardListener.onReward(activity, null);
                resultCode = -2;
                dismiss();
                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("page_dialog_double_coin");
                if (activity != null) clickVo.setItemName(activity.getClass().getSimpleName());
                clickVo.setSource("page_reward_video");
                // Passes the last recorded press; this is null if no touch-down was recorded
                // before the click.
                clickVo.setClickMotionEvent(touchEvent);
                clickVo.setButtonType("button_dialog_double_coin_double");
                clickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, clickVo);
                break;
            case R.id.tv_later_watch:
                // The skip link only acts while it is visible, which bind allows only when the
                // skip text is non-empty.
                if (skipButton.getVisibility() == View.VISIBLE) {
                    resultCode = -4;
                    dismiss();
                }
                break;

        }
    }

    /**
     * Can be called again on a live dialog to rebind it. A null or empty title falls back to the
     * default, a negative second keeps the previous countdown (initially 3), and every request and
     * timer is restarted.
     */
    public void bind(String title, int second, String address, int type, String skipText, String subtitle) {
        this.subtitle = subtitle;
        this.skipText = skipText;
        this.title = TextUtils.isEmpty(title) ? "恭喜获得金币" : title;
        this.rewardType = type;
        if (second >= 0) countdownSeconds = second;

        // The ad setup is posted to the container so it runs after layout, when getMeasuredWidth
        // returns the real width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                containerWidth = adContainer.getMeasuredWidth();
                showAd();
            }
        });

        // This request is sent before the countdown starts, so that a short countdown is more
        // likely to end with the server's answer already stored.
        fetchCloseButtonState();

        updateHintText();
        updateSkipText();
        updateTitle();
        loadRewardImage();
        hideStub();
        startCountdown();
        loadSurplusGold();
    }

    /**
     * Must be set before the double button is clicked; otherwise the click only dismisses the
     * dialog and records analytics.
     */
    public void setRewardListener(DoubleClickListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * This dialog always passes a null model to the callback; the activity is the one given to its
     * constructor.
     */
    public interface DoubleClickListener {
        void onReward(Activity activity, WaterModel model);
    }
}
