package com.bb.prize.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.TimerTaskNewWeb2Activity;
import com.bb.prize.videoad.VideoLimitDialog;
import com.dranero.util.BaseConstants;
import com.dranero.view.energyball.WaterModel;
import com.mireto.app.AppDriver;
import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.TestApp;
import com.mireto.app.VideoRewardLimiter;
import com.mireto.stub.StubState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    private MainActivity main;
    private StubState st;
    private StubState.User user;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startAsGuest() throws Exception {
        BaseConstants.isTopLimit = false;
        main = AppDriver.startAsGuest();
        st = TestApp.server().state();
        user = st.userByToken(McnApplication.getInstance().getToken());
    }

    /** The limit is app-wide state: let the report gate reopen (3 s after an answer) and lift the limit. */
    @After
    public void liftLimit() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BaseConstants.isTopLimit = false;
    }

    /** As the callers build it (e.g. StepRankActivity), reporting the flow's end as they listen for it. */
    private ExitDialogManager manager() {
        ExitDialogManager manager = new ExitDialogManager(main, "adId", "adId", 3, 30037, "stepRankLike", "stepRankLike");
        manager.setRewardAdListener(new ExitDialogManager.RewardAdListener() {
            public void onStart() { events.add("start"); }
            public void onFail() { events.add("end"); }
        });
        return manager;
    }

    private <T extends Dialog> T waitForDialog(Class<T> type) throws Exception {
        assertTrue("no " + type.getSimpleName(), AppDriver.waitFor(() -> type.isInstance(AppDriver.latestDialog())
                && AppDriver.latestDialog().isShowing(), 10000));
        return type.cast(AppDriver.latestDialog());
    }

    /** The sign-in dialog's "again" video pays random gold on the server and congratulates with that amount. */
    @Test
    public void againVideoCreditsGoldShownInCongratulations() throws Exception {
        int before = user.gold;
        manager().showSignInDialog("50金币", 3, "", "", "SignInTemplateAgainBtn");
        waitForDialog(EarlyPopDialog.class).findViewById(R.id.tv_action_button).performClick();

        RewardVideoDialog congrats = waitForDialog(RewardVideoDialog.class);
        int credited = user.gold - before;
        assertTrue(credited > 0);
        TextView title = congrats.findViewById(R.id.tv_congratulate_get_coin);
        assertEquals("恭喜获得" + credited + "金币", title.getText().toString());
        TextView surplus = congrats.findViewById(R.id.tv_gold_count);
        assertTrue(AppDriver.waitFor(() -> surplus.getText().toString().contains(String.valueOf(user.gold)), 5000));
    }

    /** The server reports the daily limit on the last video; the next video shows the limit dialog instead. */
    @Test
    public void dailyVideoLimitStopsFurtherVideo() throws Exception {
        String key = "video|" + st.today();
        user.counters.put(key, st.seed.get("dailyVideoLimit").getAsInt() - 1);
        VideoRewardLimiter.reportVideoWatched("");
        assertTrue(AppDriver.waitFor(() -> BaseConstants.isTopLimit, 10000));

        int before = user.gold;
        manager().openWaterModel(new WaterModel("appExitDialog"), 1);
        assertTrue(AppDriver.latestDialog() instanceof VideoLimitDialog);
        assertTrue(AppDriver.latestDialog().isShowing());
        assertTrue("the video went on: " + events, events.isEmpty());
        assertEquals(before, user.gold);
    }

    /** The congratulations' double button plays a video, pays the double once and shows the double coin dialog. */
    @Test
    public void congratulationsDoubleShowsDoubleCoinDialogPaidOnce() throws Exception {
        int before = user.gold;
        ExitDialogManager manager = manager();
        manager.showCongratsDialog("恭喜获得20金币", 3, "", "");
        waitForDialog(RewardVideoDialog.class).findViewById(R.id.layout_get_more_gold).performClick();

        AfterTaskDialog doubled = waitForDialog(AfterTaskDialog.class);
        int paid = st.seed.getAsJsonObject("randomGold").get("double").getAsInt();
        assertEquals(before + paid, user.gold);
        assertEquals(paid + "金币", ((TextView) doubled.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(2, manager.getDialogType());

        // The server refuses a second double of the same kind today: the flow ends, nothing is paid.
        ExitDialogManager again = manager();
        again.showCongratsDialog("恭喜获得20金币", 3, "", "");
        waitForDialog(RewardVideoDialog.class).findViewById(R.id.layout_get_more_gold).performClick();
        assertTrue(AppDriver.waitFor(() -> events.contains("end"), 10000));
        assertEquals(before + paid, user.gold);
        assertFalse(AppDriver.latestDialog().isShowing());
    }

    /**
     * The exit dialog's video pays random gold into the double coin dialog, not the congratulations,
     * and a congratulations cannot replace it; its task button opens the first reading task and
     * ends the flow.
     */
    @Test
    public void exitVideoPaysIntoDoubleCoinDialogWhoseTaskOpensFirstReadTask() throws Exception {
        int before = user.gold;
        ExitDialogManager manager = manager();
        manager.setActionListener((type, where) -> events.add(type + " " + where));
        manager.openWaterModel(new WaterModel("appExitDialog"), 1);
        AfterTaskDialog doubled = waitForDialog(AfterTaskDialog.class);
        int credited = user.gold - before;
        assertTrue(credited > 0);
        assertEquals(credited + "金币", ((TextView) doubled.findViewById(R.id.tv_hint)).getText().toString());

        manager.showCongratsDialog("恭喜获得20金币", 3, "", "");
        assertTrue(AppDriver.latestDialog() == doubled);

        String firstTask = st.url(st.seed.getAsJsonObject("readTasks").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("url").getAsString());
        assertTrue(AppDriver.waitFor(() -> doubled.findViewById(R.id.task_view).getVisibility() == View.VISIBLE, 10000));
        doubled.findViewById(R.id.btn_task).performClick();
        Intent task = shadowOf(main).getNextStartedActivity();
        while (!TimerTaskNewWeb2Activity.class.getName().equals(task.getComponent().getClassName())) {
            task = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(firstTask, task.getStringExtra("webUrl"));
        assertTrue(AppDriver.waitFor(() -> events.contains("4 after"), 5000));
        assertEquals("[start, end, 4 after]", events.toString());
    }

    /** An H5 action whose stored action id is a name ("stepRankLike"), not a number, ends the flow and pays nothing. */
    @Test
    public void h5ActionWithNamedActionIdEnds() throws Exception {
        int before = user.gold;
        manager().openWaterModel(new WaterModel("H5Action"), 1);
        assertTrue("the flow never ended: " + events, AppDriver.waitFor(() -> events.contains("end"), 5000));
        assertEquals("[start, end]", events.toString());
        assertEquals(before, user.gold);
    }

    /** A model naming no reward and no request type ends the flow at once and pays nothing. */
    @Test
    public void modelWithoutRewardEndsAtOnce() throws Exception {
        int before = user.gold;
        WaterModel unknown = new WaterModel("nowhere");
        unknown.setRealDesc("");
        manager().openWaterModel(unknown, 1);
        assertEquals("[start, end]", events.toString());
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(before, user.gold);
    }
}
