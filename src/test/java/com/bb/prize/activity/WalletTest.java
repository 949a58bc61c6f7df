package com.bb.prize.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.business.wallet.WithdrawDayToSignActivity;
import com.bb.prize.fragment.main.WalletGoldFragment;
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

import java.util.Arrays;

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

        user.steps.put(st.today(), 1000);
        user.steps.put(st.day(-1), 8000);
        result.findViewById(R.id.sign_status).performClick();
        WithdrawDayToSignActivity card = AppDriver.followStart(result, WithdrawDayToSignActivity.class);
        TextView sum = card.findViewById(R.id.sign_card_sum_rmb);
        assertTrue(AppDriver.waitFor(() -> "0.3".equals(sum.getText().toString()), 10000));
        assertEquals("0.3", ((TextView) card.findViewById(R.id.sign_card_withdraw_rmb)).getText().toString());
        assertEquals("0.2", ((TextView) card.findViewById(R.id.sign_card_rmb)).getText().toString());
        assertEquals("我有2000金币，分享给好友一起赚", ((TextView) card.findViewById(R.id.sign_card_share_text)).getText().toString());
        assertEquals("已连续走路2天", ((TextView) card.findViewById(R.id.sign_card_continuity)).getText().toString());
    }

    /** The card's data coming while the card is stopped fills it once the user is back. */
    @Test
    public void signCardFilledWhenDataCameWhileAway() throws Exception {
        user.gold = 2000;
        org.robolectric.android.controller.ActivityController<WithdrawDayToSignActivity> card =
                Robolectric.buildActivity(WithdrawDayToSignActivity.class).create().start();
        AppDriver.waitFor(() -> false, 3000);
        card.resume();
        assertEquals("我有2000金币，分享给好友一起赚", ((TextView) card.get().findViewById(R.id.sign_card_share_text)).getText().toString());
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

    /** A user who never bound an account (the server sends no bind list) gets the page with its amounts, shown as not bound. */
    @Test
    public void pageOpensForAUserWithNoBoundAccount() throws Exception {
        user.wechat = false;
        user.openId = "";
        WalletForwardActivity page = openWithdraw();
        assertEquals(st.seed.getAsJsonObject("withdraw").getAsJsonArray("amounts").size(),
                ((GridView) page.findViewById(R.id.get_forward_gridview)).getCount());
        assertEquals("未绑定", ((TextView) page.findViewById(R.id.get_forward_wechat_bind)).getText().toString());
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

    /** Settling at the list's end twice before the next page has come asks for it once. */
    @Test
    public void settlingAtTheEndTwiceLoadsTheNextPageOnce() throws Exception {
        for (int k = 1; k <= 12; k++) {
            st.addGold(user, k, "走路" + k, 0);
        }
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        WalletGoldFragment gold = (WalletGoldFragment) wallet.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = gold.requireView().findViewById(R.id.swipe_target);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
        gold.loadNextPage();
        gold.loadNextPage();
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() >= 12, 10000));
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Mine's wallet entry opens the gold tab on the server's gold records, newest first; the list's end loads the next page. */
    @Test
    public void goldRecordsShowNewestFirstAndTheListEndLoadsTheNextPage() throws Exception {
        for (int k = 1; k <= 12; k++) {
            st.addGold(user, k, "走路" + k, 0);
        }
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, new Intent(main, MineActivity.class)).setup().get();
        mine.findViewById(R.id.rl_mine_wallet_layout).performClick();
        MyWalletActivity wallet = AppDriver.followStart(mine, MyWalletActivity.class);
        RecyclerView list = wallet.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.swipe_target);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 0, 10000));
        assertEquals(Arrays.asList("+12", "走路12", "走路12"), AppDriver.texts(list.getChildAt(0)).subList(0, 3));
        assertEquals(10, list.getAdapter().getItemCount());

        list.smoothScrollToPosition(9);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12, 10000));
        list.smoothScrollToPosition(11);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list.getChildAt(list.getChildCount() - 1)).contains("走路1"), 10000));
    }
}
