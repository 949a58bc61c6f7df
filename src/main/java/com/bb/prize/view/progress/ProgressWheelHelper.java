package com.bb.prize.view.progress;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mireto.app.R;

/**
 * Gives a ProgressWheel the app's loading look and starts it spinning.
 */
public class ProgressWheelHelper {

    private final Context context;

    public ProgressWheelHelper(Context context) {
        this.context = context;
    }

    public void setProgressWheel(ProgressWheel progressWheel) {
        setUp(progressWheel);
    }

    public void setUp(ProgressWheel progressWheel) {
        if (progressWheel == null) {
            return;
        }
        progressWheel.setBarWidth((int) (3 * context.getResources().getDisplayMetrics().density));
        progressWheel.setBarColor(ContextCompat.getColor(context, R.color.progress_wheel_bar));
        progressWheel.spin();
    }
}
