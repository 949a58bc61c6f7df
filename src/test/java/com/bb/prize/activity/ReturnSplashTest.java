package com.bb.prize.activity;

import android.content.Intent;

import com.bb.prize.r.UserViewModel;
import com.dranero.util.ShareUtils;
import com.mireto.app.AppDriver;
import com.mireto.app.McnApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * McnApplication measures the time away with System.currentTimeMillis(); instrumenting it lets
 * that clock follow Robolectric's, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mireto.app.McnApplication")
public class ReturnSplashTest {

    /** The next activity the app started, if any. */
    private static String nextStarted() {
        Intent next = shadowOf(McnApplication.getInstance()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The screen goes off with MainActivity on top, the given seconds pass, and the user comes back. */
    private static void screenOffFor(ActivityController<MainActivity> main, long seconds) {
        McnApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        main.pause().stop();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        main.restart().resume();
    }

    @Test
    public void returnAfterTheBackgroundTimeOpensTheSplashOnce() throws Exception {
        UserViewModel.loginState.set(1);
        new UserViewModel().getLoginData();
        // The server's splash time (seed: 30 seconds) arrives once a user is logged in.
        assertTrue(AppDriver.waitFor(() -> new ShareUtils().getLongValue("splash_background_time") == 30, 10000));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (nextStarted() != null) { } // what the start itself opened

        screenOffFor(main, 20);
        assertNull(nextStarted());

        screenOffFor(main, 31);
        Intent started = shadowOf(McnApplication.getInstance()).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), started.getComponent().getClassName());
        assertNull(nextStarted());

        // With no splash ad and no pushed page the splash just closes on the page left: nothing else opens.
        main.pause();
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class, started).setup();
        assertTrue(splash.get().isFinishing());
        main.resume();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }
}
