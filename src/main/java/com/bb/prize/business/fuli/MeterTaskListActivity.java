/*
 * Shows a meter of accumulated money with a progress bar, a claim button and a task list, all
 * filled by loadTaskList. That load runs on create, after a claim, after a task reward and on
 * later resumes. Tapping a task opens its page, claims a finished task's reward, or plays a
 * rewarded video. The video path reports progress through upTaskStatus and, when the server
 * answers with status 3, claims the reward through getTaskReward. Two atomic flags, jumpLock and
 * adLock, start as true, meaning free, and are taken with compareAndSet so repeated taps are
 * dropped while a jump or an ad is in progress.
 */
package com.bb.prize.business.fuli;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.VideoRewardLimiter;
import com.mireto.app.Vo.EventBusMeterMsgVo;
import com.mireto.app.Vo.EventBusMsgVo;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.TimerTaskNewWebActivity;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.ad.AdShowHelper;
import com.bb.prize.q.AdCallback;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.dialog.AfterTaskDialog;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.util.LoadingDialogUtils;
import com.bb.prize.util.jump.FunJumpUtils;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.FlyToastUtils;
import com.dranero.util.LocationUtil;
import com.dranero.util.ToastUtils;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.dialog.MeterPageHintDialog;
import com.dranero.view.dialog.MeterPageHintDialogConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeterTaskListActivity extends BaseBusinessActivity {
    /**
     * Stays true from creation until the first pause or stop, so the delayed reload in onResume
     * skips the first resume, which follows the load already started by onCreate.
     */
    private boolean isFirstLoad = true;
    private LoadingDialog rewardLoadingDialog;
    private View emptyView;
    private RecyclerView recyclerView;
    private TextView meterView;
    private ProgressBar progressBar;
    private TextView rmbView;
    private TextView receiveButton;
    private AnimatorSet scaleAnimator;
    private MeterTaskAdapter taskAdapter;
    /**
     * Cleared in onPause and onStop so that a reload posted by onResume does nothing if it fires
     * after the page has been left.
     */
    private boolean isVisible = true;
    private Handler mainHandler;

    /**
     * True means free. A tap on a type 4 task takes the lock, and it is handed back after one
     * second, or at once when the jump is abandoned.
     */
    private final AtomicBoolean jumpLock = new AtomicBoolean(true);
    /**
     * True means no ad flow is running. showRewardVideo takes the lock, and the ad callbacks,
     * upTaskStatus or getTaskReward hand it back, depending on how far the flow gets.
     */
    private final AtomicBoolean adLock = new AtomicBoolean(true);

    /**
     * Fetches the hint dialog's title and description from the config endpoint under one fixed
     * key, and shows the dialog only when a config comes back.
     */
    private void showHintDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", "task_page_dialog_config");
        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal", map, new Subscriber<MeterPageHintDialogConfig>() {
            @Override
            public void onResult(MeterPageHintDialogConfig result) {
                if (result != null) {
                    new MeterPageHintDialog(MeterTaskListActivity.this, result.getTitle(), result.getDesc()).show();
                }
            }
        });
    }

    /**
     * Claims the reward for a task the server reported as status 3. The toast is delayed by the
     * task's article time in seconds.
     */
    private void getTaskReward(WelfareReward data) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", String.valueOf(data.id));
        RetrofitRequest.INSTANCE.sendGetRequest("/money/task/getTaskReward", params, new Subscriber<TaskReward2>() {
            @Override
            public void onResult(TaskReward2 reward) {
                showRewardToast(reward, data.getArticleTimes());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Releases the ad lock when the request completes, whatever its outcome, which
                // ends the rewarded video flow started in showRewardVideo.
                adLock.set(true);
            }
        });
    }

    /**
     * Wires up the meter views and the claim button; the button stays unclickable until
     * loadTaskList finds the meter full.
     */
    private void initView() {
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list does not take nested scroll events itself.
        recyclerView.setNestedScrollingEnabled(false);
        meterView = findViewById(R.id.meterTextView);
        progressBar = findViewById(R.id.progressbar);
        rmbView = findViewById(R.id.rmbTextView);
        receiveButton = findViewById(R.id.receiveButton);

        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks that the bar is at its max of 100 before sending the claim, so a tap
                // on a meter that is not full sends nothing.
                if (progressBar.getProgress() >= progressBar.getMax()) {
                    RetrofitRequest.INSTANCE.sendPostRequest("/money/task/receive/rmb", new HashMap<>(), new Subscriber<String>() {
                        @Override
                        public void onResult(String result) {
                            // On a successful claim, the pulse animation stops and the button is
                            // greyed and disabled at once; the reload then sets the button again
                            // from fresh data.
                            if (scaleAnimator != null) {
                                scaleAnimator.cancel();
                            }
                            if (receiveButton != null) {
                                receiveButton.setBackgroundResource(R.drawable.shape_circular_gray);
                                receiveButton.setTextColor(Color.parseColor("#333333"));
                                receiveButton.setClickable(false);
                            }
                            loadTaskList();
                            // The claimed amount comes back as a string and is shown with the yuan
                            // suffix appended.
                            new AfterTaskDialog(MeterTaskListActivity.this, result + "元", 3, "meter_draw").show();
                        }

                        @Override
                        public void onAfterFailure(int code, String msg) {
                            super.onAfterFailure(code, msg);
                            ToastUtils.show(MeterTaskListActivity.this, msg);
                        }
                    });
                }
            }
        });
        receiveButton.setClickable(false);
    }

    private void loadTaskList() {
        Map<String, Object> params = new HashMap<>();
        // Location is sent only when both latitude and longitude are non-empty, so a partial fix
        // sends neither.
        Map<String, String> location = LocationUtil.getInstance().getLocation();
        if (location != null) {
            String latitude = location.get("latitude");
            String longitude = location.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                params.put("latitude", latitude);
                params.put("longitude", longitude);
            }
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/money/task/list", params, new Subscriber<WelfareProgress>() {
            @Override
            public void onResult(WelfareProgress data) {
                List<WelfareReward> list = data.getList();
                progressBar.setMax(100);
                // Progress is a percentage of needMeter on a bar of 100; for currMeter 3 and
                // needMeter 5 it is 3.0 / 5 * 100 = 60. With needMeter 0, the double division
                // gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                double meterProgress = ((double) data.getCurrMeter() / data.getNeedMeter() * 100);
                progressBar.setProgress((int) meterProgress);
                meterView.setText(String.format("%s元", data.getCurrMeter()));
                rmbView.setText(data.getRmb());
                // Below the target, the pulse stops and the button is greyed and disabled. At or
                // above it, the button turns pink, becomes clickable, and starts a new pulse only
                // after any earlier one is cancelled, so two pulses never run together.
                if (data.getCurrMeter() < data.getNeedMeter()) {
                    if (scaleAnimator != null) {
                        scaleAnimator.cancel();
                    }
                    receiveButton.setBackgroundResource(R.drawable.shape_circular_gray);
                    receiveButton.setTextColor(Color.parseColor("#333333"));
                    receiveButton.setClickable(false);
                } else {
                    receiveButton.setBackgroundResource(R.drawable.shape_circular_pink);
                    receiveButton.setTextColor(Color.parseColor("#BC033D"));
                    receiveButton.setClickable(true);
                    if (scaleAnimator != null) {
                        scaleAnimator.cancel();
                    }
                    // The returned animator set is kept so that later loads and a successful claim
                    // can cancel it.
                    scaleAnimator = AnimUtils.scaleAnim(receiveButton, 900, 1.0f, 1.1f, 1.0f);
                }
                if (list != null && list.size() > 0) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (recyclerView != null) {
                        // Each load builds a new adapter and listener over the fresh list instead
                        // of updating the old adapter.
                        taskAdapter = new MeterTaskAdapter(MeterTaskListActivity.this, list);
                        taskAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
                            @Override
                            public void onItemClick(View view, int position, MotionEvent event) {
                                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                                busyPointForClickVo.setReferer("page_coral_download_list");
                                busyPointForClickVo.setButtonType("button_coral_task");
                                busyPointForClickVo.setSource("page_coral_download_list");
                                // The analytics object is built first, but a negative position
                                // ends the click before any event is logged.
                                if (position < 0) {
                                    return;
                                }
                                WelfareReward item = taskAdapter.getItem(position);
                                if (item == null) return;
                                // Users who are not logged in are sent to the login page, and the
                                // click is logged with that reason instead of the item.
                                if (!McnApplication.getInstance().isUserLoaded()) {
                                    startActivity(LoginHomeActivity.newIntent(MeterTaskListActivity.this, "home_channel", 0));
                                    // 点击按钮: 未登录
                                    busyPointForClickVo.setItemId("未登录");
                                    busyPointForClickVo.setPageClazz(getClass());
                                    BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPointForClickVo);
                                    return;
                                }
                                final String url = item.url;
                                final List<WelfareTaskStep> detail = item.detail;
                                int type = item.type;
                                // Type 4 tasks open a page and report progress, and the jump lock
                                // drops further taps until it is released. Type 5 tasks play a
                                // rewarded video through showRewardVideo.
                                if (type == 4) {
                                    // 做任务
                                    if (jumpLock.compareAndSet(true, false)) {
                                        // An empty url logs the reason and frees the lock at once,
                                        // because neither a jump nor the timed release follows.
                                        if (TextUtils.isEmpty(url)) {
                                            // 点击按钮: 跳转路径为空, 无法跳转
                                            busyPointForClickVo.setItemId("跳转路径为空, 无法跳转");
                                            busyPointForClickVo.setPageClazz(getClass());
                                            BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPointForClickVo);
                                            jumpLock.set(true);
                                            return;
                                        }
                                        // The loading dialog stays up across the jump. It is
                                        // dismissed in onResume or onStop, or by the reward
                                        // callbacks below.
                                        rewardLoadingDialog = LoadingDialogUtils.showDialog(MeterTaskListActivity.this, "正在加载, 请稍后", false);
                                        // Status 3 means the task is ready to claim, so the reward
                                        // is fetched and the list reloaded instead of the task
                                        // being opened again.
                                        if (item.getStatus() == 3) {
                                            Map<String, Object> params = new HashMap<>();
                                            params.put("taskId", String.valueOf(item.id));
                                            RetrofitRequest.INSTANCE.sendGetRequest("/money/task/getTaskReward", params, new Subscriber<TaskReward2>() {
                                                @Override
                                                public void onResult(TaskReward2 data) {
                                                    // A readTimerValue of 0 posts the toast with no
                                                    // delay.
                                                    showRewardToast(data, 0);
                                                    loadTaskList();
                                                    LoadingDialogUtils.dismissDialog(rewardLoadingDialog);
                                                }

                                                @Override
                                                public void onAfterFailure(int code, String msg) {
                                                    super.onAfterFailure(code, msg);
                                                    LoadingDialogUtils.dismissDialog(rewardLoadingDialog);
                                                }
                                            });
                                        } else {
                                            // Otherwise the task is reported as status 2 before
                                            // the jump. The request is not awaited, its answer is
                                            // ignored, and only failures with code 1000 are shown
                                            // to the user.
                                            Map<String, Object> params = new HashMap<>();
                                            params.put("taskId", String.valueOf(item.id));
                                            params.put("taskStatus", 2);
                                            RetrofitRequest.INSTANCE.sendPostRequest("/money/task/upTaskStatus", params, new Subscriber<Integer>() {
                                                @Override
                                                public void onResult(Integer data) {
                                                }

                                                @Override
                                                public void onAfterFailure(int code, String msg) {
                                                    super.onAfterFailure(code, msg);
                                                    if (code == 1000) {
                                                        ToastUtils.show(McnApplication.getInstance(), msg);
                                                    }
                                                }
                                            });
                                            // Web urls need the task steps in detail to open the
                                            // timed web page; without them, the lock and loading
                                            // dialog are released and nothing opens. Other urls
                                            // are passed to FunJumpUtils.jump.
                                            if (url.startsWith("http")) {
                                                if (detail == null || detail.size() <= 0) {
                                                    jumpLock.set(true);
                                                    LoadingDialogUtils.dismissDialog(rewardLoadingDialog);
                                                    return;
                                                }
                                                Intent intent = TimerTaskNewWebActivity.createIntent(activity, item.url, item);
                                                startActivity(intent);
                                            } else {
                                                FunJumpUtils.jump(MeterTaskListActivity.this, url);
                                            }
                                        }
                                        // Frees the jump lock one second after the tap, so
                                        // repeated taps within that second are ignored.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                jumpLock.set(true);
                                            }
                                        }, 1000);
                                    }
                                } else if (type == 5) {
                                    // 观看广告
                                    showRewardVideo(item);
                                } else {
                                    // 点击按钮: 打开WebView 做任务
                                    if (TextUtils.isEmpty(url)) {
                                        // 点击按钮: 跳转路径为空, 无法跳转
                                        busyPointForClickVo.setItemId("跳转路径为空, 无法跳转");
                                        busyPointForClickVo.setPageClazz(getClass());
                                        BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPointForClickVo);
                                        return;
                                    }
                                    // For other task types, the url opens directly with no jump
                                    // lock and no status update, and web urls again require task
                                    // steps in detail.
                                    if (url.startsWith("http")) {
                                        if (detail == null || detail.size() <= 0) {
                                            return;
                                        }
                                        Intent intent = TimerTaskNewWebActivity.createIntent(activity, item.url, item);
                                        startActivity(intent);
                                    } else {
                                        FunJumpUtils.jump(MeterTaskListActivity.this, url);
                                    }
                                }
                                // Clicks that reach here are logged with the item id and name. The
                                // early returns above skip this log, and the login and empty-url
                                // cases log their own reason instead.
                                busyPointForClickVo.setItemId("" + item.id);
                                busyPointForClickVo.setItemName(item.name);
                                busyPointForClickVo.setPageClazz(getClass());
                                BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPointForClickVo);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        });
                        // Setting the new adapter rebinds the whole list.
                        recyclerView.setAdapter(taskAdapter);
                    }
                } else {
                    // With a null or empty list, only the empty view is made visible.
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Reports a new status for the task. A returned status of 3 goes on to claim the reward, and
     * that claim releases the ad lock when it completes; any other answer or a failure releases
     * the lock here. Failures with code 1000 are also shown as a toast.
     */
    private void upTaskStatus(WelfareReward data, int up) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", String.valueOf(data.id));
        params.put("taskStatus", up);
        RetrofitRequest.INSTANCE.sendPostRequest("/money/task/upTaskStatus", params, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer status) {
                if (status == 3) {
                    getTaskReward(data);
                } else {
                    adLock.set(true);
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                adLock.set(true);
                if (code == 1000) {
                    ToastUtils.show(McnApplication.getInstance(), msg);
                }
            }
        });
    }

    /**
     * Set when the ad is clicked and consumed on close, so status 3 is reported only for ads
     * clicked before closing. It is reset to false at the start of each ad flow.
     */
    private final AtomicBoolean adRewardPending = new AtomicBoolean(false);

    /**
     * Plays a rewarded video for the task, guarded by adLock. A reached daily limit, a finishing
     * activity, or a host other than MainActivity hands the lock back without playing anything.
     */
    private void showRewardVideo(WelfareReward reward) {
        if (reward == null) {
            return;
        }
        if (adLock.compareAndSet(true, false)) {
            if (VideoRewardLimiter.checkDailyVideoLimit(this)) {
                adLock.set(true);
                return;
            }
            if (isFinishing()) {
                adLock.set(true);
                return;
            }
            adRewardPending.set(false);
            // The ad is shown through the parent activity, so this path runs only when the page is
            // hosted inside MainActivity.
            if (getParent() instanceof MainActivity) {
                String mainVideoAdCache = ConfigManager.getInstance().getValue("mainVideoAdCache");
                AdShowHelper.handleAdErrorSilently(getParent(), mainVideoAdCache, false, "正在加载", new AdCallback() {
                    @Override
                    public void onStatusChanged(VideoAdStatus videoAdStatus) {
                        super.onStatusChanged(videoAdStatus);
                        // Load, error, show and click release the lock so that a later tap can
                        // start again. Close releases it only when no reward is pending; otherwise
                        // the upTaskStatus chain releases it.
                        if (videoAdStatus == VideoAdStatus.AD_LOAD) {
                            adLock.set(true);
                        } else if (videoAdStatus == VideoAdStatus.AD_CLOSE) {
                            if (adRewardPending.compareAndSet(true, false)) {
                                upTaskStatus(reward, 3);
                            } else {
                                adLock.set(true);
                            }
                        } else if (videoAdStatus == VideoAdStatus.AD_ERROR) {
                            adLock.set(true);
                            ToastUtils.showToast(McnApplication.getInstance(), "稍后再试!");
                        } else if (videoAdStatus == VideoAdStatus.REWARD_VERIFY) {
                            // 奖励校验不做处理
                        } else if (videoAdStatus == VideoAdStatus.AD_VIEW_SHOW) {
                            adLock.set(true);
                            // On show, status 2 is reported, and the task's suspended text appears
                            // as a custom toast four seconds later while the video plays.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showCustomToastInVideoAd(McnApplication.getInstance(), reward.getSuspendedText(), reward.getSuspendedTextGold());
                                }
                            }, 4000);
                            upTaskStatus(reward, 2);
                        } else if (videoAdStatus == VideoAdStatus.AD_VIEW_CLICK) {
                            // A click marks the reward as pending so that the close event reports
                            // status 3.
                            adRewardPending.set(true);
                            adLock.set(true);
                        }
                    }

                    @Override
                    public void onResult(String result, boolean isLoadSuccess, boolean isClick, boolean isReward) {

                    }
                });
            } else {
                adLock.set(true);
            }
        }
    }

    /**
     * Shows the won amount after readTimerValue seconds, so a value of 5 gives a 5000 ms delay.
     * Nothing shows when the result is null or num is 0 or less.
     */
    private void showRewardToast(TaskReward2 result, int readTimerValue) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (result != null && result.num > 0) {
                    FlyToastUtils.INSTANCE.showFlyVideoToast(McnApplication.getInstance(), null,
                            String.format("恭喜您获得%s元", result.num));
                }
            }
        }, readTimerValue * 1000);
    }

    protected void initListeners() {

    }


    /**
     * Reloads the list; onCreate calls this once, after the views exist.
     */
    protected void refreshTaskList() {
        loadTaskList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_meter_task_list, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        // Registration is guarded because registering the same subscriber twice throws in
        // EventBus; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before refreshTaskList, because the load callback writes to the views
        // it looks up.
        initView();
        isFirstLoad = true;
        // mainHandler must exist before onResume, which posts the delayed reload on it.
        mainHandler = new Handler(getMainLooper());
        initListeners();
        refreshTaskList();
        NestedScrollView nestedScrollView = findViewById(com.dranero.base.R.id.scrollView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses any loading dialog left open by a task jump so that it does not outlive the
        // activity.
        LoadingDialogUtils.dismissDialog(rewardLoadingDialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpPage(EventBusMeterMsgVo eventBusMeterMsgVo) {
        // Message type 1 opens the hint dialog; other types are ignored.
        if (eventBusMeterMsgVo.getMsgType() == 1) {
            showHintDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        isFirstLoad = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog opened before a task jump once the page is back in front.
        LoadingDialogUtils.dismissDialog(rewardLoadingDialog);
        isVisible = true;
        // The reload waits one second and runs only if the page is still visible and this is not
        // the first resume after creation.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isVisible) {
                    return;
                }
                if (isFirstLoad) {
                    return;
                }
                loadTaskList();
            }
        }, 1000);
        // On every resume, posts an EventBusMsgVo naming this page with type 10 to other EventBus
        // subscribers.
        EventBus.getDefault().post(new EventBusMsgVo("MeterTaskListActivity", 10));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoadingDialogUtils.dismissDialog(rewardLoadingDialog);
        isVisible = false;
        isFirstLoad = false;
    }
}
