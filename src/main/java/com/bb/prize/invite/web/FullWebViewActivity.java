package com.bb.prize.invite.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.util.ImageLoader;
import com.mireto.app.R;

/**
 * A web page over the whole screen (the invite page's rules), reaching the app through JsBridge
 * as "android" while it stays on the first page's host. Back goes back in the page's history,
 * then closes.
 */
public class FullWebViewActivity extends BaseBusinessActivity {

    private WebView webView;
    private JsBridge bridge;
    /** The first page, whose host keeps the bridge. */
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, FullWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        setContentLayout(R.layout.activity_full_web_view, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);
        webView = findViewById(R.id.full_web_view);
        ImageLoader.setupWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (ImageLoader.handleUrl(FullWebViewActivity.this, url)) {
                    return true;
                }
                ImageLoader.exposeBridgeOnHost(view, bridge, FullWebViewActivity.this.url, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        bridge = new JsBridge(this);
        webView.addJavascriptInterface(bridge, "android");
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            ImageLoader.goBackWithBridge(webView, bridge, url);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
