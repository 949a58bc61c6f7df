/*
 * Lays out up to three item views, one per model, at fixed spots in this FrameLayout. Each one
 * bobs up and down forever, and on a click it either swaps in the next waiting model or flies away
 * and is removed. setModelList stores the list but only builds views once the view has been drawn
 * with a positive size; the first onDraw that finds a non-empty list replays it once through the
 * mark flag. The build is posted to the UI queue and guarded by addViewMark, models beyond the
 * shown three wait in remainData, and every bobbing animator is kept in floatAnimators so a
 * rebuild or destroy() can cancel it.
 */
package com.dranero.view.energyball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.util.UnitConvertUtils;
import com.dranero.util.ValueAnimatorUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class WaterFlake extends FrameLayout {
    /**
     * mWidth and mHeight only grow: each update keeps the larger of the stored and the measured
     * size.
     */
    private float mWidth;
    private float mHeight;
    /**
     * Target translation of the collect animation, set in onSizeChanged to the horizontal centre
     * and bottom edge of this view in its parent's coordinates.
     */
    private float collectX = 0.0f;
    private float collectY = 0.0f;
    /**
     * Becomes true in onDraw once both sizes are positive; until then setModelList only stores the
     * list.
     */
    private boolean isDraw = false;
    private LayoutInflater mLayoutInflater;
    /**
     * Only the first onDraw that finds a non-empty list flips this and calls setModelList; init()
     * rearms it.
     */
    private AtomicBoolean mark = new AtomicBoolean(true);
    /**
     * False while a build is posted; setModelList calls made meanwhile only replace mModelList,
     * and the build uses the list captured when it was posted.
     */
    private AtomicBoolean addViewMark = new AtomicBoolean(true);//向父视图添加view
    private List<WaterModel> mModelList;
    private List<Float> mOffsets = Arrays.asList(15.0f, 17.5f);
    private Random mRandom = new Random();
    private OnWaterItemListener mOnWaterItemListener;
    private AnimatorSet animatorSet;
    private int model = 1;//1：气泡模式，2：小球模式
    /**
     * Models that did not fit on screen, in order; a click on a non-bubble item takes the head of
     * this list.
     */
    private List<WaterModel> remainData = new ArrayList<>();
    /**
     * Allows one collect animation at a time; an item that needs collecting while another is
     * flying stays in place.
     */
    private AtomicBoolean isCollecting = new AtomicBoolean(false);
    private List<ObjectAnimator> floatAnimators = new ArrayList<>();


    private void cancelFloatAnimators() {
        for (ObjectAnimator floatAnimator : floatAnimators) {
            floatAnimator.cancel();
        }
        floatAnimators.clear();
    }

    private void init() {
        isDraw = false;
        mark.set(true);
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    private void addShowViewAnimation(final View view) {
        view.setAlpha(0);
        view.setScaleX(0);
        view.setScaleY(0);
        ValueAnimatorUtils.resetDurationScale();
        view.animate().alpha(1).scaleX(1).scaleY(1).setDuration(500).start();
    }

    private void collectAnimator(final View view) {
        // Moves the item to (collectX, collectY) while fading it out over 800 ms, then the end
        // listener removes it and releases isCollecting.
        if (isCollecting.compareAndSet(false, true)) {
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", collectY);
            translationY.start();

            ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", collectX);
            translationX.start();

            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            alpha.start();

            animatorSet = new AnimatorSet();
            animatorSet.play(translationY).with(translationX).with(alpha);
            animatorSet.setDuration(800);
            ValueAnimatorUtils.resetDurationScale();
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(view);
                    isCollecting.set(false);
                }
            });
        }
    }

    /**
     * With mWidth 900, mHeight 600 and model 1, slot 0 is at (20, 200) and slot 1 at (600, 30);
     * any index from 2 up goes to the bottom-right corner, inset by 20 and 30 px plus the image
     * size.
     */
    private float[] getXY(WaterModel waterModel, int index) {
        if (mWidth <= 0) {
            mWidth = getMeasuredWidth();
        }

        if (mHeight <= 0) {
            mHeight = getMeasuredHeight();
        }

        float[] xy = new float[2];

        if (index == 0) {
            if (model == 1) {
                xy[0] = 20;
                xy[1] = mHeight / 3;
            } else {
                xy[0] = 20;
                xy[1] = mHeight - UnitConvertUtils.dip2px(getContext(), waterModel.getImgHeight()) - 60;
            }
        } else if (index == 1) {
            if (model == 1) {
                xy[0] = mWidth * 2 / 3;
                xy[1] = 30;
            } else {
                // In ball mode slot 1 is centred on the two-thirds line instead of starting at it.
                xy[0] = mWidth * 2 / 3 - UnitConvertUtils.dip2px(getContext(), waterModel.getImgWidth() / 2);
                xy[1] = 30;
            }
        } else {
            xy[0] = mWidth - UnitConvertUtils.dip2px(getContext(), waterModel.getImgWidth()) - 20;
            xy[1] = mHeight - UnitConvertUtils.dip2px(getContext(), waterModel.getImgHeight()) - 30;
        }

        return xy;
    }

    /**
     * The bob amplitude, 15 or 17.5 px chosen at random, is kept as a view tag for start() to
     * read.
     */
    private void setOffset(View view, WaterModel waterModel) {
        float offset = mOffsets.get(mRandom.nextInt(mOffsets.size()));

        view.setTag(R.string.offset, offset);
    }

    private void setBallUI(View view, WaterModel waterModel) {
        if (waterModel != null && view != null) {
            // Text and image are only replaced when present, so a reused view keeps its previous
            // description or image when the new model has none.
            if (!TextUtils.isEmpty(waterModel.getShowDesc())) {
                TextView textView = view.findViewById(R.id.tv_desc);
                textView.setText(waterModel.getShowDesc());
            }

            if (!TextUtils.isEmpty(waterModel.getImgUrl())) {
                ImageView backGroundView = view.findViewById(R.id.iv_background);

                glideLoadImg(getContext(), waterModel.getImgUrl(), backGroundView);

                // An explicit size is set only when both dimensions are positive; the cast needs
                // iv_background inside a RelativeLayout.
                if (waterModel.getImgHeight() > 0 && waterModel.getImgWidth() > 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backGroundView.getLayoutParams();
                    layoutParams.width = UnitConvertUtils.dip2px(getContext(), waterModel.getImgWidth());
                    layoutParams.height = UnitConvertUtils.dip2px(getContext(), waterModel.getImgHeight());
                    backGroundView.setLayoutParams(layoutParams);
                }
            }

        }
    }

    private void addWaterView(List<WaterModel> waterModels) {
        if (waterModels != null && waterModels.size() != 0) {
            // An out-of-range model value falls back to bubble mode.
            if (model < 1 || model > 2) {
                model = 1;
            }

            // remainData starts as the full list and loses its head once per shown item, so with
            // five models and showType 2 it ends holding models 4 and 5.
            remainData.clear();
            remainData.addAll(waterModels);

            int showCount;

            // The first model's showType decides the mode for the whole list; with fewer than
            // three bubbles this returns before clearing, so old children stay attached but
            // hidden.
            if (waterModels.get(0).getShowType() == 1) {//气泡个数为3个，不足3个则隐藏
                if ((waterModels.size()) < 3) {
                    setVisibility(GONE);
                    return;
                } else {
                    waterModels = waterModels.subList(0, 3);
                    setVisibility(VISIBLE);
                }

                showCount = waterModels.size();
            } else {
                showCount = waterModels.size() > 3 ? 3 : waterModels.size();

            }
            cancelFloatAnimators();
            removeAllViews();

            for (int i = 0; i < showCount; i++) {
                if (remainData.size() > 0) {
                    remainData.remove(0);
                }

                final WaterModel waterModel = waterModels.get(i);
                View view = mLayoutInflater.inflate(R.layout.item_water, this, false);

                // Position is set before start(), which builds its bob range from getY().
                float[] xy = getXY(waterModel, i);
                view.setX(xy[0]);
                view.setY(xy[1]);
                view.setTag(waterModel);
                view.setTag(R.string.ball_index, i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object object = v.getTag();

                        if (object instanceof WaterModel) {
                            if (mOnWaterItemListener != null) {
                                // The position passed is the slot 0 to 2, while setModelList
                                // numbered the models from 1; the listener gets the clicked model
                                // before any swap below.
                                mOnWaterItemListener.onItemClick(v, (WaterModel) object, (Integer) view.getTag(R.string.ball_index));
                            }

                            if (((WaterModel) object).getShowType() != 1) {
                                refreshOrHideBall(v);
                            }
                        }

                    }
                });
                view.setTag(R.string.isUp, mRandom.nextBoolean());

                setOffset(view, waterModel);

                addView(view);

                setBallUI(view, waterModel);
                addShowViewAnimation(view);
                start(view);
            }
        }
    }

    /**
     * Reuses the clicked view for the next waiting model, keeping its position and animation; once
     * remainData is empty the item is collected instead.
     */
    private void refreshOrHideBall(View view) {
        if (remainData.size() > 0) {
            WaterModel remainModel = remainData.remove(0);
            view.setTag(remainModel);
            setBallUI(view, remainModel);
        } else {
            collectAnimator(view);
        }
    }

    /**
     * Before the first draw this only stores the list again.
     */
    public void refresh() {
        if (getMeasuredWidth() > mWidth) {
            mWidth = getMeasuredWidth();
        }
        if (getMeasuredHeight() > mHeight) {
            mHeight = getMeasuredHeight();
        }

        setModelList(mModelList);
    }

    public WaterFlake(Context context) {
        this(context, null);
    }

    public WaterFlake(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterFlake(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMeasuredWidth() > mWidth) {
            mWidth = getMeasuredWidth();
        }
        if (getMeasuredHeight() > mHeight) {
            mHeight = getMeasuredHeight();
        }

        isDraw = mWidth > 0 && mHeight > 0;

        if (mModelList != null && mModelList.size() > 0) {
            if (mark.compareAndSet(true, false)) {
                setModelList(mModelList);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > mWidth) {
            mWidth = w;
        }
        if (h > mHeight) {
            mHeight = h;
        }

        collectX = getX() + mWidth / 2;
        collectY = getY() + mHeight;
    }

    public void setModelList(final List<WaterModel> list) {
        mModelList = list;

        if (isDraw) {
            if (getMeasuredWidth() > mWidth) {
                mWidth = getMeasuredWidth();
            }
            if (getMeasuredHeight() > mHeight) {
                mHeight = getMeasuredHeight();
            }

            if (mWidth > 0 && mHeight > 0 && addViewMark.compareAndSet(true, false)) {
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Sets each model's index to its 1-based position, changing the objects in
                        // the caller's list.
                        list.get(i).setIndex(i + 1);
                    }

                    setVisibility(VISIBLE);
                    // The build runs on a later pass of the UI loop; addViewMark is rearmed only
                    // after it finishes.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            addWaterView(list);
                            addViewMark.set(true);
                        }
                    });
                    return;
                } else {
                    // A null or empty list hides the view at once without removing existing
                    // children.
                    setVisibility(GONE);
                    addViewMark.set(true);
                }
            }
        }
    }

    /**
     * Needs the isUp and offset tags set in addWaterView: with y 200, offset 15 and isUp true,
     * translationY runs 185, 215, 185 every 1500 ms, linearly and without end.
     */
    public void start(View view) {
        ObjectAnimator animator;
        boolean tag = (boolean) view.getTag(R.string.isUp);
        float offset = (float) view.getTag(R.string.offset);

        if (tag) {
            animator = ObjectAnimator.ofFloat(view, "translationY", view.getY() - offset, view.getY() + offset, view.getY() - offset);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY", view.getY() + offset, view.getY() - offset, view.getY() + offset);
        }
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimatorUtils.resetDurationScale();
        animator.start();
        floatAnimators.add(animator);


    }

    /**
     * If a collect animation is still running, end() fires its listener, which clears
     * isCollecting.
     */
    public void destroy() {
        cancelFloatAnimators();
        removeAllViews();

        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnWaterItemListener(OnWaterItemListener listener) {
        mOnWaterItemListener = listener;
    }

    public interface OnWaterItemListener {
        void onItemClick(View view, WaterModel waterModel, int position);
    }

    /**
     * Takes effect at the next build, where values other than 1 or 2 become 1.
     */
    public void setModel(int model) {
        this.model = model;
    }

    public void glideLoadImg(Context context, String urlImg, ImageView imageView) {
        GlideLoadUtils.getInstance().glideLoadImg(context, urlImg, imageView);
    }
}
