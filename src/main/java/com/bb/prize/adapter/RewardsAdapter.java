/*
 * Feeds a repeating list of reward lines, each with a circular avatar and a formatted sentence
 * built from a nickname and an amount. getItemCount reports Integer.MAX_VALUE whenever the list
 * has entries. onBindViewHolder wraps the position back into the list, so the same entries repeat
 * as the list scrolls.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.Vo.RewardsInLoginHome;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;

import java.util.List;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.RewardViewHolder> {

    private List<RewardsInLoginHome> rewards;
    private final LayoutInflater inflater;
    private Context context;

    public RewardsAdapter(Context context, List<RewardsInLoginHome> rewards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rewards = rewards;
    }


    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        // Example: with 3 rewards, position 7 binds entry 7 % 3 = 1.
        int index = position % rewards.size();
        RewardsInLoginHome rewardsVo = rewards.get(index);
        // Loads a circle-cropped avatar, with the same logo as both placeholder and error image.
        GlideLoadUtils.getInstance().glideLoadImgCircle(context, rewardsVo.getHeadUrl(),
                holder.avatar, new RequestOptions().error(R.drawable.no_image_logo).placeholder(R.drawable.no_image_logo));
        String nickname = rewardsVo.getNickName();
        // The same string is used in the text and for the span length, so the two always match.
        String money = String.valueOf(rewardsVo.getRmb());
        String content = context.getResources().getString(R.string.tab_in_96, nickname, money);

        // The span offsets expect the formatted text to start with the nickname and the amount to
        // begin four characters after it. Example: nickname "Ann" and amount "5.0" give a #888888
        // span over 0–3 and a #FB394B span, flag true, over 7–10.
        SpannableString nicknameSpannableString = SpanStringUtils.setTextForegroundColorAndBold(content,
                new SpannableStrVo(0, nickname.length(), "#888888", false),
                new SpannableStrVo(nickname.length() + 4, nickname.length() + 4 + money.length(), "#FB394B", true));


        holder.content.setText(nicknameSpannableString);

    }


    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rewards_in_main, parent, false);
        return new RewardViewHolder(view);
    }



    @Override
    public int getItemCount() {
        // 列表循环滚动，有数据时返回最大值
        return rewards != null && rewards.size() != 0 ? Integer.MAX_VALUE : 0;
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView content;

        RewardViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            content = view.findViewById(R.id.tv_content);
        }
    }
}
