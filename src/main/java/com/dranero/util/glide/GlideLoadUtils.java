package com.dranero.util.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading through Glide. model is a URL string or a resource id. Loads for an activity that
 * is finishing or destroyed are skipped, since Glide refuses them.
 */
public class GlideLoadUtils {

    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    /**
     * Told when a GIF played with loadOneTimeGif has run its one loop (or failed to load).
     */
    public interface GifListener {
        void gifPlayComplete();
    }

    private GlideLoadUtils() {
    }

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public void glideLoadImg(Context context, Object model, ImageView imageView) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(model).into(imageView);
        }
    }

    public void glideLoadImg(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(model).apply(options).into(imageView);
        }
    }

    public void glideLoadImgCircle(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(model).apply(options).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    public void glideLoadGif(Context context, Object model, ImageView imageView) {
        if (canLoad(context, imageView)) {
            Glide.with(context).asGif().load(model).into(imageView);
        }
    }

    /**
     * Plays the GIF once, then tells the listener. A failed load tells it at once, so the caller's
     * flow goes on.
     */
    public void loadOneTimeGif(Context context, Object model, ImageView imageView, final GifListener listener) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).asGif().load(model).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.gifPlayComplete();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(1);
                resource.registerAnimationCallback(new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        resource.unregisterAnimationCallback(this);
                        if (listener != null) {
                            listener.gifPlayComplete();
                        }
                    }
                });
                return false;
            }
        }).into(imageView);
    }
}
