package com.bb.prize.step;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.bb.prize.activity.HomeActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.business.notice.NoticeSettingActivity;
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

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepTest {

    private final StubState st = TestApp.server().state();
    private final Application app = RuntimeEnvironment.getApplication();
    private Sensor sensor;
    private MainActivity main;
    private StubState.User user;

    /** The phone's step counter, and a guest logged in through the splash. */
    @Before
    public void startAsGuestWithStepSensor() throws Exception {
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        main = AppDriver.startAsGuest();
        user = st.userByToken(McnApplication.getInstance().getToken());
    }

    /** The counter's total since boot. */
    private void walk(int total) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{total}).setTimestamp(total).build());
    }

    /** StepService as the system runs it, with the uploader it starts (which binds back to it). */
    private StepService startStepService() {
        StepService service = AppDriver.bindStepService();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (ReportStepInfoService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(ReportStepInfoService.class, next).create();
            }
        }
        service.onStartCommand(null, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private int stepsOnServer() {
        return user.stepsOn(st.today());
    }

    /** Readings reach the Home tab over the binder and go up to the server (a new user's 1000 starting steps first). */
    @Test
    public void sensorStepsReachHomeAndTheServer() throws Exception {
        startStepService();
        HomeActivity home = (HomeActivity) AppDriver.startCurrentTab(main);
        assertTrue(AppDriver.waitFor(() -> StepUtil.getDisplayedSteps(app) == 1000, 10000));
        walk(5000);
        assertTrue(AppDriver.waitFor(() -> stepsOnServer() == 1000, 10000));
        // A change that arrives while an upload's reply is still on its way is dropped (as
        // written): let the reply reach the main thread first.
        AppDriver.waitFor(() -> false, 500);
        walk(5120);
        assertEquals(1120, home.currentStep);
        assertTrue(AppDriver.waitFor(() -> "1120".equals(((TextView) home.findViewById(R.id.tv_step_count)).getText().toString()), 5000));
        assertTrue(AppDriver.waitFor(() -> stepsOnServer() == 1120, 10000));
    }

    /** An upload goes out each time the count has risen by 10 since the last one. */
    @Test
    public void uploadsOnlyAfterTenMoreSteps() throws Exception {
        startStepService();
        walk(1000);
        walk(1009);
        walk(1010);
        assertTrue(AppDriver.waitFor(() -> stepsOnServer() > 0, 10000));
        assertEquals(10, stepsOnServer());
        walk(1019);
        walk(1020);
        assertTrue(AppDriver.waitFor(() -> stepsOnServer() > 10, 10000));
        assertEquals(20, stepsOnServer());
    }

    /** Started on a new day, the service keeps yesterday's count and counts today from zero. */
    @Test
    public void newDayKeepsYesterdayAndStartsTodayAtZero() throws Exception {
        SharedPrefsHelper.putValue(app, "step_today", LocalDate.now().minusDays(1).toString());
        SharedPrefsHelper.putValue(app, "step_offset", 1000f);
        SharedPrefsHelper.putValue(app, "walk_step_key", 500f);
        SharedPrefsHelper.putValue(app, "last_sensor_time", 1500f);
        SharedPrefsHelper.putValue(app, "clean_step", false);
        startStepService();
        walk(1600);
        walk(1650);
        assertEquals(500, StepUtil.getYesterdaySteps(app));
        assertEquals(50, StepUtil.getDisplayedSteps(app));
        assertEquals(LocalDate.now().toString(), StepPreferences.getStepToday(app));
    }

    /** The ongoing notification shows the steps; the notice setting's switch takes it away for good. */
    @Test
    public void noticeSwitchRemovesStepNotification() throws Exception {
        app.getApplicationInfo().setCodePath("app.apk"); // RemoteViews.apply compares the app's code path
        StepService service = startStepService();
        walk(1000);
        walk(1120);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("reward_box", shown.get(0).getChannelId());
        TextView steps = shown.get(0).contentView.apply(app, null).findViewById(R.id.profile_step_notify_amount_textview);
        assertEquals("120", steps.getText().toString());

        Switch notify = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get().findViewById(R.id.notice_switch_notice_switch);
        assertTrue(notify.isChecked());
        notify.performClick();
        Intent restart = shadowOf(app).getNextStartedService();
        service.onStartCommand(restart, 0, 2);
        walk(1200);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
