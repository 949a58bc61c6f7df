/*
 * Shows a web page in a WebView. The screen title and the address come from the launching intent's
 * "title" and "url" extras. onCreate sets the layout, configures the WebView and then loads the
 * URL. onDestroy detaches the WebView and destroys it.
 */
package com.bb.prize.adapter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.mireto.app.R;
import com.bb.prize.activity.BaseBusinessActivity;

public class CommonWebViewActivity extends BaseBusinessActivity {
    @BindView(R.id.common_webview)
    WebView common_webview;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        showTitle(getIntent().getStringExtra("title"));
        initWebView();
        // Runs after initWebView, so the page loads with JavaScript, DOM storage and in-view link
        // handling already set.
        loadUrlFromIntent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView(common_webview);

    }

    private void releaseWebView(WebView webView) {
        // The view is detached from its parent before destroy, so the parent no longer holds it.
        // JavaScript is switched off and history cleared before destroy is called.
        if (webView != null) {
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    /**
     * WebView的初始化，所有的WebView配置都在这个方法里完成
     */
    protected void initWebView() {
        //启用JavaScript
        common_webview.getSettings().setJavaScriptEnabled(true);
        common_webview.setVerticalScrollBarEnabled(false);
        common_webview.setHorizontalScrollBarEnabled(false);
        //利用AppCache来缓存HTML5的动态页面
        common_webview.getSettings().setAppCacheEnabled(true);
        common_webview.getSettings().setDomStorageEnabled(true);
        // Mixed content compatibility mode is applied only above API 21; older devices keep the
        // WebView default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            common_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //允许加载网络图片
        common_webview.getSettings().setBlockNetworkImage(false);
        //链接在当前WebView中打开
        common_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        common_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    protected void loadUrlFromIntent() {
        url = getIntent().getStringExtra("url");

        // An empty or missing url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            common_webview.loadUrl(url);
        }
    }
}
