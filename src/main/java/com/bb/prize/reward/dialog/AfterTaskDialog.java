/*
 * Shows a full-screen, non-cancelable reward dialog after a task, with a countdown that holds back
 * the close controls and the action button. The constructor sizes the window and layout and then
 * calls setup, which starts the close-button config request, the reward animation helper, the
 * countdown and the remaining-gold request together. When the countdown finishes or fails, the
 * close control and action button are enabled. show() adds a request for the task list, whose
 * first entry fills an optional task card. Every way out goes through dismiss(), which records a
 * result code for getResultCode() and releases the timer and the helper.
 */
package com.bb.prize.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.SurplusGoldVo;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.TimerTaskNewWeb2Activity;
import com.bb.prize.api.ResultCallback;
import com.bb.prize.business.fuli.TaskInfo;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.dialog.AdDialogConfig;
import com.bb.prize.util.GoldRequestUtils;
import com.bb.prize.util.jump.FunJumpUtils;
import com.blankj.utilcode.util.j;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.AnimUtils;
import com.dranero.util.LocationUtil;
import com.dranero.util.PLog;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterTaskDialog extends Dialog implements View.OnClickListener, RewardAnimHelper.RewardHelperListener {
    private Activity activity;
    private TextView coinHintText;
    private TextView surplusGoldText;
    private TextView hintText;
    private RewardAnimHelper rewardHelper;
    private ImageView rewardIcon;
    private LinearLayout rewardContainer;
    private ImageView topCloseImage;
    private ImageView bottomCloseImage;
    private TextView countdownText;
    private ViewGroup closeArea;
    private TextView actionButton;
    private int containerWidth;
    private String itemName;
    /**
     * Default delay in seconds; setup replaces it only when given a value of zero or more.
     */
    private int countdownSeconds = 3;
    private TaskInfo taskInfo;
    /**
     * Subscription for the running countdown, disposed before a new countdown starts and on
     * release.
     */
    private d.a.y.b_2 timerDisposable;
    /**
     * Holds the inverse of the server's close-button flag; it stays false until that response
     * arrives, so a countdown that ends first shows the bottom close image.
     */
    private boolean showTopClose = false;
    /**
     * Stays 0 until a click path sets it: RESULT_OK for the action button or a close control, 4
     * for opening a task.
     */
    private int resultCode;
    /**
     * Given to the reward helper as its button click. A logged-out user is sent to login for
     * result with request code 8004, which returns to the host activity rather than this dialog; a
     * logged-in user gets a click event logged. Either way the dialog closes with RESULT_OK.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!McnApplication.getInstance().isUserLoaded()) {
                activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
            } else {
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_double_coin_ok");
                busyPointForClickVo.setSource("task_page");
                busyPointForClickVo.setButtonType("double_coin_after_get_more_coin_btn");
                busyPointForClickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
            }
            resultCode = Activity.RESULT_OK;
            dismiss();
        }
    };

    /**
     * setContentView runs first because every findViewById below depends on it; setup runs last
     * because it needs all the view fields assigned.
     */
    public AfterTaskDialog(Activity activity, String coinValue, int delaySeconds, String itemName) {
        super(activity, R.style.Theme_FunSplash_Dialog);
        setContentView(R.layout.dialog_after_task);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.activity = activity;
        this.itemName = itemName;
        int screenWidth = j.b();
        int screenHeight = j.a();

        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams window_param = window.getAttributes();
            // Dims whatever is behind the dialog to half opacity, and sizes the window to the full
            // screen width and height from the size helpers.
            window_param.dimAmount = 0.5f;
            window_param.width = screenWidth;
            window_param.height = screenHeight;
            window.setAttributes(window_param);
            window.setGravity(Gravity.CENTER);
        }

        View taskLayout = findViewById(R.id.rl_task_include);
        Activity context = activity;
        // When the activity sits inside a MainActivity parent, the parent is the one checked for
        // the bottom navigation bar.
        if (activity.getParent() instanceof MainActivity) {
            context = activity.getParent();
        }
        int bottomNavHeight;
        if (com.blankj.utilcode.util.c_2.e() && com.blankj.utilcode.util.c_2.c(context)) {
            bottomNavHeight = com.blankj.utilcode.util.c_2.a();
        } else {
            bottomNavHeight = 0;
        }
        PLog.pi("底部导航栏高度: " + bottomNavHeight);

        // Pushes the task card up by the navigation bar height so the bar does not cover it; with
        // a height of 0 the layout margin is left as it is.
        if (bottomNavHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskLayout.getLayoutParams();
            params.bottomMargin = bottomNavHeight;
            taskLayout.setLayoutParams(params);
        }

        View container = findViewById(R.id.fl_after_task_container);
        final RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Makes the content container 89% of the screen width, for example 1080 px gives (int)
        // 961.2 = 961 px.
        containerParams.width = (int) (screenWidth * 0.89f);

        AdDialogConfig dialogConfig = AdDialogConfig.getInstance();
        dialogConfig.fetchShowFlag();

        coinHintText = findViewById(R.id.tv_btn2_text);
        surplusGoldText = findViewById(R.id.tv_surplus_gold);
        hintText = findViewById(com.dranero.buryingpoint.R.id.tv_hint);
        rewardIcon = findViewById(R.id.iv_btn2_icon);
        rewardContainer = findViewById(R.id.ll_btn2);
        topCloseImage = findViewById(R.id.iv_dialog_close_top);
        bottomCloseImage = findViewById(R.id.iv_dialog_close_bottom);
        countdownText = findViewById(R.id.tv_dialog_close_btn_wait);
        closeArea = findViewById(R.id.rl_dialog_close);
        closeArea.setOnClickListener(this);
        bottomCloseImage.setOnClickListener(this);

        actionButton = findViewById(R.id.tv_dialog_btn1);
        // The action button stays unclickable until the countdown ends and enableActionButton
        // runs.
        actionButton.setClickable(false);

        setup(coinValue, delaySeconds, itemName);
    }


    /**
     * Results in code 4 and dismisses even when there is no task or URL. A URL beginning with
     * "http" (which also covers https) opens the web task activity, and any other URL goes to the
     * app's jump router.
     */
    private void openTask() {
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.url)) {
            if (taskInfo.url.startsWith("http")) {
                Intent intent = TimerTaskNewWeb2Activity.createIntent(activity, taskInfo.url, taskInfo);
                activity.startActivity(intent);
            } else {
                FunJumpUtils.jump(activity, taskInfo.url);
            }
        }

        resultCode = 4;
        dismiss();
    }

    /**
     * Runs in a post so the container has been measured before its width is read; the helper is
     * built only then, so rewardHelper is null until this runnable has run.
     */
    private void setupRewardHelper() {
        rewardIcon.setClickable(false);
        rewardContainer.post(new Runnable() {
            @Override
            public void run() {
                containerWidth = rewardContainer.getMeasuredWidth();
                rewardHelper = new RewardAnimHelper();
                rewardHelper.setListener(AfterTaskDialog.this);
                rewardHelper.setBtnClick(btnClickListener);
                rewardHelper.init(activity, rewardContainer, rewardIcon, "After", actionButton, (ViewGroup) findViewById(R.id.fl_tt_root));
            }
        });
    }

    /**
     * Picks one of two labels depending on whether a user is loaded, keeps the button unclickable,
     * and plays a single scale pulse from 1 to 1.2 and back over 800 ms.
     */
    private void updateActionButton() {
        if (actionButton == null) {
            actionButton = findViewById(R.id.tv_dialog_btn1);
        }
        actionButton.setClickable(false);
        if (!McnApplication.getInstance().isUserLoaded()) {
            actionButton.setText("登录领取奖励");
        } else {
            actionButton.setText("继续赚钱");
        }
        AnimUtils.scaleAnim(actionButton, 800, 1f, 1.2f, 1f);
    }

    /**
     * Shows only the first task in the list. An empty or null list, or a null first entry, leaves
     * the task card hidden and logs no view event.
     */
    private void showTaskInfo(List<TaskInfo> taskInfoList) {
        if (taskInfoList == null || taskInfoList.size() <= 0) {
            return;
        }
        this.taskInfo = taskInfoList.get(0);
        if (this.taskInfo == null) {
            return;
        }

        findViewById(R.id.rl_task_include).setVisibility(View.VISIBLE);
        TextView taskName = findViewById(R.id.tv_task_name);
        TextView taskDesc = findViewById(R.id.tv_task_desc);
        TextView taskBonus = findViewById(R.id.tv_task_bonus);
        taskName.setText(this.taskInfo.name);
        taskDesc.setText(this.taskInfo.describe);
        // The award is turned into text with String.valueOf, so a numeric award of 30 shows as
        // "30".
        String award = String.valueOf(this.taskInfo.award);
        taskBonus.setText(award);
        View button = findViewById(R.id.tv_task_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openTask dismisses the dialog before the click event is logged; the log still
                // uses activity, which is not affected by the dismissal.
                openTask();
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_double_coin_ok");
                busyPointForClickVo.setSource("page_to_h5");
                busyPointForClickVo.setButtonType("double_coin_after_task_coin_btn");
                busyPointForClickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
            }
        });
        BusyPointForViewShow viewShow = BusyPointForViewShow.createBusyPointForViewShow();
        viewShow.setViewName("view_dialog_after_task");
        viewShow.setPageName("view_dialog_after_task");
        viewShow.setItemName(itemName);
        viewShow.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), viewShow);

    }


    /**
     * Called when the countdown completes or fails. showTopClose decides which close control
     * appears: true shows the top image and makes the wider close area clickable, false shows the
     * bottom image instead. The action button is enabled in both cases.
     */
    private void updateButtonState() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        if (showTopClose) {
            if (topCloseImage != null) {
                topCloseImage.setVisibility(View.VISIBLE);
            }
            if (closeArea != null) {
                closeArea.setClickable(true);
            }
            if (bottomCloseImage != null) {
                bottomCloseImage.setVisibility(View.GONE);
                bottomCloseImage.setClickable(false);
            }
        } else {
            if (topCloseImage != null) {
                topCloseImage.setVisibility(View.GONE);
            }
            if (closeArea != null) {
                closeArea.setClickable(false);
            }
            if (bottomCloseImage != null) {
                bottomCloseImage.setVisibility(View.VISIBLE);
                bottomCloseImage.setClickable(true);
            }
        }

        enableActionButton();
    }

    /**
     * Makes the button clickable at once, but swaps its background only after Glide loads it, and
     * only when the activity is not finishing. The null check inside the callback covers a load
     * that finishes late.
     */
    private void enableActionButton() {
        if (actionButton != null) {
            actionButton.setClickable(true);
            if (activity != null && !activity.isFinishing()) {
                GlideApp.with(activity).load(R.mipmap.congratulation_btn_continue_background).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (actionButton != null) {
                            actionButton.setBackground(resource);
                        }
                    }
                });
            }
        }
    }

    private void clearRewardViews() {
        if (rewardContainer != null) {
            rewardContainer.removeAllViews();
        }
    }

    /**
     * The dialog is dismissed first and resources are released after it, so every exit path,
     * including the click handlers, stops the timer and the helper.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        releaseResources();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close clicks are ignored while both close images are hidden, which is the case during
        // the countdown.
        if ((id == R.id.iv_dialog_close_bottom || id == R.id.rl_dialog_close)) {
            if (topCloseImage.getVisibility() == View.VISIBLE || bottomCloseImage.getVisibility() == View.VISIBLE) {
                resultCode = Activity.RESULT_OK;
                dismiss();
            }
        }
    }

    /**
     * Latitude and longitude are sent only when both are non-empty; otherwise the request goes out
     * without location arguments.
     */
    private void fetchCloseButtonConfig() {
        Map<String, Object> args = new HashMap<>();
        Map<String, String> locationMap = LocationUtil.getInstance().getLocation();
        if (locationMap != null) {
            String latitude = locationMap.get("latitude");
            String longitude = locationMap.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                args.put("latitude", latitude);
                args.put("longitude", longitude);
            }
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/closeButton/Show", args, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A true response hides the top close image, so showTopClose is stored negated.
                showTopClose = !result;
            }
        });
    }

    @Override
    public void show() {
        // The task list is requested on every show rather than in the constructor, so showing the
        // dialog again repeats the request.
        super.show();
        fetchTaskList();
        BusyPointForViewShow viewShow = BusyPointForViewShow.createBusyPointForViewShow();
        viewShow.setViewName("page_dialog_double_coin_ok");
        viewShow.setPageName(this.getContext().getClass().getSimpleName());
        viewShow.setItemName(itemName);
        viewShow.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), viewShow);
    }

    /**
     * Public, so callers may also release early. The timer field is set to null even when it was
     * already null, so a second call does nothing to it.
     */
    public void releaseResources() {
        clearRewardViews();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = null;
        if (rewardHelper != null) {
            rewardHelper.release();
        }
    }

    /**
     * Uses the same location rule as fetchCloseButtonConfig, sending coordinates only when both
     * are present.
     */
    private void fetchTaskList() {
        Map<String, Object> args = new HashMap<>();
        Map<String, String> locationMap = LocationUtil.getInstance().getLocation();
        if (locationMap != null) {
            String latitude = locationMap.get("latitude");
            String longitude = locationMap.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                args.put("latitude", latitude);
                args.put("longitude", longitude);
            }
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/read/task/mainPageList", args, new Subscriber<List<TaskInfo>>() {
            @Override
            public void onResult(List<TaskInfo> result) {
                showTaskInfo(result);
            }
        });
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * With a positive balance, the remaining-gold text replaces the coin hint. A balance of zero
     * or less, or a response of another type, shows the coin hint instead.
     */
    private void loadSurplusGold() {
        GoldRequestUtils.getSurplusGold(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                if (obj instanceof SurplusGoldVo) {
                    SurplusGoldVo vo = (SurplusGoldVo) obj;
                    if (vo.getSurplusGold() > 0) {
                        // The colour spans are measured from the number's digit count. For a
                        // balance of 150 the length is 3, so the first span covers indices 2 to 5
                        // and the second runs from index 8 to the end of the formatted text.
                        int lengthSize = String.valueOf(vo.getSurplusGold()).length();
                        String text = activity.getResources().getString(R.string.surplus_gold, vo.getSurplusGold());
                        int gold2GoldIndex = lengthSize + 2;
                        int gold2GoldEndIndex = lengthSize + 5;
                        SpannableString spannableString = SpanStringUtils.setStyleForegroundColor(text,
                                new SpannableStrVo(2, gold2GoldIndex, "#FC2A41"), new SpannableStrVo(gold2GoldEndIndex, text.length(), "#FC2A41"));

                        surplusGoldText.setText(spannableString);
                        coinHintText.setVisibility(View.GONE);
                        surplusGoldText.setVisibility(View.VISIBLE);
                    } else {
                        surplusGoldText.setVisibility(View.GONE);
                        coinHintText.setVisibility(View.VISIBLE);
                    }
                } else {
                    surplusGoldText.setVisibility(View.GONE);
                    coinHintText.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Public, so it can be called again to reconfigure. A negative delay keeps the previous
     * countdownSeconds. The close-config request goes out before the countdown starts so its
     * answer can arrive before updateButtonState reads showTopClose.
     */
    public void setup(String coinValue, int delaySeconds, String itemName) {
        this.itemName = itemName;
        if (delaySeconds >= 0) {
            countdownSeconds = delaySeconds;
        }
        fetchCloseButtonConfig();
        updateActionButton();
        // An empty or null coin value is replaced by a default label before it is shown.
        if (TextUtils.isEmpty(coinValue)) {
            coinValue = "金币";
        }
        hintText.setText(coinValue);

        setupRewardHelper();
        setupButtonsDefault();
        startCountdown();
        loadSurplusGold();
    }

    private void setupButtonsDefault() {

    }

    /**
     * Any earlier countdown is disposed first, so repeated setup calls never leave two timers
     * updating the same views.
     */
    private void startCountdown() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // A zero delay shows the top close image at once without checking showTopClose, and
        // enables the action button right away.
        if (this.countdownSeconds == 0) {
            topCloseImage.setVisibility(View.VISIBLE);
            bottomCloseImage.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            closeArea.setClickable(true);
            bottomCloseImage.setClickable(false);
            enableActionButton();
        } else {
            // During the countdown both close images are hidden and nothing is clickable, so
            // onClick ignores taps until updateButtonState runs.
            closeArea.setClickable(false);
            bottomCloseImage.setClickable(false);
            topCloseImage.setVisibility(View.GONE);
            bottomCloseImage.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            String initialText = countdownSeconds + "S";
            countdownText.setText(initialText);
            timerDisposable = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer o) {
                    // The close area is made unclickable again on every tick, so it cannot become
                    // active partway through the countdown.
                    closeArea.setClickable(false);
                    // Falls back to "0S" when a tick arrives as null; otherwise the tick value is
                    // shown with an "S" suffix, for example 2 becomes "2S".
                    String countdownTxt = "0S";
                    if (o != null) {
                        countdownTxt = o + "S";
                    }
                    countdownText.setText(countdownTxt);
                }

                @Override
                public void onCompleted() {

                    ToastUtils.debugShow("倒计时完成" + "showTopClose: " + showTopClose);
                    updateButtonState();
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.debugShow("倒计时报错" + "showTopClose: " + showTopClose);
                    updateButtonState();
                }
            });
        }
    }

    public void setCallback(Callback callback) {

    }

    public interface Callback {

    }
}
