/*
 * Lists simple tasks. Each row shows an icon, a title, a description, a reward and an action
 * button whose label and color follow the task status. Pressing the button sends a logged-out user
 * to login. Otherwise, status 0 with a redirect URL opens that URL, status 1 requests the reward,
 * and each accepted press is reported as a click-tracking event. A positive reward result posts an
 * EventBus event and shows a dialog.
 */
package com.bb.prize.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.EasyTaskBean;
import com.mireto.app.Vo.EventBusHomeVo;
import com.bb.prize.dialog.AfterTaskDialog;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bumptech.glide.Glide;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class EasyTaskAdapter extends RecyclerView.Adapter<EasyTaskAdapter.EasyTaskViewHolder> {

    private final LayoutInflater inflater;
    private List<EasyTaskBean> tasks;
    //防连点原子锁
    private final AtomicBoolean clickGuard = new AtomicBoolean(true);
    private Activity activity;

    public EasyTaskAdapter(Activity activity, List<EasyTaskBean> tasks) {
        this.inflater = LayoutInflater.from(activity);
        this.tasks = tasks;
        this.activity = activity;
    }


    @Override
    public void onBindViewHolder(EasyTaskViewHolder holder, int position) {
        // A null entry returns early, so the recycled row keeps its previous content.
        EasyTaskBean easyTaskBean = tasks.get(position);
        if (easyTaskBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(easyTaskBean.getIcon())) {
            if (easyTaskBean.getIcon().endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, easyTaskBean.getIcon(), holder.icon);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, easyTaskBean.getIcon(), holder.icon);
            }
        } else {
            // With no icon, any pending load is cancelled and the image is cleared, so a recycled
            // row does not keep an old icon.
            Glide.with(activity).clear(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // Hides the divider under the last row only: with 5 tasks, position 4 is GONE.
        holder.divider.setVisibility(getItemCount() - 1 == position ? View.GONE : View.VISIBLE);

        holder.titleText.setText(easyTaskBean.getTitle());
        holder.descText.setText(easyTaskBean.getDesc());
        // Example: a reward of 20 shows as "+20".
        holder.rewardText.setText("+" + easyTaskBean.getRewardNum());

        // The bean is stored as the tag and read back in the listener, so a click acts on the task
        // most recently bound to this holder.
        holder.actionButton.setTag(easyTaskBean);
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();

                if (tag instanceof EasyTaskBean && clickGuard.compareAndSet(true, false)) {
                    if (!McnApplication.getInstance().isUserLoaded()) {
                        // Opens login and releases the guard; no task action and no tracking event
                        // happen for a logged-out user.
                        activity.startActivity(LoginHomeActivity.newIntent(activity, "home_channel", 0));
                        clickGuard.set(true);
                        return;
                    }

                    EasyTaskBean easyTaskBean = (EasyTaskBean) tag;
                    // Status 0 without a redirect URL does nothing here. Any other status only
                    // records the tracking event below.
                    if (easyTaskBean.getStatus() == 0
                            || easyTaskBean.getStatus() == 1) {
                        if (easyTaskBean.getStatus() == 0 && !TextUtils.isEmpty(easyTaskBean.getRedirectUrl())) {
                            FunJumpUtils.jump(activity, easyTaskBean.getRedirectUrl());
                        } else if (easyTaskBean.getStatus() == 1) {
                            claimReward(easyTaskBean);
                        }

                    }

                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("home_channel");
                    busyPointForClickVo.setSource(easyTaskBean.getRedirectUrl());
                    // Example: a task with id 12 and status 1 gives "taskId: 12, status: 1".
                    busyPointForClickVo.setItemId("taskId: " + easyTaskBean.getId() + ", status: " + easyTaskBean.getStatus());
                    busyPointForClickVo.setItemName(easyTaskBean.getTitle());
                    busyPointForClickVo.setButtonType("btn_item_home_easy_task");
                    busyPointForClickVo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);

                    clickGuard.set(true);
                }
            }
        });
        // setOnClickListener makes the view clickable, so these setClickable calls must come after
        // it. For statuses other than 0 and 1 the button is made unclickable again.
        if (easyTaskBean.getStatus() == 0) {
            holder.actionButton.setText("去完成");
            holder.actionButton.setBackgroundResource(R.drawable.circle_btn_yellow_bg);
            holder.actionButton.setClickable(true);
        } else if (easyTaskBean.getStatus() == 1) {
            holder.actionButton.setText("立即领取");
            holder.actionButton.setBackgroundResource(R.drawable.circle_btn_red_bg);
            holder.actionButton.setClickable(true);
        } else {
            holder.actionButton.setText("明日再来");
            holder.actionButton.setBackgroundResource(R.drawable.circle_grey_bg);
            holder.actionButton.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public EasyTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_easy_task, parent, false);
        return new EasyTaskViewHolder(view);
    }


    /**
     * 领取奖励
     *
     * @param easyTaskBean
     */
    private void claimReward(EasyTaskBean easyTaskBean) {
        if (easyTaskBean == null) {
            return;
        }
        // The login check is repeated here as well as in the click handler; a logged-out user goes
        // to login and no request is sent.
        if (!McnApplication.getInstance().isUserLoaded()) {
            activity.startActivity(LoginHomeActivity.newIntent(activity, "home_channel", 0));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", easyTaskBean.getId());

        RetrofitRequest.INSTANCE.sendGetRequest("/relaxed/task/getTaskReward", params, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer rewardCount) {
                // A count of zero or less ends here, with no event and no dialog.
                if (rewardCount <= 0) {
                    return;
                }
                // The event is posted even when the activity is finishing; only the dialog is
                // skipped in that case.
                EventBus.getDefault().post(new EventBusHomeVo(6));
                if (activity.isFinishing()) {
                    return;
                }

                // Example: a count of 50 gives the dialog text "50金币".
                AfterTaskDialog afterTaskDialog = new AfterTaskDialog(activity, rewardCount + "金币",
                        3, "easyReward");
                afterTaskDialog.show();
            }
        });
    }

    static class EasyTaskViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView rewardText;
        private final TextView actionButton;
        private final TextView titleText;
        private final TextView descText;
        private final View divider;

        public EasyTaskViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_easytask_icon);
            rewardText = itemView.findViewById(R.id.easy_reward);
            actionButton = itemView.findViewById(R.id.action_button);
            titleText = itemView.findViewById(R.id.easytask_title);
            descText = itemView.findViewById(R.id.easy_intro);
            divider = itemView.findViewById(R.id.divider_home);
        }
    }
}
