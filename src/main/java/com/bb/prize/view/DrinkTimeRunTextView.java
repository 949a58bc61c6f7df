package com.bb.prize.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 喝水按钮：冷却期间显示倒计时，结束后回调 TimeListener.onFinish
 */
public class DrinkTimeRunTextView extends TextView {

    private CountDownTimer countDownTimer;
    private TimeListener timeListener;

    public DrinkTimeRunTextView(Context context) {
        super(context);
    }

    public DrinkTimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrinkTimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimeViewListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * Counts the given seconds down on the button, e.g. 90 shows "01:30后可喝水". A running
     * countdown is replaced by the new one.
     */
    public void startCountdown(int seconds) {
        release();
        setText(formatTime(seconds));
        if (timeListener != null) {
            timeListener.onStart();
        }
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(formatTime((int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                if (timeListener != null) {
                    timeListener.onFinish();
                }
            }
        }.start();
    }

    private String formatTime(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d后可喝水", seconds / 60, seconds % 60);
    }

    /**
     * Stops a running countdown without calling onFinish.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface TimeListener {
        void onFinish();

        void onStart();
    }
}
