package com.bb.prize.t;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bb.prize.activity.AdWebviewActivity;
import com.bb.prize.ad.AdShowHelper;
import com.bb.prize.q.AdCallback;
import com.dranero.util.enums.VideoAdStatus;

/**
 * Stand-in for the ad and game platforms a web page asks for. Ads go through the AdShowHelper
 * stand-in and are reported to the page as shown, played and closed; the game platform is not
 * part of the build.
 */
public class AdService {
    private Activity activity;
    private WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdService(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void jumpXWan() {
    }

    public void jumpKKZWeb(String jumpUrl, String title) {
        Intent intent = new Intent(activity, AdWebviewActivity.class);
        intent.putExtra("webViewPageUrl", jumpUrl);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public void showFullScreenAdDialog(String adId, int type, ViewGroup root) {
        playAd(adId, 0);
    }

    public void showFullScreenVideoAd(String adId) {
        playAd(adId, 0);
    }

    public void showInterAd(String posId, int id, int delayed) {
        playAd(posId, delayed);
    }

    private void playAd(final String adId, int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AdShowHelper.showLoading(activity, adId, false, new AdCallback() {
                    @Override
                    public void onStatusChanged(VideoAdStatus status) {
                        if (status == VideoAdStatus.AD_VIEW_SHOW) {
                            notifyPage("adShow", adId);
                        } else if (status == VideoAdStatus.REWARD_VERIFY) {
                            notifyPage("adPlayComplete", adId);
                        } else if (status == VideoAdStatus.AD_CLOSE) {
                            notifyPage("adClose", adId);
                        }
                    }

                    @Override
                    public void onResult(String positionKey, boolean isCache, boolean isAll, boolean isPredict) {
                    }
                });
            }
        }, Math.max(delayed, 0));
    }

    private void notifyPage(String function, String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:" + function + "(" + adId + ")");
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        webView = null;
        activity = null;
    }
}
