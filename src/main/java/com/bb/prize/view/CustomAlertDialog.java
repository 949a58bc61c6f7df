/*
 * Builds a full-screen alert layout when the dialog is created and routes its three clickable
 * areas to a listener. onCreate calls initContentView, which first bails out for a missing context
 * or a finishing Activity, then inflates the layout, wires the click handler and stretches the
 * window. Cancel reports and closes, confirm only reports, and tapping the backdrop closes without
 * a callback.
 */
package com.bb.prize.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireto.app.R;
import com.dranero.util.PLog;

/**
 * 自定义的alertdialog
 */

public class CustomAlertDialog extends AlertDialog {

    private Context context;
    private DialogActionListener dialogListener;

    public CustomAlertDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
    }


    /**
     * 初始化dialog
     */
    public void initContentView() {
        try {
            // Dismissing and returning here skips inflation, so the dialog never gets its content;
            // an exception thrown by these checks is only logged, and inflation goes ahead.
            if (context == null) {
                dismiss();
                return;
            }
            if (context instanceof Activity) {
                if(((Activity) context).isFinishing()) {
                    dismiss();
                    return;
                }
            }
        } catch (Exception e) {
            PLog.pi(e.getMessage());
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        setContentView(contentView);

        RelativeLayout alertLayout = contentView.findViewById(R.id.dialog_alert_rl);
        TextView cancelTv = contentView.findViewById(R.id.dialog_cancel_tv);
        TextView sureTv = contentView.findViewById(R.id.dialog_sure_tv);

        cancelTv.setOnClickListener(new ButtonClickListener());
        sureTv.setOnClickListener(new ButtonClickListener());
        alertLayout.setOnClickListener(new ButtonClickListener());

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();// 获取这个对话框的属性信息
        context.getResources().getDisplayMetrics();
        // Both dimensions match the parent, so the backdrop layout covers the whole window and
        // catches taps around the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getAttributes().gravity = Gravity.CENTER;
        // Changes to the attributes take effect only once they are handed back to the window here.
        window.setAttributes(layoutParams);//修改完成后，一定要进行设置。否则无法更新效果。
    }

    /**
     * The click handler calls this listener without a null check, so it has to be set before the
     * cancel or confirm button is tapped.
     */
    public void setDialogListener(DialogActionListener dialogListener) {
        this.dialogListener = dialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
    }

    /**
     * 处理点击事件
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_cancel_tv) {
                dialogListener.onCancel();
                dismiss();
            } else if (id == R.id.dialog_sure_tv) {
                // Unlike cancel, confirm does not dismiss the dialog.
                dialogListener.onConfirm();
            } else if (id == R.id.dialog_alert_rl) {
                dismiss();
            }
        }
    }

    public interface DialogActionListener {
        void onConfirm();
        void onCancel();
    }
}
