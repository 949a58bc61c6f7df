/*
 * Shows a centered dialog with a title and up to two buttons, which report to a listener through
 * onConfirm or onCancel. The message argument is used as the confirm button's label. A button
 * whose text is empty is hidden. Views are built in initViews, run from onCreate, so the texts
 * passed to the constructor are the ones shown. Neither button closes the dialog.
 */
package com.bb.prize.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mireto.app.R;

/**
 * @category  双按钮 dialog
 */
public class DualButtonDialog extends AlertDialog {



    /**
     * Must be set before either button is tapped, because the click handler calls it directly.
     */
    private DualButtonListener listener;

    private Context context;

    private String title;

    private String message;

    private String cancelText;

    public interface DualButtonListener
    {
        void onConfirm();

        void onCancel();
    }

    public DualButtonDialog(Context context, String title, String message, String cancelText)
    {
        super(context, R.style.CustomProgressDialog);
        this.context=context;
        this.title=title;
        this.message=message;
        this.cancelText=cancelText;
    }

    public void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dual_button_layout, null);
        setContentView(contentView);
        TextView titleTextView = contentView.findViewById(R.id.title);
        // This id must equal the first case label in DualButtonClickListener, or confirm taps are
        // ignored.
        TextView confirmBtn = contentView.findViewById(R.id.tv_dual_confirm);
        TextView cancelBtn = contentView.findViewById(R.id.tv_cancel);
        titleTextView.setText(title);
        // A null or empty message hides the confirm button. For example, with message "" and
        // cancelText "No", only the No button shows; if both are empty, only the title remains.
        if(!TextUtils.isEmpty(message)) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(message);
        }else {
            confirmBtn.setVisibility(View.GONE);
        }

        // When cancelText is set there is no explicit VISIBLE call, so the button keeps the
        // visibility given in the layout.
        if(TextUtils.isEmpty(cancelText)) {
            cancelBtn.setVisibility(View.GONE);
        }else {
            cancelBtn.setText(cancelText);
        }
        // Each button gets its own listener instance; the instances share no state and branch only
        // on the clicked view's id.
        confirmBtn.setOnClickListener(new DualButtonClickListener());
        cancelBtn.setOnClickListener(new DualButtonClickListener());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.getAttributes().gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void setListener(DualButtonListener listener) {
        this.listener = listener;
    }

    private class DualButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Dispatch is by view id, so a view in the layout whose id matches neither case is
                // ignored.
                case R.id.tv_dual_confirm:
                    listener.onConfirm();
                    break;
                case R.id.tv_cancel:
                    listener.onCancel();
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
