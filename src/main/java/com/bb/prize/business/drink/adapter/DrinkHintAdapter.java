package com.bb.prize.business.drink.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mireto.app.R;
import com.mireto.app.Vo.DrinkHintVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 喝水提示：每页一条提示（标题和内容），文字颜色随杯子主题变化
 */
public class DrinkHintAdapter extends PagerAdapter {
    private final Context context;
    private final List<DrinkHintVo> hints;
    private String fontColor;
    private final List<TextView> textViews = new ArrayList<>();

    public DrinkHintAdapter(Context context, List<DrinkHintVo> hints, String fontColor) {
        this.context = context;
        this.hints = hints;
        this.fontColor = fontColor;
    }

    /**
     * Recolours the pages already shown and the ones created later.
     */
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
        for (TextView textView : textViews) {
            applyColor(textView);
        }
    }

    private void applyColor(TextView textView) {
        if (TextUtils.isEmpty(fontColor)) {
            return;
        }
        try {
            textView.setTextColor(Color.parseColor(fontColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return hints == null ? 0 : hints.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        DrinkHintVo hint = hints.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_drink_hint, container, false);
        TextView titleView = view.findViewById(R.id.tv_hint_title);
        TextView contentView = view.findViewById(R.id.tv_hint_content);
        titleView.setText(hint.getTitle());
        contentView.setText(hint.getContent());
        textViews.add(titleView);
        textViews.add(contentView);
        applyColor(titleView);
        applyColor(contentView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        textViews.remove(view.findViewById(R.id.tv_hint_title));
        textViews.remove(view.findViewById(R.id.tv_hint_content));
        container.removeView(view);
    }
}
