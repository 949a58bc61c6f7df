package com.dranero.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.base.BaseDataManager;

/**
 * Toasts. Each may be called from any thread: off the main thread the toast is posted to it.
 * Empty messages show nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void text(final Context context, final String msg, final int duration, final boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    public static void show(Context context, String msg) {
        text(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, String msg) {
        text(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToastLong(Context context, String msg) {
        text(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, String msg) {
        text(context, msg, Toast.LENGTH_LONG, false);
    }

    /**
     * A long toast in the middle of the screen.
     */
    public static void showCenterLongToast(Context context, String msg) {
        text(context, msg, Toast.LENGTH_LONG, true);
    }

    public static void showCenterToast(Context context, String msg) {
        text(context, msg, Toast.LENGTH_SHORT, true);
    }

    /**
     * Shown only in a debug build (BaseDataManager's provider says so).
     */
    public static void debugShow(Context context, String msg) {
        if (BaseDataManager.getInstance().isDebug()) {
            text(context, msg, Toast.LENGTH_SHORT, false);
        }
    }

    /**
     * Like debugShow, on the application context.
     */
    public static void debugShow(String msg) {
        if (BaseDataManager.getInstance().isDebug()) {
            text(BaseDataManager.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT, false);
        }
    }

    /**
     * A reward toast: the title over "+gold", centred.
     */
    public static void showCustomToast(Context context, String title, String gold) {
        custom(context, title, gold, "#CC000000", "#FFD84A");
    }

    /**
     * The reward toast of the web pages: the title over "+gold" on an orange card.
     */
    public static void showCustomDrawToast(Context context, String title, String gold) {
        custom(context, title, gold, "#E6FF7A1A", "#FFFFFF");
    }

    /**
     * The reward toast shown over a playing video ad: the text over "+gold".
     */
    public static void showCustomToastInVideoAd(Context context, String text, String gold) {
        custom(context, text, gold, "#CC000000", "#FFD84A");
    }

    private static void custom(final Context context, final String title, final String gold, final String bg, final String goldColor) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(app);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                int pad = UnitConvertUtils.dip2px(app, 16);
                layout.setPadding(pad, pad, pad, pad);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.parseColor(bg));
                shape.setCornerRadius(UnitConvertUtils.dip2px(app, 10));
                layout.setBackground(shape);

                TextView titleView = new TextView(app);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setText(title == null ? "" : title);
                layout.addView(titleView);

                if (!TextUtils.isEmpty(gold)) {
                    TextView goldView = new TextView(app);
                    goldView.setTextColor(Color.parseColor(goldColor));
                    goldView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    goldView.setText("+" + gold);
                    layout.addView(goldView);
                }

                Toast toast = new Toast(app);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
