/*
 * Shows a list of ad images, one per MineAdConfigVo. The constructor builds two Glide option sets
 * once, and bindItem picks one for each item by the URL suffix. Both option sets are bounded to a
 * square of the real screen width and use white placeholder and error colors. The position tag and
 * click handling come from the base class's onBindViewHolder, which calls bindItem.
 */
package com.bb.prize.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.Vo.MineAdConfigVo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.R;
import com.dranero.util.ScreenUtils;

import java.util.List;

public class AdConfigAdapter extends BaseRecyclerAdapter<MineAdConfigVo, AdConfigAdapter.AdImageViewHolder> {

    private RequestOptions imageOptions;
    private RequestOptions gifOptions;
    private int screenWidth;

    public AdConfigAdapter(Context context, List<MineAdConfigVo> items) {
        super(context, items);
        // The real width in pixels is used for both sides of override. A 1080-wide screen caps
        // decoding at 1080x1080, and fitCenter scales the image inside that box.
        screenWidth = ScreenUtils.getScreenRealWidth(context);

        RequestOptions requestOptions = new RequestOptions();
        // Only the static-image options get dontAnimate; the GIF options keep Glide's default
        // transition.
        imageOptions = requestOptions.override(screenWidth, screenWidth)
                .fitCenter()
                .placeholder(R.color.white)
                .error(R.color.white).dontAnimate();
        RequestOptions gifRequestOption = new RequestOptions();
        gifOptions = gifRequestOption.override(screenWidth, screenWidth)
                .fitCenter()
                .placeholder(R.color.white)
                .error(R.color.white);
    }


    @Override
    protected void bindItem(final AdImageViewHolder holder, final MineAdConfigVo adConfig, int position) {
        // The load is posted to the main looper, so it runs on a later turn of the main thread
        // rather than inside the bind call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The suffix test is case-sensitive: "a.gif" loads as an animated GIF, while
                // "a.GIF" goes through the static path.
                if (adConfig.getImgUrl().endsWith(".gif")) {
                    Glide.with(context).asGif().load(adConfig.getImgUrl()).apply(gifOptions).into(holder.image);
                } else {
                    Glide.with(context).load(adConfig.getImgUrl()).apply(imageOptions).into(holder.image);
                }
            }
        });
    }

    @Override
    public AdImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_ad_image, parent, false);
        return new AdImageViewHolder(view);
    }

    public static class AdImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public AdImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_ad_image);
        }
    }
}
