/*
 * A base RecyclerView adapter that holds a list of items and an optional click listener for
 * subclasses. onBindViewHolder tags each item view with its position and attaches click,
 * long-click and touch listeners when a listener is set. It then hands the item to the subclass's
 * bindItem. The constructor keeps the given list by reference, so appendItems and updateItems
 * change the caller's list in place when one is held.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnRecyclerViewOptionListener optionListener;
    protected Context context;
    protected List<T> items;
    /**
     * The time of the last delivered click in milliseconds. It is shared by every row, so the 800
     * ms throttle applies across the whole list.
     */
    private long lastClickTime;
    /**
     * A copy of the most recent ACTION_DOWN, passed to onItemClick as the touch that started the
     * click.
     */
    private MotionEvent lastTouchEvent;

    public BaseRecyclerAdapter(Context context) {
        new LogUtils();
        this.context = context;
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        new LogUtils();
        this.items = items;
        this.context = context;
    }

    @Deprecated
    public void appendItems(List<T> items) {
        // With a null list a new ArrayList is created, so later appends no longer touch any
        // caller's list. Either way the whole list is redrawn.
        if (this.items != null) {
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<T>();
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public T getItem(int position) {
        // Returns null for a null list or an out-of-range index instead of throwing, so bindItem
        // can receive null.
        return (items != null && position >= 0 && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 绑定事件监听器到item view
     *
     * @param view
     */
    protected void bindClickListeners(final View view) {
        // With no listener set, nothing is attached to the view.
        if (optionListener != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The system recycles the event after dispatch, so obtain keeps a private
                        // copy. Returning false lets the click and long click still fire.
                        lastTouchEvent = MotionEvent.obtain(event);
                    }
                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long count = System.currentTimeMillis();
                    // Example: a click at 1000 ms after one at 0 fires. Another click at 1500 is
                    // dropped, because 500 is not over 800.
                    if (count - lastClickTime > 800) {
                        lastClickTime = count;
                        // The Integer tag is the position stored in onBindViewHolder.
                        optionListener.onItemClick(v, (Integer) v.getTag(), lastTouchEvent);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    optionListener.onItemLongClick(v, (Integer) v.getTag());
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // also fire on release.
                    return false;
                }
            });
        }
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param item
     */
    protected abstract void bindItem(final VH holder, T item, int position);

    @Deprecated
    public void replaceItems(List<T> items) {
        updateItems(items);
    }

    public void updateItems(List<T> srcItems) {
        // Null or empty input is ignored, so this method cannot empty the adapter.
        if (srcItems == null || srcItems.isEmpty()) {
            return;
        }
        if (items != null) {
            int count = items.size();
            // If the caller passes the held list itself, clearing it would also empty the source,
            // so the copy is skipped.
            if (items != srcItems) {
                items.clear();
                items.addAll(srcItems);
            }
            // Example: 3 old rows and 5 new ones report rows 0–2 removed, then 0–4 inserted, then
            // 0–4 changed.
            this.notifyItemRangeRemoved(0, count);
            this.notifyItemRangeInserted(0, srcItems.size());
            this.notifyItemRangeChanged(0, srcItems.size());
        } else {
            this.items = new ArrayList<T>();
            this.items.addAll(srcItems);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The tag is set before the listeners, so a click reads this row's current position.
        holder.itemView.setTag(position);
        bindClickListeners(holder.itemView);
        if (position >= 0)
            bindItem(holder, getItem(position), position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // The default implementation forwards to the two-argument onBindViewHolder, so payloads
        // are not used.
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setOnRecyclerViewOptionListener(OnRecyclerViewOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * RecyclerView 点击事件监听器
     *
     */
    public interface OnRecyclerViewOptionListener {
        /**
         * 点击事件
         *
         */
        public void onItemClick(View view, int position, MotionEvent event);

        /**
         * 长按事件
         *
         */
        public void onItemLongClick(View view, int position);

    }
}
