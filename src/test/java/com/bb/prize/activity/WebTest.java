package com.bb.prize.activity;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.bb.prize.util.JsTaskInterface;
import com.bb.prize.view.ConfirmDialog2;
import com.bb.prize.view.UpdateDialog;
import com.dranero.update.DownloadService;
import com.dranero.update.StorageUtils;
import com.mireto.app.AppDriver;
import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.TestApp;
import com.mireto.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private MainActivity main;
    private StubState st;
    private StubState.User user;

    @Before
    public void startAsGuest() throws Exception {
        main = AppDriver.startAsGuest();
        st = TestApp.server().state();
        user = st.userByToken(McnApplication.getInstance().getToken());
    }

    private WebviewActivity open(String page) {
        Intent intent = WebviewActivity.newIntent(main, TestApp.server().baseUrl() + "page/" + page, "页面");
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    private static WebView webView(WebviewActivity page) {
        return page.findViewById(R.id.wv_webview_page);
    }

    /** The page's wallet button calls android.toWallet(): the wallet opens. */
    @Test
    public void bridgeWalletMethodOpensWallet() throws Exception {
        WebviewActivity page = open("bridge.html");
        WebView web = webView(page);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page/bridge.html"));
        JsTaskInterface bridge = (JsTaskInterface) shadowOf(web).getJavascriptInterface("android");
        bridge.toWallet();
        assertNotNull(AppDriver.waitForStart(page, MyWalletActivity.class, 5000));
    }

    /** A link to another site leaves the bridge behind; going back to the app's page brings it again. */
    @Test
    public void bridgeStaysOnTheAppsOwnPages() throws Exception {
        WebviewActivity page = open("bridge.html");
        WebView web = webView(page);
        String other = "https://news.example.org/a.html";
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(other);
        assertNull(shadowOf(web).getJavascriptInterface("android"));

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof JsTaskInterface);
    }

    /**
     * Two distinct page titles read and the countdown over: the page's gold is paid and shown, once
     * per page; leaving before that asks first.
     */
    @Test
    public void readingTaskPaysWhenCountdownEnds() throws Exception {
        String page = "read.html?Timer=2&readNum=2&titleContent=资讯";
        WebviewActivity reading = open(page);
        WebView web = webView(reading);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        int before = user.gold;
        chrome.onReceivedTitle(web, "走路的十个好处");
        chrome.onReceivedTitle(web, "走路的十个好处");
        chrome.onReceivedTitle(web, TestApp.server().baseUrl() + "page/ad.html");
        TextView count = reading.findViewById(R.id.tv_read_count);
        assertEquals("1/2", count.getText().toString());
        chrome.onReceivedTitle(web, "每天喝多少水合适");
        assertEquals("2/2", count.getText().toString());
        assertEquals(before, user.gold);
        reading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppDriver.latestDialog() instanceof ConfirmDialog2);
        assertFalse(reading.isFinishing());

        String gold = st.seed.get("readPageGold").getAsString();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppDriver.texts(ShadowToast.getLatestToast().getView()).contains("+" + gold), 10000));
        assertEquals(before + Integer.parseInt(gold), user.gold);
        reading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reading.isFinishing());

        WebviewActivity again = open(page);
        WebView web2 = webView(again);
        shadowOf(web2).getWebChromeClient().onReceivedTitle(web2, "走路的十个好处");
        shadowOf(web2).getWebChromeClient().onReceivedTitle(web2, "如何坚持运动");
        AppDriver.waitFor(() -> false, 3500);
        assertEquals(before + Integer.parseInt(gold), user.gold);
    }

    /** A page needing one read pays nothing on its first title, only once the countdown has run out. */
    @Test
    public void singleReadPaysOnlyAfterCountdown() throws Exception {
        WebviewActivity reading = open("read.html?Timer=3&readNum=1&titleContent=资讯");
        WebView web = webView(reading);
        int before = user.gold;
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "走路的十个好处");
        AppDriver.waitFor(() -> false, 1500);
        assertEquals(before, user.gold);

        String gold = st.seed.get("readPageGold").getAsString();
        assertTrue(AppDriver.waitFor(() -> user.gold == before + Integer.parseInt(gold), 10000));
    }

    /** Settings' version check offers the update; accepting it downloads the served APK and opens the installer. */
    @Test
    public void updateDownloadsApkFromServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_current_version_layout).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() instanceof UpdateDialog
                && AppDriver.latestDialog().isShowing(), 10000));
        AppDriver.latestDialog().findViewById(R.id.downloading_rl).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent download = shadowOf(app).getNextStartedService();
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        assertTrue("no installer", AppDriver.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        }, 15000));

        String url = download.getStringExtra("downloadUrl");
        File file = new File(StorageUtils.getCacheDirectory(app), url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(st.downloadFile(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /** A download whose connection breaks off halfway takes its progress notification away. */
    @Test
    public void brokenDownloadEndsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CountDownLatch progressShown = new CountDownLatch(1);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) { }
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 200000\r\n\r\n".getBytes());
                    client.getOutputStream().write(new byte[100000]);
                    client.getOutputStream().flush();
                    progressShown.await(15, TimeUnit.SECONDS);
                    client.setSoLinger(true, 0);
                } catch (Exception ignored) {
                }
            }).start();
            Intent download = new Intent(app, DownloadService.class)
                    .putExtra("downloadUrl", "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/broken.apk");
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            assertTrue(AppDriver.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
            progressShown.countDown();
            assertTrue(AppDriver.waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
        }
    }
}
