package com.bb.prize.business.drink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mireto.app.R;
import com.mireto.app.Vo.DrinkConfigVo;
import com.mireto.app.Vo.DrinkStyleVo;

/**
 * 杯子主题列表：点击一个主题把它标为选中，并通过 ThemeClickListener 回调它的位置
 */
public class DrinkThemeAdapter extends RecyclerView.Adapter<DrinkThemeAdapter.ThemeHolder> {
    private final Context context;
    private final DrinkStyleVo style;
    private int selected;
    private ThemeClickListener themeClickListener;

    public DrinkThemeAdapter(Context context, DrinkStyleVo style) {
        this.context = context;
        this.style = style;
        this.selected = style.getSelectNum();
    }

    public void setOnThemeClickListener(ThemeClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    @Override
    public int getItemCount() {
        return style.getConfigList() == null ? 0 : style.getConfigList().size();
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.item_drink_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        DrinkConfigVo config = style.getConfigList().get(position);
        holder.nameView.setText(config.getCupName());
        Glide.with(context).load(config.getCupUrl()).placeholder(R.drawable.placeholder).into(holder.cupView);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION || clicked == selected) {
                    return;
                }
                int old = selected;
                selected = clicked;
                style.setSelectNum(clicked);
                notifyItemChanged(old);
                notifyItemChanged(clicked);
                if (themeClickListener != null) {
                    themeClickListener.onThemeSelected(clicked);
                }
            }
        });
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        ImageView cupView;
        TextView nameView;

        ThemeHolder(View view) {
            super(view);
            cupView = view.findViewById(R.id.iv_theme_cup);
            nameView = view.findViewById(R.id.tv_theme_name);
        }
    }

    public interface ThemeClickListener {
        void onThemeSelected(int position);
    }
}
