/*
 * Holds the four text views of a wallet history row. ButterKnife fills the public fields in the
 * constructor, so the adapter can read them as soon as the holder exists.
 */
package com.bb.prize.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.view.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WalletGoldHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.wallet_gold_item_cause)
    public TextView wallet_gold_item_cause;
    @BindView(R.id.wallet_gold_item_gold)
    public TextView wallet_gold_item_gold;
    @BindView(R.id.wallet_gold_item_time)
    public TextView wallet_gold_item_time;
    @BindView(R.id.wallet_gold_item_title)
    public TextView wallet_gold_item_title;

    public WalletGoldHolder(View itemView) {
        super(itemView);
        // Fills the BindView-annotated fields from itemView; without this call they stay null.
        ButterKnife.bind(this,itemView);
    }
}
