/*
 * Shows a web page in a WebView. When the page URL carries positive Timer and readNum parameters,
 * it also runs a reading task that pays gold. onCreate reads the URL and title from the intent;
 * parseParams sets up the task, setupWebView installs the clients and JavaScript bridge, and
 * loadPageUrl starts loading. Each new page title counts as one read, and the first one starts the
 * countdown. requestReward asks the server for gold only after the countdown has completed and the
 * read count has reached the target, whichever comes last. Until the reward request answers with a
 * number, back on a task page asks for confirmation instead of leaving.
 */
package com.bb.prize.activity;

import com.mireto.app.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bb.prize.util.ImageLoader;
import com.bb.prize.util.JsTaskInterface;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.view.ConfirmDialog2;
import com.dranero.util.PLog;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebviewActivity extends BaseBusinessActivity {


    /**
     * Used as a set of titles already counted; the values are unused empty strings, so a repeated
     * title never counts twice.
     */
    private TreeMap<String, Object> visitedTitles = new TreeMap<>();

    private TextView readCountText;
    private View timerContainer;
    private TextView timerText;
    private TextView timerHint;

    //能否直接返回, 否则就不能
    private boolean canGoBackDirectly = true;
    /**
     * Launch URL from the intent, also passed to ImageLoader when going back and when exposing the
     * bridge.
     */
    private String url;
    private String title;

    WebView webView;


    /**
     * Builds the launch intent; onCreate reads the same two extra keys back.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("webViewPageUrl", url);
        intent.putExtra("webViewPageTitle", title);
        return intent;
    }


    /**
     * Registers the bridge under the name "android", so page scripts reach it as window.android.
     * It is created with the current viewModel.
     */
    private void addJsInterface(WebView webView) {
        jsInterface = new JsTaskInterface(this, webView, viewModel);
        webView.addJavascriptInterface(jsInterface, "android");
    }

    private JsTaskInterface jsInterface;


    /**
     * 页面返回事件
     */
    private void handleBack() {
        // The checks run in order: WebView history first, then the task lock, then leaving. A null
        // WebView always leaves for home.
        if (webView != null) {
            if (webView.canGoBack()) {
                ImageLoader.goBackWithBridge(webView, jsInterface, url);
            } else {
                //跳转页面有倒计时的, 就不能返回
                if (!canGoBackDirectly) {
                    // Confirming the dialog leaves for home; cancelling keeps the user on the
                    // page.
                    showExitDialog();
                } else {
                    backToHome();
                }

            }
        } else {
            backToHome();
        }
    }


    @Override
    protected void onBackClick() {
        handleBack();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system never finishes the activity directly
        // and handleBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * True once readCount has reached targetReadNum; set in onReceivedTitle.
     */
    private boolean readFinished = false;

    /**
     * 领取奖励
     */
    private void requestReward() {
        // Both gates must hold: canRequestReward is set when the countdown completes, and
        // readFinished when enough distinct titles have been seen. This method is called from both
        // places, so whichever event comes second sends the request.
        if (canRequestReward && readFinished) {
            hideTimer();
            Map<String, Object> params = new HashMap<>();
            // currentUrl is assigned only in onCreate, so this is the launch URL even after the
            // page has navigated.
            params.put("url", currentUrl);
            RetrofitRequest.INSTANCE.sendGetRequest("/v1/advertising/getGoldOfJumpTaoBao", params, new Subscriber<Object>() {
                @Override
                public void onResult(Object result) {
                    // Only a numeric result unlocks back; any other result type leaves
                    // canGoBackDirectly unchanged. A zero amount still unlocks back but shows no
                    // toast.
                    if (result instanceof Number) {
                        int gold = ((Number) result).intValue();
                        if (gold > 0) {
                            //弹出奖励提示框
                            ToastUtils.showCustomDrawToast(WebviewActivity.this, "恭喜获得金币!", String.valueOf(gold));
                        }
                        //一旦领取成功, 就可以直接返回
                        canGoBackDirectly = true;
                    }
                }
            });
        }
    }

    private String currentUrl;

    /**
     * 解析页面参数
     *
     * @param url
     */
    private void parseParams(String url) {
        // A titleContent URL parameter overrides the title from the intent. If both are empty, the
        // header title is left as it is.
        String titleContent = FunJumpUtils.getUrlParam(url, "titleContent");
        if (TextUtils.isEmpty(titleContent))
            titleContent = title;
        if (!TextUtils.isEmpty(titleContent)) {
            setHeaderTitle(titleContent);
        }
        // showTimer, startCountdown and hideTimer all depend on these views, and showTimer does no
        // null checks, so they must be found here.
        timerContainer = findViewById(R.id.ll_read_timer);
        timerText = findViewById(R.id.tv_read_timer);
        readCountText = findViewById(R.id.tv_read_count);
        timerHint = findViewById(R.id.tv_read_timer_hint);

        String timer = FunJumpUtils.getUrlParam(url, "Timer");
        String readNum = FunJumpUtils.getUrlParam(url, "readNum");
        // A missing or non-numeric value in either parameter disables the task. Example: Timer=30
        // with no readNum sets timerSeconds to 30, then parseInt(null) throws and both values are
        // reset to 0, so the page behaves as a plain web page.
        try {
            countdownValue = timerSeconds = Integer.parseInt(timer);
            targetReadNum = Integer.parseInt(readNum);
        } catch (Exception e) {
            targetReadNum = 0;
            timerSeconds = 0;
        }
        if (targetReadNum > 0 && timerSeconds > 0) {
            //一旦进入这种有奖励的页面, 禁止返回键返回
            canGoBackDirectly = false;
            showTimer();
            timerText.setText(getString(R.string.webview_read_task_hint, timerSeconds, targetReadNum));
            // Shows 0 over the target before any title is counted.
            readCountText.setText(readCount + "/" + targetReadNum);
        } else {
            canGoBackDirectly = true;
        }
    }

    /**
     * 隐藏有奖励页面的时间
     */
    private void hideTimer() {
        // Swaps the countdown and read count for the hint text once a reward request is being
        // made.
        if (timerText != null) {
            timerText.setVisibility(View.GONE);
        }
        if (readCountText != null) {
            readCountText.setVisibility(View.GONE);
        }
        if (timerHint != null) {
            timerHint.setVisibility(View.VISIBLE);
        }
    }

    private void showTimer() {
        timerText.setVisibility(View.VISIBLE);
        readCountText.setVisibility(View.VISIBLE);
        timerHint.setVisibility(View.GONE);
    }

    private ConfirmDialog2 exitDialog;

    private void showExitDialog() {
        // A new dialog is built on each call; only the latest one is kept for dismissal in
        // onDestroy.
        exitDialog = new ConfirmDialog2(this);
        exitDialog.setOnClickListener(new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onConfirmClicked() {
                backToHome();
            }

            @Override
            public void onCancelClicked() {
            }
        });
        exitDialog.show();
    }


    private int timerSeconds;
    private int targetReadNum;
    private AtomicBoolean pageLoaded = new AtomicBoolean(true);
    private boolean canRequestReward = false;
    private int countdownValue;
    private io.reactivex.disposables.Disposable countdownDisposable;

    private int readCount = 0;

    /**
     * Allows one countdown per activity: startCountdown flips it to false, and nothing in this
     * class sets it back.
     */
    private AtomicBoolean countdownStartAllowed = new AtomicBoolean(true);

    /**
     * Called after every counted title. Without a task the timer area is hidden. Otherwise only
     * the first call starts the interval, and later calls just keep the container visible.
     */
    private void startCountdown() {
        if (timerSeconds > 0 && targetReadNum > 0) {
            timerContainer.setVisibility(View.VISIBLE);
            if (countdownStartAllowed.compareAndSet(true, false)) {
                canRequestReward = false;
                showTimer();
                // RxjavaUtils.interval drives the countdown over timerSeconds. Each tick stores
                // the delivered value and, while readCount is at most the target, rewrites the
                // hint text with it.
                countdownDisposable = RxjavaUtils.interval(timerSeconds, new com.dranero.util.Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        countdownValue = integer;
                        if (readCount <= targetReadNum) {
                            if (timerText != null) {
                                timerText.setText(getString(R.string.webview_read_task_hint, integer, targetReadNum));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion counts only when the last delivered value was 0 or 1. It then
                        // opens the reward gate and tries requestReward, which still waits for
                        // readFinished.
                        if (countdownValue == 0 || countdownValue == 1) {
                            canRequestReward = true;
                            if (timerText != null) {
                                timerText.setText(getString(R.string.webview_read_task_hint, 0, targetReadNum));
                            }
                            requestReward();
                        }
                    }
                });
            }
        } else {
            timerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Disposing stops tick and completion callbacks, so no reward request starts from a countdown
     * after teardown or a WebView reset.
     */
    private void disposeCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }


    protected void setupWebView() {
        ImageLoader.setupWebView(webView);
        disposeCountdown();
        pageLoaded.set(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that ImageLoader.handleUrl takes over are not loaded in the WebView. All
                // others expose the bridge for the new URL and load normally.
                if (ImageLoader.handleUrl(WebviewActivity.this, url)) {
                    return true;
                }
                ImageLoader.exposeBridgeOnHost(view, jsInterface, WebviewActivity.this.url, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                PLog.ci("webView...onProgressChanged..." + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Title counting runs only on task pages.
                if (targetReadNum > 0 && timerSeconds > 0) {
                    PLog.pi("webView...onReceivedTitle...title: " + title);
                    // A title is skipped when it is empty, contains both a dot and a slash like an
                    // address, or was already counted. Example with readNum=3: titles "A", "A",
                    // "a/b.html", "B", "C" count as 1, skipped, skipped, 2, 3, and the third count
                    // sets readFinished and tries the reward.
                    if (TextUtils.isEmpty(title) || (title.contains(".") && title.contains("/")) || visitedTitles.containsKey(title)) {
                        //标题为空、像网址或已统计过, 不计次数
                        PLog.pi("次数不能加1, 不能开始任务");
                    } else {
                        //不可以无限刷新
                        PLog.pi("次数加1");
                        visitedTitles.put(title, "");
                        readCount++;
                        readFinished = readCount >= targetReadNum;
                        // Past the target, the count is clamped back to targetReadNum and this
                        // path makes no reward request, so extra pages neither change the display
                        // nor repeat the request.
                        if (readCount <= targetReadNum) {
                            if (readCountText != null) {
                                readCountText.setText(readCount + "/" + targetReadNum);
                            }
                            requestReward();
                        } else {
                            //超出的不管,无论前面的条件还是请求结果
                            readCount = Math.min(readCount, targetReadNum);
                        }
                        // Ties the countdown start to the first counted title, not to page load.
                        startCountdown();
                    }

                    PLog.ci("webView...onReceivedTitle..." + title);
                }
            }
        });
        // The bridge is added before loadPageUrl runs in onCreate, so it exists when the first
        // page loads.
        addJsInterface(webView);
    }


    protected void loadPageUrl() {
        webView.loadUrl(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //存起来当前页面的地址
        currentUrl = url = getIntent().getStringExtra("webViewPageUrl");
        title = getIntent().getStringExtra("webViewPageTitle");
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.wv_webview_page);
        PLog.ci("webView..." + url);
        // parseParams must run before setupWebView and loading, because onReceivedTitle reads
        // targetReadNum, timerSeconds and the views it finds.
        parseParams(url);
        setupWebView();
        loadPageUrl();
    }


    @Override
    protected void onDestroy() {
        // The bridge is destroyed first; the countdown is disposed before the WebView is stopped
        // and destroyed.
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        super.onDestroy();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        disposeCountdown();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }


}
