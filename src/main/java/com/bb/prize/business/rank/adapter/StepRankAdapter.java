/*
 * Feeds the step leaderboard list. Row 0 is a header for the user's own entry (myItem), and rows 1
 * to n show items[position - 1] with the step count, the like count and a thumb icon. Tapping the
 * like area of an entry that is not yet liked calls praise. On success, praise marks the entry
 * liked, raises its count, and mirrors the change between the header and the user's own list row,
 * which is found through myPosition as recorded while binding. It then passes an Integer result to
 * the registered StepUpClickListener.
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
import com.mireto.app.Vo.StepRankItemVo;
import com.bb.prize.r.WalkControlRequests;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.Subscriber;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.List;

/**
 * 步数排行榜，Adapter
 */
public class StepRankAdapter extends RecyclerView.Adapter {
    private List<StepRankItemVo> items;
    private Context context;
    private StepRankItemVo myItem;
    private RequestOptions options = new RequestOptions().error(R.drawable.head_img_def).placeholder(R.drawable.head_img_def);
    /**
     * Set by the activity; praise calls it only after a successful like whose result is an
     * Integer.
     */
    private StepUpClickListener upClickListener;
    /**
     * List row of the logged-in user, set while binding. It stays -1 until that row of the current
     * list has been bound once.
     */
    private int myPosition = -1;

    public StepRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * With no list yet, the page is adopted and every row is redrawn. Otherwise new rows start
     * after the header shift; for example, 20 items plus 10 are reported as 10 rows inserted at
     * position 21.
     */
    public void appendItems(List<StepRankItemVo> items) {
        if (this.items == null) {
            this.items = items;
            notifyDataSetChanged();
        } else {
            int cur = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(cur + 1, items.size());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 20 items give 21 rows, and a null list gives 1.
        return items != null ? items.size() + 1 : 1;
    }

    /**
     * uid is the owner of the liked entry and position is the tapped adapter row. Nothing changes
     * locally until the request succeeds, and a failure leaves the row as it was.
     */
    public void praise(int uid, final int position) {
        WalkControlRequests.fetchWalkRecord(uid, new Subscriber() {
            @Override
            public void onNext(Object obj) {
                // A like on the header updates myItem. If the user's own list row has been bound
                // (myPosition != -1), that entry gets the same change; for example, with
                // myPosition 5, items[4] is updated and row 5 is redrawn.
                if (position == 0) {
                    myItem.setUp(true);
                    myItem.setUpNum(myItem.getUpNum() + 1);
                    if (myPosition != -1) {
                        StepRankItemVo tempItem = items.get(myPosition - 1);
                        tempItem.setUp(true);
                        tempItem.setUpNum(tempItem.getUpNum() + 1);
                        notifyItemChanged(myPosition);
                    }
                } else {
                    // A like on a list row updates items[position - 1]. If that entry belongs to
                    // the logged-in user, the header's copy gets the same change and row 0 is
                    // redrawn.
                    StepRankItemVo tempItem = items.get(position - 1);
                    tempItem.setUp(true);
                    tempItem.setUpNum(tempItem.getUpNum() + 1);

                    int loginUserId = McnApplication.getInstance().getUserId();
                    if (tempItem.getUid() == loginUserId) {
                        myItem.setUp(true);
                        myItem.setUpNum(myItem.getUpNum() + 1);
                        notifyItemChanged(0);
                    }
                }
                //调用接口成功后调用
                notifyItemChanged(position);
                // Only an Integer result reaches the listener, as the gold amount; any other
                // result updates the rows without opening the dialog.
                if (obj instanceof Integer) {
                    Integer giveGoldGrade = (Integer) obj;
                    if (upClickListener != null) {
                        upClickListener.onUpClick(giveGoldGrade);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Only the header row is redrawn; the image options are rebuilt with the same settings as the
     * field's initial value.
     */
    public void setMyItem(StepRankItemVo myItem) {
        this.myItem = myItem;
        notifyItemChanged(0);
        options = new RequestOptions().error(R.drawable.head_img_def).placeholder(R.drawable.head_img_def);
    }

    public void setItems(List<StepRankItemVo> items) {
        this.items = items;
        // The user's old row index does not apply to a new list, so it is reset until that row is
        // bound again.
        myPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            if (myItem != null && viewHolder instanceof StepHeaderHolder) {
                final StepHeaderHolder realHolder = (StepHeaderHolder) viewHolder;
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, myItem.getUserImg(), realHolder.avatarView, options);
                realHolder.nameText.setText(myItem.getUserName());
                realHolder.dayText.setText(String.valueOf(myItem.getStepNumDay()));
                // Like counts above 999 show as "999+"; for example, 1200 gives "999+".
                if (myItem.getUpNum() > 999) {
                    realHolder.upText.setText("999+");
                } else {
                    realHolder.upText.setText(String.valueOf(myItem.getUpNum()));
                }
                // A rank of -1 shows as blank and ranks above 100 show as "100+".
                if (myItem.getRank() == -1) {
                    realHolder.rankText.setText("");
                } else if (myItem.getRank() > 100) {
                    realHolder.rankText.setText("100+");
                } else {
                    realHolder.rankText.setText(String.valueOf(myItem.getRank()));
                }
                if (myItem.isUp()) {
                    realHolder.upIcon.setImageResource(R.drawable.thumb_up_red_icon);
                } else {
                    realHolder.upIcon.setImageResource(R.drawable.thumb_up_grey_icon);
                }
                // The listener is replaced on every bind. isUp is read at click time, so an entry
                // that is already liked sends no request.
                realHolder.upLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!myItem.isUp())
                            praise(McnApplication.getInstance().getUserId(), position);
                    }
                });
            }
        } else {
            if (viewHolder instanceof StepItemHolder) {
                StepItemHolder realHolder = (StepItemHolder) viewHolder;
                // Kept final so that the click handler acts on the entry bound to this holder. The
                // rank text is the row position, not a value from the item.
                final StepRankItemVo tempItem = items.get(position - 1);
                realHolder.rankText.setText(String.valueOf(position));
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, tempItem.getUserImg(), realHolder.avatarView, options);
                realHolder.nameText.setText(tempItem.getUserName());
                if (tempItem.getUpNum() > 999) {
                    realHolder.upText.setText("999+");
                } else {
                    realHolder.upText.setText(String.valueOf(tempItem.getUpNum()));
                }
                realHolder.dayText.setText(String.valueOf(tempItem.getStepNumDay()));
                if (tempItem.isUp()) {
                    realHolder.upIcon.setImageResource(R.drawable.thumb_up_red_icon);
                } else {
                    realHolder.upIcon.setImageResource(R.drawable.thumb_up_grey_icon);
                }
                realHolder.upLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!tempItem.isUp())
                            praise(tempItem.getUid(), position);
                    }
                });
                // Records the row of the logged-in user so that praise can mirror a header like
                // into it. The row is recorded only once it has been bound.
                int uId = tempItem.getUid();
                int loginUserId = McnApplication.getInstance().getUserId();
                if (uId == loginUserId) {
                    myPosition = position;
                }
            }
        }
    }

    //第一行显示自己的排名
    @Override
    public int getItemViewType(int viewType) {
        // RecyclerView passes a position here, and the parameter name does not change that:
        // position 0 is the header type and every other position is type 1.
        return viewType == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // RecyclerView passes the view type (0 or 1) here, and getItemViewType maps it to itself,
        // so the matching layout is picked.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // The header and the list rows use different layouts but the same view ids.
            View view = LayoutInflater.from(context).inflate(R.layout.step_step_rank_header, null);
            return new StepRankAdapter.StepHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.step_rank_item, null);
            return new StepRankAdapter.StepItemHolder(view);
        }
    }

    /**
     * dayText takes the view with id step_rank_item_steps and shows the day's step count.
     */
    private static class StepHeaderHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        TextView nameText;
        TextView upText;
        TextView dayText;
        ImageView avatarView;
        ImageView upIcon;
        RelativeLayout upLayout;

        public StepHeaderHolder(View inflate) {
            super(inflate);
            rankText = inflate.findViewById(R.id.step_rank_item_no);
            nameText = inflate.findViewById(R.id.step_rank_item_name);
            upText = inflate.findViewById(R.id.step_rank_item_up_count);
            dayText = inflate.findViewById(R.id.step_rank_item_steps);
            avatarView = inflate.findViewById(R.id.step_rank_item_avatar);
            upIcon = inflate.findViewById(R.id.step_rank_item_up_icon);
            upLayout = inflate.findViewById(R.id.step_rank_item_up_layout);
        }
    }

    private static class StepItemHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        TextView nameText;
        TextView upText;
        TextView dayText;
        ImageView avatarView;
        ImageView upIcon;
        RelativeLayout upLayout;

        public StepItemHolder(View inflate) {
            super(inflate);
            rankText = inflate.findViewById(R.id.step_rank_item_no);
            nameText = inflate.findViewById(R.id.step_rank_item_name);
            upText = inflate.findViewById(R.id.step_rank_item_up_count);
            dayText = inflate.findViewById(R.id.step_rank_item_steps);
            avatarView = inflate.findViewById(R.id.step_rank_item_avatar);
            upIcon = inflate.findViewById(R.id.step_rank_item_up_icon);
            upLayout = inflate.findViewById(R.id.step_rank_item_up_layout);
        }
    }

    //给好友点赞事件处理，成功后回调
    public interface StepUpClickListener {
        /**
         * giveGoldGrade is the Integer returned by the successful like request.
         */
        void onUpClick(int giveGoldGrade);
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setOnUpClickListener(StepUpClickListener upClickListener) {
        this.upClickListener = upClickListener;
    }
}
