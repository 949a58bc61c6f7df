/*
 * Binds welfare reward items into RecyclerView rows that each show a title, a description and an
 * award amount. The base adapter holds the list and calls bindItem for each position. This class
 * only inflates the row layout, fills its three text views in the holder, and formats the award.
 */
package com.bb.prize.business.fuli;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.R;
import com.bb.prize.adapter.BaseRecyclerAdapter;

import java.util.List;

public class MeterTaskAdapter extends BaseRecyclerAdapter<WelfareReward, MeterTaskAdapter.TaskViewHolder> {

    private final LayoutInflater inflater;

    public MeterTaskAdapter(Context context, List<WelfareReward> data) {
        super(context, data);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindItem(TaskViewHolder holder, WelfareReward item, int position) {
        // A null or empty name or description is shown as an empty string. The award goes through
        // %s unchanged, so an award of 1.5 shows as +1.5元.
        String title = item.name;
        holder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        String describe = item.describe;
        holder.describeView.setText(!TextUtils.isEmpty(describe) ? describe : "");
        String award = String.format("+%s元", item.award);
        holder.awardView.setText(award);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView adds the row to the parent
        // itself.
        return new TaskViewHolder(inflater.inflate(R.layout.view_item_meter_task, parent, false));
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView describeView;
        TextView awardView;

        public TaskViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.titleTextView);
            describeView = view.findViewById(R.id.message);
            awardView = view.findViewById(R.id.awardTextView);
            LinearLayout container = view.findViewById(R.id.container);
        }
    }
}
