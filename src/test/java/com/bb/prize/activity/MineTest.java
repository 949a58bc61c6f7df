package com.bb.prize.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.bb.prize.view.SignInDialog;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private MainActivity main;
    private StubState.User user;

    @Before
    public void startAsGuest() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.latestDialog().findViewById(R.id.tv_agreement_agree).performClick();
        main = AppDriver.waitForStart(splash, MainActivity.class, 15000);
        user = TestApp.server().state().userByToken(McnApplication.getInstance().getToken());
    }

    private MineActivity openMineTab() {
        main.findViewById(R.id.tv_bottom_bar_center).performClick();
        return (MineActivity) AppDriver.startCurrentTab(main);
    }

    /** The Mine tab offers today's sign-in; signing in records the day and pays its gold once. */
    @Test
    public void signInOnMineTabRecordsTodayAndItsGold() throws Exception {
        int gold = user.gold;
        MineActivity mine = openMineTab();
        assertTrue("no sign-in dialog", AppDriver.waitFor(() -> AppDriver.latestDialog() instanceof SignInDialog
                && AppDriver.latestDialog().isShowing(), 10000));
        Dialog dialog = AppDriver.latestDialog();
        dialog.findViewById(R.id.sign_in_now_btn).performClick();

        StubState st = TestApp.server().state();
        assertTrue(AppDriver.waitFor(() -> user.signDays.contains(st.today()), 10000));
        assertEquals(gold + 50, user.gold);
        TextView goldText = mine.findViewById(R.id.tv_mine_gold);
        assertTrue("Mine shows " + goldText.getText(), AppDriver.waitFor(() -> String.valueOf(user.gold).equals(goldText.getText().toString()), 10000));
    }
}
