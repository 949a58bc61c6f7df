package com.bb.prize.util.jump;

import android.app.Activity;
import android.content.Intent;

import com.bb.prize.activity.MainActivity;
import com.bb.prize.business.drink.DrinkActivity;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.login.LoginTest;
import com.bb.prize.r.UserViewModel;
import com.mireto.app.AppDriver;
import com.mireto.app.McnApplication;
import com.mireto.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static final String DRINK = "prize://drink?Login=1";

    /** The login screen's ticker scrolls without end: frames run only as the test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static void guestLogin() throws Exception {
        UserViewModel.loginState.set(1);
        new UserViewModel().getLoginData();
        assertTrue(AppDriver.waitFor(() -> McnApplication.getInstance().isUserLoaded(), 10000));
    }

    /** The next activity started from the given one that is of the wanted class, if any. */
    private static Intent started(Activity from, Class<?> wanted) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void loginLinkOpensLoginForAGuestThenLandsOnItsPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FunJumpUtils.jump(from, DRINK);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<LoginHomeActivity> login = LoginTest.tapLogin(next);
        // A new user is offered the register reward first; closing it leaves for the link's page.
        LoginTest.registerDialog().findViewById(R.id.iv_register_close).performClick();
        login.pause().stop().destroy();
        assertEquals(DrinkActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginLinkOpensItsPageForALoadedUser() throws Exception {
        guestLogin();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FunJumpUtils.jump(from, DRINK);
        assertEquals(DrinkActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabLinkBringsMainToItsTab() throws Exception {
        guestLogin();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FunJumpUtils.jump(main.get(), "prize://my");
        main.newIntent(started(main.get(), MainActivity.class));
        assertEquals("MINE", main.get().getTabHost().getCurrentTabTag());
    }

    @Test
    public void pushBodyOpensThePageItNames() throws Exception {
        guestLogin();
        String body = "{\"body\":{\"activity\":\"" + DrinkActivity.class.getName() + "\"},\"extra\":{\"from\":\"push\"}}";
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createBodyIntent(McnApplication.getInstance(), body)).setup().get();
        Intent[] page = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (page[0] = started(main, DrinkActivity.class)) != null, 5000));
        assertEquals("push", page[0].getStringExtra("from"));
    }

    @Test
    public void pushJumpMarkGoesThroughTheLinkRules() throws Exception {
        guestLogin();
        String body = "{\"extra\":{\"umJumpMark\":\"" + DRINK + "\"}}";
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createBodyIntent(McnApplication.getInstance(), body)).setup().get();
        assertTrue(AppDriver.waitFor(() -> started(main, DrinkActivity.class) != null, 5000));
    }
}
