/*
 * Modal dialog shown when the daily video limit is reached. It shows a tip and, when configured, a
 * list of other tasks, both read from MainActivity.getVideoLimitConfig(). The tip falls back to a
 * fixed message when the config or its title is missing. Tapping a task with a URL opens it
 * through FunJumpUtils and closes the dialog. The close icon also closes it. Both paths go through
 * dismiss, which then calls the onClosed hook.
 */
package com.bb.prize.videoad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.R;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.data.task.TaskData;
import com.bb.prize.data.task.TaskItem;
import com.bb.prize.util.jump.FunJumpUtils;
import com.dranero.util.ScreenUtils;

import java.util.List;

public class VideoLimitDialog extends Dialog implements View.OnClickListener {
    public VideoLimitDialog(final Activity activity) {
        super(activity, R.style.common_dialog_style);
        setContentView(R.layout.video_limit_dialog);
        // Touching outside and the back key are both disabled, so the dialog closes only from the
        // close icon or a task tap.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        int screenRealWidth = ScreenUtils.getScreenRealWidth(activity);
        ((RelativeLayout.LayoutParams) findViewById(R.id.ll_center).getLayoutParams()).width = (int) (screenRealWidth * 0.8f);
        findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tvTips = findViewById(R.id.tv_limit_tips);
        View dividerHe = findViewById(R.id.divider_he);
        View divider = findViewById(R.id.divider);
        RecyclerView taskList = findViewById(R.id.lv_data);
        // The config is read once here to build the tip and the adapter.
        TaskData videoLimitConfig = MainActivity.getVideoLimitConfig();
        if (videoLimitConfig == null || TextUtils.isEmpty(videoLimitConfig.getTitle())) {
            tvTips.setText("今日视频次数已达上限去做其他任务吧");
        } else {
            tvTips.setText(videoLimitConfig.getTitle());
        }
        // With no tasks, divider_he is INVISIBLE and keeps its space while divider is GONE. The list gets no adapter.
        if (videoLimitConfig == null || videoLimitConfig.getTaskList() == null || videoLimitConfig.getTaskList().size() <= 0) {
            dividerHe.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.GONE);
            return;
        }
        dividerHe.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        taskList.setLayoutManager(new LinearLayoutManager(activity));
        BaseRecyclerAdapter<TaskItem, TaskImageAdapter.ImageViewHolder> adapter = new TaskImageAdapter(activity, videoLimitConfig.getTaskList());
        taskList.setAdapter(adapter);
        adapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onItemClick(View itemView, int position, MotionEvent motionEvent) {
                // Each click reads the config again, and the index is bounds-checked against that
                // fresh list rather than the list given to the adapter.
                List<TaskItem> taskList = MainActivity.getVideoLimitConfig().getTaskList();
                if (position >= 0 && taskList.size() > position) {
                    TaskItem taskItem = taskList.get(position);
                    // Items without a URL ignore the tap and leave the dialog open.
                    if (taskItem != null && !TextUtils.isEmpty(taskItem.getUrl())) {
                        VideoLimitDialog.this.openTask(activity, taskItem.getUrl());
                    }
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
            }
        });
    }

    private void openTask(Context context, String jumpUrl) {
        // The jump starts before the dialog is dismissed.
        FunJumpUtils.jumpActivity(context, jumpUrl, null);
        dismiss();
    }

    /**
     * Every close in this class passes through here, so onClosed runs after each dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        onClosed();
    }

    /**
     * Empty hook that callers can override to react after the dialog closes.
     */
    public void onClosed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
