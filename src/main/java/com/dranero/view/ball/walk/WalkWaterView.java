package com.dranero.view.ball.walk;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;
import com.dranero.view.ball.walk.entity.BallActionVo;
import com.dranero.view.ball.walk.entity.WalkWaterData;
import com.dranero.view.ball.walk.entity.WalkWaterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold balls around the home step ring: up to three balls from the server, a fourth ball for
 * the step exchange (or the video tasks when there is nothing to exchange), an action ball that
 * opens the home entrance entries one after another, and the sign-in red bag. While the gold balls wait for their next round it counts down and reports each second
 * through onTick(millis, 1), and the end through onTick(0, 2).
 */
public class WalkWaterView extends FrameLayout {
    /**
     * Left and top of each ball slot as parts of the view's width and height. Slot 3 holds the
     * fourth ball, slot 4 the action ball and slot 5 the red bag.
     */
    private static final float[][] SLOTS = {{0.03f, 0.0f}, {0.03f, 0.36f}, {0.80f, 0.0f}, {0.80f, 0.36f},
            {0.03f, 0.70f}, {0.80f, 0.70f}};

    private int viewWidth;
    private int viewHeight;
    private OnWaterItemListener listener;
    private final List<View> ballViews = new ArrayList<>();
    private View fourthBall;
    private View actionBall;
    private View redBagView;
    private List<BallActionVo> ballActionVoList;
    private boolean videoAdTaskListHasData;
    private boolean fourthHidden = true;
    private boolean nightMode;
    private CountDownTimer countDownTimer;
    private long secondsLeft;

    public interface OnInitListener {
        void initSuccess();
    }

    public interface OnWaterItemListener {
        void onItemClick(View view, WalkWaterEntity entity, int position);

        void onRedBagClick(BallActionVo vo);

        void onTick(long millisUntilFinished, int timeType);
    }

    public WalkWaterView(Context context) {
        this(context, null);
    }

    public WalkWaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkWaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sizes the view and reports back once the new size is applied.
     */
    public void setSize(int width, int height, final OnInitListener initListener) {
        viewWidth = width;
        viewHeight = height;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (initListener != null) {
                    initListener.initSuccess();
                }
            }
        });
    }

    public void setOnWaterItemListener(OnWaterItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the balls of data in slots 0 to 2 and restarts the countdown. A null data leaves the
     * view without gold balls.
     */
    public void setModelList(WalkWaterData data) {
        for (View view : ballViews) {
            removeView(view);
        }
        ballViews.clear();
        stopCountDown();
        if (data == null || data.getList() == null) {
            return;
        }
        secondsLeft = data.getSecond();
        List<WalkWaterEntity> list = data.getList();
        for (int i = 0; i < list.size() && i < 3; i++) {
            WalkWaterEntity entity = list.get(i);
            if (entity == null) {
                continue;
            }
            View ball = createBall(i);
            bindBall(ball, entity, i);
            ballViews.add(ball);
        }
        if (secondsLeft > 0) {
            countDownTimer = new CountDownTimer(secondsLeft * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    secondsLeft = millisUntilFinished / 1000;
                    refreshGoldLabels();
                    if (listener != null) {
                        listener.onTick(millisUntilFinished, 1);
                    }
                }

                @Override
                public void onFinish() {
                    secondsLeft = 0;
                    refreshGoldLabels();
                    if (listener != null) {
                        listener.onTick(0, 2);
                    }
                }
            };
            countDownTimer.start();
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The fourth ball offers the exchange of steps for entity's gold.
     */
    public void addWaterViewFour(WalkWaterEntity entity) {
        if (fourthBall == null) {
            fourthBall = createBall(3);
        }
        fourthHidden = false;
        bindBall(fourthBall, entity, 3);
        ((TextView) fourthBall.findViewById(R.id.tv_ball_desc)).setText("步数换金币");
        fourthBall.setVisibility(VISIBLE);
    }

    /**
     * Nothing to exchange: the fourth ball leads to the video tasks when there are any, and goes
     * otherwise.
     */
    public void hideWalkWaterOfFour() {
        fourthHidden = true;
        if (videoAdTaskListHasData) {
            showVideoTaskBall();
        } else if (fourthBall != null) {
            fourthBall.setVisibility(GONE);
        }
    }

    public void setVideoAdTaskListHasDate(boolean hasData) {
        videoAdTaskListHasData = hasData;
        if (fourthHidden) {
            hideWalkWaterOfFour();
        }
    }

    private void showVideoTaskBall() {
        if (fourthBall == null) {
            fourthBall = createBall(3);
        }
        bindBall(fourthBall, new WalkWaterEntity(4, 0, "", 0, 0), 3);
        ((TextView) fourthBall.findViewById(R.id.tv_ball_gold)).setText("视频");
        ((TextView) fourthBall.findViewById(R.id.tv_ball_desc)).setText("看视频赚");
        fourthBall.setVisibility(VISIBLE);
    }

    /**
     * The home entrance entries: the action ball shows the first and opens them in turn.
     */
    public void setBallActionVoList(List<BallActionVo> list) {
        ballActionVoList = list;
        if (list == null || list.isEmpty()) {
            if (actionBall != null) {
                actionBall.setVisibility(GONE);
            }
            return;
        }
        if (actionBall == null) {
            actionBall = createBall(4);
        }
        WalkWaterEntity entity = new WalkWaterEntity(5, 0, "", 1, 0);
        entity.setConfigList(list);
        bindBall(actionBall, entity, 4);
        actionBall.setVisibility(VISIBLE);
    }

    /**
     * The red bag opens the first home entrance entry.
     */
    public void showRedBag(boolean show) {
        if (redBagView == null) {
            redBagView = LayoutInflater.from(getContext()).inflate(R.layout.item_walk_water, this, false);
            placeAt(redBagView, SLOTS[5]);
            redBagView.findViewById(R.id.tv_ball_gold).setBackgroundResource(R.drawable.shape_walk_red_bag);
            ((TextView) redBagView.findViewById(R.id.tv_ball_gold)).setText("红包");
            ((TextView) redBagView.findViewById(R.id.tv_ball_desc)).setText("签到红包");
            applyLabelColor(redBagView);
            redBagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        BallActionVo vo = ballActionVoList != null && ballActionVoList.size() > 0 ? ballActionVoList.get(0) : null;
                        listener.onRedBagClick(vo);
                    }
                }
            });
            addView(redBagView);
        }
        redBagView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows entry position of the action ball's list on the ball of entity.
     */
    public void changeActionBallUI(WalkWaterEntity entity, int position) {
        if (entity == null || entity.getConfigList() == null || position < 0 || position >= entity.getConfigList().size()) {
            return;
        }
        for (View ball : ballViews) {
            if (ball.getTag() == entity) {
                showAction(ball, entity.getConfigList().get(position));
            }
        }
        if (actionBall != null && actionBall.getTag() == entity) {
            showAction(actionBall, entity.getConfigList().get(position));
        }
    }

    public void setTextViewColors(boolean night) {
        nightMode = night;
        for (View ball : ballViews) {
            applyLabelColor(ball);
        }
        if (fourthBall != null) {
            applyLabelColor(fourthBall);
        }
        if (actionBall != null) {
            applyLabelColor(actionBall);
        }
        if (redBagView != null) {
            applyLabelColor(redBagView);
        }
    }

    private View createBall(int slot) {
        View ball = LayoutInflater.from(getContext()).inflate(R.layout.item_walk_water, this, false);
        placeAt(ball, SLOTS[slot]);
        addView(ball);
        return ball;
    }

    private void placeAt(View view, float[] slot) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = (int) (viewWidth * slot[0]);
        params.topMargin = (int) (viewHeight * slot[1]);
        view.setLayoutParams(params);
    }

    private void bindBall(View ball, final WalkWaterEntity entity, final int position) {
        ball.setTag(entity);
        TextView goldText = ball.findViewById(R.id.tv_ball_gold);
        ImageView icon = ball.findViewById(R.id.iv_ball_icon);
        if (entity.getBallType() == 0) {
            icon.setVisibility(GONE);
            goldText.setVisibility(VISIBLE);
            goldText.setBackgroundResource(R.drawable.shape_walk_water_ball);
            goldText.setText("+" + entity.getGold());
            ((TextView) ball.findViewById(R.id.tv_ball_desc)).setText(goldLabel(entity));
        } else if (entity.getConfigList() != null && entity.getConfigList().size() > 0) {
            showAction(ball, entity.getConfigList().get(0));
        } else {
            icon.setVisibility(GONE);
            goldText.setText("");
            ((TextView) ball.findViewById(R.id.tv_ball_desc)).setText(entity.getName());
        }
        applyLabelColor(ball);
        ball.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, entity, position);
                }
            }
        });
    }

    private void showAction(View ball, BallActionVo action) {
        if (action == null) {
            return;
        }
        ImageView icon = ball.findViewById(R.id.iv_ball_icon);
        ball.findViewById(R.id.tv_ball_gold).setVisibility(GONE);
        icon.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(action.getIcon())) {
            GlideLoadUtils.getInstance().glideLoadImg(getContext(), action.getIcon(), icon);
        }
        ((TextView) ball.findViewById(R.id.tv_ball_desc)).setText(action.getName());
    }

    private String goldLabel(WalkWaterEntity entity) {
        if (secondsLeft > 0) {
            long minutes = secondsLeft / 60;
            long seconds = secondsLeft % 60;
            return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        }
        return TextUtils.isEmpty(entity.getName()) ? "金币" : entity.getName();
    }

    private void refreshGoldLabels() {
        for (View ball : ballViews) {
            Object tag = ball.getTag();
            if (tag instanceof WalkWaterEntity && ((WalkWaterEntity) tag).getBallType() == 0) {
                ((TextView) ball.findViewById(R.id.tv_ball_desc)).setText(goldLabel((WalkWaterEntity) tag));
            }
        }
    }

    private void applyLabelColor(View ball) {
        ((TextView) ball.findViewById(R.id.tv_ball_desc)).setTextColor(nightMode ? Color.WHITE : Color.parseColor("#333333"));
    }
}
