package com.mireto.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.SplashActivity;
import com.bb.prize.step.StepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: starts activities the app asks for and waits for network replies. */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Runs the main looper, moving its clock on with the real time, until the condition holds or
     * the time runs out; network replies arrive from worker threads meanwhile.
     */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.call();
    }

    /** Starts the next activity the app started from the given one, if any, and resumes it. */
    public static <T extends Activity> T followStart(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
                return controller.get();
            }
            next = shadowOf(from).getNextStartedActivity();
        }
        return null;
    }

    /**
     * Launches the LAUNCHER activity, agrees to the agreement as a user would and waits for the
     * app's own guest login to open MainActivity.
     */
    public static MainActivity startAsGuest() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        latestDialog().findViewById(R.id.tv_agreement_agree).performClick();
        return waitForStart(splash, MainActivity.class, 15000);
    }

    /** Waits until the activity asks to start the expected one, then starts and resumes it. */
    public static <T extends Activity> T waitForStart(Activity from, Class<T> expected, long timeoutMs) throws Exception {
        final Object[] found = new Object[1];
        waitFor(() -> (found[0] = followStart(from, expected)) != null, timeoutMs);
        return expected.cast(found[0]);
    }

    /**
     * Robolectric's TabHost only records its tabs: starts the current tab's activity from its intent,
     * as the TabActivity's LocalActivityManager would on a phone.
     */
    public static Activity startCurrentTab(TabActivity tabs) {
        TabHost host = tabs.getTabHost();
        TabHost.TabSpec spec = shadowOf(host).getSpecByTag(host.getCurrentTabTag() == null ? "HOME" : host.getCurrentTabTag());
        Intent intent = shadowOf(spec).getContentAsIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Robolectric answers bindService with no binder: creates the real StepService and hands its
     * binder to whoever binds it, as the system would.
     */
    public static StepService bindStepService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, StepService.class);
        StepService service = Robolectric.buildService(StepService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, StepService.class), service.onBind(intent));
        return service;
    }

    /** Draws the view tree into a PNG file. */
    public static void writePng(View view, File file) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
