package com.bb.prize.api;

import android.app.Activity;
import android.widget.TextView;

import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.SplashActivity;
import com.bb.prize.r.UserViewModel;
import com.dranero.util.Subscriber;
import com.dranero.util.exception.McnException;
import com.mireto.app.AppDriver;
import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.TestApp;
import com.mireto.app.Vo.UserVo;
import com.mireto.stub.StubServer;
import com.mireto.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** Records what HttpDataLoader hands a caller's Subscriber. */
    static class Recorder<T> extends Subscriber<T> {
        T next;
        Throwable error;
        boolean completed;

        @Override
        public void onNext(T t) { next = t; }

        @Override
        public void onError(Throwable e) { error = e; }

        @Override
        public void onCompleted() { completed = true; }

        boolean done() { return completed || error != null; }
    }

    @Before
    public void freshProcess() {
        // Each test boots a new application; the guest login runs once per process (a static state).
        UserViewModel.loginState.set(1);
    }

    /** The guest login as SplashActivity runs it; returns the server's record of the user. */
    private static StubState.User guestLogin() throws Exception {
        new UserViewModel().getLoginData();
        AppDriver.waitFor(() -> McnApplication.getInstance().isUserLoaded(), 10000);
        return TestApp.server().state().userByToken(McnApplication.getInstance().getToken());
    }

    private static <T> Recorder<T> load(Map<String, Object> params) throws Exception {
        Recorder<T> r = new Recorder<>();
        HttpDataLoader.load(r, params);
        assertTrue("no answer", AppDriver.waitFor(r::done, 10000));
        return r;
    }

    @Test
    public void encryptedParamsDecodeOnTheServer() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", "a738f4d383f94149bb2da8af4ee15256");
        params.put("nickName", "走路 达人+1/=");
        params.put("stepNum", 2345);
        Map<String, Object> sent = HttpDataLoader.encryptParams(params);
        assertEquals(params.get("token"), sent.get("token"));

        Map<String, String> expected = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) expected.put(e.getKey(), String.valueOf(e.getValue()));
        assertEquals(expected, new HashMap<>(StubServer.decodeValue((String) sent.get("value"),
                "a738f4d383f94149bb2da8af4ee15256", TestApp.server().state().desKeySuffix)));
    }

    @Test
    public void successAndBusinessErrorReachTheSubscriber() throws Exception {
        StubState.User user = guestLogin();
        user.nickName = "晨跑的人";

        Recorder<UserVo> ok = load(ApiParams.userInfoParams(""));
        assertNull(ok.error);
        assertEquals(user.id, ok.next.userId);
        assertEquals("晨跑的人", ok.next.nickName);

        Recorder<Object> rejected = load(ApiParams.updateUserInfoParams("", "x", 0, 0));
        assertNull(rejected.next);
        McnException e = (McnException) rejected.error;
        assertEquals(1001, e.msgCode);
        assertTrue(e.msg, e.msg.startsWith("昵称长度需为"));
        assertEquals("晨跑的人", user.nickName);
    }

    /** A token the server does not know (one from an earlier install) reaches the caller as its 10086 error, not as an empty completion. */
    @Test
    public void unknownTokenReachesTheSubscriberAsItsError() throws Exception {
        Recorder<UserVo> stale = load(ApiParams.userInfoParams("0123456789abcdef0123456789abcdef"));
        assertNull(stale.next);
        assertNotNull("completed with no data and no error", stale.error);
        assertEquals(10086, ((McnException) stale.error).msgCode);
    }

    @Test
    public void reviewCodeToastsAndBanCodeClosesTheApp() throws Exception {
        StubState.User user = guestLogin();
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();

        user.status = 2;
        Recorder<UserVo> review = load(ApiParams.userInfoParams(""));
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 2000);
        assertTrue(review.completed);
        assertNull(review.next);
        assertNull(review.error);
        assertEquals("账号正在审核中，暂时无法操作", ShadowToast.getTextOfLatestToast());
        assertFalse(open.isFinishing());

        user.status = 1;
        Recorder<UserVo> banned = load(ApiParams.userInfoParams(""));
        AppDriver.waitFor(() -> "账号异常，已被限制使用".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertTrue(banned.completed);
        assertNull(banned.next);
        assertNull(banned.error);
        assertEquals("账号异常，已被限制使用", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
    }

    /** As a new user: a fresh start logs in as a guest; the Mine tab shows that user and the server's balance. */
    @Test
    public void freshStartShowsTheGuestOnTheMineTab() throws Exception {
        MainActivity main = AppDriver.startAsGuest();
        StubState.User user = TestApp.server().state().userByToken(McnApplication.getInstance().getToken());
        assertNotNull("the guest login left no user the server knows", user);
        user.gold = 2345;

        main.findViewById(R.id.tv_bottom_bar_center).performClick();
        Activity mine = AppDriver.startCurrentTab(main);
        TextView gold = mine.findViewById(R.id.tv_mine_gold);
        AppDriver.waitFor(() -> "2345".equals(gold.getText().toString()), 10000);
        assertEquals("2345", gold.getText().toString());
        assertEquals(TestApp.server().state().yuan(TestApp.server().state().cashCents(user)),
                ((TextView) mine.findViewById(R.id.tv_mine_rmb)).getText().toString());
        assertEquals(user.nickName, ((TextView) mine.findViewById(R.id.tv_mine_nickname)).getText().toString());
        assertTrue(user.nickName.contains(String.valueOf(user.id)));
        assertEquals("邀请码: " + user.invitationCode, ((TextView) mine.findViewById(R.id.tv_mine_invite_code)).getText().toString());
    }
}
