/*
 * Shows a web page in a WebView from the "webViewPageUrl" intent extra, and closes at once with a
 * toast when that extra is null or empty. onCreate reads the extras and installs the layout, then
 * initViews wires the buttons, attaches a WebViewClient and a JsTaskInterface exposed to scripts
 * as "android", and loads the URL. Page starts and in-page navigations both go through
 * updateJsBridge, which hands ImageLoader the starting url together with the current page URL.
 * Back navigation inside the page goes through goBackWithBridge, from both the back button and the
 * hardware back key. A non-null "webViewPageGuide" extra adds a draggable guide button that opens
 * a dialog.
 */
package com.bb.prize.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mireto.app.R;
import com.bb.prize.util.ImageLoader;
import com.bb.prize.util.JsTaskInterface;
import com.bb.prize.view.DragView;
import com.dranero.util.StatusBarUtils;

/**
 * @ Description 加载页面的activity
 */
public class AdWebviewActivity extends BaseBusinessActivity implements View.OnClickListener{
    ImageView backButton ;
    ImageView closeButton;
    TextView titleView;
    WebView webView;
    /**
     * Created in addJsBridge and shared by updateJsBridge, goBackWithBridge and onDestroy. It
     * stays null when onCreate finishes early, before initViews runs.
     */
    private JsTaskInterface jsInterface;
    /**
     * Keeps the first page's address while the WebView navigates. Each bridge update and back step
     * passes it to ImageLoader alongside the current page.
     */
    private String url;
    private DragView guideView;
    /**
     * Only null hides the guide button, so an empty string still shows it.
     */
    private String guideText;
    com.bb.prize.view.dialog.AdDialog guideDialog;

    protected void initViews() {
        webView=findViewById(R.id.webview);
        backButton=findViewById(R.id.back);
        closeButton=findViewById(R.id.close);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleView=findViewById(R.id.title_txt);
        ImageLoader.setupWebView(webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for each page that starts loading. This includes the first page opened by
                // loadUrl, which does not pass through shouldOverrideUrlLoading.
                updateJsBridge(view, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the request, so such pages do not load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When ImageLoader handles the URL itself, returning true stops the WebView from
                // loading it, and no bridge update is made.
                if (ImageLoader.handleUrl(AdWebviewActivity.this,url)){
                    return true;
                }
                updateJsBridge(view, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //注入JS工具方法
        addJsBridge(webView);
        // Loading comes last, so the client and the "android" object are both in place before the
        // first page loads.
        loadPage();
    }
    //注入JS工具方法
    private void addJsBridge(WebView webView) {
        // viewModel is set in BaseBusinessActivity.onCreate, which has already run because
        // onCreate calls super first.
        jsInterface=new JsTaskInterface(this, webView,viewModel);
        webView.addJavascriptInterface(jsInterface, "android");
    }
    private void updateJsBridge(WebView view, String pageUrl) {
        ImageLoader.exposeBridgeOnHost(view, jsInterface, url, pageUrl);
    }
    private void goBackWithBridge() {
        ImageLoader.goBackWithBridge(webView, jsInterface, url);
    }
    protected void loadPage(){
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // The back button steps back through WebView history while there is any; only on
                // the first page does it close the activity.
                if (webView.canGoBack()){
                    goBackWithBridge();
                }else{
                    finish();
                }
                break;
            case R.id.close:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("webViewPageUrl");
        // Returning here skips the layout and initViews, so webView and jsInterface stay null for
        // onDestroy.
        if (TextUtils.isEmpty(url)){
            Toast.makeText(this, "地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");

        // LAYOUT_TYPE_NORMAL bypasses BaseLayout, so the title goes into this layout's own
        // title_txt view instead of a header.
        setContentLayout(R.layout.activity_webview_layout, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);
        initViews();

        StatusBarUtils.setStatusBarColor(this, com.dranero.view.R.color.transparent);

        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        guideText = getIntent().getStringExtra("webViewPageGuide");
        if (guideText != null){
            guideView = findViewById(R.id.btn_guide);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that ends a drag of the guide button is ignored, so moving the
                    // button does not open the dialog.
                    if (!guideView.isDragging()){
                        guideDialog = new com.bb.prize.view.dialog.AdDialog(AdWebviewActivity.this, guideText);
                        guideDialog.show();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Both null checks cover the early finish in onCreate. The bridge is released before the
        // WebView is stopped and destroyed.
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rule as the back button. Without WebView history, the key
        // reaches BaseActivity.onKeyDown, which sets RESULT_OK and calls backToHome.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            goBackWithBridge();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
