/*
 * Shows hot-action entries as a text label and an image. bindItem sets the title, and loadImage
 * loads the picture through GlideLoadUtils. GIF or static loading is chosen by the URL suffix.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.Vo.HotActionVo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.R;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.List;

public class HotActionAdapter extends BaseRecyclerAdapter<HotActionVo, HotActionAdapter.HotActionViewHolder> {

    /**
     * Holds the same context that is also passed to the base class.
     */
    private Context context2;

    public HotActionAdapter(Context context, List<HotActionVo> items) {
        super(context, items);
        this.context2 = context;
    }

    private void loadImage(String imgUrl, ImageView iv_ad) {
        if (iv_ad == null) {
            return;
        }
        // An empty URL cancels any Glide request on the view and clears its drawable, so a
        // recycled row does not show the previous image.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(context2).clear(iv_ad);
            iv_ad.setImageDrawable(null);
            return;
        }
        if (imgUrl.endsWith(".gif")) {
            GlideLoadUtils.getInstance().glideLoadGif(context2, imgUrl, iv_ad);
        } else {
            // Only the static path passes white placeholder and error options; the GIF call passes
            // no options here.
            GlideLoadUtils.getInstance().glideLoadImg(context2,
                    imgUrl, iv_ad, new RequestOptions().placeholder(R.color.white).error(R.color.white));
        }
    }

    @Override
    protected void bindItem(HotActionViewHolder holder, HotActionVo hotActionVo, int position) {
        // Empty text is set to "" explicitly, so a recycled row does not keep the previous title.
        if (!TextUtils.isEmpty(hotActionVo.getText())) {
            holder.title.setText(hotActionVo.getText());
        } else {
            holder.title.setText("");
        }
        loadImage(hotActionVo.getImage(), holder.icon);
    }

    @Override
    public HotActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context2).inflate(R.layout.item_home_hot_action, parent, false);
        return new HotActionViewHolder(view);
    }

    static class HotActionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        HotActionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.hot_action_tv);
            icon = view.findViewById(R.id.hot_action_iv);
        }
    }
}
