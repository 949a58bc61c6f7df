package com.bb.prize.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.app.R;
import com.mireto.app.Vo.WalletQuickTaskVo;

import java.util.List;

/**
 * 快速任务弹窗: one row per quick task; tapping a row closes the dialog and hands the task to the
 * listener.
 */
public class QuickTaskDialog extends Dialog {

    public interface QuickTaskListener {
        void onQuickTaskClick(WalletQuickTaskVo quickTaskVo);
    }

    public QuickTaskDialog(Activity activity, List<WalletQuickTaskVo> tasks, final QuickTaskListener listener) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_quick_task);
        setCanceledOnTouchOutside(true);
        LinearLayout list = findViewById(R.id.quick_task_list);
        for (int i = 0; i < tasks.size(); i++) {
            final WalletQuickTaskVo task = tasks.get(i);
            View row = LayoutInflater.from(activity).inflate(R.layout.item_quick_task, list, false);
            ((TextView) row.findViewById(R.id.quick_task_name)).setText("快速任务" + (i + 1));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onQuickTaskClick(task);
                    }
                }
            });
            list.addView(row);
        }
        findViewById(R.id.quick_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
