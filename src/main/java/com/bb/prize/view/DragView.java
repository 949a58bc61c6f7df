package com.bb.prize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A button the user can drag over its parent. A release still fires the click, so listeners ask
 * isDragging to tell a tap from a drag.
 */
public class DragView extends TextView {
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    View parent = (View) getParent();
                    setX(Math.max(0, Math.min(downX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(downY + dy, parent.getHeight() - getHeight())));
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
