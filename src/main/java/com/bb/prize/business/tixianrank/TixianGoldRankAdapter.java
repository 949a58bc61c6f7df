/*
 * Adapts the ranking to a RecyclerView in which position 0 is always a header for the caller's own
 * entry and positions 1..n show list item n-1. setRankList replaces the rows and appendRankList
 * adds to them. setMyRank fills the header and builds the avatar request options that both header
 * and rows pass to Glide. getItemCount is the list size plus one, so the header exists even before
 * any list arrives.
 */
package com.bb.prize.business.tixianrank;

import com.mireto.app.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.List;

public class TixianGoldRankAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Built in setMyRank and shared by header and rows: the default head image shows while an
     * avatar loads and when it fails.
     */
    private RequestOptions requestOptions;
    private List<RankItem> rankList;
    private RankItem myRank;

    public TixianGoldRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself when none is held yet; otherwise it adds the items into the held
     * list, which is the one passed to setRankList, so that caller's list changes too.
     */
    public void appendRankList(List<RankItem> rankList) {
        if (this.rankList == null) {
            this.rankList = rankList;
            notifyDataSetChanged();
        } else {
            int oldCount = this.rankList.size();
            this.rankList.addAll(rankList);
            // Rows start at adapter position 1, so new items follow the old last one: with 10 old
            // items at positions 1..10, 5 new ones are inserted at 11..15.
            notifyItemRangeInserted(oldCount + 1, rankList.size());
        }
    }

    public void setMyRank(RankItem myRank) {
        this.myRank = myRank;
        // Position 0 is the header, so only it is rebound.
        notifyItemChanged(0);
        requestOptions = new RequestOptions()
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head);
    }

    public void setRankList(List<RankItem> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankList != null ? (rankList.size() + 1) : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            if (myRank != null && viewHolder instanceof MyRankViewHolder) {
                MyRankViewHolder holder = ((MyRankViewHolder) viewHolder);
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, myRank.getHeadUrl(), holder.avatarView, requestOptions);
                holder.nicknameView.setText(myRank.getNickname());
                holder.amountView.setText(String.format("%s元", myRank.getAmount()));
                // -1 leaves the rank blank, more than 100 shows 100+, and any other value shows
                // the number itself; for example, 37 shows 37 and 150 shows 100+.
                if (myRank.getRank() == -1) {
                    holder.rankView.setText("");
                } else if (myRank.getRank() > 100) {
                    holder.rankView.setText("100+");
                } else {
                    holder.rankView.setText(String.valueOf(myRank.getRank()));
                }
            }
        } else {
            if (viewHolder instanceof RankViewHolder) {
                RankViewHolder holder = (RankViewHolder) viewHolder;
                RankItem vo = rankList.get(position - 1);
                // Rows show their list position as the rank, not the item's rank field: adapter
                // position 4 is item index 3 and shows 4.
                holder.rankView.setText(String.valueOf(position));
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, vo.getHeadUrl(), holder.avatarView, requestOptions);
                holder.nicknameView.setText(vo.getNickname());
                holder.amountView.setText(String.format("%s元", vo.getAmount()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView passes the view type here; running it through getItemViewType maps type 0
        // to the header layout and type 1 to the row layout.
        if (getItemViewType(viewType) == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_tixian_rank_header, null);
            return new MyRankViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_tixian_rank, null);
            return new RankViewHolder(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rankView;
        TextView nicknameView;
        TextView amountView;
        ImageView avatarView;

        RankViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tixian_rank_no);
            nicknameView = itemView.findViewById(R.id.tixian_rank_name);
            amountView = itemView.findViewById(R.id.tixian_rank_amount);
            avatarView = itemView.findViewById(R.id.tixian_rank_avatar);
        }
    }

    /**
     * Looks up the same view ids as RankViewHolder, but inside the header layout.
     */
    private static class MyRankViewHolder extends RecyclerView.ViewHolder {
        TextView rankView;
        TextView nicknameView;
        TextView amountView;
        ImageView avatarView;

        MyRankViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tixian_rank_no);
            nicknameView = itemView.findViewById(R.id.tixian_rank_name);
            amountView = itemView.findViewById(R.id.tixian_rank_amount);
            avatarView = itemView.findViewById(R.id.tixian_rank_avatar);
        }
    }
}
