/*
 * Shows sign-in reward boxes. Each has a day-count label, an opened or closed box image and an
 * optional tip showing the maximum gold. Item storage and click dispatch come from the base class.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.R;
import com.mireto.app.Vo.SignInBoxtemVo;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.List;

public class SignInBoxAdapter extends BaseRecyclerAdapter<SignInBoxtemVo, SignInBoxAdapter.SignInViewHolder> {

    private final LayoutInflater inflater;

    public SignInBoxAdapter(Context context, List<SignInBoxtemVo> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindItem(SignInViewHolder holder, SignInBoxtemVo boxtemVo, int position) {
        // Example: an open condition of 7 shows "7天".
        holder.label.setText(String.valueOf(boxtemVo.getOpenCondition()) + "天");
        // Only status 1 shows the opened box; any other value shows the closed one.
        if (boxtemVo.getOpenStatus() == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.drawable.receive_box_opened,
                    holder.icon, new RequestOptions());
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.drawable.receive_box,
                    holder.icon, new RequestOptions());
        }
        if (boxtemVo.isShowTipView()) {
            holder.tip.setVisibility(View.VISIBLE);
            holder.tip.setText("最高\n" + boxtemVo.getRewardMaxGold() + "金币");
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so rows without a tip keep the
            // same layout.
            holder.tip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public SignInViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sign_in_box, parent, false);
        // Listeners are attached here at creation, and the base onBindViewHolder attaches them
        // again on each bind. Neither call attaches anything when no listener is set.
        bindClickListeners(view);
        return new SignInViewHolder(view);
    }

    public void setItems(List<SignInBoxtemVo> boxs) {
      // Replaces the list reference without notifying the view, so the caller must trigger a
      // refresh for the change to show.
      this.items = boxs;
    }

    class SignInViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        TextView tip;

        SignInViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_receive_box_icon);
            label = view.findViewById(R.id.tv_sign_in_box_label);
            tip = view.findViewById(R.id.tv_receive_max);
        }
    }
}
