package com.bb.prize.assdk.ylb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bb.prize.api.ResultListener;

/**
 * Stand-in for the app-install task platform's "install or open" tip on the home page. The
 * platform has no task here, so the tip stays hidden and never asks for login ("toLogin").
 */
public class YlbTipInstallOrOpenView extends FrameLayout {
    private ResultListener callBack;

    public YlbTipInstallOrOpenView(Context context) {
        this(context, null);
    }

    public YlbTipInstallOrOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setCallBack(ResultListener callBack) {
        this.callBack = callBack;
    }

    public void updateState() {
        setVisibility(GONE);
    }
}
