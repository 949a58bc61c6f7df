/*
 * Adds analytics and shared state to BaseActivity for business screens. onCreate caches the status
 * bar height in a static field and creates the UserViewModel. It also sets a light status bar and
 * reports a click event when the intent carries NOTIFY=true. onResume and onPause report page
 * start/resume/open and end/pause/close events, but only while the application's user id is
 * positive. dispatchTouchEvent records each press and, on release, appends its vertical speed.
 */
package com.bb.prize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.EventBusMsgVo;
import com.bb.prize.r.UserViewModel;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.LogUtils;
import com.dranero.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseBusinessActivity extends BaseActivity {
    /**
     * 状态栏高度
     */
    public static int statusBarHeight;
    private long resumeTime;
    protected UserViewModel viewModel;
    /**
     * One entry per ACTION_DOWN, formatted "x,y,pressure", for example "120.0,400.0,0.8". It is
     * kept for the life of this activity.
     */
    private List<String> touchRecords = new ArrayList<>();
    private boolean pageStarted = false;
    protected AtomicBoolean busy = new AtomicBoolean(false);

    public static Intent createIntent(Context context, Class activity, Bundle extras) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(extras);
        return intent;
    }

    public static void startActivityWithBundle(Context context, Class activity, Bundle extras) {
        Intent intent = createIntent(context, activity, extras);
        // Screens of this type start the target with the fade animation; other contexts start it
        // plainly.
        if (context instanceof BaseBusinessActivity) {
            ((BaseBusinessActivity) context).startActivityWithAnim(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 通知主activity
     */
    public void notifyMainActivity() {
        EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
    }

    private long startTime;
    private double lastY;
    /**
     * True while idle. The compareAndSet in ACTION_UP lets only one caller at a time rewrite the
     * last record, and sets it back to true afterwards.
     */
    private AtomicBoolean touchPending = new AtomicBoolean(true);

    /**
     * @return 本页面名称
     */
    protected String getPageName() {
        // Name sent with analytics events; subclasses can override it.
        return getClass().getSimpleName();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            {
                startTime = System.currentTimeMillis();
                double x = ev.getRawX();
                double y = ev.getRawY();
                lastY = ev.getRawY();
                double pressure = ev.getPressure();
                touchRecords.add(x + "," + y + "," + pressure);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (touchPending.compareAndSet(true, false)) {
                if (touchRecords.size() > 0) {
                    String lastTouchRecords = touchRecords.get(touchRecords.size() - 1);
                    if (lastTouchRecords != null) {
                        // Appends |Δy| in pixels divided by the press time in milliseconds.
                        // Example: a press moving from y=400 to y=700 over 150 ms adds ",2.0".
                        // When down and up fall in the same millisecond, the double division
                        // yields Infinity, or NaN with no movement, rather than throwing.
                        String newValue = lastTouchRecords + "," + Math.abs(lastY - ev.getRawY()) / (System.currentTimeMillis() - startTime);
                        touchRecords.set(touchRecords.size() - 1, newValue);
                    }
                }
                touchPending.set(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.d(className, "=================activity:" + getClass().getSimpleName() + "被回收");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured only once across all instances, and only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarHeight <= 0) {
            statusBarHeight = StatusBarUtils.getStarusBarHeight(BaseBusinessActivity.this);
        }
        // Scoped to this activity; AdWebviewActivity passes it into its JsTaskInterface.
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces all flags with the light status bar flag alone.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // A screen opened with NOTIFY=true reports a button_notify_intent click whose source is
        // this page's name.
        if (getIntent() != null && getIntent().getBooleanExtra("NOTIFY", false)) {
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_notify_action");
            busyPointForClickVo.setSource(getPageName());
            busyPointForClickVo.setButtonType("button_notify_intent");
            busyPointForClickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String duration = System.currentTimeMillis() - resumeTime + "";
        if (McnApplication.getInstance().getUserId() > 0) {
            // While pageStarted is false, the page end/start pair is reported alongside
            // pause/resume.
            if (!pageStarted) {
                BuryingPointConstantUtils.onPageEnd(getPageName());
            }
            BuryingPointConstantUtils.onPagePause(activity);
            BuryingPointConstantUtils.pageClose(this, null, getPageReferer(), getClass().getSimpleName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reporting runs only for a positive user id, so a session with no user id sends no page
        // events. resumeTime is stamped either way.
        if (McnApplication.getInstance().getUserId() > 0) {
            if (!pageStarted) {
                BuryingPointConstantUtils.onPageStart(getPageName());
            }
            BuryingPointConstantUtils.onPageResume(activity);
            String sessionId = UUID.randomUUID().toString();

            BuryingPointConstantUtils.pageOpen(this, null, getPageReferer(), getClass().getSimpleName());
        }
        resumeTime = System.currentTimeMillis();

    }

    /**
     * Empty by default; subclasses override it to pass a referer into pageOpen and pageClose.
     */
    protected String getPageReferer() {
        return "";
    }

}
