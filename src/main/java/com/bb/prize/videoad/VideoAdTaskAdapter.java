/*
 * Renders each VideoAdTaskVo as a banner image row whose height follows the screen width. The
 * first row shows a top divider and the last row shows a bottom divider. Rows with a ".gif" URL go
 * to GlideLoadUtils' GIF loader and other URLs go to its image loader. Rows with no URL have their
 * Glide request cleared.
 */
package com.bb.prize.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.R;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.dranero.util.ScreenUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.List;

public class VideoAdTaskAdapter extends BaseRecyclerAdapter<VideoAdTaskVo, VideoAdTaskAdapter.VideoAdTaskViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Computed once in the constructor, so it does not follow later changes in screen width.
     */
    private int itemHeight;

    static class VideoAdTaskViewHolder extends RecyclerView.ViewHolder {
        View bottomDivider;
        ImageView imageView;
        View topDivider;

        public VideoAdTaskViewHolder(View v) {
            super(v);
            this.topDivider = v.findViewById(R.id.divider_top);
            this.imageView = v.findViewById(R.id.iv_task_img);
            this.bottomDivider = v.findViewById(R.id.divider_bottom);
        }
    }

    public VideoAdTaskAdapter(Context context, List<VideoAdTaskVo> dataList) {
        super(context, dataList);
        this.inflater = LayoutInflater.from(context);
        // Keeps a 716:190 width-to-height ratio over the screen width minus 16dp; e.g. 1080px wide
        // at density 3 gives (1080 - 48) * 190 / 716 = 273.85, truncated to 273.
        this.itemHeight = (int) ((ScreenUtils.getScreenRealWidth(context) - UnitConvertUtils.dip2px(context, 16.0f)) * 190.0f / 716.0f);
    }

    @Override
    protected void bindItem(VideoAdTaskViewHolder holder, VideoAdTaskVo item, int position) {
        // The value 8 is View.GONE and 0 is View.VISIBLE; a list with one item shows both dividers
        // on its only row.
        int i = 8;
        holder.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        View view = holder.bottomDivider;
        if (position == getItemCount() - 1) {
            i = 0;
        }
        view.setVisibility(i);
        // Every bound row gets the same fixed height, whatever the loaded image's own proportions.
        holder.imageView.getLayoutParams().height = this.itemHeight;
        String imgUrl = item.getImgUrl();
        // An empty or null URL leaves this row without an image.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(this.context, imgUrl, holder.imageView);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(this.context, imgUrl, holder.imageView);
            }
        } else {
            // Clearing cancels any load still pending from an earlier binding of this recycled
            // row, so its image cannot arrive later.
            Glide.with(this.context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public VideoAdTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoAdTaskViewHolder(this.inflater.inflate(R.layout.vidoe_ad_task_item, parent, false));
    }
}
