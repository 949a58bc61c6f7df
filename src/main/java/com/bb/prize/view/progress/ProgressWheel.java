package com.bb.prize.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: an arc that turns round a faint ring while it spins.
 */
public class ProgressWheel extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private boolean spinning = false;
    private long startTime;
    /**
     * Degrees turned per second while spinning.
     */
    private static final float SPIN_SPEED = 270f;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        // The ring is the bar colour at a fifth of its opacity.
        rimPaint.setColor((color & 0x00FFFFFF) | 0x33000000);
        invalidate();
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
        rimPaint.setStrokeWidth(width);
        invalidate();
    }

    public void spin() {
        startTime = SystemClock.uptimeMillis();
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = barPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        circleBounds.set(left, top, left + size, top + size);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        float angle = spinning ? ((SystemClock.uptimeMillis() - startTime) * SPIN_SPEED / 1000f) % 360 : 0;
        canvas.drawArc(circleBounds, angle - 90, 90, false, barPaint);
        if (spinning && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
