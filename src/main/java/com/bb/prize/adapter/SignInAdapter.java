/*
 * Binds one row per sign-in day into a RecyclerView. The base adapter keeps the context and list
 * and calls bindItem. bindItem picks the icon, the text colour and the bonus animation from the
 * item's background type. onCreateViewHolder inflates the row and attaches the base click
 * listeners before it builds the holder.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.Vo.SignInNewItemVo;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.AnimUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;

import java.util.List;

public class SignInAdapter extends BaseRecyclerAdapter<SignInNewItemVo, SignInAdapter.SignInViewHolder> {

    private final LayoutInflater inflater;


    public SignInAdapter(Context context, List<SignInNewItemVo> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rows are recycled, so the bonus text is hidden and the gold colour is reset before each
     * branch, and no state is carried over from an earlier item.
     */
    @Override
    protected void bindItem(SignInViewHolder holder, SignInNewItemVo data, int position) {
        holder.bonusText.setVisibility(View.GONE);
        holder.goldText.setTextColor(Color.parseColor("#7e2912"));
        holder.goldText.setText(String.valueOf(data.getRewardGold()));
        // Type 2 loads the signed icon and uses a muted gold colour.
        if (data.getBackgroundType() == 2)  {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.sign_in_day_signed, holder.iconView, new RequestOptions());
            holder.goldText.setVisibility(View.VISIBLE);

            holder.goldText.setTextColor(Color.parseColor("#7B6F64"));
        } else if (data.getBackgroundType() == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.sign_in_day_reward, holder.iconView, new RequestOptions());
            holder.goldText.setVisibility(View.VISIBLE);
            holder.goldText.setTextColor(Color.WHITE);
        } else if (data.getBackgroundType() == 3) {
            // 只显示动图和奖励金币动画
            GlideLoadUtils.getInstance().glideLoadGif(context, R.mipmap.sign_in_day_today, holder.iconView);
            holder.bonusText.setVisibility(View.VISIBLE);
            holder.bonusText.setText("+" + data.getRewardGold());
            AnimUtils.playTada(holder.bonusText, 900L);
            holder.goldText.setVisibility(View.GONE);

        } else {
            // Any other type uses the normal icon and keeps the default colour set at the top.
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.sign_in_day_normal, holder.iconView, new RequestOptions());
            holder.goldText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public SignInViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sign_in_day, parent, false);
        // Listeners are attached once per inflated view, not on every bind.
        bindClickListeners(view);
        return new SignInViewHolder(view);
    }


    /**
     * Caches the three row views, found by id once when the holder is created.
     */
    class SignInViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView goldText;
        TextView bonusText;

        SignInViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_sign_in_icon);
            goldText = itemView.findViewById(R.id.tv_sign_in_gold);
            bonusText = itemView.findViewById(R.id.sign_in_bonus_text);
        }
    }

    /**
     * Only the list reference changes here. Rows on screen show the new data once the adapter is
     * notified.
     */
    public void setItems(List<SignInNewItemVo> items) {
        this.items = items;
    }
}
