package com.dranero.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：按顺序从左到右画出每个点，点击选中离手指最近的点并回调 OnCallBack。
 * 颜色方案：colors[0] 折线，colors[1] 坐标线和文字，其余依次作为各点的颜色。
 */
public class LineChartView extends View {
    private List<LineChartData> data = new ArrayList<>();
    private int[] colors = new int[0];
    private int selected = -1;
    private OnCallBack onCallBack;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setStrokeWidth(density);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    /**
     * Shows the points and selects the last one, which is reported to OnCallBack.
     */
    public void setData(List<LineChartData> data, int[] colors) {
        this.data = data != null ? data : new ArrayList<LineChartData>();
        this.colors = colors != null ? colors : new int[0];
        selected = this.data.size() - 1;
        invalidate();
        notifySelected();
    }

    private int color(int index, int fallback) {
        return index < colors.length ? colors[index] : fallback;
    }

    private int pointColor(int position) {
        if (colors.length > 2) {
            return colors[2 + position % (colors.length - 2)];
        }
        return color(0, Color.BLUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (200 * density);
        setMeasuredDimension(width, height);
    }

    private float chartLeft() {
        return getPaddingLeft() + 24 * density;
    }

    private float chartRight() {
        return getWidth() - getPaddingRight() - 24 * density;
    }

    private float pointX(int position) {
        int count = data.size();
        if (count <= 1) {
            return (chartLeft() + chartRight()) / 2;
        }
        return chartLeft() + position * (chartRight() - chartLeft()) / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop() + 24 * density;
        float bottom = getHeight() - getPaddingBottom() - 28 * density;
        int axisColor = color(1, Color.GRAY);
        gridPaint.setColor(axisColor);
        canvas.drawLine(chartLeft(), bottom, chartRight(), bottom, gridPaint);
        canvas.drawLine(chartLeft(), top, chartRight(), top, gridPaint);
        if (data.isEmpty()) {
            return;
        }

        int max = 1;
        for (LineChartData point : data) {
            max = Math.max(max, Math.max(point.getMaxCount(), point.getCurCount()));
        }
        float[] ys = new float[data.size()];
        Path path = new Path();
        for (int i = 0; i < data.size(); i++) {
            ys[i] = bottom - (bottom - top) * data.get(i).getCurCount() / max;
            if (i == 0) {
                path.moveTo(pointX(i), ys[i]);
            } else {
                path.lineTo(pointX(i), ys[i]);
            }
        }
        linePaint.setColor(color(0, Color.BLUE));
        canvas.drawPath(path, linePaint);

        for (int i = 0; i < data.size(); i++) {
            float x = pointX(i);
            pointPaint.setColor(pointColor(i));
            canvas.drawCircle(x, ys[i], (i == selected ? 6 : 4) * density, pointPaint);
            textPaint.setColor(axisColor);
            String label = data.get(i).getDate();
            canvas.drawText(label == null ? "" : label, x, bottom + 18 * density, textPaint);
            if (i == selected) {
                textPaint.setColor(pointColor(i));
                canvas.drawText(data.get(i).getCurCount() + "杯", x, ys[i] - 10 * density, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < data.size(); i++) {
                if (Math.abs(pointX(i) - event.getX()) < Math.abs(pointX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            selected = nearest;
            invalidate();
            notifySelected();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void notifySelected() {
        if (onCallBack != null && selected >= 0 && selected < data.size()) {
            onCallBack.callBack(selected, data.get(selected));
        }
    }

    public interface OnCallBack {
        void callBack(int position, LineChartData curentData);
    }
}
