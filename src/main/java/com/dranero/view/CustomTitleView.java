package com.dranero.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a back arrow (finishes the activity it sits in), a centred title and a text on
 * the right. The title and the right text come from the layout (ctvTitle, ctvRightText).
 */
public class CustomTitleView extends RelativeLayout {

    private TextView titleText;
    private TextView rightText;
    private int barHeight;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_custom_title, this, true);
        titleText = findViewById(R.id.ctv_title_text);
        rightText = findViewById(R.id.ctv_right_text);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
            titleText.setText(a.getString(R.styleable.CustomTitleView_ctvTitle));
            rightText.setText(a.getString(R.styleable.CustomTitleView_ctvRightText));
            a.recycle();
        }
        findViewById(R.id.ctv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Moves the content below the status bar (the page draws under a transparent one) and returns
     * the bar's whole height, status bar included.
     */
    public int fitStateBarHeight() {
        int statusBarHeight = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        return statusBarHeight + barHeight;
    }

    /**
     * 0 leaves only the arrow and the texts over the page, 1 shows the bar's background fully.
     */
    public void setBackgroundAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }
}
