/*
 * A LinearLayout that shows a tappable floating ad image whose settings come from
 * PrizeApiCalls.getFlyInfo in loadAdInfo, and only on pages listed in that data. A tap by a
 * logged-in user does one of three things. If goNum has reached numUpper it shows a limit dialog.
 * If a countdown is still running it shows a wait dialog with a speed-up button. Otherwise it
 * plays a video ad through loadVideoAd, and when a clicked ad closes it claims a reward, hands it
 * to mcnCallBack and reloads the info. The speed-up button runs showVideoAd, which calls
 * claimSpeedUp and then also reloads. The image is made unclickable at each tap, and every path
 * later re-enables it on the main thread. setCurrentPage should be called before the getFlyInfo
 * result arrives or be followed by refresh, because the constructor already starts a load that
 * filters on currentPage.
 */
package com.bb.prize.business.fly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mireto.app.McnApplication;
import com.mireto.app.VideoRewardLimiter;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.ad.AdShowHelper;
import com.bb.prize.api.ResultListener;
import com.bb.prize.q.AdCallback;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.util.PrizeApiCalls;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.BaseUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.PLog;
import com.dranero.util.R;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.enums.VideoAdStatus;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlyAdModelView extends LinearLayout {
    private ImageView adImageView;
    private ViewGroup titleView;
    /**
     * Set by casting the constructor's context, so these constructors need an Activity context or
     * they throw ClassCastException.
     */
    Activity activity;
    private int currentPage;
    private FlyAdInfo adInfo;
    /**
     * The running countdown subscription; it is disposed before a new one starts, when the limit
     * dialog path runs, and on each reload.
     */
    private io.reactivex.disposables.Disposable countDownDisposable;
    /**
     * Starts true so a tap made before any countdown exists goes straight to the video path.
     */
    private boolean countDownFinished = true;
    /**
     * Created lazily the first time a dialog is needed and then reused for both the limit and the
     * wait messages.
     */
    private FlySpeedUpDialog coinDialog;

    /**
     * This flag and adCompleted must both be true before claimSpeedUp sends a request; showVideoAd
     * resets both to false before each video.
     */
    private boolean videoRewarded;
    private boolean adCompleted;
    private ResultListener mcnCallBack;

    /**
     * Set to true at the start of each loadVideoAd; the compareAndSet on AD_CLOSE makes the reward
     * request happen at most once per video session.
     */
    private AtomicBoolean rewardPending = new AtomicBoolean(true);

    /**
     * Marks the countdown finished, so the next tap goes to the video path instead of the wait
     * dialog; remainSeconds keeps its last value.
     */
    public void stopCountDown() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownFinished = true;
        }
    }

    /**
     * The last value emitted by the countdown, -1 before the first tick; it is multiplied by 1000
     * because getTimeFormat is given milliseconds.
     */
    private int remainSeconds = -1;

    /**
     * A new fetch re-applies the page filter, so this is how a changed currentPage takes effect.
     */
    public void refresh() {
        loadAdInfo();
    }

    /**
     * Used both as the visibility filter against visibleList and as the item id of the click
     * tracking event.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Receives the FlyRewardVo from dispatchReward, and only when its reward is above zero.
     */
    public void setMcnCallBack(ResultListener mcnCallBack) {
        this.mcnCallBack = mcnCallBack;
    }

    /**
     * Set only by AD_VIEW_CLICK; the reward path on AD_CLOSE requires it, so closing an ad that
     * was never clicked grants nothing.
     */
    private AtomicBoolean adClicked = new AtomicBoolean(false);

    /**
     * initView must run before initClickListener, because the listener is attached to adImageView,
     * which initView looks up.
     */
    public FlyAdModelView(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
        initClickListener();
        loadAdInfo();
    }

    public FlyAdModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
        initClickListener();
        loadAdInfo();
    }

    /**
     * The speed-up button starts the speed-up video first and then dismisses the dialog that was
     * showing.
     */
    private FlySpeedUpDialog.SpeedUpListener dialogListener = new FlySpeedUpDialog.SpeedUpListener() {
        @Override
        public void onSpeedUp() {
            showVideoAd();
            if (coinDialog != null) {
                coinDialog.dismiss();
            }
        }
    };

    private void initClickListener() {
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes before setClickable(false), so sending the user to login
                // leaves the image clickable.
                if (!McnApplication.getInstance().isUserLoaded()) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(LoginHomeActivity.newIntent(activity, "page_home", 0));
                    }
                    return;
                }
                // Blocks repeated taps while this one is handled; each return below, and each ad
                // callback path, re-enables the image.
                adImageView.setClickable(false);
                if (adInfo != null) {
                    // Example: goNum 5 and numUpper 5 stop the countdown and show the limit dialog
                    // with false as its first argument, while the wait dialog below passes true.
                    if (adInfo.getGoNum() == adInfo.getNumUpper()) {

                        if (countDownDisposable != null) {
                            countDownDisposable.dispose();
                            countDownFinished = true;
                        }

                        if ((getContext() instanceof Activity) && !((Activity) getContext()).isFinishing()) {
                            if (coinDialog == null) {
                                coinDialog = new FlySpeedUpDialog((Activity) getContext());
                                coinDialog.setSpeedUpListener(dialogListener);
                            }
                            // If a dialog is already open, its content is left untouched and the
                            // tap only restores clickability.
                            if (coinDialog.isShowing()) {
                                setImageClickable(true);
                                return;
                            }
                            coinDialog.setContent(false, "今日已到达任务上限, 请明天再来", "我知道了");
                            coinDialog.show();
                        }
                        setImageClickable(true);
                        return;
                    }
                    // Example: remainSeconds 90 formats 90000 ms into the wait message, with a
                    // speed-up button wired to dialogListener.
                    if (!countDownFinished) {
                        if ((getContext() instanceof Activity) && !((Activity) getContext()).isFinishing()) {
                            if (coinDialog == null) {
                                coinDialog = new FlySpeedUpDialog((Activity) getContext());
                                coinDialog.setSpeedUpListener(dialogListener);
                            }
                            if (coinDialog.isShowing()) {
                                setImageClickable(true);
                                return;
                            }
                            String text = "金币还有" +
                                    BaseUtils.getTimeFormat(remainSeconds * 1000) +
                                    "刷新, 请耐心等待";
                            coinDialog.setContent(true, text, "金币加速");
                            coinDialog.show();
                        }
                        setImageClickable(true);
                        return;
                    }
                    // 展示广告
                    loadVideoAd();
                    // 这边统计广告icon 点击事件
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_home");
                    busyPointForClickVo.setSource("page_home");
                    busyPointForClickVo.setItemId(String.valueOf(currentPage));
                    busyPointForClickVo.setButtonType("button_fly_ad");
                    busyPointForClickVo.setPageClazz(getContext().getClass());
                    BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                } else {
                    setImageClickable(true);
                    ToastUtils.showToast(activity, "请检查网络稍后重试!");
                }
            }
        });
    }

    private void initView() {
        // Inflated with no parent and then added with explicit MATCH_PARENT by WRAP_CONTENT
        // params, because layout params from the XML root are not applied without a parent.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_fly_ad, null);
        titleView = root.findViewById(R.id.title_layout);
        adImageView = root.findViewById(R.id.iv_ad);
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The previous subscription is disposed first so ticks from two timers never mix.
     * countDownFinished is set false before subscribing, so a tap before the first tick still sees
     * a running countdown.
     */
    private void startCountDown(int seconds) {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        countDownFinished = false;
        countDownDisposable = RxjavaUtils.interval(seconds, new Subscriber<Integer>() {
            @Override
            public void onNext(Integer aLong) {
                // Each emitted value becomes remainSeconds, and a value of zero marks the
                // countdown finished.
                remainSeconds = aLong;
                if (aLong == 0) {
                    countDownFinished = true;
                } else {
                    countDownFinished = false;
                }
                // Keeps an open wait dialog in step with the timer by updating its text each tick
                // and closing it at zero; a limit dialog is left alone.
                if (coinDialog != null && coinDialog.isShowing()) {
                    if (coinDialog.isSpeedUpEnabled()) {
                        if (!countDownFinished) {
                            String message = "金币还有" +
                                    BaseUtils.getTimeFormat(remainSeconds * 1000) +
                                    "刷新, 请耐心等待";
                            coinDialog.setMessage(message);
                        } else {
                            coinDialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Measures first with unspecified specs if no width is known yet, then does the Glide work on
     * the main looper. GIFs are drawn into a square the size of the screen width, and bitmaps are
     * resized so the image spans this view's width.
     */
    private void loadImage(String url, final ImageView imageView) {
        if (getMeasuredWidth() == 0) {
            measure(0, 0);
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (url.contains(".gif")) {
                    if (activity != null) {
                        int width = ScreenUtils.getScreenRealWidth(activity);
                        RequestOptions requestOptions = new RequestOptions()
                                .override(width, width)
                                .fitCenter()
                                .placeholder(R.color.white)
                                .error(R.color.white);
                        Glide.with(activity)
                                .asGif()
                                .load(url)
                                .apply(requestOptions)
                                .into(imageView);
                    }
                } else {
                    Glide.with(activity)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    if (imageView == null) {
                                        return;
                                    }
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    imageView.setImageBitmap(bitmap);
                                    float width = getMeasuredWidth();
                                    LogUtils.d(FlyAdModelView.class.getSimpleName(), "==============111测量宽度==========width:" + width + " " + getMeasuredWidth());
                                    // With the width still zero, sizing waits for a posted run,
                                    // and falls back to 343 dp if the view is still unmeasured
                                    // then.
                                    if (width == 0) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                int defaultScreenWidth = getMeasuredWidth() == 0 ? ScreenUtils.dip2px(McnApplication.getInstance(), 343f) : getMeasuredWidth();
                                                float widthScale = defaultScreenWidth / (float) bitmap.getWidth();
                                                int width = (int) (bitmap.getWidth() * widthScale);
                                                int height = (int) (bitmap.getHeight() * widthScale);
                                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                                params.width = width;
                                                params.height = height;
                                                imageView.setLayoutParams(params);
                                            }
                                        });
                                    } else {
                                        // Example: view width 686 and a 343x100 bitmap give a
                                        // scale of 2.0, so params become 686x200. The width always
                                        // ends up equal to the view width while the height keeps
                                        // the aspect ratio.
                                        float widthScale = width / (float) bitmap.getWidth();
                                        int w = (int) (bitmap.getWidth() * widthScale);
                                        int h = (int) (bitmap.getHeight() * widthScale);
                                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                        params.width = w;
                                        params.height = h;
                                        imageView.setLayoutParams(params);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 加载信息
     */
    private void loadAdInfo() {
        // Hides the view when the result is null, is not a FlyAdInfo, has no visibleList, does not
        // list currentPage or has an empty image URL. Otherwise it shows the image and restarts
        // the countdown from the fresh values.
        PrizeApiCalls.getFlyInfo(new ResultListener() {
            @Override
            public void onResult(Object result) {
                if (result == null) {
                    setVisibility(GONE);
                    return;
                }
                if (!(result instanceof FlyAdInfo)) {
                    setVisibility(GONE);
                    return;
                }
                adInfo = (FlyAdInfo) result;
                if (adInfo.getVisibleList() == null) {
                    setVisibility(GONE);
                    return;
                }
                // Example: visibleList [0, 2] with currentPage 2 sets isVisible and stops the
                // loop; with currentPage 1 the view is hidden.
                boolean isVisible = false;
                for (Integer type : adInfo.getVisibleList()) {
                    if (type == currentPage) {
                        isVisible = true;
                        break;
                    }
                }
                if (!isVisible) {
                    setVisibility(GONE);
                    return;
                }
                setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(adInfo.getImgUrl())) {
                    try {
                        if(adImageView != null) {
                            adImageView.setVisibility(VISIBLE);
                            loadImage(adInfo.getImgUrl(), adImageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clears any running timer, so a reload after a reward or speed-up never
                    // leaves two countdowns or a stale running state.
                    if (countDownDisposable != null) {
                        countDownDisposable.dispose();
                        countDownFinished = true;
                    }
                    setVisibility(VISIBLE);
                    // Example: goNum 3, numUpper 5 and countDown 60 start a 60-second countdown.
                    // With goNum 5 none starts, and taps go to the limit dialog.
                    if(adInfo.getGoNum() < adInfo.getNumUpper() && adInfo.getCountDown() > 0) {
                        startCountDown(adInfo.getCountDown());
                    }
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 观看视频 点击加速
     */
    private void claimSpeedUp(int type) {
        // Both flags are set by different ad statuses, so the request goes out from whichever
        // status call finds both true. The type argument is not read.
        if (!adCompleted) {
            return;
        }
        if (!videoRewarded) {
            return;
        }
        PrizeApiCalls.notifyFlySpeedUp(new ResultListener() {
            @Override
            public void onResult(Object result) {
                // 请求成功刷新界面
                if (!(result instanceof Throwable)) {
                    ToastUtils.showToast(McnApplication.getInstance(), "加速成功");
                    loadAdInfo();
                }
            }
        });
    }

    /**
     * Posts to the main looper, so ad and network callbacks on any thread can call it.
     */
    private void setImageClickable(final boolean clickable) {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adImageView != null) {
                    adImageView.setClickable(clickable);
                }
            }
        });
    }

    private void dispatchReward(FlyRewardVo rewardVo) {
        if (rewardVo != null && rewardVo.getReward() > 0) {
            // 领取成功
            if (mcnCallBack != null) {
                mcnCallBack.onResult(rewardVo);
            }
        }
    }

    /**
     * Returns early when checkDailyVideoLimit reports the limit, or when the activity is gone,
     * without touching the flags. Only a MainActivity, or an activity whose parent is one, gets a
     * real video. Anywhere else both flags are set at once and the speed-up is claimed without a
     * video.
     */
    private void showVideoAd() {
        if (VideoRewardLimiter.checkDailyVideoLimit(this.activity)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        videoRewarded = false;
        adCompleted = false;
        if (activity instanceof MainActivity || activity.getParent() instanceof MainActivity) {
            String cacheKey = ConfigManager.getInstance().getValue("mainVideoAdCache");
            AdShowHelper.showLoading(activity instanceof MainActivity ? activity : activity.getParent(), cacheKey, false, new AdCallback() {
                @Override
                public void onStatusChanged(VideoAdStatus status) {
                    super.onStatusChanged(status);
                    // Closing marks the video completed, but the request still waits for
                    // videoRewarded from REWARD_VERIFY.
                    if (status == VideoAdStatus.AD_CLOSE) {
                        adCompleted = true;
                        claimSpeedUp(2);
                    } else if (status == VideoAdStatus.AD_ERROR) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        adCompleted = true;
                        videoRewarded = true;
                        claimSpeedUp(1);
                    } else if (status == VideoAdStatus.REWARD_VERIFY) {
                        videoRewarded = true;
                        claimSpeedUp(2);
                    }
                }

                @Override
                public void onResult(String logCity, boolean isCache, boolean isReward, boolean isVolume) {
                }
            });
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            adCompleted = true;
            videoRewarded = true;
            claimSpeedUp(1);
        }
    }


    /**
     * Each early return re-enables the image, because the click handler disabled it before calling
     * here. The two atomic flags are reset so an earlier video session cannot trigger a reward.
     */
    private void loadVideoAd() {
        if (VideoRewardLimiter.checkDailyVideoLimit(this.activity)) {
            setImageClickable(true);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            setImageClickable(true);
            return;
        }
        rewardPending.set(true);
        adClicked.set(false);
        if (activity instanceof MainActivity || activity.getParent() instanceof MainActivity) {
            String cacheKey = ConfigManager.getInstance().getValue("mainVideoAdCache");
            AdShowHelper.handleAdErrorSilently(activity instanceof MainActivity ? activity : activity.getParent(),
                    cacheKey,
                    false,
                    "正在加载",
                    new AdCallback() {
                        @Override
                        public void onStatusChanged(VideoAdStatus videoAdStatus) {
                            super.onStatusChanged(videoAdStatus);
                            PLog.pi("fly...cache...videoAdStatus: " + videoAdStatus);
                            // The ad has loaded, so the tap is fully handled and the image can be
                            // tapped again.
                            if (videoAdStatus == VideoAdStatus.AD_LOAD) {
                                setImageClickable(true);
                            } else if (videoAdStatus == VideoAdStatus.AD_CLOSE) {
                                // A reward is requested only when the ad view was clicked before
                                // closing and no reward has been requested yet. Both compareAndSet
                                // calls clear their flag, so a repeated close does nothing.
                                if (adClicked.compareAndSet(true, false)) {
                                    if (rewardPending.compareAndSet(true, false)) {
                                        getFeiMaVideoAdDownloadTaskReward();
                                    } else {
                                        setImageClickable(true);
                                    }
                                } else {
                                    setImageClickable(true);
                                }
                            } else if (videoAdStatus == VideoAdStatus.AD_ERROR) {
                                if (activity == null || activity.isFinishing()) {
                                    setImageClickable(true);
                                    return;
                                }
                                setImageClickable(true);
                                ToastUtils.showToast(McnApplication.getInstance(), "稍后再试!");
                            } else if (videoAdStatus == VideoAdStatus.REWARD_VERIFY) {

                            } else if (videoAdStatus == VideoAdStatus.AD_VIEW_SHOW) {
                                // Shows the suspended texts from adInfo 4000 ms after the ad view
                                // appears, if info is still loaded then.
                                setImageClickable(true);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adInfo != null) {
                                            ToastUtils.showCustomToastInVideoAd(McnApplication.getInstance(),
                                                    adInfo.getSuspendedText(), adInfo.getSuspendedTextGold());
                                        }
                                    }
                                }, 4000);
                            } else if (videoAdStatus == VideoAdStatus.AD_VIEW_CLICK) {
                                PLog.pi("飞马: onAdViewClick");
                                // Records the click that AD_CLOSE checks before requesting the
                                // reward.
                                adClicked.set(true);
                                setImageClickable(true);
                            }
                        }

                        @Override
                        public void onResult(String s, boolean b, boolean b1, boolean b2) {
                        }
                    });
        } else {
            // Outside MainActivity no ad is shown; the user only gets a retry toast.
            if (activity == null || activity.isFinishing()) {
                setImageClickable(true);
                return;
            }
            setImageClickable(true);
            ToastUtils.showToast(activity, "稍后再试!");
        }
    }

    /**
     * 领取奖励
     */
    private void getFeiMaVideoAdDownloadTaskReward() {
        // Fetches the reward after a clicked video. A FlyRewardVo is passed to dispatchReward and
        // triggers a reload. The image is re-enabled for any result, including failures.
        PrizeApiCalls.getFlySpeedInfo(new ResultListener() {
            @Override
            public void onResult(Object result) {
                PLog.pi("飞马获取奖励: " + result);
                if (result instanceof FlyRewardVo) {
                    dispatchReward((FlyRewardVo) result);
                    loadAdInfo();
                }
                setImageClickable(true);
            }
        });
    }

    /**
     * Takes a View visibility constant and applies it only to the title layout, not to the ad
     * image.
     */
    public void setTitleVisible(int visible) {
        titleView.setVisibility(visible);
    }
}
