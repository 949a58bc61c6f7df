/*
 * Shows a centered dialog with a title, a message and one button whose tap calls the registered
 * listener. The constructor only stores the three texts. The views are inflated and filled in
 * initViews, which onCreate runs when the dialog is first shown, so changing the fields later has
 * no effect on the views. The button does not close the dialog; closing is left to the listener.
 */
package com.bb.prize.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mireto.app.R;

/**
 * 标题、内容加单个确认按钮的dialog
 */
public class ConfirmDialog extends AlertDialog {


    private String title;

    private String message;

    private String buttonText;

    /**
     * Must be set before the button is tapped, because the click handler calls it directly.
     */
    private OnConfirmListener listener;

    private Context context;


    /**
     * buttonText is the button label. The context is kept because the layout is inflated later, in
     * onCreate.
     */
    public ConfirmDialog(Context context, String title, String message, String buttonText) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.title = title;
        this.buttonText = buttonText;
        this.message = message;
    }

    public void initViews() {
        // The layout is inflated with a null parent, so its root layout params are ignored and the
        // window attributes below set the size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.remove_version_dialog, null);
        setContentView(contentView);
        TextView titleTextView = contentView.findViewById(R.id.title);
        TextView message = contentView.findViewById(R.id.message);
        // This id must equal the case label in ConfirmClickListener, or taps on the button are
        // ignored.
        TextView textView = contentView.findViewById(R.id.tv_remove_version_confirm);
        titleTextView.setText(title);
        message.setText(this.message);
        textView.setText(buttonText);
        textView.setOnClickListener(new ConfirmClickListener());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // With both width and height at MATCH_PARENT the window fills the screen. The gravity is
        // set on the window's attributes before they are written back.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.getAttributes().gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the confirm id is handled; a click from any other view does nothing.
            switch (v.getId()) {
                case R.id.tv_remove_version_confirm:
                    listener.onConfirm();
                    break;
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in the constructor, once for each creation of the
        // dialog.
        initViews();
    }
}
