package com.dranero.view.buryingpoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that reports where a touch went down and where it was lifted, for click tracking.
 */
public class TouchImageView extends AppCompatImageView {

    public interface onTouchDataListener {
        /**
         * rawX/rawY: where the finger went down; rawX1/rawY1: where it was lifted.
         */
        void touchData(View v, MotionEvent event, float rawX, float rawY, float rawX1, float rawY1);
    }

    private onTouchDataListener touchDataListener;
    private float downRawX;
    private float downRawY;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchDataListener(onTouchDataListener listener) {
        this.touchDataListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && touchDataListener != null) {
            touchDataListener.touchData(this, event, downRawX, downRawY, event.getRawX(), event.getRawY());
        }
        return super.onTouchEvent(event);
    }
}
