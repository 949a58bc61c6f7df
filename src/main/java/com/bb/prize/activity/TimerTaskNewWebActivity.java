/*
 * Shows a web page in a WebView and, when the launching WelfareReward carries a non-empty step
 * list, runs a timed reading task on it. Each counted read is a CountDownTimer of the current
 * step's stopTime seconds, and readCount goes up when that timer finishes. Types 1 and 2 start a
 * countdown from onProgressChanged at 100, gated by pageLoadPending. Type 3 starts it from
 * onReceivedTitle, gated by titleCheckPending and a delayed post. The server gets taskStatus 2 on
 * open and taskStatus 3 once readCount reaches articleTotal; a reply of 3 unlocks exit and
 * triggers the reward request.
 */
package com.bb.prize.activity;

import android.app.Dialog;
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
import com.bb.prize.business.fuli.TaskReward2;
import com.bb.prize.business.fuli.WelfareReward;
import com.bb.prize.business.fuli.WelfareTaskStep;
import com.bb.prize.util.ImageLoader;
import com.bb.prize.view.ConfirmDialog2;
import com.dranero.util.FlyToastUtils;
import com.dranero.util.PLog;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimerTaskNewWebActivity extends BaseBusinessActivity {

	private static final String KEY_WEBURL = "webUrl";	// web url
	private static final String KEY_TASKLIST = "taskItemVo";	//task info
	
	/**
	 * Whole seconds left, as last seen by onTick; onFinish counts the read only when this is 0 or
	 * 1.
	 */
	private int remainSeconds;
	/**
	 * Number of reads needed, taken from taskItem.articleTimes; taskFinished becomes true once
	 * readCount reaches it.
	 */
	private int articleTotal;
	/**
	 * Previous page title, which type 3 uses to tell a new page from a repeated title.
	 */
	private String lastTitle;

	private List<WelfareTaskStep> taskDetails;
	private WebView webView;
	private TextView progressView;
	private CountDownTimer countDownTimer;
	private TextView tipView;
	private TextView doneView;
	private View taskLayout;

	/**
	 * True between countdowns and false while one runs. buildTipText then looks at the next step
	 * instead of the current one, and reportTaskComplete needs it true.
	 */
	private boolean stepReady = true;
	/**
	 * True when the intent gave no task or an empty step list; every task branch in the callbacks
	 * is then skipped.
	 */
	private boolean notTaskMode = true;
	private boolean taskFinished = false;

	/**
	 * True while no countdown is running. startCountdown claims it with compareAndSet so two
	 * timers never overlap; cancelCountdown and onFinish set it back to true.
	 */
	private AtomicBoolean timerReady = new AtomicBoolean(true);
	/**
	 * Lets only the first URL that type 3 intercepts replace startHost.
	 */
	private AtomicBoolean startHostPending = new AtomicBoolean(true);
	/**
	 * Type 3 gate. It is cleared when a title starts a step, and set again at once when an ad is
	 * still needed, or after 6 s by rearmTitleCheck.
	 */
	private AtomicBoolean titleCheckPending = new AtomicBoolean(true);
	/**
	 * Type 1/2 gate. onPageStarted and title events arm it, and the first 100% progress after that
	 * consumes it.
	 */
	private AtomicBoolean pageLoadPending = new AtomicBoolean(true);
	private WelfareReward taskItem;
	private String webUrl;
	private String startHost;
	private String currentUrl;
	private String currentHost;
	private String pageFinishedUrl;
	private String taskId;
	/**
	 * Completed reads. It also indexes taskDetails, clamped with Math.min to the last step.
	 */
	private int readCount = 0;
	private ConfirmDialog2 exitDialog;
	/**
	 * False for an unfinished task, so back and close ask for confirmation. It only becomes true
	 * when the completion report is answered with 3.
	 */
	private boolean exitAllowed = true;
	/**
	 * The first full load of the landing page for types 1 and 2 only clears this flag and starts
	 * no countdown.
	 */
	private boolean firstPage = true;
	/**
	 * Holds the delayed countdown start posted by showStepTip; cancelCountdown removes everything
	 * posted here.
	 */
	private final Handler stepTipHandler = new Handler();

	/**
	 * The task goes in as a Serializable extra, and onCreate reads it back with
	 * getSerializableExtra.
	 */
	public static Intent createIntent(Context context, String webUrl, WelfareReward taskItem) {
		Intent intent = new Intent(context, TimerTaskNewWebActivity.class);
		intent.putExtra(KEY_WEBURL, webUrl);
		intent.putExtra(KEY_TASKLIST, taskItem);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_timer_task_web, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);
		// Read intent extras
		Intent intent = getIntent();
		if (null != intent) {
			webUrl = intent.getStringExtra(KEY_WEBURL);
			taskItem = (WelfareReward) intent.getSerializableExtra(KEY_TASKLIST);
		}
		firstPage = true;
		// With no URL the activity finishes before any view or WebView setup, so webView stays
		// null.
		if (TextUtils.isEmpty(webUrl)) {
			finish();
		} else {
			progressView = findViewById(R.id.tv_progress);
			taskLayout = findViewById(R.id.rl_task);
			tipView = findViewById(R.id.tv_tip);
			doneView = findViewById(R.id.tv_task_done);
			// Task mode needs at least one step, because taskDetails.get(0) below relies on it.
			if (null != taskItem && null != taskItem.getDetail() && taskItem.getDetail().size() > 0) {
				PLog.pi("TimerTaskWebActivity...onCreate..." + taskItem.type + ", 任务模式: " + webUrl);
				notTaskMode = false;
				timerReady.set(true);
				taskFinished = false;
				taskDetails = taskItem.getDetail();
				taskId = String.valueOf(taskItem.id);
				articleTotal = taskItem.articleTimes;
			} else {
				notTaskMode = true;
				timerReady.set(false);
				PLog.pi("TimerTaskWebActivity...onCreate...非任务模式: " + webUrl);
			}
			if( !notTaskMode ) {
				exitAllowed = false;
				stepReady = false;
				taskFinished = false;
				// stepReady is already false here, so buildTipText takes the countdown branch for
				// step 0. Because firstPage is true, type 1 gets the ad prompt, type 2 the
				// open-an-article prompt, and type 3 the timer tip with step 0's stopTime. The
				// progress text shows 0 of articleTotal.
				setProgressText(buildProgressText(readCount));
				setTipText(buildTipText(readCount, taskDetails.get(0).stopTime));
				taskLayout.setVisibility(View.VISIBLE);
				showTaskView();
			} else {
				exitAllowed = true;
				stepReady = true;
				taskLayout.setVisibility(View.GONE);
			}
			// For type 3 this start host is replaced by the host of the first intercepted
			// navigation.
			startHost = extractHost(webUrl);
			webView = findViewById(R.id.webView);
			setupWebView();
			// setupWebView has already called loadUrl, so the start report goes out while the page
			// loads.
			reportTaskStarted();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running timer and drops any pending delayed start, so neither fires after the
		// views are gone.
		cancelCountdown();
		if (null != exitDialog) {
			exitDialog.dismiss();
		}
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
	}

	protected void setupWebView() {
		(findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		(findViewById(R.id.close_tv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button finishes directly only when exit is allowed; otherwise it asks
				// first.
				if( !exitAllowed ) {
					showExitDialog();
				} else {
					finish();
				}
			}
		});
		ImageLoader.setupWebView(webView);
		// Also resets timerReady to true, including in non-task mode.
		cancelCountdown();
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView webView, String s) {
				PLog.pi("TimerTaskWebActivity...onPageFinished...url: " + s);
				super.onPageFinished(webView, s);
				// Capture the last completed URL so the title-controlled path can
				// match against it
				pageFinishedUrl = s;
			}

			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				super.onPageStarted(webView, s, bitmap);
				if( notTaskMode ) {
					// Non-task mode
				} else if( taskFinished ) {
					// Task already complete; any further page views do not count
				} else {
					// Each page start during a task records the URL and host, arms pageLoadPending
					// and stops any countdown, so leaving a page mid-countdown discards that read.
					currentUrl = s;
					currentHost = extractHost(s);
					pageLoadPending.set(true);
					cancelCountdown();
					if( taskItem.type == 1 && webUrl.equals(s) ) {
						// Back on the landing page: stop the countdown and show the
						// landing page tip
						cancelCountdown();
						// The step index is clamped: with 3 steps and readCount 5, Math.min(5, 2)
						// picks index 2.
						setTipText(buildTipText(readCount, taskDetails.get(Math.min(readCount, taskDetails.size() - 1)).stopTime));
					}
					PLog.pi("TimerTaskWebActivity...onPageStarted...s: " + s);
				}
			}

			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Only type 3 tracks intercepted navigations, so its ad steps can compare later
				// hosts with the first one.
				if( null != taskItem && taskItem.type == 3 ) {
					// Record the current address; the first host seen becomes the start host
					currentUrl = url;
					currentHost = extractHost(url);
					if( startHostPending.compareAndSet(true, false) ) {
						startHost = currentHost;
					}
				}
				PLog.pi("TimerTaskWebActivity...shouldOverrideUrlLoading...url: " + url);
				// When ImageLoader.handleUrl reports it handled the URL, returning true stops the
				// WebView from loading it.
				if (ImageLoader.handleUrl(TimerTaskNewWebActivity.this, url)) {
					return true;
				}

				return super.shouldOverrideUrlLoading(webView, url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView webView, int newProgress) {
				super.onProgressChanged(webView, newProgress);
				PLog.pi("TimerTaskWebActivity...onProgressChanged...newProgress: " + newProgress);
				if( notTaskMode ) {
					PLog.pi("TimerTaskWebActivity...onProgressChanged...配置有问题, 无需进入任务模式");
				} else if( taskFinished ) {
					PLog.pi("TimerTaskWebActivity...onProgressChanged...数量以读完, 任务完成");
				} else {
					// Type 3 is ignored here; its countdown is driven from onReceivedTitle.
					if (taskItem.type == 1 || taskItem.type == 2) {
						if (newProgress == 100) {
							// This may rewrite currentUrl before the landing-page comparisons
							// below.
							recordBaiduDetailUrl(webView);
							// 任务准备开始
							if( pageLoadPending.compareAndSet(true, false) ) {
								PLog.pi("TimerTaskWebActivity...onProgressChanged...任务准备开始");
								cancelCountdown();
								if( firstPage && (taskItem.type == 1 || taskItem.type == 2)) {
									// Initial load, type 1 or 2, just clear firstPage, no task yet
									firstPage = false;
									PLog.pi("TimerTaskWebActivity...onProgressChanged...页面初始化并且type==1或者2, 不开始任务");
									return;
								}
								firstPage = false;
								// Start the corresponding task
								final WelfareTaskStep detail = taskDetails.get(Math.min(readCount, taskDetails.size() - 1));
								if( detail == null ) {
									return;
								} else if( taskItem.type != 1 ) {
									PLog.pi("TimerTaskWebActivity...onProgressChanged...type==2或者3, 开始准备任务");
									// An ad step counts only after the user has left the start
									// host, so the countdown starts only on another host.
									if( detail.clickAdTimes == 1 ) {
										// This step requires tapping an ad
										if( startHost.equals(currentHost) ) {
											// Still on the start host: pause the countdown and prompt to tap an ad
											cancelCountdown();
											setTipText("找到并点击页面内的任意一条广告");
											PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告但点击的不是广告, 本页是首页, 就停止倒计时提示需要点击广告的提示语");
										} else {
											cancelCountdown();
											startCountdown(detail.stopTime);
											PLog.pi("TimerTaskWebActivity...onProgressChanged...需要点击广告且点击的是广告, 不是首页, 开始倒计时");
										}
									} else {
										if( stripScheme(webUrl).equals( stripScheme(currentUrl))) {
											// On the first page: prompt to open an article
											cancelCountdown();
											setTipText("点击任意一条资讯进入");
											PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页是首页, 就停止倒计时并且提示首页提示语");
										} else {
											PLog.pi("TimerTaskWebActivity...onProgressChanged...不需要点击广告, 本页不是首页, 正常开始倒计时");
											cancelCountdown();
											startCountdown(detail.stopTime);
										}
									}
								} else {
									PLog.pi("TimerTaskWebActivity...onProgressChanged...type==1, 开始倒计时");
									// Type 1 times any page except the landing page itself.
									if( !stripScheme(webUrl).equals(stripScheme(currentUrl)) ) {
										startCountdown(detail.stopTime);
									}
								}
							}
						}
					}
				}
			}

			public void onReceivedTitle(WebView webView, String title) {
				super.onReceivedTitle(webView, title);
				PLog.pi("TimerTaskWebActivity...onReceivedTitle...title: " + title);
				if( notTaskMode ) {
					// Not a task
				} else if( taskFinished ) {
					// All finished; no further tasks
				} else {
					if (taskItem.type == 3) {
						// Using the page title to detect a new page
						if( !title.equals(lastTitle) || TextUtils.isEmpty(pageFinishedUrl) ||  !pageFinishedUrl.equals(currentUrl)) {
							final WelfareTaskStep detail = taskDetails.get(Math.min(readCount, taskDetails.size() - 1));
							// Setting titleCheckPending here makes sure the gated block below runs
							// and repeats the ad prompt instead of timing the page.
							if( detail != null && detail.clickAdTimes == 1 && startHost.equals(currentHost)) {
								// An ad is required but still on the start host: pause the
								// countdown, prompt to tap an ad and accept the next title
								cancelCountdown();
								setTipText("找到并点击页面内的任意一条广告");
								titleCheckPending.set(true);
							}
							if( titleCheckPending.compareAndSet(true, false) ) {
								final WelfareTaskStep item = taskDetails.get(Math.min(readCount, taskDetails.size() - 1));
								if( item == null ) {
									cancelCountdown();
									titleCheckPending.set(true);
									return;
								}
								if( item.clickAdTimes == 1 ) {
									// This step requires tapping an ad
									if( startHost.equals(currentHost)) {
										// Still on the start host: pause the countdown, prompt to tap
										// an ad and accept the next title
										cancelCountdown();
										setTipText("找到并点击页面内的任意一条广告");
										titleCheckPending.set(true);
										PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告但点击的不是广告, 停止倒计时, 提示需要点击广告的提示语");
									} else {
										// Left the start host: start the countdown normally
										cancelCountdown();
										// showStepTip starts the countdown after 3 s, and the gate
										// reopens after 6 s so a later distinct title can start
										// the next step.
										showStepTip(item);
										rearmTitleCheck();
										PLog.pi("TimerTaskWebActivity...onReceivedTitle...需要点击广告且点击的是广告, 正常倒计时");
									}
								} else {
									// No ad required: start the countdown normally
									PLog.pi("TimerTaskWebActivity...onReceivedTitle...不需要点击广告, 正常开始倒计时");
									cancelCountdown();
									showStepTip(item);
									rearmTitleCheck();
								}
							}
						}
						// Updated for every type 3 title, even one not treated as a new page.
						lastTitle = title;
					} else if (taskItem.type == 1 || taskItem.type == 2) {
						// When no countdown is running and the page is not on cpu.baidu.com, a
						// title re-arms pageLoadPending so the next full load can start a step.
						if( !currentUrl.contains("cpu.baidu.com") ) {
							if( timerReady.get() ) {
								cancelCountdown();
								// Wait for the page to load
								pageLoadPending.set(true);
							}
						}
					}
				}
			}
		});
		webView.loadUrl(webUrl);
	}

	/**
	 * Uses its own Handler rather than stepTipHandler, so cancelCountdown does not remove this
	 * re-arm.
	 */
	private void rearmTitleCheck() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				titleCheckPending.set(true);
			}
		}, 6000);
	}

	/**
	 * cancelCountdown also removes the delayed start. Otherwise it fires after 3 s and starts a
	 * countdown if none is running.
	 */
	private void showStepTip(WelfareTaskStep detail) {
		// The tip shows the step's slide range and its full stopTime before the countdown begins.
		setTipText(getResources().getString(R.string.task_timer_tip, detail.slideTimesStart, detail.slideTimesEnd, detail.stopTime));
		// 3 s delay
		stepTipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// startCountdown does nothing if a timer is already running when this fires.
				startCountdown(detail.stopTime);
			}
		}, 3000);
	}

	private String extractHost(String fullUrl) {
		if( TextUtils.isEmpty(fullUrl) ) {
			return "";
		}

		try {
			URL url = new URL(fullUrl);

			return url.getHost();

		} catch (Exception e) {
			return "";
		}
	}

	private String extractHostAndPath(String fullUrl) {
		if( TextUtils.isEmpty(fullUrl) ) {
			return "";
		}

		try {
			URL url = new URL(fullUrl);
			return url.getHost() + url.getPath();

		} catch (Exception e) {
			return "";
		}
	}

	private String stripScheme(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		if (url.startsWith("http://")) {
			return url.substring(7);
		} else if (url.startsWith("https://")) {
			return url.substring(8);
		} else {
			return url;
		}
	}

	/**
	 * Sends taskStatus 2 once on open. The result is ignored, and only a failure with code 1000
	 * and a message is shown as a toast.
	 */
	private void reportTaskStarted() {
		if( notTaskMode ) {
			return;
		}

		// Notify the server: task begun
		Map<String, Object> params = new HashMap<>();
		params.put("taskId", taskId);
		params.put("taskStatus", 2);
		RetrofitRequest.INSTANCE.sendPostRequest("/money/task/upTaskStatus", params, new Subscriber<Integer>() {
			@Override
			public void onResult(Integer integer) {
			}

			@Override
			public void onAfterFailure(int code, String msg) {
				super.onAfterFailure(code, msg);
				if (1000 == code && !TextUtils.isEmpty(msg)) {
					ToastUtils.show(McnApplication.getInstance(), msg);

				}
			}
		});
	}

	private void reportTaskComplete() {
		if( notTaskMode ) {
			return;
		}
		// All reads counted; report task completion
		if( stepReady && taskFinished ) {
			Map<String, Object> params = new HashMap<>();
			params.put("taskId", taskId);
			params.put("taskStatus", 3);
			RetrofitRequest.INSTANCE.sendPostRequest("/money/task/upTaskStatus", params, new Subscriber<Integer>() {
				@Override
				public void onResult(Integer integer) {
					// Only a server reply of 3 marks completion; any other reply keeps exitAllowed
					// false and shows nothing.
					if( 3 == integer ) {
						showDoneView();
						ToastUtils.showCenterLongToast(McnApplication.getInstance(), "恭喜你完成任务");
						requestTaskReward();
						exitAllowed = true;
					}
				}

				@Override
				public void onAfterFailure(int code, String msg) {
					super.onAfterFailure(code, msg);
					if (1000 == code) {
						ToastUtils.show(McnApplication.getInstance(), msg);
					}
				}
			});
		}
	}

	private void requestTaskReward() {
		Map<String, Object> params = new HashMap<>();
		params.put("taskId", taskId);
		RetrofitRequest.INSTANCE.sendGetRequest("/money/task/getTaskReward", params, new Subscriber<TaskReward2>() {
			@Override
			public void onResult(TaskReward2 taskReward) {
				// The reward toast appears only for a positive num, which %s formats into the
				// text.
				if (null != taskReward && taskReward.num > 0) {
					FlyToastUtils.INSTANCE.showFlyVideoToast(McnApplication.getInstance(), null, String.format("恭喜您获得%s元", taskReward.num));
				}
			}
		});
	}

	/**
	 * Picks the tip from stepReady, the task type and whether the landing page is showing. Between
	 * countdowns it reads step count + 1 (clamped) to see whether the next read needs an ad.
	 * onFinish passes readCount - 1, so after readCount goes from 1 to 2 it inspects index 2, the
	 * step for the next read.
	 */
	private String buildTipText(int count, int seconds) {
		if( stepReady ) {
			// Between countdowns
			final WelfareTaskStep detail = taskDetails.get(Math.min(count + 1, taskDetails.size() - 1));
			if( detail == null ) {
				return "";
			}
			if( taskItem.type == 1 ) {
				if( firstPage || stripScheme(webUrl).equals(stripScheme(currentUrl)) ) {
					// On the first page
					return "找到并点击页面内的任意一条广告";
				} else {
					if (this.taskFinished) {
						return "恭喜完成任务";
					}
					return "点击左上角'返回', 阅读下一篇";
				}
			} else if (taskItem.type == 2) {
				if( firstPage || stripScheme(webUrl).equals(stripScheme(currentUrl)) ) {
					// On the first page
					return "点击任意一条资讯进入";
				} else {
					if( !taskFinished && detail.clickAdTimes == 1) {
						return "找到并点击页面内的任意一条广告";
					} else if (this.taskFinished) {
						return "恭喜完成任务";
					} else {
						return "可返回阅读下一篇资讯";
					}
				}
			} else {
				final boolean oneAd = detail.clickAdTimes == 1;
				if( !taskFinished && oneAd) {
					return "找到并点击页面内的任意一条广告";
				} else if (this.taskFinished) {
					return "恭喜完成任务";
				} else {
					return "滑动到页面底部, 点击'下一页'";
				}
			}
		} else {
			// During the countdown
			final WelfareTaskStep detail = taskDetails.get(Math.min(count, taskDetails.size() - 1));
			if( detail == null ) {
				return "";
			}
			if( taskItem.type == 1 ) {
				if( firstPage || stripScheme(webUrl).equals(stripScheme(currentUrl)) ) {
					// On the first page
					return "找到并点击页面内的任意一条广告";
				} else {
					return getResources().getString(R.string.task_timer_tip, detail.slideTimesStart, detail.slideTimesEnd, seconds);
				}
			} else if (taskItem.type == 2) {

				if( firstPage || stripScheme(webUrl).equals(stripScheme(currentUrl)) ) {
					// On the first page
					return "点击任意一条资讯进入";
				} else {
					return getResources().getString(R.string.task_timer_tip, detail.slideTimesStart, detail.slideTimesEnd, seconds);
				}
			} else {
				// Reading an article
				return getResources().getString(R.string.task_timer_tip, detail.slideTimesStart, detail.slideTimesEnd, seconds);
			}
		}
	}

	/**
	 * Formats the progress resource with the reads done and articleTotal, for example 2 and 5.
	 */
	private String buildProgressText(int count) {
		return getResources().getString(R.string.task_timer_acount, count, articleTotal);
	}

	/**
	 * Empty messages are skipped, so an "" from buildTipText leaves the previous tip on screen.
	 */
	private void setTipText(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (null == tipView) {
				tipView = findViewById(R.id.tv_tip);
			}
			tipView.setText(msg);
		}
	}

	private void setProgressText(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (null == progressView) {
				progressView = findViewById(R.id.tv_progress);
			}
			progressView.setText(msg);
		}
	}

	private void showDoneView() {
		if (null != tipView) {
			tipView.setVisibility(View.GONE);
		}
		if (null != doneView) {
			doneView.setVisibility(View.VISIBLE);
		}
	}

	private void showTaskView() {
		tipView.setVisibility(View.VISIBLE);
		doneView.setVisibility(View.GONE);
	}

	/**
	 * Back first walks the WebView history; only at its first entry does it exit or ask to
	 * confirm.
	 */
	private void handleBack() {
		if( null == webView ) {
			finish();
			return;
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else if( !exitAllowed ){
			showExitDialog();
		} else {
			finish();
		}
	}

	/**
	 * Builds a new dialog on each call and keeps the latest in exitDialog, so onDestroy can
	 * dismiss it. Confirm finishes the activity and cancel does nothing.
	 */
	private void showExitDialog() {
		exitDialog = new ConfirmDialog2(this);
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
	 * Drops pending delayed starts from showStepTip, marks a timer as available again and cancels
	 * any running one.
	 */
	private void cancelCountdown() {
		stepTipHandler.removeCallbacksAndMessages(null);
		timerReady.set(true);
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		countDownTimer = null;
	}

	/**
	 * After the first page, a cpu.baidu.com URL re-arms pageLoadPending. currentUrl becomes the
	 * detail URL, or the landing URL for other pages on that site, so those compare as the landing
	 * page.
	 */
	private void recordBaiduDetailUrl(WebView webView) {
		// On entering Baidu Image details, record the details page URL
		if( !firstPage ) {
			String url = webView.getUrl();
			if( url.contains("cpu.baidu.com") ) {
				if( !pageLoadPending.get() ) {
					pageLoadPending.set(true);
				}
				// Record the details address
				if (extractHostAndPath(url).contains("detail")) {
					currentUrl = webView.getUrl();
				} else {
					currentUrl = webUrl;
				}
			}
		}
	}

	/**
	 * In task mode it starts a timer only if none is running, ticking every 1000 ms for seconds ×
	 * 1000 ms in total.
	 */
	private void startCountdown(int seconds) {
		if( notTaskMode ) {
			taskLayout.setVisibility(View.GONE);
		} else {
			taskLayout.setVisibility(View.VISIBLE);
			if( timerReady.compareAndSet(true, false) ) {
				stepReady = false;
				showTaskView();
				countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

					public void onFinish() {
						timerReady.set(true);
						// The read counts only when the last tick saw 0 or 1 s left.
						if( remainSeconds == 0 || remainSeconds == 1 ) {
							stepReady = true;
							// Prepare to read the next one
							readCount++;
							// With articleTotal 3, the third counted finish sets readCount to 3
							// and taskFinished to true, after which the page callbacks stop
							// starting steps.
							taskFinished = readCount >= articleTotal;
							setProgressText(buildProgressText(readCount));
							setTipText(buildTipText(readCount - 1, remainSeconds));
							// Report completion once all reads are done
							reportTaskComplete();
						}
					}

					public void onTick(long millisUntilFinished) {
						// Integer division truncates, so 2999 ms left gives 2.
						remainSeconds = (int) (millisUntilFinished / 1000);
						setTipText(buildTipText(readCount, remainSeconds));
					}
				}.start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same path as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
