package com.bb.prize.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a configured banner image, or hides its whole group when no image is configured.
 */
public class ViewVisibilityHelper {

    /**
     * With an empty url the group is hidden. Otherwise the group shows and the container holds
     * one image of the given width, loaded from url.
     */
    public static void showGroup(Activity activity, ViewGroup imageContainer, String url, int width, ViewGroup group) {
        if (activity == null || activity.isFinishing() || imageContainer == null || group == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            group.setVisibility(View.GONE);
            return;
        }
        group.setVisibility(View.VISIBLE);
        imageContainer.removeAllViews();
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageContainer.addView(imageView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(activity).load(url).into(imageView);
    }
}
