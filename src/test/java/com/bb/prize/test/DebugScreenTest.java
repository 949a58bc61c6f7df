package com.bb.prize.test;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.TimerTaskNewWeb2Activity;
import com.mireto.app.AppDriver;
import com.mireto.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @Before
    public void startAsGuest() throws Exception {
        AppDriver.startAsGuest();
    }

    /** The debug menu's "互动广告" row opens the interactive-ad task on its link: three articles, an ad to find first. */
    @Test
    public void menuItemOpensTheTaskItNames() throws Exception {
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.test_recycler);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 1, 10000));
        View row = list.getChildAt(1);
        assertEquals("互动广告", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.performClick();

        TimerTaskNewWeb2Activity page = AppDriver.followStart(menu, TimerTaskNewWeb2Activity.class);
        WebView web = page.findViewById(R.id.timerWeb);
        assertEquals("https://activity.example/html/app/style-turn.html?mid=10000085&type=wzmh89772020102607", shadowOf(web).getLastLoadedUrl());
        assertEquals("已阅读 0/3 篇", ((TextView) page.findViewById(R.id.txtTaskProgress)).getText().toString());
        assertEquals("找到并点击页面内的任意一条广告", ((TextView) page.findViewById(R.id.txtTaskTip)).getText().toString());
    }
}
