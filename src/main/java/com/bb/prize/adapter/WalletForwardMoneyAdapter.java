/*
 * Lists withdrawal amounts in a ListView-style grid. getView reuses each recycled row's holder,
 * which it keeps in the view tag, and then draws an optional title, a price such as "10元", and the
 * selected or normal look. The first item gets its own look when it is flagged as not yet
 * withdrawn. The original price text colours are saved when the row is first inflated, so that
 * rows recycled out of that state can have them restored.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireto.app.Vo.WalletForwardMoneyVo;
import com.dranero.view.R;

import java.util.List;

public class WalletForwardMoneyAdapter extends BaseAdapter {

    private Context context;
    private List<WalletForwardMoneyVo> items;

    public WalletForwardMoneyAdapter(Context context, List<WalletForwardMoneyVo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Callers read this same list, for example to check or change the isSelected flags before they
     * redraw.
     */
    public List<WalletForwardMoneyVo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index the list directly.
        return items == null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletForwardMoneyViewHolder viewHolder;
        View rootView;
        // The holder pattern: views are looked up only when a row is first inflated and are taken
        // from the tag after that.
        if (convertView == null) {
            viewHolder = new WalletForwardMoneyViewHolder();
            rootView = LayoutInflater.from(context).inflate(R.layout.item_wallet_forward_money, null);
            viewHolder.priceText = rootView.findViewById(R.id.wallet_dialog_gold_text_price);
            // The price text's colour state list from the layout is saved here so the later branch
            // can undo the c_9 override.
            viewHolder.priceColors = viewHolder.priceText.getTextColors();
            viewHolder.checkBox = rootView.findViewById(R.id.wallet_dialog_gold_check_box);
            viewHolder.container = rootView.findViewById(R.id.wallet_dialog_gold);
            viewHolder.titleText = rootView.findViewById(R.id.wallet_dialog_gold_text_price_first);
            rootView.setTag(viewHolder);
        }else{
            viewHolder = (WalletForwardMoneyViewHolder) convertView.getTag();
            rootView = convertView;
        }
        String price = "";
        WalletForwardMoneyVo itemVo = items.get(position);
        // The title line appears only for a non-empty title and is hidden otherwise, so recycled
        // rows don't show an old title.
        if (!TextUtils.isEmpty(itemVo.getTitle())){
            price = itemVo.getTitle();
            viewHolder.titleText.setText(price);
            viewHolder.titleText.setVisibility(View.VISIBLE);
        }else{
            viewHolder.titleText.setVisibility(View.GONE);
        }
        price = "";
        price = price + itemVo.getRmb() + "元";
        viewHolder.priceText.setText(price);
        // Selection sets the checkbox, its visibility and the background together.
        if (items.get(position).isSelected()) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.container.setBackgroundResource(R.drawable.wallet_money_selected_bg);
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.container.setBackgroundResource(R.drawable.wallet_money_normal_bg);
        }
        // The first-position rule runs after the selection styling and overrides it: the checkbox
        // is hidden and the special background and c_9 price colour are used, even when the item
        // is selected.
        if ( position == 0 && itemVo.getIsWithdraw().equals("0") ) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.wallet_money_once_bg));
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.c_9));
        } else {
            // Every other row gets its saved colours back, because a recycled view may still have
            // c_9.
            viewHolder.priceText.setTextColor(viewHolder.priceColors);
        }
        return rootView;
    }

    class WalletForwardMoneyViewHolder {

        TextView priceText;
        ColorStateList priceColors;
        CheckBox checkBox;
        FrameLayout container;
        TextView titleText;
    }

}
