/*
 * Runs a home page built around steps and coin rewards: today's steps with distance, duration and
 * calorie figures compared with yesterday, a view of floating coin and action balls, a red-packet
 * row, wallet balances, ad cards and easy tasks. initViews binds the views and starts the loads,
 * onResume and onPause reload state, and EventBus events plus the public onStepsUpdated and
 * refreshMetrics calls push later changes in. Ball data flows from loadWalkWater into
 * loadStepRecord, which stores the static stepRecord and recomputes canExchangeSteps, the exchange
 * ball and the button state. Rewarded actions are guarded by AtomicBoolean locks that are claimed
 * with compareAndSet(true, false) and released in callbacks, so taps made while a request or ad is
 * pending are dropped.
 */
package com.bb.prize.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.AlarmEventVo;
import com.mireto.app.Vo.EasyTaskBean;
import com.mireto.app.Vo.EventBusHomeVo;
import com.mireto.app.Vo.EventBusMsgVo;
import com.mireto.app.Vo.GetNormalBallRewardVo;
import com.mireto.app.Vo.HomeJumpDataVo;
import com.mireto.app.Vo.HomeJumpVo;
import com.mireto.app.Vo.HomeTouTiaoAdConfigVo;
import com.mireto.app.Vo.MineAdConfigVo;
import com.mireto.app.Vo.OpenRedPacketVo;
import com.mireto.app.Vo.RedPacketVo;
import com.mireto.app.Vo.StepRecordVo;
import com.mireto.app.Vo.WalkControlVo;
import com.mireto.app.Vo.WalletAccountVo;
import com.bb.prize.activity.ActWebActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.MyWalletActivity;
import com.bb.prize.activity.WalletForwardActivity;
import com.bb.prize.adapter.AdConfigAdapter;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.adapter.EasyTaskAdapter;
import com.bb.prize.ad.AdShowHelper;
import com.bb.prize.banner.AdBannerManager;
import com.bb.prize.base.BaseFragment2;
import com.bb.prize.business.fly.FlyAdModelView;
import com.bb.prize.business.fly.FlyRewardVo;
import com.bb.prize.business.highreward.adclick.TaskAdClicker;
import com.bb.prize.business.rank.StepRankActivity;
import com.bb.prize.q.AdCallback;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.r.MineAdViewModel;
import com.bb.prize.r.RedPacketViewModel;
import com.bb.prize.r.WalkControlRequests;
import com.bb.prize.r.WalletViewModel;
import com.bb.prize.dialog.AdDialogConfig;
import com.bb.prize.dialog.AfterTaskDialog;
import com.bb.prize.dialog.ExitDialogManager;
import com.bb.prize.helper.ActivityContextHelper;
import com.bb.prize.download.progress.DownloadProgressDialog;
import com.bb.prize.download.progress.event.DownloadEventVo;
import com.bb.prize.api.ResultListener;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.step.StepPreferences;
import com.bb.prize.step.StepUtil;
import com.bb.prize.step.WalkView;
import com.bb.prize.supergold.AdManager;
import com.bb.prize.popup.PopupConfig;
import com.bb.prize.util.AdLoadHelper;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.util.LoadingDialogUtils;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.videoad.VideoAdTaskListActivity;
import com.bb.prize.videoad.VideoAdTaskVo;
import com.bb.prize.view.CustomAlertDialog;
import com.bb.prize.view.RedPacketLayout;
import com.bb.prize.view.StepTipsView;
import com.mireto.app.VideoRewardLimiter;
import com.bb.prize.walk.WalkWaterDialog;
import com.dranero.base.BaseDataManager;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.BaseConstants;
import com.dranero.util.BaseUtils;
import com.dranero.util.LocationUtil;
import com.dranero.util.LogUtils;
import com.dranero.util.PLog;
import com.dranero.util.ScreenUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.util.exception.McnException;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.view.ball.walk.WalkWaterView;
import com.dranero.view.ball.walk.entity.BallActionVo;
import com.dranero.view.ball.walk.entity.WalkWaterData;
import com.dranero.view.ball.walk.entity.WalkWaterEntity;
import com.dranero.view.textbanner.DisplayUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment2 {
    private TextView yesterdayCaloriesText;

    private OpenRedPacketVo openRedPacketVo;
    private RecyclerView mineAdRecycler;
    private List<MineAdConfigVo> mineAdConfigs;

    private HomeTouTiaoAdConfigVo touTiaoAdConfig = null;
    /**
     * Set to true by onPause and onStop and read only by onResume. Nothing in this class sets it
     * back to false, so after the first pause every resume also reloads the ad cards, the float
     * jump, the video tasks and the balls.
     */
    private boolean wasStopped = false;
    private List<BallActionVo> ballActions;

    /**
     * True between onPause or onStop and the next onResume; alarmEvent skips the theme change
     * while it is set.
     */
    private boolean isPaused;
    private LoadingDialog stepLoadingDialog;
    private LoadingDialog ballLoadingDialog;
    private View easyTaskView;
    private final List<EasyTaskBean> easyTasks = new ArrayList<>();
    private EasyTaskAdapter easyTaskAdapter;
    private CustomAlertDialog exchangeDialog;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private RelativeLayout bannerLayout;
    private RelativeLayout walletLayout;
    private RelativeLayout headerLayout;
    private ImageView speedUpIcon;
    private TextView distanceText;
    private TextView yesterdayDistanceText;
    private TextView hoursText;
    private TextView minutesText;
    private TextView yesterdayDurationText;
    private TextView caloriesText;
    private WalletAccountVo walletAccount;
    private TextView balanceText;
    private ImageView floatJumpIcon;
    private ViewGroup withdrawLayout;
    private StepTipsView stepTips;
    private WalkView walkView;
    private TextView rankButton;
    private ImageView stepBallImage;
    private TextView stepCountText;
    private TextView titleText;
    private TextView tipText;
    private TextView walkExchangeButton;
    private WalkWaterView walkWaterView;
    /**
     * Last value passed to setButtonState. It is static, so it outlives this fragment instance.
     * refreshStepViews and refreshStepUi repaint the exchange button from it before a new state
     * has been computed.
     */
    private static int buttonState = 1;
    private WalkWaterDialog speedUpDialog;
    private WalkWaterData walkWaterData;
    /**
     * Last countdown text formatted by onTick. A speed-up dialog opened between ticks starts with
     * this text, so it does not show a blank countdown.
     */
    private String countdownText;
    private TextView boostText;
    private TextView boostStepsText;
    private ExitDialogManager videoRewardDialog;
    private RedPacketLayout redPacketLayout;
    private ViewGroup stepCurveLayout;
    /**
     * Step proportion last read from StepUtil. A value above 1 means a boost is active; for
     * example 1.25 is shown as 25%.
     */
    private float boostRate;
    private LinearLayout redPacketInfoLayout;
    private TextView goldCountText;
    private TextView withdrawLabelText;
    private ImageView withdrawIcon;
    private FlyAdModelView flyAdView;
    private AdConfigAdapter mineAdAdapter;
    /**
     * Flips to true on the first loadStepRecord response, whether it succeeds or fails. Until then
     * onStepCountChanged skips the exchange-ball arithmetic and only refreshes the button state.
     */
    private boolean stepDataLoaded = false;
    /**
     * Size of the last float-jump list. It starts at 1 so that the first loadFloatJump call sends
     * a request; once a response holds no entries it becomes 0 and loadFloatJump stops requesting.
     */
    private int floatJumpCount = 1;
    /**
     * Action that the next action-ball tap opens. It is null until the first tap, which then uses
     * entry 0 of the ball's list.
     */
    private BallActionVo currentBallAction;
    /**
     * Last step record from the server, static so it survives fragment recreation. While it is
     * null, the exchange arithmetic assumes 0 steps already exchanged and 13 steps per gold.
     */
    private static StepRecordVo stepRecord;
    private ArrayList<VideoAdTaskVo> videoAdTasks;
    private PopupConfig superGoldWindowVo;

    /**
     * Entry currently shown on the float-jump icon. updateFloatJump matches against its icon to
     * find the entry that follows it.
     */
    private HomeJumpVo floatJumpVo;
    /**
     * Each AtomicBoolean lock below holds true while free; a caller claims it with
     * compareAndSet(true, false) and gives it back with set(true). This one allows loadWalkWater a
     * single request in flight: a call made while another is pending is dropped, not queued.
     */
    private final AtomicBoolean waterDataIdle = new AtomicBoolean(true);
    /**
     * Claimed for the length of a ball-click handler; a tap that arrives before the handler
     * finishes only shows a debug toast.
     */
    private final AtomicBoolean ballClickLock = new AtomicBoolean(true);
    /**
     * Guards speedUpListener against re-entry while it starts the speed-up video.
     */
    private final AtomicBoolean speedUpLock = new AtomicBoolean(true);

    /**
     * Claimed when a normal coin ball is tapped while logged out, and released one second after
     * the login screen opens, so taps within that second do not open login again.
     */
    private final AtomicBoolean loginGuard = new AtomicBoolean(true);
    /**
     * Held while a normal-ball reward request is pending and released in its response.
     */
    private final AtomicBoolean rewardRequestLock = new AtomicBoolean(true);
    /**
     * Held from the start of a ball video until its ad callback fires.
     */
    private final AtomicBoolean videoAdLock = new AtomicBoolean(true);

    /**
     * Claimed by a float-jump icon tap. It is released at once on the login path, and otherwise by
     * the onComplete of the config request that the tap triggers.
     */
    private final AtomicBoolean floatJumpLock = new AtomicBoolean(true);

    /**
     * Activity captured in onAttach; getSafeContext prefers it over getContext() and the
     * application.
     */
    private Activity hostActivity;
    private int screenWidth;
    /**
     * Becomes true in the first onResume. Before that, the ball-action response in setupWalkWater
     * leaves the red bag alone, because onResume calls showRedBagOnly itself.
     */
    private boolean pageVisible = false;
    /**
     * Set in onPause when a user is logged in. The next onResume consumes it with compareAndSet
     * and reloads the red packets exactly once.
     */
    private final AtomicBoolean resumeRefreshPending = new AtomicBoolean(false);
    /**
     * Called by WalkWaterDialog when the user asks to speed up a coin ball whose countdown is
     * running. It plays a video from the mainVideoAdCache slot, through the parent activity when
     * there is one, and on a matching result reloads the balls with status 2.
     */
    private final WalkWaterDialog.OnSpeedUpListener speedUpListener = new WalkWaterDialog.OnSpeedUpListener() {
        @Override
        public void onSpeedUp() {
            if (!speedUpLock.compareAndSet(true, false)) return;
            speedUpAdId = ConfigManager.getInstance().getValue("mainVideoAdCache");
            PLog.ci("首页金币加速球开始加速, speedUpAdId: " + speedUpAdId);
            // getParent() is non-null only for an activity embedded in another activity. The ad is
            // then shown from that parent; otherwise it goes through AdLoadHelper with this
            // fragment's own activity.
            if (getActivity() != null && getActivity().getParent() != null) {
                AdShowHelper.showLoading(getActivity().getParent(), speedUpAdId, true, new AdCallback() {
                    @Override
                    public void onResult(String key, boolean shouldReward, boolean isAdComplete, boolean isAdDismissed) {
                        // && binds tighter than ||, so this reads (shouldReward && isAdComplete)
                        // || isAdDismissed, limited to results for this slot. Example: a dismissal
                        // with shouldReward false still reloads the balls; a completed play that
                        // does not reward does not.
                        if ((speedUpAdId.equals(key)) && (shouldReward && isAdComplete || isAdDismissed)) {

                            loadWalkWater(2);
                        }
                    }
                });
            } else {
                AdLoadHelper.showSpeedUpVideo(getActivity(), speedUpAdId, new AdCallback() {
                    @Override
                    public void onResult(String key, boolean shouldReward, boolean isAdComplete, boolean isAdDismissed) {
                        if ((speedUpAdId.equals(key)) && (shouldReward && isAdComplete || isAdDismissed)) {

                            loadWalkWater(2);
                        }
                    }
                });
            }
            // Released as soon as the show call returns rather than in the callback, so this lock
            // only blocks re-entry while the listener method is running.
            speedUpLock.set(true);
        }
    };
    private TextView redPacketText;
    /**
     * Static flag set by initHomeStats and onStepCountChanged. currentBallState reads it to decide
     * between state 1 and state 4.
     */
    private static boolean canExchangeSteps = false;
    /**
     * Opens the step ranking for a loaded user; otherwise it opens the login screen with source
     * page_home.
     */
    private final View.OnClickListener rankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (McnApplication.getInstance().isUserLoaded()) {
                startActivity(new Intent(getSafeContext(), StepRankActivity.class));
            } else {
                startActivity(LoginHomeActivity.newIntent(getSafeContext(), "page_home", 0));
            }
        }
    };
    private AnimatorSet speedUpAnimator;

    private LoadingDialog redPacketLoadingDialog;
    private final AtomicBoolean adLock = new AtomicBoolean(true);
    /**
     * Time of the last ad request in openRewardVideo; a new request within 2000 ms of it is
     * ignored.
     */
    private long lastAdTime;
    /**
     * adFinished (the ad closed) and adRewardVerified (the reward was confirmed) are reset at the
     * start of each red-packet ad. onRedPacketAdResult acts only once both are true, whichever
     * status arrives last.
     */
    private boolean adFinished = false;
    private boolean adRewardVerified = false;

    /**
     * Makes the ad-click report fire at most once for each ad started in openRewardVideo.
     */
    private final AtomicBoolean adClickReported = new AtomicBoolean(false);


    /**
     * Red-packet tap. The position is bounds-checked against the last loaded list and packets with
     * status 1 or 2 are ignored. A logged-out user is sent to login with request code 9000; anyone
     * else is sent to a rewarded video carrying the packet's sort value.
     */
    private final RedPacketLayout.OnPacketClickListener redPacketClickListener = new RedPacketLayout.OnPacketClickListener() {
        @Override
        public void onPacketClick(int position) {
            if (openRedPacketVo != null && openRedPacketVo.getList() != null
                    && position >= 0 && openRedPacketVo.getList().size() > position) {
                RedPacketVo redPacketVo = openRedPacketVo.getList().get(position);

                if (redPacketVo.getStatus() == 1 || redPacketVo.getStatus() == 2) {
                    return;
                }
                if (!McnApplication.getInstance().isUserLoaded()) {
                    startActivityForResult(LoginHomeActivity.newIntent(getActivity(), "home_channel", 0), 9000);
                    return;
                }

                // A first argument of 0 selects the red-packet branch in onRedPacketAdResult. The
                // sort value travels through as the packet id that openRedPacket sends.
                openRewardVideo(0, McnApplication.getInstance().getUserId(), redPacketVo.getSort(), position);
            }
        }
    };

    /**
     * Grid-card tap. It looks the item up in mineAdConfigs, the list last passed to showMineAds,
     * so positions match the adapter's contents.
     */
    private final BaseRecyclerAdapter.OnRecyclerViewOptionListener mineAdItemListener = new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
        @Override
        public void onItemClick(View view, int position, MotionEvent motionEvent) {

            if (mineAdConfigs != null && position >= 0 && mineAdConfigs.size() > position) {

                onMineAdClick(mineAdConfigs.get(position));
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    /**
     * Kept in a field because both ad callbacks compare the returned key against it; each speed-up
     * reassigns it from the config.
     */
    private String speedUpAdId = "";

    /**
     * Coin balls with getIfShowVideo() == 0 are claimed directly and then shown in the reward
     * dialog. Any other value first plays a rewarded video and claims the ball inside the ad
     * callback.
     */
    private void dispatchBallReward(WalkWaterEntity entity, int position) {
        if (entity.getIfShowVideo() == 0) {

            handleNormalBallClick(entity, position);
        } else {

            playVideoForBall(entity, position);
        }
    }

    /**
     * Fetches the current user's red-packet list and redraws it. Status 0 is a plain reload with a
     * null packetId. Status 1 follows a watched ad: after redrawing, it shows the gold of the
     * entry at position in the new list. onCompleted ends a pending pull-to-refresh, while onError
     * leaves everything as it was.
     */
    private void openRedPacket(int status, String packetId, String rewardGold, int position) {
        RedPacketViewModel.openRedPacket(BaseDataManager.getInstance().getCurrentUserId(), packetId, new Subscriber<OpenRedPacketVo>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(OpenRedPacketVo openRedPacketVo) {
                showRedPacketList(openRedPacketVo);
                if (status == 1) {

                    // position indexes the freshly returned list, so this relies on the server
                    // returning packets in the same order as the list that was tapped.
                    showGoldReward(openRedPacketVo.getList().get(position).getRewardGold());
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Claims a coin ball after its video. The balls are reloaded before anything is shown, so the
     * claimed ball updates underneath the dialog. Passing true lets an interstitial follow when
     * the dialog closes with result -1. Both the dialog and the wallet refresh are skipped when
     * isAppCheckEnabledForChannel is true.
     */
    private void claimBallVideoReward(WalkWaterEntity entity, int position) {
        PrizeApiCalls.claimNormalBallReward(entity.getId(), new ResultListener() {
            @Override
            public void onResult(Object data) {
                if (data instanceof GetNormalBallRewardVo) {

                    loadWalkWater(0);
                    GetNormalBallRewardVo getNormalBallRewardVo = (GetNormalBallRewardVo) data;
                    if (getNormalBallRewardVo.getGold() > 0) {
                        if (!McnApplication.getInstance().isAppCheckEnabledForChannel()) {

                            showRewardDialog(getActivity(), getNormalBallRewardVo.getGold() + "金币", "", true);
                            refreshUserData();
                        }
                    } else {
                        ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 奖励金币为0");
                    }
                } else {
                    ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 接口报错");
                }
            }
        });
    }

    /**
     * Called on AD_CLOSE, REWARD_VERIFY and AD_ERROR, and returns until both flags are set, so it
     * acts once per ad. For example, if VERIFY arrives first the call returns; CLOSE then sets
     * adFinished and the call proceeds. status is openRewardVideo's first argument: 0 opens the
     * red packet identified by packetId, and 1 exchanges steps for gold.
     */
    private void onRedPacketAdResult(int status, int rewardType, String packetId, String rewardGold, int position) {
        if (!adFinished || !adRewardVerified) {
            return;
        }
        if (status == 0) {

            openRedPacket(1, packetId, rewardGold, position);
        } else if (status == 1) {

            exchangeStepsForGold();
        }
    }

    /**
     * Asks the server how many of today's displayed steps can be exchanged. Zero local steps stop
     * here with a debug toast. A value of 2000 or more shows a confirmation dialog whose confirm
     * button plays a rewarded video (openRewardVideo with 1) before exchanging; a smaller value is
     * exchanged at once through exchangeStepsForGold.
     */
    private void onExchangeStepsClick() {
        int totalSteps = StepUtil.getDisplayedSteps(getSafeContext());
        if (totalSteps == 0) {
            ToastUtils.debugShow(McnApplication.getInstance(), "查询可兑换奖励步数: 今天本地步数为0");
            return;
        }
        // Dismissed in both onNext and onError; nothing else closes it.
        stepLoadingDialog = LoadingDialogUtils.showDialog(getActivity(), "正在加载", true);
        WalkControlRequests.fetchWalkValue(totalSteps, new Subscriber<Integer>() {
            @Override
            public void onError(Throwable e) {
                LoadingDialogUtils.dismissDialog(stepLoadingDialog);
                ToastUtils.debugShow(McnApplication.getInstance(), "查询可兑换奖励步数: 接口报错 " + e.getMessage());
            }

            @Override
            public void onNext(Integer value) {
                LoadingDialogUtils.dismissDialog(stepLoadingDialog);
                if (value != null) {
                    // Example: 2500 exchangeable steps show the confirmation dialog, while 1500
                    // call exchangeStepsForGold directly.
                    if (value >= 2000) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The dialog and its listener are built on the first tap and reused
                            // afterwards; the listener captures no values that differ from tap to
                            // tap.
                            if (exchangeDialog == null) {
                                exchangeDialog = new CustomAlertDialog(getActivity());
                                exchangeDialog.setDialogListener(new CustomAlertDialog.DialogActionListener() {
                                    @Override
                                    public void onConfirm() {
                                        exchangeDialog.dismiss();
                                        openRewardVideo(1, McnApplication.getInstance().getUserId(), null, 0);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                            exchangeDialog.show();
                        }
                    } else {

                        exchangeStepsForGold();
                    }
                } else {
                    ToastUtils.debugShow(McnApplication.getInstance(), "查询可兑换奖励步数: 接口未返回可兑换奖励的步数");
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Loads the server's step record, pushes it into StepUtil and recomputes the exchange ball. It
     * runs after every loadWalkWater response, so ball claims and step exchanges both end up here.
     */
    private void loadStepRecord() {
        PrizeApiCalls.loadStepRecord(new ResultListener() {
            @Override
            public void onResult(Object data) {
                // Set before the type check, so even a failed response lets onStepCountChanged
                // start computing with its defaults.
                stepDataLoaded = true;
                if (data instanceof StepRecordVo) {
                    stepRecord = (StepRecordVo) data;
                    Context context = getSafeContext();
                    // Runs before the StepUtil setters below. This pass therefore uses the new
                    // exchanged count and steps-per-gold from stepRecord, but the maximum that
                    // StepUtil stored earlier.
                    onStepCountChanged(StepUtil.getDisplayedSteps(context));
                    setStepTip(stepRecord.getStep1000());
                    if (stepRecord == null) {
                        return;
                    }
                    StepUtil.setStepsPerGold(context, stepRecord.getStepOfOneGold());
                    StepUtil.setTodayExchanged(context, stepRecord.getExchangeStepNum());
                    StepUtil.setMaxSteps(context, stepRecord.getExchangeMaxStep());
                    // Only a positive proportion is stored; when the coefficient is null or not
                    // positive, StepUtil keeps the rate it already holds.
                    if (stepRecord.getStepDecrementCoefficient() != null && stepRecord.getStepDecrementCoefficient().getProportion() > 0) {
                        StepUtil.setStepProportion(context, stepRecord.getStepDecrementCoefficient().getProportion());
                    }
                    // Applies only on the same day. Logged-in new users (newUser == 1) with no
                    // recorded steps, and logged-out users, get the default steps initialised;
                    // existing users get them flushed. New users who already have recorded steps
                    // are left alone.
                    if (!StepPreferences.isNextDay(McnApplication.getInstance())) {
                        if (McnApplication.getInstance().isUserLoaded()) {
                            boolean isNewUser = McnApplication.getInstance().getUserVo().newUser == 1;
                            if (stepRecord.getStepNumCount() <= 0 && isNewUser) {

                                StepUtil.initDefaultSteps(context);
                            } else if (!isNewUser) {

                                StepUtil.flushDefaultSteps(context);
                            }
                        } else {

                            StepUtil.initDefaultSteps(context);
                        }
                    }

                    StepUtil.notifyUI(context);
                } else {

                    LogUtils.d("cccccc", "可能断网或报错了");
                }
            }
        });
    }

    /**
     * Turns steps into the two duration fields using entry [1] of the app's step formula. The
     * product is split by 60 into a quotient and a remainder, each padded to two digits. Example
     * with factor 0.5 and 1000 steps: 500 gives "08" and "20". The comparison line shows the
     * absolute difference from yesterday's product, with 时 after the quotient and 分 after the
     * remainder.
     */
    private static void bindDurationText(Context context, int steps, TextView durationText, TextView minutesText, TextView rankText) {

        double newEnergy = McnApplication.getInstance().getStepFormula()[1];
        float currentDuration = (float) (steps * newEnergy);
        int durationMinutes = (int) (currentDuration / 60);
        int durationSeconds = (int) (currentDuration % 60);
        // Values below 10 get a leading zero, and a zero or negative quotient shows "00".
        String hoursPart = durationMinutes <= 0 ? "00" : (durationMinutes < 10) ? "0" + durationMinutes : durationMinutes + "";
        String minutesPart = durationSeconds > 0 ? ((durationSeconds < 10) ? "0" + durationSeconds : durationSeconds + "") : "00";
        durationText.setText(hoursPart);
        minutesText.setText(minutesPart);
        if (rankText == null) {
            return;
        }
        float yesterdayDuration = (float) (StepUtil.getYesterdaySteps(context) * newEnergy);
        float totalDuration = currentDuration - yesterdayDuration;
        float durationDelta = Math.abs(totalDuration);
        int deltaHours = (int) (durationDelta / 60);
        int deltaMinutes = (int) (durationDelta % 60);
        String deltaHoursText = deltaHours > 0 ? deltaHours + "时" : "";
        String deltaMinutesText = deltaMinutes > 0 ? deltaMinutes + "分" : "";
        String deltaText = deltaHoursText + deltaMinutesText;
        String rankMinutesText;
        // Example: today 600 and yesterday 480 give 120, which is quotient 2 and remainder 0,
        // shown in green as "昨日+2时". A non-negative difference whose parts both truncate to zero
        // shows " 0". A negative difference is prefixed with "-" and shown in red.
        if (totalDuration >= 0) {
            if (totalDuration == 0 || TextUtils.isEmpty(deltaText)) {
                rankMinutesText = " 0";
            } else {
                rankMinutesText = "+" + deltaText;
            }
            rankText.setTextColor(context.getResources().getColor(R.color.color_22b860));
        } else {
            rankMinutesText = "-" + deltaText;
            rankText.setTextColor(context.getResources().getColor(R.color.color_fd3f3c));
        }
        rankText.setText(String.format("昨日%s", rankMinutesText));
    }

    /**
     * Reads the hour in GMT+8 regardless of the device's time zone; hours 0-5 and 18-23 count as
     * night. Example: 05:59 is night, 06:00 is day and 18:00 is night again.
     */
    private void refreshDayNightTheme() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        boolean isNight = currentHour < 6 || currentHour >= 18;
        applyTheme(isNight);
    }

    /**
     * Loads the video task list, adding coordinates only when both latitude and longitude are
     * non-empty. The list is kept as the exchange ball's fallback in handleStepBallClick, and
     * walkWaterView is told whether it has entries. A failure marks the list as empty on the view
     * but leaves videoAdTasks holding the previous result.
     */
    private void loadVideoAdTasks() {

        Map<String, Object> params = new HashMap<>();
        Map<String, String> locationMap = LocationUtil.getInstance().getLocation();
        if (locationMap != null) {

            String latitude = locationMap.get("latitude");
            String longitude = locationMap.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

                params.put("latitude", latitude);
                params.put("longitude", longitude);
            }
        }

        RetrofitRequest.INSTANCE.sendGetRequest("/video/task/list", params,
                new com.dranero.util.net.Subscriber<ArrayList<VideoAdTaskVo>>() {
                    @Override
                    public void onAfterFailure(int code, String msg) {
                        super.onAfterFailure(code, msg);
                        if (walkWaterView != null) {
                            walkWaterView.setVideoAdTaskListHasDate(false);
                        }
                    }

                    @Override
                    public void onResult(ArrayList<VideoAdTaskVo> videoAdTaskVos) {
                        videoAdTasks = videoAdTaskVos;
                        if (walkWaterView != null) {
                            walkWaterView.setVideoAdTaskListHasDate(videoAdTaskVos != null && videoAdTaskVos.size() > 0);
                        }
                    }
                });
    }

    private void hideFourthBall() {
        if (walkWaterView != null) {
            walkWaterView.hideWalkWaterOfFour();
        }
    }

    /**
     * Loads the ad cards through a MineAdViewModel scoped to this fragment. Nothing is requested
     * once the fragment is detached or while the activity is finishing, and a load error leaves
     * the current cards in place.
     */
    private void loadMineAds(final Context context) {
        if (isDetached()) {

            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            MineAdViewModel vm = ViewModelProviders.of(this).get(MineAdViewModel.class);
            Map<String, Object> params = new HashMap<>();
            vm.loadAdConfigs(params, new MineAdViewModel.MineAdCallback() {
                @Override
                public void onLoaded(List<MineAdConfigVo> list) {
                    showMineAds(context, list);
                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Shows the flying ad on page 1 without a title. A positive reward from it opens the reward
     * dialog tagged home_flyAd, with no interstitial afterwards.
     */
    private void setupFlyAd() {
        if (flyAdView != null) {

            flyAdView.setVisibility(View.VISIBLE);
            flyAdView.setCurrentPage(1);
            flyAdView.setTitleVisible(View.GONE);
            flyAdView.setMcnCallBack(new ResultListener() {
                @Override
                public void onResult(Object data) {
                    if (data instanceof FlyRewardVo) {
                        int gold = ((FlyRewardVo) data).getReward();
                        if (gold > 0) {

                            showRewardDialog(getActivity(), gold + "金币", "home_flyAd", false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only pull-down refresh is enabled. refreshAll starts asynchronous requests whose callbacks
     * call finishRefresh; an exception thrown while starting them is only printed.
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {

                    refreshAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Paints the step ring against a 20000-step goal, the step count and the effect image for the
     * current steps. Step tip words show only when the channel check is off and the words are
     * non-null. It then pulses the exchange button, wires its click, repaints it from the static
     * buttonState, pads the header below the status bar and applies the theme.
     */
    private void refreshStepViews() {
        int steps = StepUtil.getDisplayedSteps(getSafeContext());
        walkView.updateProgress(20000, steps);
        stepCountText.setText(String.valueOf(steps));
        loadStepBallImage(steps, stepBallImage);

        if (!McnApplication.getInstance().isAppCheckEnabledForChannel() && McnApplication.getInstance().getStepTipWords() != null) {
            stepTips.setVisibility(View.VISIBLE);
            stepTips.setData(McnApplication.getInstance().getStepTipWords());
        } else {
            stepTips.setVisibility(View.GONE);
        }
        if (stepRecord != null && stepRecord.getStep1000() != null) {
            if (tipText != null) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(Html.fromHtml(stepRecord.getStep1000()));
            }
        }
        // Scales the exchange button 1 → 1.2 → 1 over 600 ms.
        AnimUtils.scaleAnim(walkExchangeButton, 600, 1f, 1.2f, 1f);
        if (walkExchangeButton != null) {
            walkExchangeButton.setVisibility(View.VISIBLE);
            walkExchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (McnApplication.getInstance().isUserLoaded()) {
                        // currentBallState returns only 1 (steps can be exchanged) or 4 (nothing
                        // to exchange); state 4 shows a prompt to keep walking.
                        int ballState = currentBallState();
                        if (ballState == 1) {

                            onExchangeStepsClick();
                        } else if (ballState == 4) {
                            ToastUtils.showToast(McnApplication.getInstance(), "继续走路可获得奖励");
                        }
                    } else {
                        goLogin();
                    }
                }
            });

            setBallBackground(buttonState);
        }
        headerLayout.setPadding(0, BaseBusinessActivity.statusBarHeight, 0, 0);
        applyTheme(isNightHour());
    }

    /**
     * Binds distance, duration and calories for today's displayed steps, each with its comparison
     * to yesterday. It then shows the rank button, wires the step-curve card to a tracked jump,
     * and finally refreshes the boost banner.
     */
    private void refreshStepMetrics() {
        int steps = StepUtil.getDisplayedSteps(getSafeContext());
        bindDistanceText(getSafeContext(), steps, distanceText, yesterdayDistanceText);
        bindDurationText(getSafeContext(), steps, hoursText, minutesText, yesterdayDurationText);
        bindCaloriesText(getSafeContext(), steps, caloriesText, yesterdayCaloriesText);
        if (rankButton != null) {
            rankButton.setVisibility(View.VISIBLE);

            rankButton.setOnClickListener(rankClickListener);
        }

        stepCurveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
                busyPoint.setReferer("page_home");
                busyPoint.setSource("page_home");
                busyPoint.setButtonType("button_walk_data_area");
                busyPoint.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
                FunJumpUtils.jump(getSafeContext(), "prize://stepCurve?Login=1");
            }
        });
        refreshBoost();
    }

    /**
     * Requests the float-jump config and hides the icon until updateFloatJump finds a usable
     * entry. A tap opens the shown entry's link and reloads the config; because floatJumpVo is
     * already set, the reload advances the icon to the next entry. Each tap is tracked.
     */
    private void setupFloatJump() {

        loadFloatJump();
        floatJumpIcon.setVisibility(View.GONE);
        floatJumpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!floatJumpLock.compareAndSet(true, false)) {
                    return;
                }
                // Logged-out taps release the lock at once, because this path makes no config
                // request whose onComplete would release it.
                if (!McnApplication.getInstance().isUserLoaded()) {

                    startActivity(LoginHomeActivity.newIntent(getSafeContext(), "home_channel", 0));
                    floatJumpLock.set(true);
                    return;
                }
                if (floatJumpVo != null) {
                    if (!TextUtils.isEmpty(floatJumpVo.getLink())) {

                        FunJumpUtils.jump(getSafeContext(), floatJumpVo.getLink());
                    }
                }
                loadFloatJump();
                BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
                busyPoint.setReferer("home_channel");
                busyPoint.setSource("page_act_web");
                busyPoint.setItemName(floatJumpVo == null ? "" : floatJumpVo.getLink());
                busyPoint.setButtonType("button_home_top_jump_task");
                busyPoint.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
            }
        });
    }

    /**
     * Wires the two wallet areas. The gold area opens the wallet on its first tab, or the login
     * screen. The withdraw area opens the withdraw screen with the balance only when the balance
     * is non-empty and getIsWithdraw() is 0; any other value means a withdrawal is in progress and
     * only shows a toast. Both taps are tracked, the withdraw tap with the login state as its item
     * name.
     */
    private void setupWalletArea() {
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (McnApplication.getInstance().isUserLoaded()) {
                    Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                    intent.putExtra("tabIndex", 0);
                    startActivity(intent);
                } else {

                    goLogin();
                }
                BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
                busyPoint.setReferer("page_home");
                busyPoint.setSource("mywallet_page");
                busyPoint.setButtonType("button_home_gold");
                busyPoint.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
            }
        });
        withdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rebate = "未登录";
                if (McnApplication.getInstance().isUserLoaded()) {
                    rebate = "已经登录";

                    if (walletAccount != null && !TextUtils.isEmpty(walletAccount.getRmb())) {
                        if (walletAccount.getIsWithdraw() == 0) {

                            Intent intent = new Intent(getSafeContext(), WalletForwardActivity.class);
                            intent.putExtra("money", walletAccount.getRmb());
                            startActivity(intent);
                        } else {
                            ToastUtils.show(getSafeContext(), "您正在提现, 不可重复提现");
                        }
                    }
                } else {

                    goLogin();
                }
                BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
                busyPoint.setReferer("page_home");
                busyPoint.setSource("withdraw_cash");
                busyPoint.setItemName(rebate);
                busyPoint.setButtonType("button_home_tixian");
                busyPoint.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
            }
        });
        // Paints the current wallet state. At first setup walletAccount is still null, which
        // bindWallet renders as zeros for a logged-out user and as hidden areas for a logged-in
        // one.
        bindWallet(walletAccount);
    }

    /**
     * Sets up the coin-ball view. The indexPageEntrance request fills the view's action list. The
     * view is sized to the screen width by 220 dp and loads the ball data once it has initialised,
     * and the listener routes ball taps, red-bag taps and countdown ticks. Afterwards the current
     * data and exchange ball are applied, the red bag is shown to users who have not signed in,
     * and another load is requested; while the first load is pending, waterDataIdle drops the
     * second.
     */
    private void setupWalkWater() {
        RetrofitRequest.INSTANCE.sendPostRequest("/step/indexPageEntrance", new HashMap<>(),
                new com.dranero.util.net.Subscriber<List<BallActionVo>>() {
                    @Override
                    public void onResult(List<BallActionVo> ballActionVoList) {
                        ballActions = ballActionVoList;
                        setBallActions(ballActions);
                        if (pageVisible) {
                            showRedBagOnly(null);
                        }
                    }
                });
        if (walkWaterView != null) {
            walkWaterView.setVisibility(View.VISIBLE);
            walkWaterView.setSize(ScreenUtils.getScreenWidth(getSafeContext()), UnitConvertUtils.dip2px(getSafeContext(), 220), new WalkWaterView.OnInitListener() {
                @Override
                public void initSuccess() {
                    loadWalkWater(0);
                }
            });

            walkWaterView.setOnWaterItemListener(new WalkWaterView.OnWaterItemListener() {
                @Override
                public void onItemClick(View view, WalkWaterEntity entity, int position) {
                    PLog.pi("onItemClick: 第" + position + "球被点击");
                    if (!ballClickLock.compareAndSet(true, false)) {
                        ToastUtils.debugShow(McnApplication.getInstance(), "球点击: 上个球点击逻辑未完成");
                        return;
                    }
                    // The dialog is shown and dismissed within this synchronous handler; the
                    // asynchronous work started below opens its own dialogs and takes its own
                    // locks.
                    LoadingDialog ballClickDialog = LoadingDialogUtils.showDialog(getActivity(), "正在加载", true);
                    if (!McnApplication.getInstance().isUserLoaded()) {

                        goLogin();
                        LoadingDialogUtils.dismissDialog(ballClickDialog);
                        ballClickLock.set(true);
                        return;
                    }
                    if (entity != null) {
                        BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
                        busyPoint.setReferer("page_home");
                        busyPoint.setSource("mywallet_page");
                        busyPoint.setButtonType("button_home_walk_ball");
                        busyPoint.setPageClazz(getClass());
                        busyPoint.setItemName("被点击球id: " + entity.getId());
                        // Id 4 is the exchange ball that addExchangeBall inserts. Tapping it
                        // exchanges steps or, when there is nothing to exchange, opens the video
                        // task list.
                        if (entity.getId() == 4) {

                            handleStepBallClick();
                            busyPoint.setItemName(currentBallState() == 1 ? "步数金币球" : "没步数金币, 现在是活动球");
                            BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
                        } else if (entity.getBallType() == 0) {

                            if (walkWaterData != null) {
                                if (walkWaterData.getSecond() == 0) {

                                    dispatchBallReward(entity, position);
                                    busyPoint.setItemName("开始准备播放激励视频");
                                } else {

                                    // Only one speed-up dialog exists at a time; the old one is
                                    // dismissed before a new one is built from the current data.
                                    if (speedUpDialog != null) {
                                        speedUpDialog.dismiss();
                                        speedUpDialog = null;
                                    }
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        speedUpDialog = new WalkWaterDialog(getActivity(), walkWaterData);
                                        speedUpDialog.setOnSpeedUpListener(speedUpListener);
                                        if (!TextUtils.isEmpty(countdownText)) {
                                            speedUpDialog.updateCoinCountdown(countdownText);
                                        }
                                        speedUpDialog.show();
                                    }
                                    busyPoint.setItemName("悬浮球正在倒计时中, 可加速");
                                }
                                BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
                            } else {

                                ToastUtils.debugShow(McnApplication.getInstance(), "球点击: 球列表数据源为空");
                            }
                        } else {

                            // Any other ball type is an action ball, which opens its configured
                            // links in turn.
                            handleActionBall(entity);
                        }
                    } else {

                        ToastUtils.debugShow(McnApplication.getInstance(), "球点击: entity为空");
                    }
                    LoadingDialogUtils.dismissDialog(ballClickDialog);
                    ballClickLock.set(true);
                }

                // Red-bag tap. Signed-in users follow the bag's link. Logged-in users who have not
                // signed in trigger an EventBusMsgVo with code 5 for HomeChildContentAdapter.
                // Logged-out users get the login screen started from the activity with request
                // code 8050, so its result goes to the activity rather than to this fragment.
                @Override
                public void onRedBagClick(BallActionVo vo) {
                    String rebate = "未登录";
                    if (McnApplication.getInstance().isUserLoaded()) {

                        if (McnApplication.getInstance().isSignedIn()) {

                            if (vo != null && !TextUtils.isEmpty(vo.getLink())) {

                                rebate = "已经登录跳转:" + vo.getLink();
                                FunJumpUtils.jump(getActivity(), vo.getLink());
                            } else {
                                rebate = "已经登录跳转链接为空";
                            }
                        } else {
                            rebate = "已经登录未签到";
                            EventBus.getDefault().post(new EventBusMsgVo("HomeChildContentAdapter", 5));
                        }
                    } else {
                        rebate = "未登录";
                        if (getActivity() != null) {

                            getActivity().startActivityForResult(LoginHomeActivity.newIntent(getActivity(), "home_channel", 0), 8050);
                        }
                    }
                    BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPoint.setReferer("page_home");
                    busyPoint.setSource("page_home");
                    busyPoint.setItemName(rebate);
                    busyPoint.setButtonType("button_home_sign_in_bag");
                    busyPoint.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(getActivity(), busyPoint);
                }

                @Override
                public void onTick(long millisUntilFinished, int timeType) {
                    // timeType 2 ends a countdown: the balls are reloaded with status 1 and any
                    // open speed-up dialog closes. timeType 1 is a tick: for example, 65400 ms
                    // left stores 65 seconds on walkWaterData, updates the dialog text and
                    // recomputes the exchange button state.
                    if (timeType == 2) {

                        loadWalkWater(1);
                        if (speedUpDialog != null) {
                            speedUpDialog.dismiss();
                            speedUpDialog = null;
                        }
                    } else if (timeType == 1) {
                        if (walkWaterData != null) {
                            walkWaterData.setSecond((int) (millisUntilFinished / 1000));
                        }
                        // The same formatted text is kept in countdownText so that a dialog opened
                        // before the next tick can show it.
                        countdownText = BaseUtils.getTimeFormat(millisUntilFinished);

                        if (speedUpDialog != null) {
                            speedUpDialog.updateCoinCountdown(countdownText);
                        }

                        refreshBallState();
                    }
                }
            });
            // Stops any countdown left over from earlier data before the view is filled again.
            walkWaterView.stopCountDown();
            // Computes the exchange ball from the stored step record, or its defaults, before the
            // first server response arrives.
            initHomeStats();
            walkWaterView.setModelList(walkWaterData);

            walkWaterView.showRedBag(!McnApplication.getInstance().isSignedIn());
            loadWalkWater(0);
        }
    }

    /**
     * Loads ball data with the given status: 0 on ordinary reloads, 1 after a countdown ends and 2
     * after a speed-up video. Only one request runs at a time. A successful response replaces
     * walkWaterData and redraws the balls. Every response, including a failure, goes on to
     * loadStepRecord, which recomputes the exchange ball, and then frees the slot.
     */
    private void loadWalkWater(int walkWaterStatus) {
        if (waterDataIdle.compareAndSet(true, false)) {
            PrizeApiCalls.loadWalkWater(walkWaterStatus, new ResultListener() {
                @Override
                public void onResult(Object data) {

                    if (data instanceof WalkWaterData) {
                        walkWaterData = (WalkWaterData) data;

                        applyWalkWaterData(walkWaterData, null);
                    }
                    loadStepRecord();
                    waterDataIdle.set(true);
                }
            });
        }
    }

    private void applyWalkWaterData(WalkWaterData data, String ignored) {
        if (walkWaterView != null) {
            walkWaterView.setVisibility(View.VISIBLE);

            walkWaterView.setModelList(data);
        }
    }

    /**
     * Adds the exchange ball (entity id 4) carrying count coins. A zero or negative count adds
     * nothing, and this method never hides an existing ball; callers call hideFourthBall for that.
     */
    private void addExchangeBall(int count, String omit) {
        if (walkWaterView != null) {
            walkWaterView.setVisibility(View.VISIBLE);
            if (count > 0) {
                walkWaterView.addWaterViewFour(new WalkWaterEntity(4, count, "", 0, 0));
            }
        }
    }

    /**
     * Same GMT+8 rule as refreshDayNightTheme, returned instead of applied.
     */
    private boolean isNightHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        return currentHour < 6 || currentHour >= 18;
    }

    /**
     * Handles an ad-card tap. Cards whose action URL contains the YuYueTuiCpa deep link are only
     * tracked and handed to ActivityContextHelper, and only when there is a parent activity; they
     * return before the generic handling. Cards with source mcn go through openMineAd, and all
     * others jump with the action id passed as taskId. Both generic paths are tracked afterwards.
     */
    private void onMineAdClick(MineAdConfigVo mineAdConfigVo) {
        if (mineAdConfigVo != null) {
            if (!TextUtils.isEmpty(mineAdConfigVo.getActionUrl()) && mineAdConfigVo.getActionUrl().contains("prize://YuYueTuiCpa?Login=1")) {

                if (getActivity() != null && getActivity().getParent() != null) {

                    BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPoint.setReferer("page_home");
                    busyPoint.setSource("act_main_page");
                    busyPoint.setItemId(mineAdConfigVo.getActionId() + "");
                    busyPoint.setItemName(mineAdConfigVo.getAdEnterName());
                    busyPoint.setButtonType("button_home_card");
                    busyPoint.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
                    ActivityContextHelper.prepareActivity(getActivity().getParent());
                }
                return;
            }
            if ("mcn".equals(mineAdConfigVo.getSource())) {
                openMineAd(mineAdConfigVo);
            } else {

                Bundle bundle = new Bundle();
                bundle.putString("taskId", mineAdConfigVo.getActionId());
                FunJumpUtils.jumpActivity(getSafeContext(), mineAdConfigVo.getActionUrl(), bundle);
            }
            BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
            busyPoint.setReferer("page_home");
            busyPoint.setSource("act_main_page");
            busyPoint.setItemId(mineAdConfigVo.getActionId() + "");
            busyPoint.setItemName(mineAdConfigVo.getAdEnterName());
            busyPoint.setButtonType("button_home_card");
            busyPoint.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(getSafeContext(), busyPoint);
        }
    }

    /**
     * Pull-to-refresh work: reloads the wallet and the red-packet list, and each request ends the
     * refresh animation in its own callback.
     */
    private void refreshAll() {
        refreshUserData();

        openRedPacket(0, null, null, 0);
    }

    /**
     * Plays a rewarded video for a coin ball, one at a time under videoAdLock, through the parent
     * activity when embedded. A rewarded completion or a dismissal claims the ball, and the lock
     * is freed on every result.
     */
    private void playVideoForBall(WalkWaterEntity entity, int position) {
        if (videoAdLock.compareAndSet(true, false)) {
            String videoAdId = ConfigManager.getInstance().getValue("mainVideoAdCache");
            if (getActivity() != null && getActivity().getParent() != null) {
                AdShowHelper.showAd(getActivity().getParent(), videoAdId, true, touTiaoAdConfig,
                        superGoldWindowVo, "正在加载视频..", new AdCallback() {
                            @Override
                            public void onResult(String s, boolean shouldReward, boolean isAdComplete, boolean isAdDismissed) {

                                if (isAdComplete && shouldReward || isAdDismissed) {

                                    claimBallVideoReward(entity, position);
                                }

                                videoAdLock.set(true);
                            }
                        });

            } else {
                AdLoadHelper.showRewardVideo(getActivity(), videoAdId, touTiaoAdConfig, superGoldWindowVo, "正在加载视频..", new AdCallback() {
                    @Override
                    public void onResult(String s, boolean shouldReward, boolean isAdComplete, boolean isAdDismissed) {

                        if (isAdComplete && shouldReward || isAdDismissed) {

                            claimBallVideoReward(entity, position);
                        }

                        videoAdLock.set(true);
                    }
                });
            }
        }
    }

    private void changeBallUi(WalkWaterEntity entity, int position) {
        if (walkWaterView != null) {
            walkWaterView.changeActionBallUI(entity, position);
        }
    }

    /**
     * Posts to the main looper, so the ball switches to its next action 2000 ms after the jump
     * starts, whichever thread calls this.
     */
    private void delayBallUiChange(WalkWaterEntity entity, int position) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                changeBallUi(entity, position);
            }
        }, 2000);
    }

    /**
     * Lets the flying ad refresh its content when the page resumes.
     */
    private void resumeFlyAd() {
        if (flyAdView != null) {
            flyAdView.refresh();
        }
    }

    /**
     * Applies the same palette on every call: white step count and title, grey tip text, the dark
     * header image, and true for the withdraw, gold and ball-text styles.
     */
    private void applyTheme(boolean isNight) {
        if (stepTips != null) {
            stepTips.setNightorLight(false);
        }
        if (walkView != null) {
            walkView.setHighlighted(true);
        }

        if (stepCountText != null) {

            stepCountText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (titleText != null) {

            titleText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (tipText != null) {

            tipText.setTextColor(Color.parseColor("#C5C5C5"));
        }
        if (headerLayout != null) {

            headerLayout.setBackgroundResource(R.mipmap.img_home_page_titledark);
        }
        applyWithdrawTheme(true);
        applyGoldTheme(true);
        if (walkWaterView != null) {
            walkWaterView.setTextViewColors(true);
        }
    }

    /**
     * Chooses which float-jump entry to show. An entry is usable when it is non-null and has a
     * non-empty icon and link. With nothing shown yet, the first usable entry wins. With one
     * entry, it is shown if usable and otherwise the icon hides. With several, the first usable
     * entry after the one matching the current icon is taken, wrapping to the first usable entry.
     * Example with A, B, C: B showing gives C; C showing gives A. Icons ending in .gif load as
     * animations.
     */
    private void updateFloatJump(List<HomeJumpVo> configList) {
        if (floatJumpIcon == null) {
            return;
        }
        // Kept in step with the list, so loadFloatJump stops requesting once the list is empty.
        floatJumpCount = configList == null ? 0 : configList.size();
        if (configList != null && configList.size() > 0) {

            if (floatJumpVo == null) {
                HomeJumpVo selectedJump = null;
                for (HomeJumpVo item : configList) {
                    if (item == null || TextUtils.isEmpty(item.getIcon()) || TextUtils.isEmpty(item.getLink())) {
                        continue;
                    }
                    selectedJump = item;
                    break;
                }
                if (selectedJump != null) {
                    floatJumpVo = selectedJump;
                    floatJumpIcon.setVisibility(View.VISIBLE);
                    if (floatJumpVo.getIcon().endsWith(".gif")) {

                        GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), floatJumpVo.getIcon(), floatJumpIcon);
                    } else {

                        GlideLoadUtils.getInstance().glideLoadImg(getSafeContext(), floatJumpVo.getIcon(), floatJumpIcon);
                    }
                } else {
                    floatJumpIcon.setVisibility(View.GONE);
                }
            } else {

                // With a single entry there is nothing to rotate to; it replaces the current entry
                // only if it is usable.
                if (configList.size() == 1) {
                    HomeJumpVo newJump = configList.get(0);
                    if (newJump == null || TextUtils.isEmpty(newJump.getIcon()) || TextUtils.isEmpty(newJump.getLink())) {
                        newJump = null;
                    }
                    if (newJump != null) {
                        floatJumpVo = newJump;
                        floatJumpIcon.setVisibility(View.VISIBLE);
                        if (floatJumpVo.getIcon().endsWith(".gif")) {

                            GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), floatJumpVo.getIcon(), floatJumpIcon);
                        } else {

                            GlideLoadUtils.getInstance().glideLoadImg(getSafeContext(), floatJumpVo.getIcon(), floatJumpIcon);
                        }
                        return;
                    }
                    floatJumpIcon.setVisibility(View.GONE);
                    return;
                }
                // take the first valid entry after the one currently shown
                HomeJumpVo selectedJump = null;
                // Index of the first entry whose icon equals the shown one; entries before it are
                // passed over.
                int iconMatchIndex = -1;
                for (int i = 0; i < configList.size(); ++i) {
                    HomeJumpVo item = configList.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (iconMatchIndex == -1 && item.getIcon().equals(floatJumpVo.getIcon())) {

                        iconMatchIndex = i;
                    } else {
                        if (iconMatchIndex < 0 || TextUtils.isEmpty(item.getIcon())
                                || TextUtils.isEmpty(item.getLink())) {

                        } else {

                            selectedJump = item;
                            break;
                        }
                    }
                }
                // Nothing usable follows the match, or nothing matched at all: fall back to the
                // first usable entry.
                if (selectedJump == null) {
                    for (HomeJumpVo itemFromList : configList) {
                        if (itemFromList == null || TextUtils.isEmpty(itemFromList.getIcon())
                                || TextUtils.isEmpty(itemFromList.getLink())) {
                            continue;
                        }
                        selectedJump = itemFromList;
                        break;
                    }
                }

                if (selectedJump != null) {
                    floatJumpVo = selectedJump;
                    floatJumpIcon.setVisibility(View.VISIBLE);
                    if (floatJumpVo.getIcon().endsWith(".gif")) {

                        GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), floatJumpVo.getIcon(), floatJumpIcon);
                    } else {

                        GlideLoadUtils.getInstance().glideLoadImg(getSafeContext(), floatJumpVo.getIcon(), floatJumpIcon);
                    }
                } else {
                    floatJumpIcon.setVisibility(View.GONE);
                }
            }
        } else {
            floatJumpIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Restyles the gold area only while it is visible. Night uses a white border and white text;
     * day uses purple.
     */
    private void applyGoldTheme(boolean isNight) {
        if (walletLayout == null || walletLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isNight) {
            walletLayout.setBackgroundResource(R.drawable.shape_stroke_5dp_ffffff_39_bg);
            if (goldCountText != null) {
                goldCountText.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            walletLayout.setBackgroundResource(R.drawable.shape_stroke_5dp_7b2be8_bg);
            if (goldCountText != null) {
                goldCountText.setTextColor(Color.parseColor("#7B2BE8"));
            }
        }
    }

    private void setBallActions(List<BallActionVo> ballActionVos) {
        if (walkWaterView != null) {
            walkWaterView.setBallActionVoList(ballActionVos);
        }
    }

    /**
     * Stores the packet list for the tap handler, then draws it. A null or empty list hides the
     * section. Otherwise the heading shows today's gold when it is non-empty and not "0"; if not,
     * it shows the user name with yesterday's gold. Each heading is built from three spans: dark
     * text around a red number.
     */
    private void showRedPacketList(OpenRedPacketVo packetVo) {
        openRedPacketVo = packetVo;
        if (redPacketInfoLayout == null || redPacketLayout == null) {
            return;
        }
        if (packetVo == null || packetVo.getList() == null || packetVo.getList().isEmpty()) {

            redPacketInfoLayout.setVisibility(View.GONE);
        } else {
            List<RedPacketVo> list = packetVo.getList();

            redPacketLayout.setData(list, redPacketClickListener);
            if (!TextUtils.isEmpty(packetVo.getTodayGold()) && !"0".equals(packetVo.getTodayGold())) {

                SpannableString ss1 = new SpannableString(" (今天拆得");
                ss1.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.color_0e042f)), 0
                        , ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString ss2 = new SpannableString(packetVo.getTodayGold());
                ss2.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.color_fb4e4c)), 0
                        , ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString ss3 = new SpannableString("金币)");
                ss3.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.color_0e042f)), 0
                        , ss3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                redPacketText.setText(ss1);
                redPacketText.append(ss2);
                redPacketText.append(ss3);
            } else {

                String name = packetVo.getUserName();
                // Example: the six-character name "abcdef" becomes "abcd..."; names of four
                // characters or fewer are shown whole.
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "...";
                }
                SpannableString ss1 = new SpannableString(" (" + name + "昨日拆得");
                ss1.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.color_0e042f)), 0
                        , ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString ss2 = new SpannableString(packetVo.getYesterdayGold());
                ss2.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.color_fb4e4c)), 0
                        , ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString ss3 = new SpannableString("金币)");
                ss3.setSpan(new ForegroundColorSpan(getSafeContext().getResources().getColor(R.color.color_0e042f)), 0
                        , ss3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                redPacketText.setText(ss1);
                redPacketText.append(ss2);
                redPacketText.append(ss3);
            }
            redPacketInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a button state to its background: 1 and 2 share the coin image, 3 uses the loading
     * image and 4 the plain coin. Any other value leaves the background unchanged.
     */
    private void setBallBackground(int ballState) {
        if (walkExchangeButton == null) {
            return;
        }
        if (ballState == 1) {

            walkExchangeButton.setBackgroundResource(R.mipmap.img_becoins);
        } else if (ballState == 2) {

            walkExchangeButton.setBackgroundResource(R.mipmap.img_becoins);
        } else if (ballState == 3) {

            walkExchangeButton.setBackgroundResource(R.mipmap.img_becoin_check_loading);
        } else if (ballState == 4) {

            walkExchangeButton.setBackgroundResource(R.mipmap.img_coin);
        }
    }

    /**
     * Shows the boost button only to a logged-in user whose step proportion from StepUtil is above
     * 1. Each call rebuilds the marquee animator over the banner and rewires the button. A
     * logged-out tap opens login with request code 9001; otherwise a tap re-reads the rate,
     * refreshes the texts and runs the marquee, unless the marquee is already running.
     */
    private void refreshBoost() {
        if (speedUpIcon == null) {
            return;
        }
        if (!McnApplication.getInstance().isUserLoaded()) {

            speedUpIcon.setVisibility(View.GONE);
            return;
        }

        boostRate = StepUtil.getStepProportion(getSafeContext());
        if (boostRate <= 1) {

            speedUpIcon.setVisibility(View.GONE);
        } else {

            speedUpIcon.setVisibility(View.VISIBLE);

            updateBoostText();

            // A new AnimatorSet replaces the old one on each call. The click listener reads the
            // field, so it always starts the latest set. screenWidth must already be set at this
            // point.
            speedUpAnimator = createMarqueeAnimator(bannerLayout);
            speedUpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!McnApplication.getInstance().isUserLoaded()) {

                        startActivityForResult(LoginHomeActivity.newIntent(getSafeContext(), "home_channel", 0), 9001);

                    } else {
                        if (speedUpAnimator != null) {
                            if (speedUpAnimator.isRunning()) {
                                return;
                            }

                            boostRate = StepUtil.getStepProportion(getSafeContext());
                            updateBoostText();
                            speedUpAnimator.start();
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws the ad cards in a two-column grid. The adapter is created once and afterwards only
     * given new items; the list is also kept in mineAdConfigs for tap lookups. A null or empty
     * list hides the grid.
     */
    private void showMineAds(Context context, List<MineAdConfigVo> mineAdConfigVos) {
        mineAdConfigs = mineAdConfigVos;
        if (mineAdRecycler == null) {
            return;
        }
        if (mineAdConfigVos != null && mineAdConfigVos.size() > 0) {
            mineAdRecycler.setVisibility(View.VISIBLE);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            mineAdRecycler.setLayoutManager(gridLayoutManager);
            if (mineAdAdapter == null) {
                mineAdAdapter = new AdConfigAdapter(context, mineAdConfigVos);
                mineAdAdapter.setOnRecyclerViewOptionListener(mineAdItemListener);
            } else {
                mineAdAdapter.updateItems(mineAdConfigVos);
            }
            mineAdRecycler.setAdapter(mineAdAdapter);
        } else {
            mineAdRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Works out how many coins today's steps can still earn, then shows or hides the exchange
     * ball. Steps are capped at the daily maximum, the already exchanged steps are subtracted, and
     * the rest is divided by steps per gold, rounding down. Example: 5000 steps, a maximum of
     * 10000, 1200 already exchanged and 13 per gold give 3800 / 13 = 292 coins. A steps-per-gold
     * value of zero counts as nothing to exchange, which keeps the division from dividing by zero.
     */
    private void initHomeStats() {
        int steps = StepUtil.getDisplayedSteps(getSafeContext());
        int exchangedValue = stepRecord != null ? stepRecord.getExchangeStepNum() : 0;
        int stepPerGoldValue = stepRecord != null ? stepRecord.getStepOfOneGold() : 13;
        int maxSteps = StepUtil.getMaxSteps(getSafeContext());
        // Once the exchanged count reaches the maximum, nothing more can be earned today.
        if (exchangedValue >= maxSteps) {

            canExchangeSteps = false;
            hideFourthBall();
        } else {
            int currentSteps = steps >= maxSteps ? maxSteps : steps;
            if (currentSteps <= exchangedValue || stepPerGoldValue == 0) {

                canExchangeSteps = false;
                hideFourthBall();
            } else {
                int stepProfitNum = (currentSteps - exchangedValue) / stepPerGoldValue;
                if (stepProfitNum > 0) {

                    canExchangeSteps = true;
                    addExchangeBall(stepProfitNum, null);
                } else {

                    canExchangeSteps = false;
                    hideFourthBall();
                }
            }
        }
    }

    /**
     * Turns the step proportion into the banner texts. Example: a rate of 1.25 gives 25%, and 8000
     * walked steps give 8000 × 25 / 100 = 2000 boosted steps. Rates of 1 or below leave both texts
     * unchanged.
     */
    private void updateBoostText() {
        float rate = boostRate;
        if (rate > 1.0F) {
            int boostPercent = (int) (rate * 100.0F - 100.0F);
            if (boostText != null) {
                boostText.setText("今日加成" + boostPercent + "%");
            }
            if (boostStepsText != null) {
                int boostSteps = (int) (StepPreferences.getWalkStep(getSafeContext()) * boostPercent / 100.0F);
                boostStepsText.setText("已加成" + boostSteps + "步");
            }
        }
    }

    private void initHomeStatsPlaceholder() {

    }

    /**
     * Same arithmetic as initHomeStats, run on each step update once the first step record has
     * arrived. The exchange button state is refreshed in every case.
     */
    private void onStepCountChanged(int steps) {
        if (stepDataLoaded) {
            int exchangedValue = stepRecord != null ? stepRecord.getExchangeStepNum() : 0;
            int stepPerGoldValue = stepRecord != null ? stepRecord.getStepOfOneGold() : 13;
            int maxSteps = StepUtil.getMaxSteps(getSafeContext());
            if (exchangedValue >= maxSteps) {

                canExchangeSteps = false;
                hideFourthBall();
            } else {
                int currentSteps = steps >= maxSteps ? maxSteps : steps;
                if (currentSteps <= exchangedValue || stepPerGoldValue == 0) {

                    canExchangeSteps = false;
                    hideFourthBall();
                } else {
                    int stepProfitNum = (currentSteps - exchangedValue) / stepPerGoldValue;
                    if (stepProfitNum > 0) {

                        canExchangeSteps = true;
                        addExchangeBall(stepProfitNum, null);
                    } else {

                        canExchangeSteps = false;
                        hideFourthBall();
                    }
                }
            }
        }
        refreshBallState();
    }

    /**
     * Renders the tip as HTML; a null tip leaves the current text and visibility as they are.
     */
    private void setStepTip(String tips) {
        if (tipText != null && tips != null) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(Html.fromHtml(tips));
        }
    }

    /**
     * Restyles the withdraw area only while it is visible. Night uses the dark background, a grey
     * icon and near-white text; day uses the light background, a red icon and purple text.
     */
    private void applyWithdrawTheme(boolean isNight) {
        if (withdrawLayout == null || withdrawLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isNight) {
            withdrawLayout.setBackgroundResource(R.mipmap.img_cash_darkbg);
            if (withdrawIcon != null) {
                withdrawIcon.setImageResource(R.mipmap.img_cashgray);
            }
            if (balanceText != null) {
                balanceText.setTextColor(Color.parseColor("#FDFDFD"));
            }
            if (withdrawLabelText != null) {
                withdrawLabelText.setTextColor(Color.parseColor("#FDFDFD"));
            }
        } else {
            withdrawLayout.setBackgroundResource(R.mipmap.img_cashbgnew);
            if (withdrawIcon != null) {
                withdrawIcon.setImageResource(R.mipmap.img_cashred);
            }
            if (balanceText != null) {
                balanceText.setTextColor(Color.parseColor("#7C2BE8"));
            }
            if (withdrawLabelText != null) {
                withdrawLabelText.setTextColor(Color.parseColor("#7C2BE8"));
            }
        }
    }

    /**
     * Picks the step effect image from the index the application computes for these steps. An
     * index of 0 or below shows a static image and 1 to 5 the matching animation; larger indexes
     * leave the image as it is.
     */
    private void loadStepBallImage(int steps, ImageView imageView) {

        int imageIndex = McnApplication.getInstance().getStepEffectImgIndex(steps);
        if (imageIndex <= 0) {

            GlideLoadUtils.getInstance().glideLoadImg(getSafeContext(), R.drawable.ef0, imageView);
        } else if (imageIndex == 1) {

            GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), R.drawable.ef1, imageView);
        } else if (imageIndex == 2) {

            GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), R.drawable.ef2, imageView);
        } else if (imageIndex == 3) {

            GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), R.drawable.ef3, imageView);
        } else if (imageIndex == 4) {

            GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), R.drawable.ef4, imageView);
        } else if (imageIndex == 5) {

            GlideLoadUtils.getInstance().glideLoadGif(getSafeContext(), R.drawable.ef5, imageView);
        }
    }

    /**
     * Stores and paints the state derived from canExchangeSteps.
     */
    private void refreshBallState() {
        setButtonState(currentBallState());
    }

    /**
     * Paints the wallet areas. When logged out, both areas show with zero values. When logged in,
     * each area hides if its value is null or empty. The gold count sits 4 dp from the left for
     * values above 9 and 8 dp otherwise: "25" uses 4 and "7" uses 8. A gold value that is not an
     * integer is printed as an error, is still shown as text, and keeps its current left position.
     */
    private void bindWallet(WalletAccountVo wallet) {
        walletAccount = wallet;
        if (!McnApplication.getInstance().isUserLoaded()) {

            if (withdrawLayout != null) {
                withdrawLayout.setVisibility(View.VISIBLE);
                applyWithdrawTheme(isNightHour());
                if (balanceText != null) {
                    balanceText.setText("0.00");
                }
            }
            if (walletLayout != null) {
                walletLayout.setVisibility(View.VISIBLE);
            }
            applyGoldTheme(isNightHour());

            if (goldCountText != null) {
                goldCountText.setLeft(DisplayUtils.dip2px(getSafeContext(), 8));
                goldCountText.setText("0");
            }
        } else {
            if (wallet == null || TextUtils.isEmpty(wallet.getRmb())) {
                if (withdrawLayout != null) {
                    withdrawLayout.setVisibility(View.GONE);
                }
            } else {
                if (withdrawLayout != null) {
                    withdrawLayout.setVisibility(View.VISIBLE);
                }
                applyWithdrawTheme(isNightHour());
                if (balanceText != null) {
                    balanceText.setText(wallet.getRmb());
                }
            }
            if (wallet == null || TextUtils.isEmpty(wallet.getGold())) {
                if (walletLayout != null) {
                    walletLayout.setVisibility(View.GONE);
                }
            } else {
                if (walletLayout != null) {
                    walletLayout.setVisibility(View.VISIBLE);
                }
                applyGoldTheme(isNightHour());
                if (goldCountText != null) {
                    try {
                        int goldValue = Integer.parseInt(wallet.getGold());
                        if (goldValue > 9) {

                            goldCountText.setLeft(DisplayUtils.dip2px(getSafeContext(), 4));
                        } else {

                            goldCountText.setLeft(DisplayUtils.dip2px(getSafeContext(), 8));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    goldCountText.setText(wallet.getGold());
                }
            }
        }
    }

    private void setButtonState(int ballState) {
        buttonState = ballState;

        setBallBackground(ballState);
    }

    /**
     * Plays a rewarded video for a red packet (first argument 0) or a step exchange (1). adType is
     * passed on, and packetItem is the packet's sort value. A request is dropped while adLock is
     * held, when VideoRewardLimiter reports the daily limit reached, or within 2000 ms of the
     * previous request. Without a parent activity no ad is played and the reward flow runs at
     * once.
     */
    private void openRewardVideo(int packetId, int adType, String packetItem, int position) {
        if (adLock.compareAndSet(true, false)) {
            if (VideoRewardLimiter.checkDailyVideoLimit(getActivity())) {

                adLock.set(true);
                return;
            }
            if (lastAdTime > 0) {
                if ((System.currentTimeMillis() - lastAdTime) < 2000) {
                    adLock.set(true);
                    return;
                }
            }
            redPacketLoadingDialog = LoadingDialogUtils.showDialog(getActivity(), "正在加载", true);
            // Dismissing the loading dialog, on any path, frees adLock.
            redPacketLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    adLock.set(true);
                }
            });
            // Stamped before the ad starts, so the 2000 ms window counts from the request rather
            // than from the end of the ad.
            lastAdTime = System.currentTimeMillis();
            String adCode = ConfigManager.getInstance().getValue("mainVideoAdCache");

            // Only the red-packet branch is tracked here, with the sort value as item id and the
            // ad slot as item name.
            if (packetId == 0) {
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_home");
                busyPointForClickVo.setSource("page_home");
                busyPointForClickVo.setItemId(packetItem);
                busyPointForClickVo.setItemName(adCode);
                busyPointForClickVo.setButtonType("button_home_red_packet");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getActivity(), busyPointForClickVo);
            }
            // Cleared for every ad, so flags left from a previous ad cannot satisfy
            // onRedPacketAdResult.
            adFinished = false;
            adRewardVerified = false;
            adClickReported.set(false);
            if (getActivity() != null && getActivity().getParent() != null) {

                // Closing the dialog here also releases adLock through the listener above; the
                // statuses below may dismiss it again.
                LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);

                AdShowHelper.showAd(getActivity().getParent(), adCode, false,
                        touTiaoAdConfig, packetId == 0 ? superGoldWindowVo : null, "正在加载", new AdCallback() {
                            @Override
                            public void onStatusChanged(VideoAdStatus status) {
                                super.onStatusChanged(status);
                                // AD_LOAD, AD_VIEW_SHOW and RESET close the loading dialog, and
                                // AD_VIEW_SHOW also reports an impression as event 1.
                                if (status == VideoAdStatus.AD_LOAD) {

                                    LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);
                                } else if (status == VideoAdStatus.AD_CLOSE) {

                                    // Closing the ad marks it finished and reports one watched
                                    // video to the daily limiter.
                                    LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);
                                    adFinished = true;
                                    onRedPacketAdResult(packetId, adType, packetItem, adCode, position);
                                    adLock.set(true);
                                    VideoRewardLimiter.reportVideoWatched("");
                                } else if (status == VideoAdStatus.AD_ERROR) {

                                    LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);
                                    // An error sets both flags, so the packet still opens, or the
                                    // steps are still exchanged, without a watched ad.
                                    adFinished = true;
                                    adRewardVerified = true;
                                    onRedPacketAdResult(packetId, adType, packetItem, adCode, position);
                                    adLock.set(true);
                                } else if (status == VideoAdStatus.REWARD_VERIFY) {

                                    LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);
                                    ToastUtils.debugShow(getContext(), "广告播放有效");
                                    // Reward confirmation can arrive before or after AD_CLOSE;
                                    // onRedPacketAdResult acts on whichever of the two comes
                                    // second.
                                    adRewardVerified = true;
                                    onRedPacketAdResult(packetId, adType, packetItem, adCode, position);
                                    adLock.set(true);
                                } else if (status == VideoAdStatus.AD_VIEW_SHOW) {

                                    LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);
                                    PrizeApiCalls.reportAdEvent(1);
                                } else if (status == VideoAdStatus.AD_VIEW_CLICK) {

                                    // Event 2 is reported once per ad, however many clicks arrive.
                                    if (adClickReported.compareAndSet(false, true)) {
                                        PrizeApiCalls.reportAdEvent(2);
                                    }
                                } else if (status == VideoAdStatus.RESET) {

                                    // RESET clears both flags and frees the lock, so the next tap
                                    // starts a new ad.
                                    LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);
                                    adFinished = false;
                                    adRewardVerified = false;
                                    adLock.set(true);
                                }
                            }

                            @Override
                            public void onResult(String key, boolean shouldReward, boolean isAdComplete, boolean isAdDismissed) {
                            }
                        });
            } else {

                // Without a parent activity the flow behaves as if a finished, verified ad had
                // played.
                LoadingDialogUtils.dismissDialog(redPacketLoadingDialog);
                adFinished = true;
                adRewardVerified = true;
                onRedPacketAdResult(packetId, adType, packetItem, adCode, position);
                adLock.set(true);
            }
        }
    }

    /**
     * Derives a card size and stores it in static BaseConstants fields. The screen width, minus 14
     * dp on both sides and 3 dp on both sides, is split into three cards, with the height two
     * thirds of the width. Example at 1080 px and density 3: (1080 - 84 - 18) / 3 = 326 px wide
     * and about 217 px high.
     */
    private void updateCardSize() {

        float cardWidth = (screenWidth - ScreenUtils.dip2px(McnApplication.getInstance(), 14) * 2 - ScreenUtils.dip2px(McnApplication.getInstance(), 3) * 2) / 3f;

        float cardHeight = cardWidth * 2 / 3;

        BaseConstants.width16To9 = cardWidth;

        BaseConstants.height16To9 = cardHeight;
    }

    /**
     * Shows the generic reward dialog with the given text. When it closes with result code -1 and
     * showInterstitialAfter is true, showInterstitial runs. The finishing check is repeated just
     * before show.
     */
    private void showRewardDialog(Activity activity, String coinReward, String extraInfo, boolean showInterstitialAfter) {
        if (activity != null && !activity.isFinishing()) {
            AfterTaskDialog dialog = new AfterTaskDialog(activity, coinReward, 3, extraInfo);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    PLog.pi("通用模板关闭, isShowInterstitialNativeAd: " + showInterstitialAfter);
                    if (dialog instanceof AfterTaskDialog) {
                        AfterTaskDialog afterTaskDialog = (AfterTaskDialog) dialog;

                        PLog.pi("通用模板关闭, isShowInterstitialNativeAd: dialog instanceof DoubleCoinAfterDialog1 ===>" + afterTaskDialog.getResultCode());

                        if (afterTaskDialog.getResultCode() == -1) {

                            if (showInterstitialAfter) {

                                showInterstitial();
                            }
                        }
                    }
                }
            });
            if (activity.isFinishing()) {
                return;
            }

            dialog.show();
        }
    }

    /**
     * Builds the banner marquee. The target slides in from the right edge over 600 ms. Slide-out
     * follows both the slide-in and a 2000 ms delay that start together, so it begins 2000 ms
     * after the start and ends off the left edge at 2600 ms. The target is made visible when the
     * set starts and gone when it ends.
     */
    private AnimatorSet createMarqueeAnimator(final View target) {
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(target, "translationX", screenWidth, 0f);
        slideIn.setDuration(600);

        ObjectAnimator slideOut = ObjectAnimator.ofFloat(target, "translationX", 0f, -screenWidth);
        slideOut.setDuration(600);
        AnimatorSet set = new AnimatorSet();
        set.play(slideOut).after(2000).after(slideIn);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target != null) {
                    target.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
            }
        });
        return set;
    }

    /**
     * Shows the congratulation dialog for a coin ball claimed directly. The ExitDialogManager is
     * built on first use, from the parent activity when embedded, and then reused, so the
     * normalBall tag keeps the position of the first claim. Its close action -1 with mark after
     * triggers the interstitial. The dialog and the wallet refresh are skipped when
     * isAppCheckEnabledForChannel is true.
     */
    private void showNormalBallReward(int reward, int tag) {
        if (videoRewardDialog == null) {
            String posId = ConfigManager.getInstance().getValue("mainVideoAdCache");
            if (TextUtils.isEmpty(posId)) {
                posId = "";
            }

            Activity activity = getActivity() != null && getActivity().getParent() != null ?
                    getActivity().getParent() : getActivity();

            videoRewardDialog = new ExitDialogManager(activity, posId,
                    3, 30034,
                    "normalBall" + tag, "normalBall" + tag);

            videoRewardDialog.setRewardMode(true);

            videoRewardDialog.setActionListener(new ExitDialogManager.NativeAdActionListener() {
                @Override
                public void onAction(int action, String argsInfo) {
                    PLog.pi("通用模板关闭, action: " + action + ", mark: " + argsInfo);
                    if (action == -1) {
                        if ("after".equals(argsInfo)) {

                            showInterstitial();
                        }
                    }
                }
            });
        }

        if (!McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            videoRewardDialog.showCongratsDialog("恭喜获得" + reward + "金币", 3, "", "");

            refreshUserData();
        }
    }

    /**
     * Exchange-ball tap. With coins to exchange it starts the step exchange; otherwise it opens
     * the video task list, but only if a non-empty list has been loaded.
     */
    private void handleStepBallClick() {
        if (currentBallState() == 1) {
            onExchangeStepsClick();
        } else {
            ArrayList<VideoAdTaskVo> tasks = videoAdTasks;
            if (tasks != null && tasks.size() > 0) {
                startActivity(VideoAdTaskListActivity.getStartIntent(getActivity(), videoAdTasks));
            }
        }
    }

    private void showInterstitial() {

        // Returns early when interstitials are disabled or when the rewardInterstitialAd slot is
        // empty.
        if (!AdDialogConfig.getInstance().isInterstitialEnabled()) {
            return;
        }
        String posId = ConfigManager.getInstance().getValue("rewardInterstitialAd");
        PLog.pi("通用模板关闭, 插屏广告位: " + posId);
        if (!TextUtils.isEmpty(posId)) {
            final Activity activity = getActivity();

            if (null != activity && !activity.isFinishing()) {

                Activity activity1 = activity.getParent() instanceof MainActivity ?
                        activity.getParent() : activity;
                PLog.pi("通用模板关闭, 插屏广告开始加载");

            }
        }
    }

    /**
     * Reloads the wallet for a logged-in user through a WalletViewModel scoped to this fragment,
     * ending the pull-to-refresh on every path. A detached fragment or a finishing activity stops
     * before the request. A response that is not a WalletAccountVo leaves the old wallet on
     * screen. When logged out, the wallet is repainted with zeros.
     */
    private void refreshUserData() {
        if (McnApplication.getInstance().isUserLoaded()) {
            if (isDetached()) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                return;
            }
            WalletViewModel vm = ViewModelProviders.of(this).get(WalletViewModel.class);
            vm.loadWallet(new ResultListener() {
                @Override
                public void onResult(Object data) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    // The fragment may have detached while the request ran; a null getContext()
                    // means there is nothing left to paint.
                    if (getContext() == null) {

                        return;
                    }
                    if (data instanceof WalletAccountVo) {
                        walletAccount = (WalletAccountVo) data;
                        bindWallet(walletAccount);
                    }
                }
            });
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if (isDetached()) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            bindWallet(null);
        }
    }

    /**
     * Logged-out users see a generic text with no interstitial. Logged-in users see the amount,
     * may get an interstitial afterwards, and have their wallet reloaded.
     */
    private void showGoldReward(int goldNum) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!McnApplication.getInstance().isUserLoaded()) {
            showRewardDialog(getActivity(), "海量金币", "", false);
        } else {
            showRewardDialog(getActivity(), goldNum + "金币", "", true);

            refreshUserData();
        }
    }

    /**
     * Produces only two states: 1 when canExchangeSteps is set, otherwise 4.
     */
    private int currentBallState() {
        if (!canExchangeSteps) {
            return 4;
        }
        return 1;
    }

    /**
     * Keeps the ball view visible and shows the red bag only to users who have not signed in.
     */
    private void showRedBagOnly(String arg) {
        if (walkWaterView != null) {
            walkWaterView.setVisibility(View.VISIBLE);
            walkWaterView.showRedBag(!McnApplication.getInstance().isSignedIn());
        }
    }

    /**
     * Calories are steps times formula entry [2], shown with two decimals, with yesterday's
     * difference below. Example with factor 0.04: 5000 steps give "200.00", and yesterday's 4000
     * give 160, so the line reads "昨日+40.00" in green. A zero difference gets a leading space in
     * place of a sign; a negative one keeps the formatter's minus and turns red.
     */
    private static void bindCaloriesText(Context context, int steps, TextView kcalText, TextView deltaText) {

        double newEnergy = McnApplication.getInstance().getStepFormula()[2];
        float currentCalories = (float) (steps * newEnergy);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        kcalText.setText(decimalFormat.format(currentCalories));
        if (deltaText == null) {
            return;
        }
        float yesterdayCalories = (float) (StepUtil.getYesterdaySteps(context) * newEnergy);
        float rank = currentCalories - yesterdayCalories;
        String rankText = decimalFormat.format(rank);
        if (rank >= 0) {
            if (rank == 0) {
                rankText = " " + rankText;
            } else {
                rankText = "+" + rankText;
            }
            deltaText.setTextColor(context.getResources().getColor(R.color.color_22b860));
        } else {
            deltaText.setTextColor(context.getResources().getColor(R.color.color_fd3f3c));
        }
        deltaText.setText(String.format("昨日%s", rankText));
    }

    /**
     * Loads the easy tasks into the list the adapter already holds, clearing and refilling it in
     * place so the adapter sees the change. A null or empty response hides the section and keeps
     * the old items in the list.
     */
    private void loadEasyTasks() {
        RetrofitRequest.INSTANCE.sendGetRequest("/relaxed/task/getRelaxedTaskConfig", new HashMap<>(),
                new com.dranero.util.net.Subscriber<List<EasyTaskBean>>() {
                    @Override
                    public void onResult(List<EasyTaskBean> easyTaskBeans) {
                        if (easyTaskBeans != null && easyTaskBeans.size() > 0) {
                            easyTasks.clear();
                            easyTasks.addAll(easyTaskBeans);
                            if (easyTaskAdapter != null) {
                                easyTaskAdapter.notifyDataSetChanged();
                                easyTaskView.setVisibility(View.VISIBLE);
                            }
                        } else {

                            if (easyTaskView != null) {
                                easyTaskView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Repaints the step ring, count, effect image and exchange button for a pushed step count,
     * skipping any view that is not bound. The button uses the stored buttonState, which
     * onStepCountChanged then updates.
     */
    private void refreshStepUi(int steps) {
        if (walkView != null) {

            walkView.updateProgress(20000, steps);
        }
        if (stepCountText != null) {

            stepCountText.setText(String.valueOf(steps));
        }
        if (stepBallImage != null) {

            loadStepBallImage(steps, stepBallImage);
        }
        if (walkExchangeButton != null) {

            walkExchangeButton.setVisibility(View.VISIBLE);

            setBallBackground(buttonState);
        }
        refreshBoost();
    }

    /**
     * Exchanges today's displayed steps for gold. A non-zero gold result shows the reward dialog.
     * Whatever the gold, the day is marked as recorded for the user's mobile, the balls are
     * reloaded (which reloads the step record and recomputes the exchange ball), and the success
     * is tracked with the current and total exchanged steps. Errors show a debug toast only for
     * McnException.
     */
    private void exchangeStepsForGold() {
        int totalSteps = StepUtil.getDisplayedSteps(getSafeContext());
        if (totalSteps == 0) {
            return;
        }
        WalkControlRequests.fetchWalkControl(totalSteps, new Subscriber<WalkControlVo>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof McnException) {
                    McnException mcnException = (McnException) e;
                    ToastUtils.debugShow(McnApplication.getInstance(), "步数兑换奖励: 接口报错 " + mcnException.msg);
                }
            }

            @Override
            public void onNext(WalkControlVo walkControlVo) {
                if (walkControlVo != null && walkControlVo.getGold() != 0) {
                    showGoldReward(walkControlVo.getGold());
                } else {
                    ToastUtils.debugShow(McnApplication.getInstance(), "步数兑换奖励: 接口返回数据为空或者金币数<=0");
                }

                // Marking the day needs the user object, so it is skipped when none is loaded.
                if (McnApplication.getInstance().getUserVo() != null) {
                    StepPreferences.markDateRecorded(getSafeContext(), McnApplication.getInstance().getUserVo().mobile);
                }
                loadWalkWater(0);

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_home");
                busyPointForClickVo.setSource("page_home");
                busyPointForClickVo.setButtonType("button_walk_get_coin_success");
                if (walkControlVo != null) {
                    busyPointForClickVo.setItemId(String.valueOf(walkControlVo.getExchangeStepNumCurrent()));
                    busyPointForClickVo.setItemName(String.valueOf(walkControlVo.getExchangeStepNum()));
                }
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getActivity(), busyPointForClickVo);

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Opens an action ball's current action and advances to the next one. currentBallAction holds
     * the action the next tap opens, and the first tap uses entry 0. The next action is the first
     * usable entry (icon and link set) after the entry matching the current icon, and also its
     * name when the entry has one; past the last entry it wraps to entry 0. Example with A, B, C:
     * the first tap opens A and sets B, and a tap with C current opens C and sets A.
     */
    private void handleActionBall(WalkWaterEntity entity) {
        if (!McnApplication.getInstance().isUserLoaded()) {

            goLogin();
            return;
        }
        List<BallActionVo> ballActionVos = entity.getConfigList();
        if (ballActionVos != null && ballActionVos.size() > 0) {
            BallActionVo curOrderNextBallAction = null;
            // the action opened by this click; the field only moves on to the next one
            BallActionVo ballAction = currentBallAction;
            int indexNext = 0;
            // A break pickNext further down leaves this whole if-chain, which skips the indexNext
            // = i assignment after the fallback search.
            pickNext:
            if (ballAction == null) {

                ballAction = ballActionVos.get(0);
                if (ballActionVos.size() > 1) {
                    curOrderNextBallAction = ballActionVos.get(1);
                    indexNext = 1;
                } else {
                    curOrderNextBallAction = ballAction;
                }
            } else if (ballActionVos.size() != 1) {
                int firstMatchIndex = -1;
                int i;
                for (i = 0; i < ballActionVos.size(); i++) {
                    BallActionVo item = ballActionVos.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (firstMatchIndex == -1 && item.getIcon().equals(ballAction.getIcon())
                            && (TextUtils.isEmpty(item.getName()) || item.getName().equals(ballAction.getName()))) {
                        firstMatchIndex = i;
                    } else if (firstMatchIndex >= 0 && !TextUtils.isEmpty(item.getIcon())
                            && !TextUtils.isEmpty(item.getLink())) {
                        curOrderNextBallAction = item;
                        break;
                    }
                }
                // The loop ran to the end without a break, so no usable entry follows the match
                // and index 0 is used.
                if (i >= ballActionVos.size()) {
                    i = 0;
                }
                // the current action is the last one: wrap around to the first
                if (firstMatchIndex == ballActionVos.size() - 1) {
                    curOrderNextBallAction = ballActionVos.get(0);
                    i = 0;
                }

                // No usable entry after the match and no wrap: take the first usable entry in the
                // list together with its index.
                if (curOrderNextBallAction == null) {
                    for (int k = 0; k < ballActionVos.size(); k++) {
                        BallActionVo item = ballActionVos.get(k);
                        if (item == null || TextUtils.isEmpty(item.getIcon()) || TextUtils.isEmpty(item.getLink())) {
                            continue;
                        }
                        curOrderNextBallAction = item;
                        indexNext = k;
                        break pickNext;
                    }
                }
                indexNext = i;
            } else {

                // A single-entry list opens the stored action and keeps that one entry as the next
                // action.
                curOrderNextBallAction = ballActionVos.get(0);
            }
            // An action whose link is null or empty skips both the jump and the delayed redraw,
            // but the next action is still stored below.
            if (ballAction != null && !TextUtils.isEmpty(ballAction.getLink())) {
                FunJumpUtils.jump(getActivity(), ballAction.getLink());

                delayBallUiChange(entity, indexNext);
            }
            if (curOrderNextBallAction != null) {
                currentBallAction = curOrderNextBallAction;
            }
            BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo();
            busyPoint.setReferer("home_channel");
            busyPoint.setSource("page_act_web");
            busyPoint.setItemId(ballAction == null ? "" : ballAction.getName());
            busyPoint.setItemName(ballAction != null ? ballAction.getLink() : "");
            busyPoint.setButtonType("button_home_ball_jump_task");
            busyPoint.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(getContext(), busyPoint);
        }
    }

    /**
     * Requests the float jump config only when the last known list had entries; a list of several
     * turns to the next entry on each reload. onComplete frees the floatJumpLock taken by the icon click.
     */
    private void loadFloatJump() {

        if (floatJumpCount >= 1) {

            RetrofitRequest.INSTANCE.sendPostRequest("/step/floatBallConfig", new HashMap<>(),
                    new com.dranero.util.net.Subscriber<HomeJumpDataVo>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            floatJumpLock.set(true);
                        }

                        @Override
                        public void onResult(HomeJumpDataVo homeJumpDataVo) {
                            floatJumpCount = homeJumpDataVo.getConfigList() == null ? 0 :
                                    homeJumpDataVo.getConfigList().size();

                            updateFloatJump(homeJumpDataVo.getConfigList());
                        }
                    });
        }
    }

    /**
     * Starts login for a result with request code 9000, the same code the red-packet tap uses.
     */
    private void goLogin() {
        startActivityForResult(LoginHomeActivity.newIntent(getActivity(), "home_channel", 0), 9000);
    }

    /**
     * Fetches whether the super-gold window should show, sending coordinates when both are known.
     * The result is kept in superGoldWindowVo, which the red-packet and coin-ball videos pass to
     * AdShowHelper and AdLoadHelper, and is also handed to AdManager. It runs at setup, on every
     * pause and on EventBus mark 5.
     */
    private void loadSuperGoldWindow() {
        Map<String, Object> params = new HashMap<>();

        Map<String, String> locationMap = LocationUtil.getInstance().getLocation();
        if (locationMap != null) {

            String latitude = locationMap.get("latitude");
            String longitude = locationMap.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

                params.put("latitude", latitude);
                params.put("longitude", longitude);
            }
        }
        RetrofitRequest.INSTANCE.sendPostRequest("/super/gold/windowIsShow", params,
                new com.dranero.util.net.Subscriber<PopupConfig>() {
                    @Override
                    public void onResult(PopupConfig popupConfig) {
                        superGoldWindowVo = popupConfig;
                        AdManager.getInstance().setPopupConfig(popupConfig);
                    }
                });
    }

    /**
     * Opens an mcn ad card according to its link. http links need a logged-in user: a link with a
     * third_ad_id parameter goes to TaskAdClicker, and any other to the web screen. Links
     * containing KK also need a logged-in user and open the fixed ACTION_KANKAN page instead of
     * their own link. Links containing XW do nothing, and anything else goes to jumpActivity
     * without extras.
     */
    private void openMineAd(MineAdConfigVo itemVo) {
        if (itemVo == null || TextUtils.isEmpty(itemVo.getActionUrl())) {
            return;
        }
        String link = itemVo.getActionUrl();
        if (link.startsWith("http")) {

            if (McnApplication.getInstance().isUserLoaded()) {
                String adId = FunJumpUtils.getUrlParam(link, "third_ad_id");
                if (!TextUtils.isEmpty(adId)) {

                    TaskAdClicker.openTaskAd(getContext(), adId, link);
                } else {
                    Intent webIntent = ActWebActivity.newIntent(getContext(),
                            link, itemVo.getActionId());
                    startActivity(webIntent);
                }
            } else {

                goLogin();
            }

        } else if (link.contains("KK")) {

            if (McnApplication.getInstance().isUserLoaded()) {
                link = BaseConstants.ACTION_KANKAN;
                Intent webIntent = ActWebActivity.newIntent(getSafeContext(),
                        link, itemVo.getActionId());
                startActivity(webIntent);
            } else {

                goLogin();
            }
        } else if (!link.contains("XW")) {
            FunJumpUtils.jumpActivity(getSafeContext(), link, null);
        }
    }

    /**
     * Distance is steps times formula entry [0], shown with two decimals together with yesterday's
     * difference. Example with factor 0.0007: 6000 steps give "4.20", and yesterday's 5000 give
     * 3.50, so the line reads "昨日+0.70" in green.
     */
    private static void bindDistanceText(Context context, int steps, TextView distanceText, TextView rankText) {

        double newEnergy = McnApplication.getInstance().getStepFormula()[0];
        float currentDistance = (float) (steps * newEnergy);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        distanceText.setText(decimalFormat.format(currentDistance));
        if (rankText == null) {
            return;
        }
        float yesterdayDistance = (float) (StepUtil.getYesterdaySteps(context) * newEnergy);
        float rank = currentDistance - yesterdayDistance;
        String rankLabel = decimalFormat.format(rank);
        if (rank >= 0) {
            if (rank == 0) {
                rankLabel = " " + rankLabel;
            } else {
                rankLabel = "+" + rankLabel;
            }
            rankText.setTextColor(context.getResources().getColor(R.color.color_22b860));
        } else {
            rankText.setTextColor(context.getResources().getColor(R.color.color_fd3f3c));
        }
        rankText.setText(String.format("昨日%s", rankLabel));
    }

    /**
     * Prefers the activity from onAttach, then getContext(), then the application instance, so
     * callbacks that run after detach still get a context for toasts, preferences and resources.
     */
    private Context getSafeContext() {
        Context context = hostActivity;
        if (context == null) {

            context = getContext();
            if (context == null) {

                context = McnApplication.getInstance();
            }
        }
        return context;
    }

    /**
     * Claims a coin ball that needs no video. A logged-out user is sent to login, and loginGuard
     * keeps further taps from reopening it for one second. Otherwise one claim runs at a time
     * under rewardRequestLock: the balls are reloaded, a positive gold amount goes to
     * showNormalBallReward with the position as its tag, and the lock and loading dialog are
     * released on every response.
     */
    private void handleNormalBallClick(WalkWaterEntity entity, int position) {

        if (loginGuard.compareAndSet(true, false)) {
            if (!McnApplication.getInstance().isUserLoaded()) {
                goLogin();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginGuard.set(true);
                    }
                }, 1000);
                return;
            }

            loginGuard.set(true);
        }

        if (entity != null) {
            if (rewardRequestLock.compareAndSet(true, false)) {
                ballLoadingDialog = LoadingDialogUtils.showDialog(getActivity(), "正在加载", true);
                PrizeApiCalls.claimNormalBallReward(entity.getId(), new ResultListener() {
                    @Override
                    public void onResult(Object data) {
                        if (data instanceof GetNormalBallRewardVo) {

                            // Reloading first lets the claimed ball update while the reward dialog
                            // is on screen.
                            loadWalkWater(0);
                            GetNormalBallRewardVo getNormalBallRewardVo = (GetNormalBallRewardVo) data;
                            if (getNormalBallRewardVo.getGold() > 0) {

                                showNormalBallReward(getNormalBallRewardVo.getGold(), position);
                            } else {
                                ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 奖励金币为0");
                            }
                        } else {
                            ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 接口报错");
                        }
                        rewardRequestLock.set(true);
                        LoadingDialogUtils.dismissDialog(ballLoadingDialog);
                    }
                });
            } else {
                ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: 上次领取未完成, 请稍等");
            }
        } else {
            ToastUtils.debugShow(McnApplication.getInstance(), "领取普通金币奖励: entity为空, 请联系王小明");
        }
    }

    /**
     * Reacts to the alarm_6_separate and alarm_18_separate actions only while the page is not
     * paused; applyTheme receives true for alarm_18_separate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alarmEvent(AlarmEventVo alarmEventVo) {
        if (alarmEventVo != null && !TextUtils.isEmpty(alarmEventVo.getAction())) {
            if ("alarm_6_separate".equals(alarmEventVo.getAction()) ||
                    "alarm_18_separate".equals(alarmEventVo.getAction())) {
                if (!isPaused) {
                    applyTheme("alarm_18_separate".equals(alarmEventVo.getAction()));
                }
            }
        }
    }

    /**
     * Public entry point: scrolls to the top and starts an automatic refresh, which runs through
     * the listener from setupRefresh to refreshAll.
     */
    public void scrollToTop() {
        if (scrollView == null || refreshLayout == null) {
            return;
        }

        scrollView.smoothScrollTo(0, 0);
        refreshLayout.autoRefresh();
    }

    private DownloadProgressDialog downloadDialog;

    /**
     * Forwards the progress of type-1 download events to downloadDialog when one exists; this
     * method never creates it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadEventProgress(DownloadEventVo downloadEventVo) {
        if (downloadEventVo != null && downloadEventVo.type == 1) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (downloadDialog != null) {

                downloadDialog.setProgress(downloadEventVo.progress);
            }
        }
    }

    /**
     * Binds every view, then starts the page in a fixed order. The easy-task adapter is built
     * around the easyTasks list that loadEasyTasks fills later. screenWidth is read before
     * updateCardSize and before refreshStepMetrics, whose refreshBoost builds the marquee from it.
     * The remaining calls start the ball, float-jump, wallet, red-packet, fly-ad, ad-card,
     * video-task and super-gold loads, and the banner is set up only when the host is a
     * FragmentActivity.
     */
    @Override
    protected void initViews(View view) {

        refreshLayout = view.findViewById(R.id.refresh_home_page);
        scrollView = view.findViewById(R.id.scroll_home_page);
        headerLayout = view.findViewById(R.id.rl_action_bar);
        walkView = view.findViewById(R.id.walk_view);
        stepBallImage = view.findViewById(R.id.step_img);
        stepCountText = view.findViewById(R.id.tv_step_count);
        titleText = view.findViewById(R.id.tv_title);
        tipText = view.findViewById(R.id.tv_step_tip);
        walkExchangeButton = view.findViewById(R.id.bt_exchange);
        walkWaterView = view.findViewById(R.id.water_view);
        stepTips = view.findViewById(R.id.step_tips);
        speedUpIcon = view.findViewById(R.id.iv_speed_up);
        walletLayout = view.findViewById(R.id.rl_step_gold);
        goldCountText = view.findViewById(R.id.tv_step_gold_count);
        floatJumpIcon = view.findViewById(R.id.iv_float_jump);
        withdrawLayout = view.findViewById(R.id.ll_over);
        withdrawIcon = view.findViewById(R.id.iv_over_cash);
        balanceText = view.findViewById(R.id.tv_over_price);
        withdrawLabelText = view.findViewById(R.id.tv_over_price_hint);
        rankButton = view.findViewById(R.id.tv_walk_rank_curve);
        stepCurveLayout = view.findViewById(R.id.step_curve_card);
        distanceText = view.findViewById(R.id.tv_day_distance);
        yesterdayDistanceText = view.findViewById(R.id.tv_y_distance);
        hoursText = view.findViewById(R.id.tv_hours);
        minutesText = view.findViewById(R.id.tv_minutes);
        yesterdayDurationText = view.findViewById(R.id.tv_y_use_time);
        caloriesText = view.findViewById(R.id.tv_day_kcal);
        yesterdayCaloriesText = view.findViewById(R.id.tv_y_kcal);
        bannerLayout = view.findViewById(R.id.rl_banner);
        boostText = view.findViewById(R.id.tv_hint_text);
        boostStepsText = view.findViewById(R.id.tv_hint_steps);
        redPacketInfoLayout = view.findViewById(R.id.ll_red_packet);
        redPacketText = view.findViewById(R.id.redPacketText);
        redPacketLayout = view.findViewById(R.id.rl_red_packet_bg);
        flyAdView = view.findViewById(R.id.flyAdView);
        mineAdRecycler = view.findViewById(R.id.mine_ad_recycler);
        ViewGroup easyTaskContainer = view.findViewById(R.id.easy_task_container);
        LinearLayout easyTaskLayout = view.findViewById(R.id.easy_task_layout);
        easyTaskView = view.findViewById(R.id.easy_task_view);
        RecyclerView easyTaskRecycler = view.findViewById(R.id.easy_task_recycler);
        easyTaskRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        easyTaskAdapter = new EasyTaskAdapter(getActivity(), easyTasks);
        easyTaskRecycler.setAdapter(easyTaskAdapter);
        // A fresh view starts with no red-packet reload pending from an earlier pause.
        resumeRefreshPending.set(false);
        screenWidth = ScreenUtils.getScreenRealWidth(getSafeContext());
        updateCardSize();
        setupRefresh();

        refreshStepViews();
        setupWalkWater();
        setupFloatJump();
        setupWalletArea();
        refreshStepMetrics();

        openRedPacket(0, null, null, 0);
        setupFlyAd();

        loadMineAds(getSafeContext());
        initAdCache(McnApplication.getInstance());

        initHomeStatsPlaceholder();

        loadVideoAdTasks();

        loadSuperGoldWindow();

        initVideoPool();
        if (hostActivity instanceof FragmentActivity) {
            AdBannerManager.getInstance().init((FragmentActivity) hostActivity,
                    view.findViewById(R.id.home_main_banner_container));
        }
    }

    /**
     * Mark 4 reloads the wallet, mark 5 the super-gold window, and mark 6 both the wallet and the
     * easy tasks; other marks are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeNotify(EventBusHomeVo homeVo) {
        if (homeVo != null) {
            if (homeVo.getMark() == 4) {
                refreshUserData();
            } else if (homeVo.getMark() == 5) {

                loadSuperGoldWindow();
            } else if (homeVo.getMark() == 6) {

                refreshUserData();
                loadEasyTasks();
            }
        }
    }

    /**
     * Registers with EventBus only if not already registered; the registration lasts until
     * onDestroy, not just for the life of the view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initAdCache(Context context) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    /**
     * Captures the host activity for getSafeContext; getActivity() already returns it once
     * super.onAttach has run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    /**
     * Tears down the banner, the fly-ad countdown and the video reward dialog, then leaves
     * EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdBannerManager.getInstance().destroy();
        if (flyAdView != null) {
            flyAdView.stopCountDown();
        }
        if (videoRewardDialog != null) {

            videoRewardDialog.destroy();
            videoRewardDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Marks the page as paused and stopped, pauses the banner and the ad manager, and refreshes
     * the super-gold window. For a logged-in user it schedules one red-packet reload for the next
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        wasStopped = true;
        AdBannerManager.getInstance().pause();
        loadSuperGoldWindow();
        AdManager.getInstance().onPagePause();
        if (McnApplication.getInstance().isUserLoaded()) {
            resumeRefreshPending.set(true);
        }
    }

    /**
     * Refreshes the page on every return: fly ad, wallet, easy tasks and banner. After an earlier
     * pause or stop it also reloads the ad cards, float jump and video tasks, and the balls one
     * second later. A pending red-packet reload runs for logged-in users. Logged-out users have
     * the step proportion reset to 1, which refreshBoost treats as no boost. Ball actions are
     * reapplied, the red bag is updated, pageVisible is set and the theme is applied.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;

        resumeFlyAd();
        refreshUserData();
        loadEasyTasks();
        AdBannerManager.getInstance().resume();
        // With the current flags this branch runs on every resume after the first pause or stop.
        if (wasStopped) {

            loadMineAds(getSafeContext());
            loadFloatJump();
            loadVideoAdTasks();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWalkWater(0);
                }
            }, 1000);
        }
        if (McnApplication.getInstance().isUserLoaded()) {
            if (resumeRefreshPending.compareAndSet(true, false)) {
                openRedPacket(0, null, null, 0);
            }
        } else {
            // A proportion of 1.0 makes refreshBoost, called just below, hide the boost button.
            StepUtil.setStepProportion(getSafeContext(), 1.0F);
        }
        refreshBoost();
        if (ballActions != null && ballActions.size() > 0) {
            setBallActions(ballActions);
        }
        showRedBagOnly(null);
        pageVisible = true;
        refreshDayNightTheme();
    }

    /**
     * Stopping also marks the page as paused and dismisses any download dialog; an exception from
     * the dismiss is printed instead of thrown.
     */
    @Override
    public void onStop() {
        super.onStop();
        isPaused = true;
        wasStopped = true;
        if (null != downloadDialog) {
            try {
                downloadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry point for step updates. When an activity exists the work moves to its UI
     * thread; without one it runs on the calling thread. refreshStepUi paints with the previous
     * button state, and onStepCountChanged then recomputes the exchange ball and repaints.
     */
    public void onStepsUpdated(int steps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshStepUi(steps);
                    onStepCountChanged(steps);
                }
            });
        } else {
            refreshStepUi(steps);
            onStepCountChanged(steps);
        }
    }

    /**
     * Public entry point for the three metric texts and the boost banner. Each text is updated
     * only when its view has been bound, on the UI thread when an activity exists.
     */
    public void refreshMetrics(int steps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (distanceText != null) {
                        bindDistanceText(getSafeContext(), steps, distanceText, yesterdayDistanceText);
                    }
                    if (hoursText != null && minutesText != null) {
                        bindDurationText(getSafeContext(), steps, hoursText, minutesText, yesterdayDurationText);
                    }
                    if (caloriesText != null) {
                        bindCaloriesText(getSafeContext(), steps, caloriesText, yesterdayCaloriesText);
                    }
                    refreshBoost();
                }
            });
        } else {
            if (distanceText != null) {
                bindDistanceText(getSafeContext(), steps, distanceText, yesterdayDistanceText);
            }
            if (hoursText != null && minutesText != null) {
                bindDurationText(getSafeContext(), steps, hoursText, minutesText, yesterdayDurationText);
            }
            if (caloriesText != null) {
                bindCaloriesText(getSafeContext(), steps, caloriesText, yesterdayCaloriesText);
            }
            refreshBoost();
        }
    }

    private void initVideoPool() {

    }
}
