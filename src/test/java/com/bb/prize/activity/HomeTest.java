package com.bb.prize.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bb.prize.business.drink.DrinkActivity;
import com.bb.prize.business.fly.FlySpeedUpDialog;
import com.bb.prize.business.rank.GoldRankActivity;
import com.bb.prize.step.ReportStepInfoService;
import com.bb.prize.step.StepUtil;
import com.bb.prize.view.CustomAlertDialog;
import com.bb.prize.view.ExitDialog;
import com.bb.prize.view.RedPacketLayout;
import com.bb.prize.walk.WalkWaterDialog;
import com.dranero.view.ball.walk.entity.WalkWaterEntity;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final StubState st = TestApp.server().state();
    private final Application app = RuntimeEnvironment.getApplication();
    private Sensor sensor;
    private StubState.User user;
    private HomeActivity home;
    private MainActivity main;

    /** A guest on the Home tab with the step service bound; a new user's 1000 starting steps are in. */
    @Before
    public void openHomeTab() throws Exception {
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        main = AppDriver.startAsGuest();
        user = st.userByToken(McnApplication.getInstance().getToken());
        user.gold = 4321;
        AppDriver.bindStepService();
        home = (HomeActivity) AppDriver.startCurrentTab(main);
        assertTrue(AppDriver.waitFor(() -> StepUtil.getDisplayedSteps(app) == 1000, 10000));
        walk(1000);
    }

    /** The step counter sensor reports its total since boot. */
    private void walk(int total) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{total}).setTimestamp(total).build());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private View ball(int id) {
        ViewGroup water = home.findViewById(R.id.water_view);
        for (int i = 0; i < water.getChildCount(); i++) {
            Object tag = water.getChildAt(i).getTag();
            if (tag instanceof WalkWaterEntity && ((WalkWaterEntity) tag).getId() == id) {
                return water.getChildAt(i);
            }
        }
        return null;
    }

    /** The visible gold label of a ball, "" when there is none. */
    private String ballGold(int id) {
        View b = ball(id);
        return b == null || b.getVisibility() != View.VISIBLE ? "" : ((TextView) b.findViewById(R.id.tv_ball_gold)).getText().toString();
    }

    /** Today's steps with the stats card (the server's per-step factors), and the server's balance. */
    @Test
    public void homeTabShowsTodaysStepsAndServerBalance() throws Exception {
        walk(1120);
        assertTrue(AppDriver.waitFor(() -> "1120".equals(text(R.id.tv_step_count)), 5000));
        assertEquals("0.78", text(R.id.tv_day_distance));
        assertEquals("44.80", text(R.id.tv_day_kcal));
        assertTrue(AppDriver.waitFor(() -> "4321".equals(text(R.id.tv_step_gold_count)), 10000));
    }

    @Test
    public void claimingGoldBallRaisesBalance() throws Exception {
        assertTrue(AppDriver.waitFor(() -> "+30".equals(ballGold(1)), 10000));
        ball(1).performClick();
        assertTrue(AppDriver.waitFor(() -> user.gold == 4351, 10000));
        assertTrue(AppDriver.waitFor(() -> "4351".equals(text(R.id.tv_step_gold_count)), 10000));
    }

    /** A claimed ball leaves the list and the others grow again: tapping one offers the speed-up, not gold. */
    @Test
    public void ballIsPaidOnceThenGrowsAgain() throws Exception {
        assertTrue(AppDriver.waitFor(() -> ball(1) != null, 10000));
        View first = ball(1);
        first.performClick();
        assertTrue(AppDriver.waitFor(() -> user.gold == 4351 && ball(1) == null, 10000));

        first.performClick();
        ball(2).performClick();
        assertTrue(AppDriver.latestDialog() instanceof WalkWaterDialog && AppDriver.latestDialog().isShowing());
        AppDriver.waitFor(() -> false, 500);
        assertEquals(4351, user.gold);
    }

    /** 2000 steps or more: a confirm and a video first; the steps convert once, then only new ones count. */
    @Test
    public void exchangingStepsConvertsTodaysStepsOnce() throws Exception {
        walk(3500);
        assertTrue(AppDriver.waitFor(() -> "+350".equals(ballGold(4)), 10000));
        home.findViewById(R.id.bt_exchange).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() instanceof CustomAlertDialog, 10000));
        assertEquals(4321, user.gold);
        AppDriver.latestDialog().findViewById(R.id.dialog_sure_tv).performClick();
        assertTrue(AppDriver.waitFor(() -> user.gold == 4321 + 350 && !ballGold(4).startsWith("+"), 10000));

        home.findViewById(R.id.bt_exchange).performClick();
        assertEquals("继续走路可获得奖励", ShadowToast.getTextOfLatestToast());
        walk(3700);
        assertTrue(AppDriver.waitFor(() -> "+20".equals(ballGold(4)), 10000));
        assertEquals(4321 + 350, user.gold);
    }

    /** The float icon opens its link, then the server's next entry, and wraps round. */
    @Test
    public void floatIconTakesTurnsThroughItsEntries() throws Exception {
        View icon = home.findViewById(R.id.iv_float_jump);
        assertTrue(AppDriver.waitFor(() -> icon.getVisibility() == View.VISIBLE, 10000));
        for (Class<?> next : new Class<?>[]{GoldRankActivity.class, DrinkActivity.class, GoldRankActivity.class}) {
            icon.performClick();
            assertEquals(next.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            AppDriver.waitFor(() -> false, 1000);
        }
    }

    /** Back twice: the exit dialog offers today's video; watching it pays and leaves the app open. */
    @Test
    public void doubleBackOpensExitDialogWithItsVideo() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog exit = AppDriver.latestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.tv_exit_video).performClick();
        assertTrue(AppDriver.waitFor(() -> user.gold > 4321, 10000));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView())
                .contains((user.gold - 4321) + "金币"), 10000));
        assertFalse(home.isFinishing());
    }

    /** The fly ad plays its video and pays the server's fly gold once; a tap during the countdown offers the speed-up. */
    @Test
    public void flyAdPaysOnceThenOffersSpeedUpDuringCountdown() throws Exception {
        shadowOf(home).setParent(main);
        View fly = home.findViewById(R.id.flyAdView).findViewById(R.id.iv_ad);
        assertTrue(AppDriver.waitFor(() -> fly.getVisibility() == View.VISIBLE, 10000));
        fly.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("80金币"), 10000));
        assertEquals(4321 + 80, user.gold);
        Dialog reward = AppDriver.latestDialog();
        assertTrue(AppDriver.waitFor(() -> {
            reward.findViewById(R.id.rll_close_area).performClick();
            return !reward.isShowing();
        }, 10000));

        fly.performClick();
        assertTrue(AppDriver.latestDialog() instanceof FlySpeedUpDialog && AppDriver.latestDialog().isShowing());
        assertTrue(((TextView) AppDriver.latestDialog().findViewById(R.id.message)).getText().toString().startsWith("金币还有09:"));
        AppDriver.waitFor(() -> false, 500);
        assertEquals(4321 + 80, user.gold);
    }

    /** 3000 steps reach the server (through the uploader StepService starts): the third packet's video pays its gold once. */
    @Test
    public void redPacketWithinTodaysStepsPaysOnce() throws Exception {
        shadowOf(home).setParent(main);
        Robolectric.buildService(ReportStepInfoService.class).create();
        walk(3000);
        RedPacketLayout packets = home.findViewById(R.id.rl_red_packet_bg);
        assertTrue(AppDriver.waitFor(() -> user.stepsOn(st.today()) == 3000 && packets.getChildCount() == 4, 10000));
        packets.getChildAt(2).performClick();
        assertTrue(AppDriver.waitFor(() -> "+100".equals(((TextView) packets.getChildAt(2)).getText().toString()), 10000));
        assertEquals(4321 + 100, user.gold);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("100金币"));
        assertEquals(" (今天拆得100金币)", text(R.id.redPacketText));
        packets.getChildAt(2).performClick();
        AppDriver.waitFor(() -> false, 500);
        assertEquals(4321 + 100, user.gold);
    }

    /** The fourth packet needs 6000 steps, beyond today's 1000: its video plays, the server refuses it, nothing is paid. */
    @Test
    public void redPacketBeyondTodaysStepsPaysNothing() throws Exception {
        shadowOf(home).setParent(main);
        RedPacketLayout packets = home.findViewById(R.id.rl_red_packet_bg);
        assertTrue(AppDriver.waitFor(() -> packets.getChildCount() == 4, 10000));
        packets.getChildAt(3).performClick();
        assertTrue(AppDriver.waitFor(() -> user.count("video|" + st.today()) == 1, 10000));
        AppDriver.waitFor(() -> false, 500);
        assertEquals("拆", ((TextView) packets.getChildAt(3)).getText().toString());
        assertEquals(4321, user.gold);
    }

    /** The config's active event shows its floating icon, and a tap opens its page for this user. */
    @Test
    public void activeEventIconOpensItsPageForTheUser() throws Exception {
        View icon = home.findViewById(R.id.iv_view_action);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        WebView web = AppDriver.followStart(home, ActWebActivity.class).findViewById(R.id.wv_webview_page);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("page/active.html?userId=" + user.id));
    }
}
