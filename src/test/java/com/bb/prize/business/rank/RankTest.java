package com.bb.prize.business.rank;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.MainActivity;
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

import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

    private final StubState st = TestApp.server().state();
    private StubState.User user;

    @Before
    public void startAsGuest() throws Exception {
        AppDriver.startAsGuest();
        user = st.userByToken(McnApplication.getInstance().getToken());
        user.steps.put(st.today(), 10000);
    }

    /** The step rank once its rows and my place (the header) have come. */
    private RecyclerView openStepRank() throws Exception {
        RecyclerView rows = Robolectric.buildActivity(StepRankActivity.class).setup().get().findViewById(R.id.rv_step_rank);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() > 1 && user.nickName.equals(text(rows.getChildAt(0), R.id.step_rank_item_name)), 10000));
        return rows;
    }

    /** The users as the server ranks them by today's uploaded steps. */
    private List<StubState.User> bySteps() {
        List<StubState.User> order = st.users();
        order.sort(Comparator.comparingInt((StubState.User u) -> u.stepsOn(st.today())).reversed().thenComparingInt(u -> u.id));
        return order;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stepRankListsUsersByUploadedStepsWithMyPlace() throws Exception {
        List<StubState.User> order = bySteps();

        RecyclerView rows = openStepRank();

        View me = rows.getChildAt(0);
        assertEquals(String.valueOf(order.indexOf(user) + 1), text(me, R.id.step_rank_item_no));
        assertEquals("10000", text(me, R.id.step_rank_item_steps));
        for (int i = 1; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            StubState.User u = order.get(i - 1);
            assertEquals(String.valueOf(i), text(row, R.id.step_rank_item_no));
            assertEquals(u.nickName, text(row, R.id.step_rank_item_name));
            assertEquals(String.valueOf(u.stepsOn(st.today())), text(row, R.id.step_rank_item_steps));
        }
    }

    /** A like pays its gold once; a second tap, and the same like from a screen opened before it, count nothing. */
    @Test
    public void likeIsCountedOnce() throws Exception {
        RecyclerView stale = openStepRank();
        RecyclerView rows = openStepRank();
        StubState.User top = bySteps().get(0);
        String liked = "liked|" + st.today();
        int likes = top.count(liked), gold = user.gold;

        rows.getChildAt(1).findViewById(R.id.step_rank_item_up_layout).performClick();

        assertTrue(AppDriver.waitFor(() -> top.count(liked) == likes + 1 && user.gold == gold + 20, 10000));
        assertTrue(AppDriver.waitFor(() -> String.valueOf(likes + 1).equals(text(rows.getChildAt(1), R.id.step_rank_item_up_count)), 10000));
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).toString().contains("20"));

        rows.getChildAt(1).findViewById(R.id.step_rank_item_up_layout).performClick();
        stale.getChildAt(1).findViewById(R.id.step_rank_item_up_layout).performClick();
        assertFalse(AppDriver.waitFor(() -> top.count(liked) != likes + 1 || user.gold != gold + 20, 3000));
    }
}
