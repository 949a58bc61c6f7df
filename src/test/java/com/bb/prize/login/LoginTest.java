package com.bb.prize.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.WalletForwardActivity;
import com.google.gson.JsonObject;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The login screen's ticker scrolls without end: frames run only as the test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Opens the login screen for a guest, waits for its ticker, taps login and waits for the user. */
    public static ActivityController<LoginHomeActivity> tapLogin(Intent intent) throws Exception {
        McnApplication app = McnApplication.getInstance();
        assertFalse(app.isUserLoaded());
        ActivityController<LoginHomeActivity> login = Robolectric.buildActivity(LoginHomeActivity.class, intent).setup();
        RecyclerView ticker = login.get().findViewById(R.id.y6);
        assertTrue(AppDriver.waitFor(() -> ticker.getAdapter() != null, 10000));
        login.get().findViewById(R.id.we).performClick();
        assertTrue(AppDriver.waitFor(app::isUserLoaded, 10000));
        return login;
    }

    /** The register reward dialog, once it shows. */
    public static Dialog registerDialog() throws Exception {
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.iv_register_close) != null, 10000));
        return AppDriver.latestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loginButtonLeavesASignedInWeChatUser() throws Exception {
        tapLogin(LoginHomeActivity.newIntent(McnApplication.getInstance(), "my_page", 0));
        McnApplication app = McnApplication.getInstance();
        StubState.User user = TestApp.server().state().userByToken(app.getToken());
        assertEquals(user.id, app.getUserId());
        assertTrue(user.wechat);
        assertNotEquals("", user.openId);
    }

    /** A new user: first dialog, reward video, the reward paid, second dialog, then the wallet, once. */
    @Test
    public void registerRewardIsPaidThenTheWalletOpensOnce() throws Exception {
        ActivityController<LoginHomeActivity> login = tapLogin(LoginHomeActivity.newIntent(McnApplication.getInstance(), "my_page", 0));
        StubState.User user = TestApp.server().state().userByToken(McnApplication.getInstance().getToken());
        Dialog dialog = registerDialog();
        assertEquals("新人红包", text(dialog, R.id.tv_register_main_title));
        assertEquals("0.3元", text(dialog, R.id.tv_register_main_arg));
        int gold = user.gold;
        dialog.findViewById(R.id.tv_register_button).performClick();

        assertTrue(AppDriver.waitFor(() -> dialog.isShowing() && "恭喜获得新人红包".equals(text(dialog, R.id.tv_register_main_title)), 10000));
        assertEquals("0.3元", text(dialog, R.id.tv_register_main_arg));
        assertEquals(gold + TestApp.server().state().goldOf(0.3), user.gold);

        dialog.findViewById(R.id.tv_register_button).performClick();
        Intent wallet = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(WalletForwardActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }

    /** Closing the register dialog opens the configured tab once: leaving the screen opens nothing more. */
    @Test
    public void closingTheRegisterDialogOpensTheConfiguredTabOnce() throws Exception {
        JsonObject tab = TestApp.server().state().seed.getAsJsonObject("answers").getAsJsonObject("/user/getUserCustomTab");
        tab.addProperty("goTab", "prize://my");
        try {
            ActivityController<LoginHomeActivity> login = tapLogin(LoginHomeActivity.newIntent(McnApplication.getInstance(), "my_page", 0));
            registerDialog().findViewById(R.id.iv_register_close).performClick();
            Intent main = shadowOf(login.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(5, main.getIntExtra("bottomTabIndexSelected", 0));
            login.pause().stop().destroy();
            assertNull(shadowOf(login.get()).getNextStartedActivity());
        } finally {
            tab.addProperty("goTab", "");
        }
    }

    /** Opened by the drink page with its jumpUrl and a tab configured: closing the register dialog opens the tab only, not the drink page too. */
    @Test
    public void closingTheRegisterDialogOpensTheTabNotAlsoTheJumpUrl() throws Exception {
        JsonObject tab = TestApp.server().state().seed.getAsJsonObject("answers").getAsJsonObject("/user/getUserCustomTab");
        tab.addProperty("goTab", "prize://my");
        try {
            Intent intent = LoginHomeActivity.newIntent(McnApplication.getInstance(), "drinkJump", 0)
                    .putExtra("jumpUrl", "prize://drink?Login=1");
            ActivityController<LoginHomeActivity> login = tapLogin(intent);
            registerDialog().findViewById(R.id.iv_register_close).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
            login.pause().stop().destroy();
            Intent more = shadowOf(login.get()).getNextStartedActivity();
            assertNull("also opened " + (more == null ? null : more.getComponent()), more);
        } finally {
            tab.addProperty("goTab", "");
        }
    }
}
