/*
 * Shows a non-cancelable, dimmed early-pop dialog with two looks: style 1 uses the festival assets
 * and colors, and any other value uses the default ones. The constructor stores the style and
 * finds the views before calling bind, which sets the action text from the login state, fills the
 * title, starts the close countdown, requests the remaining gold and applies the style. The close
 * control becomes usable only when the countdown ends. The action button either opens the login
 * screen or passes a reward model to the listener, and both paths dismiss with result -2. show and
 * the action click each send an analytics event.
 */
package com.bb.prize.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireto.app.McnApplication;
import com.mireto.app.VideoRewardLimiter;
import com.mireto.app.Vo.SurplusGoldVo;
import com.bb.prize.api.ResultListener;
import com.bb.prize.login.LoginHomeActivity;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.buryingpoint.R;
import com.dranero.util.AnimUtils;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.energyball.WaterModel;
import io.reactivex.disposables.Disposable;

/**
 * getResultCode returns -1 after the close control, -2 after the action button, and 0 while
 * neither has closed the dialog.
 */
public class SignInDialog extends Dialog implements View.OnClickListener {
    private String adId;
    private String itemId;
    private int countdownSeconds = 3;
    private ImageView bgImage;
    private RelativeLayout container;
    private TextView titleText;
    private TextView badgeText;
    private TextView subtitleText;
    private TextView actionButton;
    private ImageView countdownIcon;
    private TextView countdownText;
    private Disposable countdownDisposable;
    private SignInClickListener rewardListener;
    private Activity activity;
    private ViewGroup actionContainer;
    private int resultCode;

    private TextView defaultGoldText, goldText;

    private int style;

    private String rewardKey;

    public SignInDialog(Activity activity, String adId, String title, int second, String subTitle, String rewardKey, int defaultStyle) {
        super(activity, R.style.RewardDialogStyle);
        setContentView(R.layout.dialog_early_pop);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Dims the content behind the dialog to 80 percent; this is skipped if the dialog has
            // no window.
            attributes.dimAmount = 0.8f;
            getWindow().setAttributes(attributes);
        }

        this.activity = activity;
        // style must be assigned before bind runs, because bind, loadSurplusGold and applyStyle
        // all read it.
        this.style = defaultStyle;

        defaultGoldText = findViewById(R.id.tv_sign_in_gold);
        goldText = findViewById(R.id.tv_surplus_gold);

        titleText = findViewById(R.id.tv_hint);
        bgImage = findViewById(R.id.iv_bg);
        container = findViewById(R.id.rl_dialog_bg);
        badgeText = findViewById(R.id.tv_text1);
        subtitleText = findViewById(R.id.tv_sub_gold);
        actionButton = findViewById(R.id.tv_recived_reward);
        countdownIcon = findViewById(R.id.iv_top_close);
        countdownText = findViewById(R.id.tv_get_countdown);
        actionContainer = findViewById(R.id.fl_close);
        actionContainer.setOnClickListener(this);

        bind(title, adId, second, subTitle, rewardKey);
    }

    /**
     * Switches the images, text colors and sizes between the festival look (type 1) and the
     * default look. For type 1, the header image is 107 dp tall and the content panel sits 54 dp
     * lower; otherwise these are 77 dp and 38 dp.
     */
    private void applyStyle(int type) {
        if (type == 1) {
            bgImage.setImageResource(R.mipmap.early_pop_coin_festival);
            container.setBackgroundResource(R.mipmap.early_pop_content_bg_festival);
            actionButton.setBackgroundResource(R.mipmap.early_pop_btn_bg_festival);
            actionButton.setTextColor(Color.parseColor("#E13E05"));
            countdownIcon.setImageResource(R.mipmap.early_pop_close_festival);
            badgeText.setVisibility(View.VISIBLE);
            subtitleText.setTextColor(Color.parseColor("#FFFFFF"));
            titleText.setTextColor(Color.parseColor("#F7EF20"));
            defaultGoldText.setBackgroundResource(R.drawable.early_pop_text_bg_festival);
            defaultGoldText.setTextColor(Color.parseColor("#FFFFFF"));
            goldText.setBackgroundResource(R.drawable.early_pop_text_bg_festival);
            goldText.setTextColor(Color.parseColor("#FFFFFF"));
            countdownText.setTextColor(Color.parseColor("#FFFFFF"));
            // The casts require bgImage and container to sit inside a RelativeLayout. The params
            // objects are changed in place rather than passed back through setLayoutParams.
            RelativeLayout.LayoutParams imgBgParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            imgBgParams.height = UnitConvertUtils.dip2px(activity, 107f);
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            centerParams.topMargin = UnitConvertUtils.dip2px(activity, 54f);
            actionButton.setPadding(0, 0, 0, UnitConvertUtils.dip2px(activity, 6f));
        } else {
            bgImage.setImageResource(R.mipmap.early_pop_coin);
            container.setBackgroundResource(R.drawable.early_pop_content_bg);
            actionButton.setBackgroundResource(R.mipmap.early_pop_btn_bg);
            actionButton.setTextColor(Color.parseColor("#FFFFFF"));
            countdownIcon.setImageResource(R.mipmap.early_pop_close);
            badgeText.setVisibility(View.GONE);
            subtitleText.setTextColor(Color.parseColor("#333333"));
            titleText.setTextColor(Color.parseColor("#FC2A41"));
            defaultGoldText.setBackgroundResource(R.color.early_pop_title_bg);
            defaultGoldText.setTextColor(Color.parseColor("#666666"));
            goldText.setBackgroundResource(R.drawable.early_pop_gold_bg);
            goldText.setTextColor(Color.parseColor("#474747"));
            countdownText.setTextColor(Color.parseColor("#666666"));
            RelativeLayout.LayoutParams imgBgParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            imgBgParams.height = UnitConvertUtils.dip2px(activity, 77f);
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            centerParams.topMargin = UnitConvertUtils.dip2px(activity, 38f);
            actionButton.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Shows the remaining-gold line when the response is a SurplusGoldVo with a positive amount,
     * and otherwise shows the default gold text. Style 1 shows the plain message; other styles
     * color it using the same offsets, where 150 gold colors indices 2–4 and then index 6 to the
     * end.
     */
    private void loadSurplusGold() {
        com.bb.prize.util.PrizeApiCalls.getSurplusGold(new ResultListener() {
            @Override
            public void onResult(Object o) {
                if (o instanceof SurplusGoldVo) {
                    SurplusGoldVo surplusGoldVo = (SurplusGoldVo) o;
                    if (surplusGoldVo.getSurplusGold() > 0) {
                        int beforeLength = String.valueOf(surplusGoldVo.getSurplusGold()).length();
                        String msg = activity.getResources().getString(R.string.dialog_title_surplus_gold, surplusGoldVo.getSurplusGold());
                        SpannableString spannableString;
                        if (style == 1) {
                            goldText.setText(msg);
                        } else {

                            spannableString = SpanStringUtils.setStyleForegroundColor(msg, new SpannableStrVo(2, beforeLength + 2, "#FC2A41"), new SpannableStrVo(beforeLength + 3, msg.length(), "#FC2A41"));
                            goldText.setText(spannableString);
                        }
                        goldText.setVisibility(View.VISIBLE);
                        defaultGoldText.setVisibility(View.GONE);
                    } else {
                        goldText.setVisibility(View.GONE);
                        defaultGoldText.setVisibility(View.VISIBLE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                    defaultGoldText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Disposes any earlier timer. With zero seconds the close icon appears at once; otherwise the
     * icon is hidden and the container is made unclickable until the timer finishes.
     */
    private void startCountdown() {
        if (countdownDisposable != null) countdownDisposable.dispose();

        if (countdownSeconds == 0) {
            countdownIcon.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            actionContainer.setClickable(true);
        } else {
            actionContainer.setClickable(false);
            countdownIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            String StrTime = countdownSeconds + "S";
            countdownText.setText(StrTime);
            countdownDisposable = RxjavaUtils.interval(countdownSeconds, new Subscriber<Integer>() {
                @Override
                public void onNext(Integer seconds) {
                    // Clickability is turned off again on every tick, so the close container stays
                    // disabled for the whole countdown.
                    actionContainer.setClickable(false);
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
                    // Completion and error both reveal the close icon and enable the container, so
                    // a failed timer never leaves the dialog without a way to close.
                    countdownIcon.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                    actionContainer.setClickable(true);
                }

                @Override
                public void onError(Throwable throwable) {
                    countdownIcon.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                    actionContainer.setClickable(true);
                }
            });
        }
    }

    private void setupActionButton() {
        // The login state is read once, when the dialog is bound; logging in while the dialog is
        // open does not change the text until bind runs again.
        if (!McnApplication.getInstance().isUserLoaded())
            actionButton.setText("登录领取奖励");
        else
            actionButton.setText("再领一次");
        actionButton.setOnClickListener(this);
        AnimUtils.scaleAnim(actionButton, 800L, 1f, 1.2f, 1.0f);
    }

    @Override
    public void dismiss() {
        // Disposes the countdown after the dialog is removed, so timer callbacks stop touching the
        // views.
        super.dismiss();
        cancelCountdown();
    }

    public void cancelCountdown() {
        if (countdownDisposable != null) countdownDisposable.dispose();
        countdownDisposable = null;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void bind(String title, String adId, int second, String extendAdAddress, String rewardKey) {
        this.adId = adId;
        this.rewardKey = rewardKey;
        // A negative second keeps the current countdown, which starts at 3.
        if (second >= 0) countdownSeconds = second;
        setupActionButton();
        if (style == 1) {
            title = TextUtils.isEmpty(title) ? "金币" : title;
            // For style 1, the last two characters of the title are white. The two-character
            // default title is therefore white from index 0 to 2; a one-character title would give
            // a negative start.
            SpannableString spannableStr = SpanStringUtils.setStyleForegroundColor(title, new SpannableStrVo(title.length() - 2, title.length(), "#FFFFFF"));
            titleText.setText(spannableStr);
        } else {
            titleText.setText(TextUtils.isEmpty(title) ? "金币" : title);
        }
        startCountdown();
        loadSurplusGold();
        // The style is applied last. Its base text colors do not override the title's white span,
        // because spans take precedence over the view's text color.
        applyStyle(style);
    }

    /**
     * Must be called before show to appear in the view-show event; the click event reads it when
     * the button is clicked.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                // The close container only dismisses once the countdown has revealed the icon.
                if (countdownIcon.getVisibility() == View.VISIBLE) {
                    resultCode = -1;
                    dismiss();
                }
                break;
            case R.id.tv_recived_reward:
                if (!McnApplication.getInstance().isUserLoaded()) {
                    // A user who is not logged in is sent to the login screen with request code
                    // 8004; no reward callback or analytics event runs on this path.
                    activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
                } else {
                    int remaining = VideoRewardLimiter.getCooldownRemaining();
                    if (remaining > 0) {
                        ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remaining + "秒后继续");
                        // During the video cooldown a toast shows the remaining seconds, and the
                        // dialog stays open with its result code unchanged.
                        break;
                    }
                    if (rewardListener != null) {
                        // The reward model is built from the bound rewardKey and adId only when a
                        // listener is set.
                        WaterModel energyBallInfo = new WaterModel(rewardKey);
                        energyBallInfo.setAdId(adId);
                        rewardListener.onReward(activity, energyBallInfo);
                    }
                    BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    clickVo.setReferer("page_dialog_early_pop");
                    clickVo.setSource("task_page");
                    clickVo.setButtonType("button_double_coin_early_get_more_coin");
                    if (activity != null)
                        clickVo.setItemName(activity.getClass().getSimpleName());
                    // The analytics item id is "itemId_adId" when an itemId was set, and adId
                    // alone otherwise.
                    if (!TextUtils.isEmpty(itemId))
                        clickVo.setItemId(itemId + "_" + adId);
                    else
                        clickVo.setItemId(adId);
                    clickVo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, clickVo);
                }
                // The login path and the reward path both end here, so -2 does not tell whether
                // the reward was actually requested.
                resultCode = -2;
                dismiss();
                break;
        }
    }

    public void setRewardListener(SignInClickListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public interface SignInClickListener {
        void onReward(Activity activity, WaterModel energyBallInfo);
    }

    @Override
    public void show() {
        // The view-show event is sent after super.show, so it is only recorded for a dialog that
        // has been shown; adId comes from bind and itemId from setItemId.
        super.show();
        BusyPointForViewShow viewShow = BusyPointForViewShow.createBusyPointForViewShow();
        viewShow.setViewName("page_dialog_early_pop");
        viewShow.setPageName(activity.getClass().getSimpleName());
        viewShow.setItemName(adId);
        viewShow.setItemId(itemId);
        viewShow.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(getContext(), viewShow);
    }
}
