package com.bb.prize.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bb.prize.view.dialog.BalanceExceededDialog;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final StubState st = TestApp.server().state();
    private MainActivity main;
    private StubState.User user;

    /** A guest as the splash leaves it, whom the server knows as bound to WeChat (its login path). */
    @Before
    public void startAsWeChatUser() throws Exception {
        main = AppDriver.startAsGuest();
        user = st.userByToken(McnApplication.getInstance().getToken());
        user.wechat = true;
        user.openId = "wx_" + user.id;
    }

    /** The withdraw page as Mine opens it, once its amounts have come (the first one chosen). */
    private WalletForwardActivity openWithdraw() throws Exception {
        Intent intent = new Intent(main, WalletForwardActivity.class).putExtra("money", st.yuan(st.cashCents(user)));
        WalletForwardActivity page = Robolectric.buildActivity(WalletForwardActivity.class, intent).setup().get();
        GridView amounts = page.findViewById(R.id.get_forward_gridview);
        assertTrue(AppDriver.waitFor(() -> amounts.getAdapter() != null && amounts.getCount() > 0, 10000));
        return page;
    }

    private ForwardResultActivity submit(WalletForwardActivity page) throws Exception {
        page.findViewById(R.id.ll_forward_submit).performClick();
        return AppDriver.waitForStart(page, ForwardResultActivity.class, 10000);
    }

    @Test
    public void withdrawalLowersBalanceAndOpensResult() throws Exception {
        user.gold = 5000;
        ForwardResultActivity result = submit(openWithdraw());

        assertNotNull("no result screen", result);
        assertEquals(2000, user.gold);
        assertEquals(1, user.withdrawals.size());
        assertEquals("0.30元", ((TextView) result.findViewById(R.id.forward_result_money)).getText().toString());
    }

    @Test
    public void withdrawalOverBalanceIsRefused() throws Exception {
        user.gold = 1000;
        WalletForwardActivity page = openWithdraw();
        page.findViewById(R.id.ll_forward_submit).performClick();

        assertTrue(AppDriver.latestDialog() instanceof BalanceExceededDialog);
        AppDriver.waitFor(() -> false, 500);
        assertEquals(1000, user.gold);
        assertTrue(user.withdrawals.isEmpty());
    }

    /** After today's withdrawal the page says so, and another amount is refused by the daily count. */
    @Test
    public void secondWithdrawalSameDayIsRefused() throws Exception {
        st.addGold(user, 20000, "走路", 0);
        assertNotNull(submit(openWithdraw()));

        WalletForwardActivity again = openWithdraw();
        assertEquals("今日已提现，明天再来哦~", ((TextView) again.findViewById(R.id.get_forward_submit)).getText().toString());
        GridView amounts = again.findViewById(R.id.get_forward_gridview);
        amounts.performItemClick(null, 1, 1);
        again.findViewById(R.id.ll_forward_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> "此金额提现次数已达到上限".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, user.withdrawals.size());
        assertEquals(17000, user.gold);
    }

    @Test
    public void withdrawalWithoutBoundAccountIsRefused() throws Exception {
        user.wechat = false;
        user.openId = "";
        user.gold = 5000;
        WalletForwardActivity page = openWithdraw();
        page.findViewById(R.id.ll_forward_submit).performClick();

        assertEquals("请绑定微信！", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> false, 500);
        assertEquals(5000, user.gold);
        assertTrue(user.withdrawals.isEmpty());
    }
}
