package com.bb.prize.business.fuli;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.AdWebviewActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.TimerTaskNewWebActivity;
import com.bb.prize.activity.TimerTaskNewWeb2Activity;
import com.bb.prize.business.highreward.HighRewardListActivity;
import com.dranero.util.DeviceUtils;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private final StubState st = TestApp.server().state();
    private MainActivity main;
    private StubState.User user;
    private String meter;

    @Before
    public void startAsGuest() throws Exception {
        main = AppDriver.startAsGuest();
        user = st.userByToken(McnApplication.getInstance().getToken());
        meter = "meterMilli|" + st.today();
        // A full meter's receive button pulses without end: frames are paused so the clock stops.
        ShadowChoreographer.setPaused(true);
    }

    /** The Center tab of MainActivity once its task list has come. */
    private MeterTaskListActivity openCenterTab() throws Exception {
        main.getTabHost().setCurrentTabByTag("CENTER");
        MeterTaskListActivity center = (MeterTaskListActivity) AppDriver.startCurrentTab(main);
        // On a phone the tab host's LocalActivityManager makes MainActivity the tab's parent.
        shadowOf(center).setParent(main);
        RecyclerView list = center.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 0, 10000));
        return center;
    }

    private void tapTask(MeterTaskListActivity center, String name) {
        RecyclerView list = center.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.titleTextView)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no task " + name);
    }

    /** Reads the given articles as the WebView reports them: each page started, loaded, then its time passes. */
    private void readArticles(TimerTaskNewWebActivity page, String webUrl, int count) {
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        client.onPageStarted(web, webUrl, null);
        chrome.onProgressChanged(web, 100);
        for (int k = 1; k <= count; k++) {
            client.onPageStarted(web, webUrl + "?article=" + k, null);
            chrome.onProgressChanged(web, 100);
            for (int second = 0; second < 10; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }
    }

    /** The reading task (type 2, three articles of 10 s) reports started, done, and pays its award once. */
    @Test
    public void finishingTimedWebTaskPaysItsRewardOnce() throws Exception {
        MeterTaskListActivity center = openCenterTab();
        tapTask(center, "浏览资讯");
        TimerTaskNewWebActivity page = AppDriver.followStart(center, TimerTaskNewWebActivity.class);
        String key = st.today() + "|money|11";
        assertTrue(AppDriver.waitFor(() -> user.tasks.get(key) != null, 10000));
        assertEquals(Integer.valueOf(2), user.tasks.get(key));
        String url = page.getIntent().getStringExtra("webUrl");

        readArticles(page, url, 3);

        assertTrue(AppDriver.waitFor(() -> user.count(meter) == 100, 10000));
        assertEquals(Integer.valueOf(4), user.tasks.get(key));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_task_done).getVisibility());

        TimerTaskNewWebActivity again = Robolectric.buildActivity(TimerTaskNewWebActivity.class, page.getIntent()).setup().get();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("今天这个任务已经完成了"), 10000));
        ShadowToast.reset();
        readArticles(again, url, 3);
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("今天这个任务已经完成了"), 10000));
        assertEquals(100, user.count(meter));
    }

    /** A full meter pays its cash once; a screen still showing it full is refused with the server's reason. */
    @Test
    public void fullMeterIsClaimedOnce() throws Exception {
        user.counters.put(meter, 300);
        MeterTaskListActivity stale = openCenterTab();
        MeterTaskListActivity center = openCenterTab();
        TextView meterText = center.findViewById(R.id.meterTextView);
        assertEquals("0.3元", meterText.getText().toString());
        int gold = user.gold;

        center.findViewById(R.id.receiveButton).performClick();

        assertTrue(AppDriver.waitFor(() -> user.gold == gold + st.goldOf(0.3) && "0.0元".equals(meterText.getText().toString()), 10000));
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("0.3元"));
        stale.findViewById(R.id.receiveButton).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("今天的现金已经领过了"), 10000));
        assertEquals(gold + st.goldOf(0.3), user.gold);
    }

    /** Type 4 opens its page in TimerTaskNewWebActivity; type 5 plays a reward video and its award fills the meter. */
    @Test
    public void taskTypesOpenTheirPageOrPlayAVideo() throws Exception {
        MeterTaskListActivity center = openCenterTab();

        long tapped = System.currentTimeMillis();
        tapTask(center, "做任务");
        Activity page = AppDriver.followStart(center, TimerTaskNewWebActivity.class);
        assertNotNull(page);
        assertEquals(st.url("{base}page/read.html"), page.getIntent().getStringExtra("webUrl"));
        assertTrue(AppDriver.waitFor(() -> Integer.valueOf(2).equals(user.tasks.get(st.today() + "|money|14")), 10000));

        // The list takes one tap per 800 ms of the wall clock.
        AppDriver.waitFor(() -> System.currentTimeMillis() - tapped > 850, 1000);
        tapTask(center, "看视频");
        assertTrue(AppDriver.waitFor(() -> user.count(meter) == 50, 10000));
        assertEquals(Integer.valueOf(4), user.tasks.get(st.today() + "|money|15"));
    }

    /** Both timed web pages opened for plain browsing, with no task, follow a link in the page without crashing. */
    @Test
    public void plainBrowsingPagesFollowLinks() throws Exception {
        String url = st.url("{base}page/read.html");
        String link = st.url("{base}page/article1.html");
        TimerTaskNewWebActivity page = Robolectric.buildActivity(TimerTaskNewWebActivity.class,
                TimerTaskNewWebActivity.createIntent(main, url, null)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

        TimerTaskNewWeb2Activity page2 = Robolectric.buildActivity(TimerTaskNewWeb2Activity.class,
                TimerTaskNewWeb2Activity.createIntent(main, url, null)).setup().get();
        WebView web2 = page2.findViewById(R.id.timerWeb);
        assertFalse(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, link));
    }

    /** High-reward tasks list the server's; a task's button, through its guide, records the click and opens its link with the device id encrypted by the link's app_key. */
    @Test
    public void highRewardTaskRecordsItsClickAndOpensItsPage() throws Exception {
        HighRewardListActivity high = Robolectric.buildActivity(HighRewardListActivity.class).setup().get();
        RecyclerView list = high.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 10000));
        assertEquals(Arrays.asList("高额奖励", "完成体验任务，奖励直接到账", "体验小游戏", "试玩3分钟", "去赚钱"), AppDriver.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("注册领现金", "注册即得", "去赚钱"), AppDriver.texts(list.getChildAt(1)));

        list.getChildAt(1).findViewById(R.id.tv_ad_btn).performClick();
        AppDriver.latestDialog().findViewById(R.id.tv_ad_dialog_btn).performClick();

        AdWebviewActivity page = AppDriver.followStart(high, AdWebviewActivity.class);
        assertTrue(AppDriver.waitFor(() -> user.highClicks.contains("202"), 10000));
        String url = page.getIntent().getStringExtra("webViewPageUrl");
        assertTrue(url, url.startsWith(st.url("{base}page/task.html?third_ad_id=202&app_key=stubkey&i_enc=")));
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("stubkey".getBytes("UTF-8"), 24), "DESede"));
        assertEquals(DeviceUtils.getDeviceIMEI(McnApplication.getInstance()),
                new String(des.doFinal(Base64.getDecoder().decode(Uri.parse(url).getQueryParameter("i_enc"))), "UTF-8"));
    }
}
