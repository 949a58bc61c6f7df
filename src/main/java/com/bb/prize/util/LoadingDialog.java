/*
 * Shows a modal loading dialog with a spinning progress wheel and optional text. Callers set the
 * message and cancelable flag first; show() applies both only at the moment of showing and refuses
 * to show unless the dialog's context is an Activity that is still alive. dismiss() drops the
 * context reference, so an instance is single-use: a later show() finds no Activity and returns
 * without showing.
 */
package com.bb.prize.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mireto.app.R;
import com.bb.prize.view.progress.ProgressWheel;
import com.bb.prize.view.progress.ProgressWheelHelper;

/**
 * 自定义dialog
 */
public class LoadingDialog extends Dialog {

    private Context context;
    private String message; // 提示框信息
    private TextView messageView;
    private boolean cancelable = true;

    public LoadingDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds the view once, in the constructor. The title feature must be requested before
     * setContentView, or the window raises an error.
     */
    private void initView(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ProgressWheel progressWheel = view.findViewById(R.id.progressWheel);
        new ProgressWheelHelper(context).setUp(progressWheel);
        messageView = view.findViewById(R.id.message);
        setContentView(view);

        //此处可以设置dialog显示的位置
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        // Transparent window background so only the inflated layout is visible, not the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(android.R.style.Animation_Dialog);//设置窗口弹出动画
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the context releases the Activity after dismissal; a later show() then fails
        // the instanceof check and does nothing.
        context = null;
    }

    @Override
    public void show() {
        if (!(context instanceof Activity)) {
            return;

        }
        Activity activity = (Activity) context;
        // From API 17 isDestroyed() exists; showing a dialog over a destroyed Activity throws a
        // bad-token window error, so it is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        // Below API 17 only isFinishing() is available as the closest liveness check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isFinishing()) {
            return;
        }
        // An empty or null message leaves the layout's current text untouched, so an earlier
        // message stays visible.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        setCancelable(cancelable);
        super.show();
    }

}
