/*
 * Feeds the gold leaderboard list. Adapter row 0 is a header showing the user's own entry
 * (myItem), and rows 1 to n show items[position - 1]. setItems replaces the list, appendItems adds
 * a page to it, and setMyItem redraws only the header. Each row's rank number is its adapter
 * position, while the header shows the rank value from the data, with -1 and values above 100
 * shown differently.
 */
package com.bb.prize.business.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.GoldRankItemVo;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.List;

/**
 * 金币排行榜，Adapter
 */
public class GoldRankAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, and appendItems adds into it, so the list first handed over
     * is the one that grows.
     */
    private List<GoldRankItemVo> items;
    private Context context;
    private GoldRankItemVo myItem;
    /**
     * The default head image serves both as the placeholder and as the image shown when an avatar
     * fails to load.
     */
    private RequestOptions options = new RequestOptions().error(R.drawable.head_img_def).placeholder(R.drawable.head_img_def);

    public GoldRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * With no list yet, the page is adopted and every row is redrawn. Otherwise the header shift
     * puts the new rows after position cur; for example, 20 stored items plus 10 new ones are
     * reported as 10 rows inserted at position 21.
     */
    public void appendItems(List<GoldRankItemVo> items) {
        if (this.items == null) {
            this.items = items;
            notifyDataSetChanged();
        } else {
            int cur = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(cur + 1, items.size());
        }
    }



    /**
     * Only row 0 is redrawn; the image options are rebuilt with the same settings as the field's
     * initial value.
     */
    public void setMyItem(GoldRankItemVo myItem) {
        this.myItem = myItem;
        notifyItemChanged(0);
        options = new RequestOptions().error(R.drawable.head_img_def).placeholder(R.drawable.head_img_def);
    }

    public void setItems(List<GoldRankItemVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. For example, 20 items give 21 rows, and a null list still
        // gives the single header row.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            if (myItem != null && viewHolder instanceof GoldHeaderHolder) {
                final GoldHeaderHolder realHolder = (GoldHeaderHolder) viewHolder;
                GlideLoadUtils.getInstance().glideLoadImgCircle(context,myItem.getHeadImg(),realHolder.avatarView,options);
                realHolder.nameText.setText(myItem.getUserName());
                realHolder.goldText.setText(String.valueOf(myItem.getGold()));
                // A rank of -1 shows as blank and ranks above 100 show as "100+". For example, 150
                // gives "100+" and 7 gives "7".
                if (myItem.getRank() == -1) {
                    realHolder.rankText.setText("");
                } else if (myItem.getRank() > 100) {
                    realHolder.rankText.setText("100+");
                } else {
                    realHolder.rankText.setText(String.valueOf(myItem.getRank()));
                }
            }
        } else {
            if (viewHolder instanceof GoldItemHolder) {
                GoldItemHolder realHolder = (GoldItemHolder) viewHolder;
                // Row position p shows items[p - 1] and the rank text p, so the number shown comes
                // from list order rather than from the item. For example, position 3 shows the
                // third item as rank 3.
                GoldRankItemVo tempItem = items.get(position - 1);
                realHolder.rankText.setText(String.valueOf(position));
                GlideLoadUtils.getInstance().glideLoadImgCircle(context,tempItem.getHeadImg(),realHolder.avatarView,options);
                realHolder.nameText.setText(tempItem.getUserName());
                realHolder.goldText.setText(String.valueOf(tempItem.getGold()));
                int uId = tempItem.getUid();
                int loginUserId = McnApplication.getInstance().getUserId();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // RecyclerView passes the view type here despite the parameter's name; getItemViewType
        // maps 0 to 0 and 1 to 1, so the header and row layouts are still chosen correctly.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.step_rank_header, null);
            return new GoldHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.step_rank_item, null);
            return new GoldItemHolder(view);
        }
    }

    //第一行显示自己的排名
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0, and type 1 is every list row.
        return position == 0 ? 0 : 1;
    }

    /**
     * The header and the list rows share the same view ids. Gold is written into the
     * step_rank_item_steps view, and the like views are looked up but not kept.
     */
    private static class GoldHeaderHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        TextView nameText;
        TextView goldText;
        ImageView avatarView;

        public GoldHeaderHolder(View inflate) {
            super(inflate);
            rankText = inflate.findViewById(R.id.step_rank_item_no);
            nameText = inflate.findViewById(R.id.step_rank_item_name);
            TextView upText = inflate.findViewById(R.id.step_rank_item_up_count);
            goldText = inflate.findViewById(R.id.step_rank_item_steps);
            avatarView = inflate.findViewById(R.id.step_rank_item_avatar);
            ImageView upIcon = inflate.findViewById(R.id.step_rank_item_up_icon);
            RelativeLayout upLayout = inflate.findViewById(R.id.step_rank_item_up_layout);
        }
    }

    private static class GoldItemHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        TextView nameText;
        TextView goldText;
        ImageView avatarView;

        public GoldItemHolder(View inflate) {
            super(inflate);
            rankText = inflate.findViewById(R.id.step_rank_item_no);
            nameText = inflate.findViewById(R.id.step_rank_item_name);
            TextView upText = inflate.findViewById(R.id.step_rank_item_up_count);
            goldText = inflate.findViewById(R.id.step_rank_item_steps);
            avatarView = inflate.findViewById(R.id.step_rank_item_avatar);
            ImageView upIcon = inflate.findViewById(R.id.step_rank_item_up_icon);
            RelativeLayout upLayout = inflate.findViewById(R.id.step_rank_item_up_layout);
        }
    }

    public interface GoldUpClickListener{

    }

    public void setOnUpClickListener(GoldUpClickListener goldUpClickListener) {

    }
}
