package com.bb.prize.business.drink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bb.prize.activity.MainActivity;
import com.bb.prize.business.drink.activity.DrinkSuccess2Activity;
import com.bb.prize.business.drink.dialog.CommentDialog;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrinkTest {

    private final StubState st = TestApp.server().state();
    private StubState.User user;

    @Before
    public void startAsGuest() throws Exception {
        AppDriver.startAsGuest();
        user = st.userByToken(McnApplication.getInstance().getToken());
        // The barrage feeds itself every 500 ms without end: Robolectric's Choreographer would
        // move the clock for it forever, so frames are paused.
        ShadowChoreographer.setPaused(true);
    }

    /** The drink page once today's cups and the barrage have come. */
    private DrinkActivity openDrink() throws Exception {
        DrinkActivity drink = Robolectric.buildActivity(DrinkActivity.class).setup().get();
        TextView button = drink.findViewById(R.id.btn_drink);
        View edit = drink.findViewById(R.id.iv_danmu_edit);
        assertTrue(AppDriver.waitFor(() -> button.getText().toString().startsWith("喝第") && edit.hasOnClickListeners(), 10000));
        return drink;
    }

    private Dialog openCommentDialog(DrinkActivity drink, String text) {
        drink.findViewById(R.id.iv_danmu_edit).performClick();
        Dialog dialog = AppDriver.latestDialog();
        assertTrue(dialog instanceof CommentDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.tv_comment_send).performClick();
        return dialog;
    }

    /** A tap pays the cup's gold, shows the success page, and on its close the reward dialog. */
    @Test
    public void drinkTapRecordsTheCupAndPaysItsGold() throws Exception {
        int gold = user.gold;
        DrinkActivity drink = openDrink();
        TextView button = drink.findViewById(R.id.btn_drink);
        assertEquals("喝第一杯水", button.getText().toString());

        button.performClick();

        assertTrue(AppDriver.waitFor(() -> user.gold == gold + 20 && "喝第二杯水".equals(button.getText().toString()), 10000));
        Map<Integer, Integer> cups = user.drinks.get(st.today());
        assertEquals(1, cups.size());
        assertEquals(Integer.valueOf(2), cups.get(1));
        Intent page = shadowOf(drink).getNextStartedActivityForResult().intent;
        DrinkSuccess2Activity success = Robolectric.buildActivity(DrinkSuccess2Activity.class, page).setup().get();
        assertTrue(AppDriver.texts(success.getWindow().getDecorView()).contains("20金币"));
        success.findViewById(R.id.iv_close).performClick();
        shadowOf(drink).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("20金币"));
    }

    /** Moves the clock on a millisecond at a time, with realMs of real time for the network before each, until the condition holds. */
    private static void stepClock(int maxMs, long realMs, Callable<Boolean> until) throws Exception {
        for (int ms = 0; ms < maxMs && !until.call(); ms++) {
            Thread.sleep(realMs);
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        }
    }

    /** Two taps 50 ms apart drink one cup: one success page, one cup recorded and paid. */
    @Test
    public void doubleTapDrinksOnce() throws Exception {
        int gold = user.gold;
        DrinkActivity drink = openDrink();
        TextView button = drink.findViewById(R.id.btn_drink);
        View cup = drink.findViewById(R.id.cup_img);

        button.performClick();
        stepClock(50, 0, () -> false);
        button.performClick();
        // The first tap's pulse ends and its cup animation shows; a slow clock then lets that drink
        // be made and the page reload before the second pulse could end.
        stepClock(500, 0, () -> cup.getVisibility() == View.VISIBLE);
        stepClock(45, 50, () -> "喝第二杯水".equals(button.getText().toString()));
        AppDriver.waitFor(() -> false, 3000);

        assertEquals(1, user.drinks.get(st.today()).size());
        assertEquals(gold + 20, user.gold);
        int pages = 0;
        for (Intent i; (i = shadowOf(drink).getNextStartedActivity()) != null; ) {
            if (DrinkSuccess2Activity.class.getName().equals(i.getComponent().getClassName())) pages++;
        }
        assertEquals(1, pages);
    }

    /** A second page still offering the first cup drinks it again: refused, and its gold is not paid twice. */
    @Test
    public void cupAlreadyDrunkIsRefused() throws Exception {
        DrinkActivity stale = openDrink();
        TextView button = openDrink().findViewById(R.id.btn_drink);
        int gold = user.gold;
        button.performClick();
        assertTrue(AppDriver.waitFor(() -> user.gold == gold + 20, 10000));

        TextView staleButton = stale.findViewById(R.id.btn_drink);
        assertEquals("喝第一杯水", staleButton.getText().toString());
        staleButton.performClick();

        // The refusal shows nothing: the time a paid drink takes passes with no second payment.
        assertFalse(AppDriver.waitFor(() -> user.gold != gold + 20, 3000));
        assertEquals(1, user.drinks.get(st.today()).size());
    }

    @Test
    public void sentCommentComesBackInTheBarrage() throws Exception {
        DrinkActivity drink = openDrink();
        String comment = "今天喝够八杯水";

        openCommentDialog(drink, comment);

        assertTrue(AppDriver.waitFor(() -> comment.equals(st.barrage.get(st.barrage.size() - 1).get("comment")), 10000));
        assertEquals(String.valueOf(user.id), st.barrage.get(st.barrage.size() - 1).get("userid"));
        View barrage = openDrink().findViewById(R.id.cBarrageView);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(barrage).contains(comment), 10000));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        int comments = st.barrage.size();

        Dialog dialog = openCommentDialog(openDrink(), "   ");

        assertEquals("请输入弹幕内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(comments, st.barrage.size());
    }
}
