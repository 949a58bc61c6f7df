package com.bb.prize.business.highreward.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mireto.app.R;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.business.highreward.model.TaskAd;

import java.util.List;

/**
 * 高额任务列表：第一项带列表标题和副标题，每项显示广告图、标题、副标题和按钮，点击交给 AdClickListener
 */
public class HighRewardAdapter extends BaseRecyclerAdapter<TaskAd, HighRewardAdapter.AdViewHolder> {
    private AdClickListener adClickListener;

    public HighRewardAdapter(Context context, List<TaskAd> items) {
        super(context, items);
    }

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    protected void bindItem(AdViewHolder holder, final TaskAd item, int position) {
        // Only the first item carries the list's title and subtitle.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionTitleView.setText(item.getTitle());
            holder.sectionSubtitleView.setText(item.getSubTitle());
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.getThirdAdTitle());
        holder.subtitleView.setText(item.getThirdAdSubtitle());
        holder.buttonView.setText(TextUtils.isEmpty(item.getThirdAdButtonText()) ? "去赚钱" : item.getThirdAdButtonText());
        if (!TextUtils.isEmpty(item.getShowImgUrl())) {
            holder.showImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getShowImgUrl()).placeholder(R.drawable.placeholder).into(holder.showImageView);
        } else {
            holder.showImageView.setVisibility(View.GONE);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) {
                    adClickListener.onAdClick(item);
                }
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.buttonView.setOnClickListener(clickListener);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_high_reward, parent, false));
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        View sectionLayout;
        TextView sectionTitleView;
        TextView sectionSubtitleView;
        ImageView showImageView;
        TextView titleView;
        TextView subtitleView;
        TextView buttonView;

        AdViewHolder(View view) {
            super(view);
            sectionLayout = view.findViewById(R.id.ll_section);
            sectionTitleView = view.findViewById(R.id.tv_section_title);
            sectionSubtitleView = view.findViewById(R.id.tv_section_subtitle);
            showImageView = view.findViewById(R.id.iv_ad_show);
            titleView = view.findViewById(R.id.tv_ad_title);
            subtitleView = view.findViewById(R.id.tv_ad_subtitle);
            buttonView = view.findViewById(R.id.tv_ad_btn);
        }
    }

    public interface AdClickListener {
        void onAdClick(TaskAd taskAd);
    }
}
