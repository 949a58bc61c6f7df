package com.bb.prize.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private final StubState st = TestApp.server().state();
    private MainActivity main;
    private StubState.User user;

    @Before
    public void startAsGuest() throws Exception {
        main = AppDriver.startAsGuest();
        user = st.userByToken(McnApplication.getInstance().getToken());
    }

    /** The Mine tab (as TabBarController starts it) with its sign-in dialog once it has come. */
    private ActivityController<MineActivity> openMineTab() throws Exception {
        main.findViewById(R.id.tv_bottom_bar_center).performClick();
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class, new Intent(main, MineActivity.class)).setup();
        assertTrue("no sign-in dialog", AppDriver.waitFor(() -> AppDriver.latestDialog() instanceof SignInDialog
                && AppDriver.latestDialog().isShowing(), 10000));
        return mine;
    }

    @Test
    public void signInOnMineTabRecordsTodayAndItsGold() throws Exception {
        int gold = user.gold;
        MineActivity mine = openMineTab().get();
        TextView label = mine.findViewById(R.id.tv_mine_sign_in);
        assertEquals("签到+50金币", label.getText().toString());

        AppDriver.latestDialog().findViewById(R.id.sign_in_now_btn).performClick();

        assertTrue(AppDriver.waitFor(() -> user.signDays.contains(st.today()), 10000));
        assertEquals(gold + 50, user.gold);
        TextView goldText = mine.findViewById(R.id.tv_mine_gold);
        assertTrue("Mine shows " + goldText.getText(), AppDriver.waitFor(() -> String.valueOf(user.gold).equals(goldText.getText().toString()), 10000));
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("50金币"));
        assertTrue(AppDriver.waitFor(() -> "签到再领".equals(label.getText().toString()), 10000));
    }

    /** A sign-in later the same day is refused with the server's reason and pays nothing. */
    @Test
    public void secondSignInSameDayIsRefused() throws Exception {
        int gold = user.gold;
        openMineTab();
        Dialog dialog = AppDriver.latestDialog();
        dialog.findViewById(R.id.sign_in_now_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> user.signDays.contains(st.today()) && !dialog.isShowing(), 10000));

        dialog.show();
        dialog.findViewById(R.id.sign_in_now_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, user.signDays.size());
        assertEquals(gold + 50, user.gold);
    }

    @Test
    public void nicknameSavedInEditNickShowsOnMineTab() throws Exception {
        ActivityController<MineActivity> mineTab = openMineTab();
        MineActivity mine = mineTab.get();
        mine.findViewById(R.id.rl_mine_setting).performClick();
        SettingActivity setting = AppDriver.followStart(mine, SettingActivity.class);
        setting.findViewById(R.id.setting_info_layout).performClick();
        UserInfoEditActivity profile = AppDriver.followStart(setting, UserInfoEditActivity.class);
        profile.findViewById(2131231228).performClick();
        EditNickActivity edit = AppDriver.followStart(profile, EditNickActivity.class);

        ((EditText) edit.findViewById(R.id.nick_input)).setText("  走路达人 ");
        edit.findViewById(R.id.ok_button).performClick();

        assertTrue(AppDriver.waitFor(edit::isFinishing, 10000));
        assertEquals("走路达人", user.nickName);
        mineTab.pause().resume();
        TextView nick = mine.findViewById(R.id.tv_mine_nickname);
        assertTrue("Mine shows " + nick.getText(), AppDriver.waitFor(() -> "走路达人".equals(nick.getText().toString()), 10000));
    }

    /** An empty nickname never leaves the screen; one the server's length rule refuses shows its reason. */
    @Test
    public void nicknameFailingValidationIsRefused() throws Exception {
        String old = user.nickName;
        EditNickActivity edit = Robolectric.buildActivity(EditNickActivity.class,
                EditNickActivity.createIntent(main, McnApplication.getInstance().getUserVo().nickName)).setup().get();
        EditText input = edit.findViewById(R.id.nick_input);

        input.setText("   ");
        edit.findViewById(R.id.ok_button).performClick();
        assertEquals("昵称不可为空", ShadowToast.getTextOfLatestToast());

        input.setText("走");
        edit.findViewById(R.id.ok_button).performClick();
        assertTrue(AppDriver.waitFor(() -> "昵称长度需为2-16个字符".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(edit.isFinishing());
        assertEquals(old, user.nickName);
    }

    /** Logging out takes the new guest that the server answers with, and the Mine tab shows that user. */
    @Test
    public void logoutFromSettingsTakesTheServersNewGuest() throws Exception {
        ActivityController<MineActivity> mineTab = openMineTab();
        MineActivity mine = mineTab.get();
        mine.findViewById(R.id.rl_mine_setting).performClick();
        SettingActivity setting = AppDriver.followStart(mine, SettingActivity.class);
        setting.findViewById(R.id.setting_login_out).performClick();
        AppDriver.latestDialog().findViewById(2131230884).performClick();

        assertTrue(AppDriver.waitFor(setting::isFinishing, 10000));
        StubState.User guest = st.userByToken(McnApplication.getInstance().getToken());
        assertNotEquals(user.id, guest.id);
        assertEquals(guest.id, McnApplication.getInstance().getUserVo().userId);
        mineTab.pause().resume();
        TextView nick = mine.findViewById(R.id.tv_mine_nickname);
        assertTrue("Mine shows " + nick.getText(), AppDriver.waitFor(() -> guest.nickName.equals(nick.getText().toString()), 10000));
    }
}
