/*
 * Runs a timed reading task inside a WebView. It loads the task URL, watches page starts, load
 * progress and page titles, and starts a per-step countdown once the user reaches a qualifying
 * page. Each countdown that runs out advances currentIndex and the progress text; when the index
 * reaches totalArticles, the completed status is posted and a reward is requested. Type 1 and 2
 * tasks are driven by load progress reaching 100, and type 3 tasks by title changes, with
 * AtomicBoolean gates so that a page is handled once and only one timer runs. Without a step list
 * the activity acts as a plain browser, with the timer hidden and exit unrestricted.
 */
package com.bb.prize.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.bb.prize.business.fuli.TaskReward;
import com.bb.prize.business.fuli.WelfareTask;
import com.bb.prize.business.fuli.WelfareTaskStep;
import com.bb.prize.util.ImageLoader;
import com.bb.prize.view.ConfirmDialog2;
import com.dranero.util.PLog;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity holds all task state in its fields. Every WebView callback and timer callback runs
 * on the main thread and reads and writes that state directly.
 */
public class TimerTaskNewWeb2Activity extends BaseBusinessActivity {
    // region 成员变量
    private String taskUrl;
    /**
     * Supplies the type (1, 2 or 3) that picks the trigger path, plus the step list, the id and
     * the article count read in onCreate.
     */
    private WelfareTask taskItem;

    private WebView webView;
    private View timerView;
    private TextView progressView;
    private TextView tipView;
    private TextView doneView;

    private CountDownTimer countDownTimer;
    /**
     * Holds the whole seconds from the last onTick. onFinish reads it to decide whether the timer
     * truly ran out, and it is never reset between timers.
     */
    private int remainingSeconds;

    /**
     * False in task mode until the server confirms completion. While it is false, back without
     * history and the close button ask for confirmation instead of finishing.
     */
    private boolean canExit = true;
    private ConfirmDialog2 exitDialog;

    // 已读完的文章数 / 当前文章索引
    private int currentIndex = 0;

    // 需阅读的文章总数
    private int totalArticles;

    /**
     * Once this is true, onPageStarted, onProgressChanged and onReceivedTitle return early, so no
     * further countdown starts.
     */
    private boolean taskFinished = false;

    // 当前在第 1 步（浏览）/ 第 2 步（倒计时）
    private boolean inBrowsingStep = true;

    // 主域名
    private String homeHost;

    // 当前域名/路径
    private String currentHost;
    private String currentUrl;
    private String lastTitle;
    private String lastFinishedUrl;

    /**
     * Stays true unless onCreate finds a non-empty step list. Every reporting and timing path
     * checks it first.
     */
    private boolean notTaskMode = true;

    /**
     * The first 100% progress event of a type 1 or 2 task only clears this flag, so the landing
     * page itself never starts a countdown.
     */
    private boolean firstLoad = true;

    // 任务步骤集合
    private List<WelfareTaskStep> taskDetails;
    /**
     * Lets only the first type 3 navigation replace the homeHost that onCreate derived from
     * taskUrl.
     */
    private AtomicBoolean homeHostPending = new AtomicBoolean(true);
    /**
     * Gate for type 3 title handling. It is closed when a countdown is scheduled and reopened
     * after 6 s, or at once while the user is still on the home host.
     */
    private AtomicBoolean titleCheckAllowed = new AtomicBoolean(true);
    /**
     * Gate that lets one 100% progress event per page load through for type 1 and 2 tasks.
     * onPageStarted, updateCurrentUrl and onReceivedTitle reopen it.
     */
    private AtomicBoolean progressCheckAllowed = new AtomicBoolean(true);
    /**
     * True when no countdown is running; startCountdown claims it with compareAndSet so two timers
     * never overlap. onCreate sets it false in non-task mode.
     */
    private AtomicBoolean timerIdle = new AtomicBoolean(true);

    private String taskId;

    /**
     * Carries the delayed start posted by showTaskTip. cancelCountdown clears every callback on
     * it, so a start still pending inside its 3 s delay is dropped.
     */
    private final Handler tipHandler = new Handler();

    // endregion

    // region 公有方法

    public static Intent createIntent(Context context, String webUrl, WelfareTask taskItemVo) {
        // onCreate reads these extras back with getStringExtra and getSerializableExtra, so the
        // key strings must stay in step with it.
        Intent intent = new Intent(context, TimerTaskNewWeb2Activity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("taskItemVo", taskItemVo);
        return intent;
    }

    /**
     * Shows the scroll hint built from the step's slide range and stop time, then starts that
     * step's countdown 3 s later. If cancelCountdown runs within those 3 s, the start never
     * happens.
     */
    private void showTaskTip(WelfareTaskStep taskStep) {
        String hint = getResources().getString(R.string.formatContentRun, taskStep.slideTimesStart, taskStep.slideTimesEnd, taskStep.stopTime);
        setTipText(hint);
        // 延时 3 秒后开始倒计时
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCountdown(taskStep.stopTime);
            }
        }, 3000);
    }
    // endregion

    // region 私有方法

    /**
     * 处理返回按钮逻辑
     */
    private void handleBack() {
        // WebView history takes priority. Only with no page to go back to does the canExit rule
        // decide between the confirm dialog and finishing.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (!canExit) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * 请求用户奖励
     */
    private void requestReward() {
        // Sends a GET with the task id. The custom toast shows only when the reward count is
        // positive; a null result or a zero count stays silent.
        ToastUtils.debugShow(McnApplication.getInstance(), "请求奖励接口");
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        //调用请求
        RetrofitRequest.INSTANCE.sendGetRequest("/read/task/getTaskReward", params, new Subscriber<TaskReward>() {
            @Override
            public void onResult(TaskReward result) {
                if (result != null && result.num > 0) {
                    ToastUtils.showCustomToast(McnApplication.getInstance(), "任务奖励", String.valueOf(result.num));
                }
            }
        });
    }

    /**
     * The step argument is an article index. In the browsing step it looks one step ahead, clamped
     * to the last entry: with 3 steps, step 2 gives min(3, 2) = 2. In the timing step it uses the
     * step itself. A null step yields "", which setTipText ignores.
     */
    private String getHintText(int step, int timeSecond) {
        if (inBrowsingStep) { // 浏览
            WelfareTaskStep taskStep = taskDetails.get(Math.min(step + 1, taskDetails.size() - 1));
            if (taskStep == null) return "";

            if (taskItem.type == 1) {
                // Comparing without the scheme makes the http and https forms of the landing URL
                // count as the same page.
                if (firstLoad || stripScheme(taskUrl).equals(stripScheme(currentUrl))) {
                    return "找到并点击页面内的任意一条广告";
                } else {
                    if (taskFinished) return "恭喜完成任务";
                    return "点击左上角'返回', 阅读下一篇";
                }
            } else if (taskItem.type == 2) {
                if (firstLoad || stripScheme(taskUrl).equals(stripScheme(currentUrl))) {
                    return "点击任意一条资讯进入";
                } else {
                    if (!taskFinished && taskStep.clickAdTimes == 1) return "找到并点击页面内的任意一条广告";
                    if (taskFinished) return "恭喜完成任务";
                    return "可返回阅读下一篇资讯";
                }
            } else {
                // Type 3 (and any other type) never checks the landing URL, because it relies on
                // homeHost and title checks elsewhere.
                if (!taskFinished && taskStep.clickAdTimes == 1) return "找到并点击页面内的任意一条广告";
                if (taskFinished) return "恭喜完成任务";
                return "滑动到页面底部, 点击'下一页'";
            }
        } else { // 计时
            // No look-ahead here, because a countdown belongs to the article currently being read.
            WelfareTaskStep taskStep = taskDetails.get(Math.min(step, taskDetails.size() - 1));
            if (taskStep == null) return "";

            if (taskItem.type == 1) {
                if (firstLoad || stripScheme(taskUrl).equals(stripScheme(currentUrl))) {
                    return "找到并点击页面内的任意一条广告";
                } else {
                    // formatContentRun takes the slide range start, the range end and the seconds
                    // left, in that order, matching showTaskTip.
                    return getResources().getString(R.string.formatContentRun, taskStep.slideTimesStart, taskStep.slideTimesEnd, timeSecond);
                }
            } else if (taskItem.type == 2) {
                if (firstLoad || stripScheme(taskUrl).equals(stripScheme(currentUrl))) {
                    return "点击任意一条资讯进入";
                } else {
                    return getResources().getString(R.string.formatContentRun, taskStep.slideTimesStart, taskStep.slideTimesEnd, timeSecond);
                }
            } else {
                return getResources().getString(R.string.formatContentRun, taskStep.slideTimesStart, taskStep.slideTimesEnd, timeSecond);
            }
        }
    }

    private String getProgressText(int currentProgress) {
        // Formats read-so-far against the total, for example 2 of 5 after two finished countdowns.
        return getResources().getString(R.string.formatContentProgress, currentProgress, totalArticles);
    }

    /**
     * Returns "" for empty input, and also for a string URL cannot parse, because the exception is
     * swallowed.
     */
    private String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            URL host = new URL(url);
            return host.getHost();
        } catch (Exception e) {

        }
        return "";
    }

    private String getHostAndPath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            URL host = new URL(url);
            return host.getHost() + host.getPath();

        } catch (Exception e) {

        }
        return "";
    }


    /**
     * 去除 URL 的协议头（http:// 或 https://）
     */
    private String stripScheme(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.startsWith("http://")) {
            return url.substring("http://".length());
        } else if (url.startsWith("https://")) {
            return url.substring("https://".length());
        }
        return url;
    }


    /**
     * 上报“每条都看完，任务已完成”事件
     */
    private void reportTaskDone() {
        // Posts status 3 only when, after a countdown, the task is in the browsing step and
        // finished. The done UI, reward request and exit unlock wait for the server to echo 3. An
        // error code of 1000 shows the server's message.
        if (notTaskMode) return;
        if (inBrowsingStep) {
            if (taskFinished) {
                Map<String, Object> params = new HashMap<>();
                params.put("taskId", taskId);
                params.put("taskStatus", 3);
                RetrofitRequest.INSTANCE.sendPostRequest("/read/task/upTaskStatus", params, new Subscriber<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        if (result == 3) {
                            showDoneState();
                            ToastUtils.showCenterLongToast(McnApplication.getInstance(), "恭喜你完成任务");
                            requestReward();
                            canExit = true;
                        }
                    }

                    @Override
                    public void onAfterFailure(int errcode, String desc) {
                        super.onAfterFailure(errcode, desc);
                        if (errcode == 1000) {
                            ToastUtils.show(McnApplication.getInstance(), desc);
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses its own main-thread Handler, not tipHandler, so cancelCountdown does not clear it. The
     * gate reopens 6 s later regardless.
     */
    private void scheduleTitleReset() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                titleCheckAllowed.set(true);
            }
        }, 6000);
    }

    /**
     * Empty text is ignored, so the previous tip stays. The view is looked up lazily when the
     * field is still unset.
     */
    private void setTipText(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (tipView == null) tipView = findViewById(R.id.txtTaskTip);
            tipView.setText(content);
        }
    }

    private void setProgressText(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (progressView == null) progressView = findViewById(R.id.txtTaskProgress);
            progressView.setText(content);
        }
    }

    /**
     * Null-checked because reportTaskDone's callback can arrive at any time. showTimingState below
     * assumes onCreate already found both views.
     */
    private void showDoneState() {
        if (tipView != null) tipView.setVisibility(View.GONE);
        if (doneView != null) doneView.setVisibility(View.VISIBLE);
    }

    private void showTimingState() {
        tipView.setVisibility(View.VISIBLE);
        doneView.setVisibility(View.GONE);
    }

    // 显示退出确认对话框
    private void showExitDialog() {
        // Builds a new dialog on every call and keeps only the latest in exitDialog, which
        // onDestroy dismisses. Cancel leaves the task running.
        exitDialog = new ConfirmDialog2(TimerTaskNewWeb2Activity.this);
        exitDialog.setOnClickListener(new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onConfirmClicked() {
                finish();
            }

            @Override
            public void onCancelClicked() {

            }
        });
        exitDialog.show();
    }


    /**
     * 更新当前所在的URL
     *
     * @param webView
     */
    private void updateCurrentUrl(WebView webView) {
        // Skipped until the first load has been handled. For URLs on the ad-content host checked
        // below, a path containing "detail" is recorded as the current article, and any other page
        // on that host is mapped to taskUrl, so the landing checks treat it as home.
        if (!firstLoad) {
            String url = webView.getUrl();
            if (url.contains("cpu.baidu.com")) {
                // Reopening the gate here comes just before the compareAndSet in
                // onProgressChanged, so every 100% event on these pages passes it.
                if (!progressCheckAllowed.get()) progressCheckAllowed.set(true);
                if (getHostAndPath(url).contains("detail")) {
                    // 详情页面
                    currentUrl = webView.getUrl();
                } else {
                    // CPU Web页面
                    currentUrl = taskUrl;
                }
            }
        }
    }

    /**
     * In non-task mode this only hides the timer. Otherwise the compareAndSet means a call while a
     * timer runs does nothing, and it switches the hint logic to the timing step.
     */
    private void startCountdown(int seconds) {
        if (notTaskMode) {
            timerView.setVisibility(View.GONE);
            return;
        } else {
            timerView.setVisibility(View.VISIBLE);
        }

        if (timerIdle.compareAndSet(true, false)) {
            inBrowsingStep = false;
            showTimingState();
            // Ticks every 1000 ms for seconds × 1000 ms. With 15 s, the ticks report about 15 down
            // to 1 and the tip is rewritten on each.
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long ms) {
                    remainingSeconds = (int) (ms / 1000);
                    String hint = getHintText(currentIndex, remainingSeconds);
                    setTipText(hint);
                }

                @Override
                public void onFinish() {
                    // Marked idle before any bookkeeping, so the next page can start a new
                    // countdown.
                    timerIdle.set(true);

                    // onTick truncates ms / 1000, so the last tick before finish reports 1 or 0.
                    // Only then does the article count as read.
                    if (remainingSeconds == 0 || remainingSeconds == 1) {
                        inBrowsingStep = true;
                        currentIndex++;
                        // With 3 articles the third finished countdown moves the index from 2 to 3
                        // and sets the task finished.
                        taskFinished = (currentIndex >= totalArticles);
                        setProgressText(getProgressText(currentIndex));
                        // Passing currentIndex - 1 in the browsing step makes getHintText look up
                        // step currentIndex, which is the next article to read.
                        String hint = getHintText(currentIndex - 1, remainingSeconds);
                        setTipText(hint);
                        reportTaskDone();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Clears the pending delayed start, frees the idle flag and stops any timer. When nothing is
     * running, each part has no effect.
     */
    private void cancelCountdown() {
        tipHandler.removeCallbacksAndMessages(null);
        timerIdle.set(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
    // endregion



    protected void initWebView() {
        // 1) 顶部 toolbar 返回按钮
        findViewById(R.id.btGoBack).setOnClickListener(v -> handleBack());
        // The close button applies the same canExit rule as back, but skips WebView history.
        findViewById(R.id.btCloseTimerWeb).setOnClickListener(v -> {
            if (!canExit) {
                showExitDialog();
            } else {
                finish();
            }
        });

        // 2) WebView 设置
        ImageLoader.setupWebView(webView);
        // Clears any leftover timer state before the clients are attached and the first page
        // loads.
        cancelCountdown();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                PLog.pi("TimerTaskWebActivity...onPageFinished...url: " + url);
                super.onPageFinished(view, url);

                // onReceivedTitle compares this to currentUrl to tell a newly finished page from a
                // title update on the same page.
                lastFinishedUrl = url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each navigation during a task drops the running countdown and reopens the
                // progress gate, so the page being loaded must earn its own countdown.
                if (notTaskMode) return;
                if (taskFinished) return;
                currentUrl = url;
                currentHost = getUrlHost(currentUrl);
                progressCheckAllowed.set(true);
                cancelCountdown();
                // This is an exact string comparison with taskUrl, unlike the scheme-stripped
                // checks elsewhere. On the type 1 landing page the hint is reset using the current
                // step's stop time.
                if (taskItem.type == 1 && taskUrl.equals(url)) {
                    // 回到首页时停止倒计时并恢复提示语
                    cancelCountdown();
                    WelfareTaskStep taskStep = taskDetails.get(Math.min(currentIndex, taskDetails.size() - 1));
                    String hint = getHintText(currentIndex, taskStep.stopTime);
                    setTipText(hint);
                }
                PLog.pi("TimerTaskWebActivity...onPageStarted...s: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 判断 url 条件
                if (taskItem != null && taskItem.type == 3) {
                    // Type 3 tracks the target host here, before the page starts.
                    currentUrl = url;
                    currentHost = getUrlHost(currentUrl);
                    // homeHostPending starts true, so only the first type 3 navigation sets homeHost.
                    if (homeHostPending.compareAndSet(true, false)) {
                        // 只记录第一次域名
                        homeHost = currentHost;
                    }
                }
                PLog.pi("TimerTaskWebActivity...shouldOverrideUrlLoading...url: " + url);
                // When ImageLoader.handleUrl returns true, the WebView does not load the URL
                // itself.
                boolean override = ImageLoader.handleUrl(TimerTaskNewWeb2Activity.this, url);
                if (override) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 3) WebChromeClient：拦截 <title> 和 进度 变化
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                PLog.pi("TimerTaskWebActivity...onProgressChanged...newProgress: " + newProgress);
                // 配置有问题, 无需进入任务模式
                if (notTaskMode) {
                    PLog.pi("TimerTaskWebActivity...onProgressChanged...配置有问题, 无需进入任务模式");
                    return;
                }

                // 数量以读完, 任务完成
                if (taskFinished) {
                    PLog.pi("TimerTaskWebActivity...onProgressChanged...数量以读完, 任务完成");
                    return;
                }

                // Only types 1 and 2 use load progress, and only the final 100% report counts.
                if ((taskItem.type == 1 || taskItem.type == 2) && newProgress == 100) {
                    updateCurrentUrl(view);

                    // 同一页面加载完成只处理一次
                    if (progressCheckAllowed.compareAndSet(true, false)) {
                        PLog.pi("TimerTaskWebActivity...onProgressChanged...任务准备开始");
                        cancelCountdown();
                        // 页面初始化且type==1或者2, 不开始任务
                        if (firstLoad && (taskItem.type == 1 || taskItem.type == 2)) {
                            firstLoad = false;
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...页面初始化并且type==1或者2, 不开始任务");
                            return;
                        } else {
                            firstLoad = false;
                        }

                        // Clamped so an index beyond the list reuses the last step: with 3 steps
                        // and index 5, step 2 is used.
                        WelfareTaskStep taskStep = taskDetails.get(Math.min(currentIndex, taskDetails.size() - 1));
                        if (taskStep == null) return;

                        // Only type 2 reaches this branch, because the check above admits types 1
                        // and 2 alone.
                        if (taskItem.type != 1) {
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...type==2或者3, 开始准备任务");
                            if (taskStep.clickAdTimes == 1) {
                                // Compared by host, so any page on the same host as taskUrl counts
                                // as home and the countdown waits.
                                if (homeHost.equals(currentHost)) {
                                    // 需要点击广告但是打开的不是广告, 并且是首页, 就停止倒计时并且提示文字: 找到并点击页面内的任意一条广告
                                    cancelCountdown();
                                    setTipText("找到并点击页面内的任意一条广告");
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告但点击的不是广告, 本页是首页, 就停止倒计时提示需要点击广告的提示语");
                                } else {
                                    cancelCountdown();
                                    startCountdown(taskStep.stopTime);
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告且点击的是广告, 不是首页, 开始倒计时");
                                }
                            } else {
                                // Without an ad requirement, only the exact landing URL (ignoring
                                // scheme) holds the countdown back.
                                if (stripScheme(taskUrl).equals(stripScheme(currentUrl))) {
                                    // 不需要点击广告, 本页是首页, 就停止倒计时并提示文字: 点击任意一条资讯进入
                                    cancelCountdown();
                                    setTipText("点击任意一条资讯进入");
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页是首页, 就停止倒计时并且提示首页提示语");
                                } else {
                                    // 不需要点击广告, 本页不是首页, 开始倒计时
                                    PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页不是首页, 正常开始倒计时");
                                    cancelCountdown();
                                    startCountdown(taskStep.stopTime);
                                }
                            }
                        } else {
                            PLog.pi("TimerTaskWebActivity...onProgressChanged...type==1, 开始倒计时");
                            // cancelCountdown already ran above, so any page other than the
                            // landing page starts a fresh countdown.
                            if (!stripScheme(taskUrl).equals(stripScheme(currentUrl))) {
                                startCountdown(taskStep.stopTime);
                            }
                        }
                    }
                }
            }

            // 主要处理 type==3 的任务
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                PLog.pi("TimerTaskWebActivity...onReceivedTitle...title: " + title);
                if (notTaskMode) return;
                if (taskFinished) return;
                if (taskItem.type == 3) {
                    // Proceeds when the title changed, no page has finished loading yet, or the
                    // last finished URL is not the current one. This filters repeat titles for the
                    // same loaded page.
                    if (!title.equals(lastTitle) || TextUtils.isEmpty(lastFinishedUrl) || !lastFinishedUrl.equals(currentUrl)) {
                        WelfareTaskStep taskStep = taskDetails.get(Math.min(currentIndex, taskDetails.size() - 1));

                        // Reopening the gate on the home host lets the gated block below run
                        // again, so repeated titles there keep the timer stopped.
                        if (taskStep != null && taskStep.clickAdTimes == 1) {
                            if (homeHost.equals(currentHost)) {
                                // 需要点击广告但是打开的不是广告, 并且是首页, 就停止倒计时并且提示文字: 找到并点击页面内的任意一条广告
                                cancelCountdown();
                                setTipText("找到并点击页面内的任意一条广告");
                                titleCheckAllowed.set(true);
                            }
                        }

                        // Closed for 6 s after a countdown is scheduled, so titles arriving within
                        // that window cannot restart it.
                        if (titleCheckAllowed.compareAndSet(true, false)) {
                            // 获取不到taskStep就停止倒计时并返回
                            if (taskStep == null) {
                                cancelCountdown();
                                titleCheckAllowed.set(true);
                                return;
                            }

                            // 需要点击广告
                            if (taskStep.clickAdTimes == 1) {
                                if (homeHost.equals(currentHost)) {
                                    // 需要点击广告但是打开的不是广告, 并且是首页, 就停止倒计时并且提示文字: 找到并点击页面内的任意一条广告
                                    cancelCountdown();
                                    setTipText("找到并点击页面内的任意一条广告");
                                    titleCheckAllowed.set(true);
                                    PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告但点击的不是广告, 停止倒计时, 提示需要点击广告的提示语");
                                } else {
                                    // 需要点击广告并且点击的是广告不是首页, 提示滑动并开始倒计时
                                    cancelCountdown();
                                    // The countdown itself begins 3 s later through showTaskTip's
                                    // delayed post, and the title gate reopens after 6 s.
                                    showTaskTip(taskStep);
                                    scheduleTitleReset();
                                    PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告且点击的是广告, 正常倒计时");
                                }
                            } else {
                                // 不需要点击广告, 就正常提示滑动
                                PLog.pi("TimerTaskWebActivity...onReceivedTitle...不需要点击广告, 正常开始倒计时");
                                cancelCountdown();
                                showTaskTip(taskStep);
                                scheduleTitleReset();
                            }
                        }
                    }
                    // Recorded for every title, including filtered ones, so the next comparison is
                    // against the latest title.
                    lastTitle = title;
                } else if (taskItem.type == 1 || taskItem.type == 2) {
                    // For type 1 and 2, a title from a page outside the ad-content host while no
                    // timer runs reopens the progress gate, so that page's next 100% event is
                    // handled.
                    if (!currentUrl.contains("cpu.baidu.com") && timerIdle.get()) {
                        cancelCountdown();
                        progressCheckAllowed.set(true);
                    }
                }
            }
        });

        // Loaded only after both clients are set, so the first page's events reach them.
        webView.loadUrl(taskUrl);
    }

    /**
     * Posts status 2 once per activity start. The result is ignored, and only error code 1000
     * surfaces the server's message.
     */
    protected void reportTaskStarted() {
        if (notTaskMode) return;
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("taskStatus", 2);
        RetrofitRequest.INSTANCE.sendPostRequest("/read/task/upTaskStatus", params, new Subscriber<Object>() {
            @Override
            public void onResult(Object result) {

            }

            @Override
            public void onAfterFailure(int errcode, String desc) {
                super.onAfterFailure(errcode, desc);
                if (errcode == 1000) {
                    ToastUtils.show(McnApplication.getInstance(), desc);
                }
            }
        });
    }

    // region 生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentLayout(R.layout.activity_timer_task_web2, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);

        // 1) 解析 Intent 参数
        Intent intent = getIntent();
        if (intent != null) {
            taskUrl = intent.getStringExtra("webUrl");
            taskItem = (WelfareTask) intent.getSerializableExtra("taskItemVo");
        }
        firstLoad = true;
        // With no URL the activity closes before touching any view or starting any request.
        if (TextUtils.isEmpty(taskUrl)) {
            finish();
            return;
        }

        // 2) 初始化 UI 引用
        progressView = findViewById(R.id.txtTaskProgress);
        timerView = findViewById(R.id.layoutTimer);
        tipView = findViewById(R.id.txtTaskTip);
        doneView = findViewById(R.id.txtTaskDone);

        // Task mode needs a non-empty step list, which later code relies on when it indexes
        // taskDetails.
        if (taskItem != null && taskItem.getDetail() != null && taskItem.getDetail().size() > 0) {
            PLog.pi("TimerTaskWebActivity...onCreate..." + taskItem.type + ", 任务模式: " + taskUrl);
            notTaskMode = false;
            timerIdle.set(true);
            taskFinished = false;
            taskDetails = taskItem.getDetail();
            taskId = String.valueOf(taskItem.id);
            totalArticles = taskItem.articleTimes;
        } else {
            notTaskMode = true;
            // Leaves the idle flag false in non-task mode, so the type 1 and 2 title check never
            // treats a timer as idle.
            timerIdle.set(false);
            PLog.pi("TimerTaskWebActivity...onCreate...非任务模式: " + taskUrl);
        }

        if (!notTaskMode) {
            canExit = false;
            // Starting in the timing step makes getHintText use step 0 itself. A type 1 task on
            // first load therefore shows the ad hint.
            inBrowsingStep = false;
            taskFinished = false;
            setProgressText(getProgressText(currentIndex));
            // Index 0 exists because the list was checked as non-empty above.
            setTipText(getHintText(currentIndex, taskDetails.get(0).stopTime));
            timerView.setVisibility(View.VISIBLE);
            showTimingState();
        } else {
            canExit = true;
            inBrowsingStep = true;
            timerView.setVisibility(View.GONE);
        }

        // Type 3 tasks replace this on their first URL override; types 1 and 2 keep the host of
        // taskUrl.
        homeHost = getUrlHost(taskUrl);
        webView = findViewById(R.id.timerWeb);

        initWebView();
        // Runs after initWebView has started the load, and returns at once in non-task mode.
        reportTaskStarted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and the delayed start, so their callbacks cannot run on the destroyed
        // activity's views.
        cancelCountdown();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (webView != null) {
            webView.stopLoading();
            // The WebView stops loading before it is destroyed.
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the system default never closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // WebView 有历史可返回，就执行返回；否则确认退出或关闭 Activity
            handleBack();
            // Returning true tells the system the key was handled.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    // endregion
}
