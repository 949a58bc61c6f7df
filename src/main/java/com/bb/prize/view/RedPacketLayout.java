package com.bb.prize.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.app.R;
import com.mireto.app.Vo.RedPacketVo;

import java.util.List;

/**
 * The home row of red packets, one equal-width packet per item. An opened packet (status 1 or 2)
 * shows its gold; the others invite a tap, which is reported with the packet's position.
 */
public class RedPacketLayout extends LinearLayout {

    public interface OnPacketClickListener {
        void onPacketClick(int position);
    }

    public RedPacketLayout(Context context) {
        this(context, null);
    }

    public RedPacketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<RedPacketVo> list, final OnPacketClickListener listener) {
        removeAllViews();
        if (list == null) {
            return;
        }
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        int height = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            RedPacketVo packet = list.get(i);
            TextView packetView = new TextView(getContext());
            LayoutParams params = new LayoutParams(0, height, 1);
            params.setMargins(margin, margin, margin, margin);
            packetView.setLayoutParams(params);
            packetView.setGravity(Gravity.CENTER);
            boolean opened = packet != null && (packet.getStatus() == 1 || packet.getStatus() == 2);
            if (opened) {
                packetView.setBackgroundResource(R.drawable.shape_red_packet_open);
                packetView.setTextColor(Color.parseColor("#FB4E4C"));
                packetView.setText("+" + packet.getRewardGold());
            } else {
                packetView.setBackgroundResource(R.drawable.shape_red_packet_closed);
                packetView.setTextColor(Color.parseColor("#FFE7A1"));
                packetView.setText("拆");
            }
            final int position = i;
            packetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPacketClick(position);
                    }
                }
            });
            addView(packetView);
        }
    }
}
