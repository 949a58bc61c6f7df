package com.bb.prize.invite;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bb.prize.r.UserViewModel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private StubState.User me;
    private InviteActivity page;

    /** A guest signed in the way SplashActivity does it, on the invite page with its figures loaded. */
    @Before
    public void openInvitePage() throws Exception {
        UserViewModel.loginState.set(1);
        new UserViewModel().getLoginData();
        assertTrue(AppDriver.waitFor(() -> McnApplication.getInstance().isUserLoaded(), 10000));
        me = TestApp.server().state().userByToken(McnApplication.getInstance().getToken());
        page = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.rl_shifu_card).getVisibility() == View.VISIBLE
                && me.invitationCode.equals(text(R.id.tv_act_invitePoster_code)), 10000));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the master card and submits the code in the dialog it opens. */
    private Dialog enterCode(String code) {
        page.findViewById(R.id.rl_shifu_card).performClick();
        Dialog dialog = AppDriver.latestDialog();
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(code);
        dialog.findViewById(R.id.tv_invite_code_confirm).performClick();
        return dialog;
    }

    @Test
    public void friendsCodeBindsTheMasterShownOnThePage() throws Exception {
        StubState.User friend = TestApp.server().state().newUser("老张");
        Dialog dialog = enterCode(friend.invitationCode);

        assertTrue(AppDriver.waitFor(() -> "老张".equals(text(R.id.tv_shifu_name)), 10000));
        assertEquals("邀请码:" + friend.invitationCode, text(R.id.tv_shifu_id));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_shifu_id).getVisibility());
        assertFalse(dialog.isShowing());
        assertEquals(friend.id, me.masterId);
    }

    @Test
    public void ownCodeIsRefusedAndABoundUserCannotEnterASecondCode() throws Exception {
        Dialog dialog = enterCode(me.invitationCode);
        assertTrue(AppDriver.waitFor(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(dialog.isShowing());
        assertEquals(0, me.masterId);

        StubState.User first = TestApp.server().state().newUser("老李");
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(first.invitationCode);
        dialog.findViewById(R.id.tv_invite_code_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> "老李".equals(text(R.id.tv_shifu_name)), 10000));

        // With a master bound, the card no longer offers the code dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        page.findViewById(R.id.rl_shifu_card).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(first.id, me.masterId);
    }
}
