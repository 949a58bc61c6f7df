/*
 * Binds TestEntity items to item_test rows. Each entity's content becomes the row title, and a tap
 * calls the entity's callBack with the entity itself.
 */
package com.bb.prize.test;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.R;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ItemHolder> {

    private final List<TestEntity> items;
    private final LayoutInflater inflater;

    public TestAdapter(Context context, List<TestEntity> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {

        // An empty or null content skips setText, so a recycled holder keeps the title of the row
        // it showed before.
        if (!TextUtils.isEmpty(items.get(position).content)) {

            holder.titleView.setText(items.get(position).content);
        }


        // The listener captures the position from this bind, and the callback receives the entity
        // at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                items.get(position).callBack.onResult(items.get(position));

            }
        });

    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ItemHolder(inflater.inflate(R.layout.item_test, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for an item.
        return items == null ? 0 : items.size();
    }


    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
