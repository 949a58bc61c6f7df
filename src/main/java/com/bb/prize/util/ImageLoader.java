package com.bb.prize.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bb.prize.util.jump.FunJumpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * WebView settings and link handling for the web pages, and the images of the sign card and the
 * invite poster.
 */
public class ImageLoader {

    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Web links stay in the WebView (false). The app's own prize:// links go through
     * FunJumpUtils, and any other scheme is handed to the app that opens it (true).
     */
    public static boolean handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (url.startsWith("prize://")) {
            FunJumpUtils.jump(context, url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Gives the page the app's bridge as "android" only while it is on homeUrl's host. A change
     * reaches the next page loaded, so it is made before each navigation.
     */
    public static void exposeBridgeOnHost(WebView view, Object bridge, String homeUrl, String pageUrl) {
        String host = Uri.parse(homeUrl).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            view.addJavascriptInterface(bridge, "android");
        } else {
            view.removeJavascriptInterface("android");
        }
    }

    /**
     * Going back skips shouldOverrideUrlLoading, so the bridge is set for the previous page first.
     */
    public static void goBackWithBridge(WebView view, Object bridge, String homeUrl) {
        WebBackForwardList history = view.copyBackForwardList();
        WebHistoryItem previous = history.getItemAtIndex(history.getCurrentIndex() - 1);
        if (previous != null) {
            exposeBridgeOnHost(view, bridge, homeUrl, previous.getUrl());
        }
        view.goBack();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderId).error(errorId)).into(imageView);
    }

    /**
     * Draws content as a black-on-white QR code the size of the view (300 px while it is not laid
     * out yet).
     */
    public static void showQrCode(ImageView imageView, String content) {
        if (imageView == null || TextUtils.isEmpty(content)) {
            return;
        }
        int size = imageView.getWidth() > 0 ? imageView.getWidth() : 300;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the view as the picture to share; WeChat's share is not part of the build. Returns
     * null when the view has no size to draw.
     */
    public static Bitmap shareView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
