/*
 * Shows each TaskItem's image as a list row, loading its URL with Glide. A URL ending in ".gif" is
 * loaded as an animated GIF, and any other URL as a still image. Both request option sets are
 * built once in the constructor and reused for every row. Loading always starts on the main
 * thread: when binding runs on another thread, the same request is posted to the main looper.
 */
package com.bb.prize.videoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.data.task.TaskItem;
import com.dranero.util.BaseUtils;
import com.dranero.util.R;
import com.dranero.util.ScreenUtils;

import java.util.List;

public class TaskImageAdapter extends BaseRecyclerAdapter<TaskItem, TaskImageAdapter.ImageViewHolder> {
    private final RequestOptions gifOptions;
    private final RequestOptions imageOptions;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View v) {
            super(v);
            this.imageView = v.findViewById(com.dranero.util.R.id.iv_thumb);
        }
    }

    public TaskImageAdapter(Context context, List<TaskItem> dataList) {
        super(context, dataList);
        int screenRealWidth = ScreenUtils.getScreenRealWidth(context);
        // Both sets decode into a box as wide and as tall as the real screen width, fitted inside
        // it, with white shown while loading and on error; only the still-image set turns off
        // Glide's animation.
        this.imageOptions = new RequestOptions().override(screenRealWidth, screenRealWidth).fitCenter().placeholder(R.color.white).error(R.color.white).dontAnimate();
        this.gifOptions = new RequestOptions().override(screenRealWidth, screenRealWidth).fitCenter().placeholder(R.color.white).error(R.color.white);
    }

    @Override
    protected void bindItem(final ImageViewHolder holder, final TaskItem item, int position) {
        // The suffix check is case-sensitive, so a URL ending in ".GIF" goes down the still-image
        // path.
        if (item.getImg().endsWith(".gif")) {
            if (BaseUtils.isMainThread()) {
                Glide.with(this.context).asGif().load(item.getImg()).apply(this.gifOptions).into(holder.imageView);
            } else {
                // The runnable captures the item and holder passed to this call, and a new Handler
                // is created for each post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(TaskImageAdapter.this.context).asGif().load(item.getImg()).apply(TaskImageAdapter.this.gifOptions).into(holder.imageView);
                    }
                });
            }
        } else if (BaseUtils.isMainThread()) {
            Glide.with(this.context).load(item.getImg()).apply(this.imageOptions).into(holder.imageView);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(TaskImageAdapter.this.context).load(item.getImg()).apply(TaskImageAdapter.this.imageOptions).into(holder.imageView);
                }
            });
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false lets the row use the parent's layout params without
        // being added to it yet.
        return new ImageViewHolder(LayoutInflater.from(this.context).inflate(com.dranero.util.R.layout.task_image_item, parent, false));
    }
}
