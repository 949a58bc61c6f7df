package com.bb.prize.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bb.prize.activity.WalletForwardActivity;
import com.mireto.app.AppDriver;
import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.TestApp;
import com.mireto.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Opens the login screen for a guest and taps its login button. */
    private static ActivityController<LoginHomeActivity> tapLogin() throws Exception {
        McnApplication app = McnApplication.getInstance();
        assertFalse(app.isUserLoaded());
        ActivityController<LoginHomeActivity> login = Robolectric.buildActivity(LoginHomeActivity.class,
                LoginHomeActivity.newIntent(app, "my_page", 0)).setup();
        login.get().findViewById(R.id.we).performClick();
        assertTrue(AppDriver.waitFor(app::isUserLoaded, 10000));
        return login;
    }

    @Test
    public void loginButtonLeavesASignedInWeChatUser() throws Exception {
        tapLogin();
        McnApplication app = McnApplication.getInstance();
        StubState.User user = TestApp.server().state().userByToken(app.getToken());
        assertEquals(user.id, app.getUserId());
        assertTrue(user.wechat);
        assertNotEquals("", user.openId);
    }

    /** A new user: first dialog, reward video, the reward paid once, second dialog, then the wallet, once. */
    @Test
    public void registerRewardIsPaidOnceAndLeadsToTheWalletOnce() throws Exception {
        ActivityController<LoginHomeActivity> login = tapLogin();
        StubState.User user = TestApp.server().state().userByToken(McnApplication.getInstance().getToken());
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 10000));
        Dialog first = AppDriver.latestDialog();
        assertEquals("新人红包", ((TextView) first.findViewById(R.id.tv_register_main_title)).getText().toString());
        int gold = user.gold;
        first.findViewById(R.id.tv_register_button).performClick();

        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() != first && AppDriver.latestDialog().isShowing(), 10000));
        Dialog second = AppDriver.latestDialog();
        assertEquals("0.3元", ((TextView) second.findViewById(R.id.tv_register_main_arg)).getText().toString());
        assertEquals(gold + TestApp.server().state().goldOf(0.3), user.gold);

        second.findViewById(R.id.tv_register_button).performClick();
        Intent wallet = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(WalletForwardActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("prize://width_draw", wallet.getStringExtra("backJump"));
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }
}
