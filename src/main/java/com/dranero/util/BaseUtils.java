package com.dranero.util;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

/**
 * Small shared helpers: countdown text, main-thread check, WebView teardown.
 */
public class BaseUtils {

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour up. 90500 gives "01:30".
     */
    public static String getTimeFormat(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Detaches the WebView from its parent, stops it and destroys it.
     */
    public static void webViewDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
