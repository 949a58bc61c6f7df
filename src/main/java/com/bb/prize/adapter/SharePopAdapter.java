/*
 * Supplies share-option cells, each a name and an icon resource, to an AdapterView. Recycled cells
 * are reused through a holder stored in the view tag. Each cell's touch listener records the
 * latest raw touch position, pressure and size into public fields that all cells share.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.app.R;
import com.mireto.app.Vo.SharePopItemVo;

import java.util.List;

public class SharePopAdapter extends BaseAdapter {

    private Context context;
    private List<SharePopItemVo> items;

    public SharePopAdapter(Context context, List<SharePopItemVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SharePopViewHolder vh;
        View v;
        // New cells are inflated without a parent, and the holder and touch listener are set up
        // only at that point. Recycled cells reuse both.
        if (convertView == null) {
            vh = new SharePopViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_share_pop, null);
            vh.nameText = (v.findViewById(R.id.share_pop_tv));
            vh.icon = (v.findViewById(R.id.share_pop_iv));
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    touchX = (int) ev.getRawX();
                    touchY = (int) ev.getRawY();
                    pressure = ev.getPressure() + "";
                    size = ev.getSize() + "";
                    // Returning false leaves the touch unconsumed, so item clicks are still
                    // delivered.
                    return false;
                }
            });
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (SharePopViewHolder) convertView.getTag();
        }
        vh.nameText.setText(items.get(position).name);
        vh.icon.setImageResource(items.get(position).imgSourceId);
        return v;
    }

    /**
     * Screen coordinates of the last touch on any cell, truncated to int. pressure and size hold
     * their float values as strings.
     */
    public int touchX;
    public int touchY;
    public String pressure;
    public String size;

    private class SharePopViewHolder {
        public TextView nameText;
        public ImageView icon;
    }

}
