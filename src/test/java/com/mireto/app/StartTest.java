package com.mireto.app;

import android.widget.TabHost;

import com.bb.prize.activity.MainActivity;
import com.mireto.app.Vo.UserVo;
import com.mireto.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launch, agree, guest login on the stand-in, then MainActivity with its three tabs. */
    @Test
    public void startReachesMainWithThreeTabsAsLoggedInGuest() throws Exception {
        MainActivity main = AppDriver.startAsGuest();
        assertNotNull("splash never opened MainActivity", main);

        TabHost tabs = main.getTabHost();
        assertNotNull(shadowOf(tabs).getSpecByTag("HOME"));
        assertNotNull(shadowOf(tabs).getSpecByTag("CENTER"));
        assertNotNull(shadowOf(tabs).getSpecByTag("MINE"));

        McnApplication app = McnApplication.getInstance();
        UserVo user = app.getUserVo();
        assertNotNull("no user loaded after the guest login", user);
        String token = app.getToken();
        StubState.User onServer = TestApp.server().state().userByToken(token);
        assertNotNull("the token is not one the server issued", onServer);
        assertTrue(app.isUserLoaded());
    }
}
