/*
 * ListView that touch cannot scroll and that measures itself tall enough for all its rows, while
 * taps on items still work. Move events are swallowed, and a release over a different row than the
 * press is turned into a cancel so that no item click fires.
 */
package com.mireto.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {
    /**
     * Row under the finger at ACTION_DOWN, compared with the row under the finger at release.
     */
    private int downPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = (ev.getActionMasked() & MotionEvent.ACTION_MASK);
        if (action == MotionEvent.ACTION_DOWN) {
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        }

        if (action == MotionEvent.ACTION_MOVE) {
            // Consuming moves without passing them to ListView keeps the list from scrolling.
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int point = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Example: a press on row 2 released on row 2 delivers the up normally and clicks; a
            // release on row 3, or outside any row, sends a cancel instead.
            if (point == downPosition) {
                return super.dispatchTouchEvent(ev);
            } else {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                // Clears the pressed state and redraws after the cancel.
                setPressed(false);
                invalidate();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
        // that fits; AT_MOST with that size lets the list report the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
