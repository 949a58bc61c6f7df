/*
 * Binds wallet history rows showing a name, a formatted creation time, an optional reason and a
 * signed amount. onBindViewHolder does all the filling after the base binding, so bindItem is left
 * empty. The layout type chooses between showing a gold count or an rmb amount with the 元 suffix.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mireto.app.Vo.WalletGoldItemVo;
import com.bb.prize.adapter.viewholder.WalletGoldHolder;
import com.dranero.util.DateUtils;
import com.dranero.view.R;

public class WalletGoldAdapter extends BaseRecyclerAdapter<WalletGoldItemVo, WalletGoldHolder> {


    public WalletGoldAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(WalletGoldHolder holder, WalletGoldItemVo data, int position) {
    }

    /**
     * Calls the base class first, then fills the fields itself. A null item leaves the holder as
     * it is.
     */
    @Override
    public void onBindViewHolder(WalletGoldHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        WalletGoldItemVo itemVo = getItem(position);
        if (itemVo != null){
            holder.wallet_gold_item_title.setText(itemVo.getName());
            holder.wallet_gold_item_time.setText(DateUtils.formartDate(itemVo.getCreatedate(), DateUtils.DATE_FORMAT_DEFAULT_24H));
            // The reason row is hidden when empty, so a recycled row doesn't keep old text.
            if (!TextUtils.isEmpty(itemVo.getCause())){
                holder.wallet_gold_item_cause.setVisibility(View.VISIBLE);
                holder.wallet_gold_item_cause.setText(itemVo.getCause());
            }else {
                holder.wallet_gold_item_cause.setVisibility(View.GONE);
            }
            // Type 0 shows gold and any other type shows rmb. Positive values get a "+" and the
            // c_e9_red colour; zero or negative values get c_3F5E. A gold value of 50 shows "+50",
            // and -20 shows "-20" through plain string joining.
            if (itemVo.getLayoutType() == 0){
                String gold = "";
                if (itemVo.getGold() > 0){
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_e9_red));
                    gold = "+";
                }else{
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_3F5E));
                }
                gold = gold + itemVo.getGold();
                holder.wallet_gold_item_gold.setText(gold);
            }else {
                String rmb = "";
                if (itemVo.getRmb() > 0){
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_e9_red));
                    rmb = "+";
                }else{
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_3F5E));
                }
                rmb = rmb + itemVo.getRmb() + "元";
                holder.wallet_gold_item_gold.setText(rmb);
            }
        }
    }

    @Override
    public WalletGoldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallet_gold, parent, false);
        return new WalletGoldHolder(itemView);
    }
}
