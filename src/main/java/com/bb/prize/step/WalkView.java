/*
 * Custom view that draws a step-progress dial made only of tick lines: 53 ticks over a 240° arc
 * starting at 150°, with every 13th tick longer. onMeasure sizes the dial from the view's smaller
 * side. onDraw paints ticks up to the share given by progress in the progress color and the rest
 * in the track color. setProgress, updateProgress and setHighlighted change that state and call
 * invalidate to redraw.
 */
package com.bb.prize.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WalkView extends View {

    /**
     * 里程条色
     */
    private String trackColor = "#e7d9f6";
    /**
     * 里程进度条色
     */
    private String progressColor = "#9741f8";
    /**
     * 步数百分比
     */
    private int progress = 0;
    /**
     * 自定义view的刻度
     */
    private int radiusOffset = 1;
    private int radius = 0;
    private int viewWidth;
    private int viewHeight;
    private int viewSize;
    private int tickBaseRadius = 0;
    private int minorTickLengthDp = 0;
    private int majorTickLengthDp = 0;
    private int indicatorLength = 0;
    /**
     * Dial center in pixels, x then y, set in computeLayout.
     */
    private int[] center = new int[2];
    private int tickCount = 0;
    private int majorTickInterval = 0;
    private int majorTickLength = 0;
    private int minorTickLength = 0;
    private Paint paint;
    private int tickEndRadius = 0;
    private int startAngle = 0;
    private int sweepAngle = 0;

    public WalkView(Context context) {
        this(context, null);
    }

    public WalkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Not clamped; values outside 0–100 reach drawTicks unchanged.
        this.progress = progress;
        invalidate();
    }


    /**
     * 选中时的效果
     *
     * @param check
     */
    public void setHighlighted(boolean check) {
        if (check) {
            // 8-digit colors are #AARRGGBB, so the highlighted track is the normal track color
            // with alpha 4D.
            trackColor = "#4De7d9f6";
            progressColor = "#a569ff";
        } else {
            trackColor = "#e7d9f6";
            progressColor = "#9741f8";
        }
        invalidate();
    }

    /**
     * 绘制刻度盘
     *
     * @param angle0         角度起始
     * @param arcAngle       角度跨度
     * @param splitCount     绘制间隔数量
     * @param majorInterval  主点间隔数
     * @param majorTickLen   主刻度长度
     * @param minorTickLen   次刻度长度
     * @param radiusOfTickIn 次刻度内圈起始半径
     */
    private void drawTicks(int angle0, int arcAngle, int splitCount, int majorInterval, int majorTickLen, int minorTickLen, int radiusOfTickIn, Canvas canvas) {

        int unFilledTickColor = Color.parseColor(trackColor);
        int filledTickColor = Color.parseColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dpToPx(2));
        //计算刻度线
        int count = progress * splitCount / 100;
        for (int i = 0; i <= splitCount; i++) {
            // Ticks are 240 / 52 ≈ 4.62° apart, and each angle is truncated to whole degrees.
            int angle = angle0 + (int) (((arcAngle / (1.0f * splitCount)) * i));
            // With interval 13, ticks 0, 13, 26, 39 and 52 are major.
            int tickLength = (i % majorInterval == 0) ? majorTickLen : minorTickLen;
            // A count of 0 leaves even tick 0 unfilled; progress above 100 fills every tick.
            if (count == 0 || i > count) {
                paint.setColor(unFilledTickColor);

            } else {

                paint.setColor(filledTickColor);
            }
            drawTick(angle, tickLength, radiusOfTickIn, canvas);
        }

    }


    /**
     * 绘制单个刻度
     *
     * @param angle    角度
     * @param length   刻度长度
     * @param oTickIn  刻度起始半径
     */

    private void drawTick(int angle, int length, int oTickIn, Canvas canvas) {
        int start[] = polarToPoint(angle, oTickIn);
        int end[] = polarToPoint(angle, oTickIn + length);
        canvas.drawLine(start[0], start[1], end[0], end[1], paint);
    }


    private void drawDial(Canvas canvas) {
        this.drawTicks(startAngle, sweepAngle, tickCount, majorTickInterval, majorTickLength, minorTickLength, tickEndRadius, canvas);
    }

    /**
     * Because y grows downward, larger angles turn clockwise: 150° lies lower left, and the arc
     * passes over the top to end at 390°, which is 30° lower right.
     */
    private int[] polarToPoint(int angle, int radius) {
        double radians = angle * Math.PI / 180;
        int x = (int) (radius * Math.cos(radians) + center[0]);
        int y = (int) (radius * Math.sin(radians) + center[1]);
        return new int[]{x, y};
    }

    private void initPaint() {
        paint = new Paint();
        // drawTicks later switches the style to FILL and sets the 2 dp stroke width that drawLine
        // uses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    private void computeLayout() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a smaller side of 530 px gives radius 264, minorTickLengthDp 20,
        // majorTickLengthDp 28 and tickBaseRadius 264 − 20 − 14 = 230.
        viewSize = viewWidth > viewHeight ? viewHeight : viewWidth;
        radius = viewSize / 2 - radiusOffset;
        minorTickLengthDp = (int) (viewSize / 26.5); //刻度线
        majorTickLengthDp = (int) (viewSize / 18.7);
        center[0] = viewWidth / 2;
        center[1] = viewHeight / 2;
        tickBaseRadius = radius - minorTickLengthDp - majorTickLengthDp / 2;
        //扇形角度
        startAngle = 150;
        sweepAngle = 240;
        //指针
        indicatorLength = majorTickLengthDp;
        tickCount = 52;//总数
        majorTickInterval = 13; //主刻度间隔
        majorTickLength = dpToPx(17);//主刻度线
        minorTickLength = dpToPx(12);//次刻度线
        // Ticks start at 230 − 28 = 202 px in that example and reach outward by 17 dp or 12 dp.
        tickEndRadius = tickBaseRadius - indicatorLength;


    }

    /**
     * 更新进度
     *
     * @param stepNum //当前步数
     * @param targetSteps  //目标步数
     */
    public void updateProgress(int targetSteps, int stepNum) {
        //计算进度
        progress = (int) (stepNum / (float) targetSteps * 100);
        // progress is stepNum as a truncated percentage of targetSteps: 3000 of 6000 gives 50. A
        // targetSteps of 0 gives a float infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        invalidate();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDial(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout values are recomputed on every measure pass and stay zero until the first one.
        computeLayout();
    }


    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 2 dp at density 2.75 is 5.5, which becomes 6 px.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }
}
