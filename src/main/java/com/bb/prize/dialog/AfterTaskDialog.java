/*
 * Shows a full-screen dialog that can't be cancelled, after a coin reward. It holds the reward
 * label, a countdown that locks closing, a main action button, a suggested task fetched from the
 * server, and a line about coins still to be earned. The constructor finds the views and calls
 * setup, which starts the close-button config request, the countdown and the surplus-gold request;
 * show() then fetches the task list. When the countdown ends, showCloseState picks the top or
 * bottom close control from showClose and enables the action button. Every exit goes through
 * dismiss(), which releases the timer, the task helper and the container views and leaves
 * resultCode for the caller.
 */
package com.bb.prize.dialog;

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
import com.bb.prize.api.ResultListener;
import com.bb.prize.business.fuli.WelfareTask;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.util.jump.FunJumpUtils;
import com.blankj.utilcode.util.ScreenUtils;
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
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.net.RetrofitRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

/**
 * 金币翻倍对话框
 */
public class AfterTaskDialog extends Dialog implements TaskViewHelper.HelperListener, View.OnClickListener {

    /**
     * Set to 4 when the suggested task is opened and to -1 when a close control or the action
     * button closes the dialog; it stays 0 if the dialog is dismissed any other way.
     */
    private int resultCode;
    /**
     * Width of the task container as measured in the runnable posted by setupTaskView; 0 until
     * that runnable has run.
     */
    private int containerWidth;
    private WelfareTask currentTask;
    private ImageView topImage;
    private LinearLayout container;
    private ImageView closeButton;
    private ImageView closeBottomButton;
    private TextView countdownText;
    private ViewGroup closeArea;
    private Activity activity;
    private String itemName;
    /**
     * Seconds the close controls stay locked; defaults to 3. setup replaces it only with a value
     * of 0 or more, so a negative argument keeps the previous value.
     */
    private int countdownSeconds = 3;
    /**
     * True by default; requestCloseConfig sets it to the inverse of the server result. When the
     * countdown ends it decides whether the top close icon or the bottom close button appears.
     */
    private boolean showClose = true;
    private TextView actionButton;
    /**
     * Handle to the running countdown; it is disposed before a new countdown starts and in
     * release.
     */
    private Disposable timerDisposable;
    private TaskViewHelper taskHelper;
    private TextView defaultText;
    private TextView surplusText;
    private TextView hintText;

    public AfterTaskDialog(Activity activity, String item, int second, String itemName) {
        super(activity, R.style.AlertDialogNew);
        setContentView(R.layout.dialog_after_task);

        // Only the close controls can dismiss the dialog: back presses and taps outside it are
        // ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.activity = activity;
        this.itemName = itemName;


        //全屏显示
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        // Stretches the window to the full screen size and dims what is behind it by half.
        if (getWindow() != null) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = 0.5f;
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        View taskView = findViewById(R.id.task_view);
        //获取底部导航栏高度
        Activity contextActivity = activity.getParent() instanceof MainActivity ? activity.getParent() : activity;
        // When the activity is hosted inside MainActivity, the parent decides whether the
        // navigation bar is visible; the height is 0 unless the bar is supported and visible.
        int navBarHeight = com.blankj.utilcode.util.BarUtils.isSupportNavBar() && com.blankj.utilcode.util.BarUtils.isNavBarVisible(contextActivity) ? com.blankj.utilcode.util.BarUtils.getNavBarHeight() : 0;
        PLog.pi("底部导航栏高度: " + navBarHeight);
        // Uses the navigation bar height as the task card's bottom margin so the bar doesn't cover
        // the card.
        if (navBarHeight > 0) {
            RelativeLayout.LayoutParams taskLayoutParams = (RelativeLayout.LayoutParams) taskView.getLayoutParams();
            taskLayoutParams.bottomMargin = navBarHeight;
            taskView.setLayoutParams(taskLayoutParams);
        }
        View topContainer = findViewById(R.id.lin_top);
        ViewGroup.LayoutParams params = topContainer.getLayoutParams();
        // The top card is 89% of the screen width, truncated to an int: 1080 px gives 961.
        float scaleWidth = width * 0.89f;
        ((RelativeLayout.LayoutParams) params).width = (int) scaleWidth;
        AdDialogConfig.getInstance().fetchShowFlag();
        defaultText = findViewById(R.id.title_default);
        surplusText = findViewById(R.id.title_surplus);
        hintText = findViewById(com.dranero.buryingpoint.R.id.tv_hint);
        topImage = findViewById(R.id.iv);
        container = findViewById(R.id.lin_task);
        closeButton = findViewById(R.id.iv_close_dialog_top);
        closeBottomButton = findViewById(R.id.iv_close_dialog);
        countdownText = findViewById(R.id.tv_count);
        closeArea = findViewById(R.id.rll_close_area);
        // Both close views report to onClick, which dismisses only while a close control is
        // visible.
        closeArea.setOnClickListener(this);
        closeBottomButton.setOnClickListener(this);
        actionButton = findViewById(R.id.tv_action);
        actionButton.setClickable(false);
        // setup runs from the constructor, so the countdown and the two requests start before
        // show() is called.
        setup(item, second, itemName);
    }

    /**
     * Disposing the earlier timer first keeps two countdowns from updating the same views. With 0
     * seconds the top close icon appears at once, whatever showClose holds, and the action button
     * is enabled; otherwise both close controls are locked and the remaining seconds are shown,
     * for example "3S".
     */
    private void startCountdown() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (countdownSeconds == 0) {
            closeButton.setVisibility(View.VISIBLE);
            closeBottomButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            closeArea.setClickable(true);
            closeBottomButton.setClickable(false);
            enableActionButton();
        } else {
            closeArea.setClickable(false);
            closeBottomButton.setClickable(false);
            closeButton.setVisibility(View.GONE);
            closeBottomButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(countdownSeconds + "S");
            // Each tick shows the value with an S suffix, or "0S" for a null value, and locks the
            // close area again.
            timerDisposable = RxjavaUtils.interval(countdownSeconds, new Subscriber<Integer>() {
                @Override
                public void onNext(Integer aLong) {
                    closeArea.setClickable(false);
                    String text = aLong != null ? aLong + "S" : "0S";
                    countdownText.setText(text);
                }

                // Completion and error both end in showCloseState, so a failed timer still leaves
                // a way to close the dialog.
                @Override
                public void onCompleted() {
                    ToastUtils.debugShow("倒计时完成showTopClose: " + showClose);
                    showCloseState();
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.debugShow("倒计时报错showTopClose: " + showClose);
                    showCloseState();
                }
            });
        }
    }

    /**
     * URLs starting with http open TimerTaskNewWeb2Activity with the task attached; other
     * non-empty URLs go through FunJumpUtils.jump. resultCode becomes 4 and the dialog closes even
     * when there is no task or URL.
     */
    private void openTask() {
        if (currentTask != null && !TextUtils.isEmpty(currentTask.url)) {
            if (currentTask.url.startsWith("http")) {
                Intent intent = TimerTaskNewWeb2Activity.createIntent(activity, currentTask.url, currentTask);
                activity.startActivity(intent);
            } else {
                FunJumpUtils.jump(activity, currentTask.url);
            }
        }
        resultCode = 4;
        dismiss();
    }

    /**
     * The work is posted to the container so it runs after layout, when getMeasuredWidth gives the
     * real width. The helper is created there and bound to the container, top image, action button
     * and animation host, with this dialog as its listener and btnClickListener for its button.
     */
    private void setupTaskView() {
        topImage.setClickable(false);

        container.post(new Runnable() {
            @Override
            public void run() {
                containerWidth = container.getMeasuredWidth();
                taskHelper = new TaskViewHelper();
                taskHelper.setHelperListener(AfterTaskDialog.this);
                taskHelper.setBtnClick(btnClickListener);
                taskHelper.bindViews(activity, container, topImage, "After", actionButton, (ViewGroup) findViewById(R.id.container_anim));
            }
        });
    }

    /**
     * The label follows the login state at the moment setup runs. The button pulses from scale 1
     * to 1.2 and back over 800 ms.
     */
    private void updateButtonText() {
        if (actionButton == null) {
            actionButton = findViewById(R.id.tv_action);
        }
        // Stays unclickable until the countdown ends, or until startCountdown with zero seconds.
        actionButton.setClickable(false);
        if (!McnApplication.getInstance().isUserLoaded()) {
            actionButton.setText("登录领取奖励");
        } else {
            actionButton.setText("继续赚钱");
        }
        AnimUtils.scaleAnim(actionButton, 800L, 1f, 1.2f, 1f);
    }


    /**
     * Only the first task of the list is used. A null or empty list, or a null first entry,
     * returns before the task card is made visible or the view-show event is sent.
     */
    private void bindTask(List<WelfareTask> welfareTasks) {
        if (welfareTasks == null || welfareTasks.size() <= 0) {
            return;
        }
        currentTask = welfareTasks.get(0);
        if (currentTask == null) {
            return;
        }
        View container = findViewById(R.id.task_view);
        container.setVisibility(View.VISIBLE);
        TextView task_name = findViewById(R.id.task_name);
        TextView task_desc = findViewById(R.id.task_desc);
        TextView coin_text = findViewById(R.id.coin_text);
        task_name.setText(currentTask.name);
        task_desc.setText(currentTask.describe);
        coin_text.setText(String.valueOf(currentTask.award));
        // openTask runs first and dismisses the dialog; the click event is logged after it, with
        // the host activity's class as the page.
        findViewById(R.id.btn_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask();
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_dialog_double_coin_ok");
                vo.setSource("page_to_h5");
                vo.setButtonType("double_coin_after_task_coin_btn");
                vo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, vo);
            }
        });
        BusyPointForViewShow show = BusyPointForViewShow.createBusyPointForViewShow();
        show.setViewName("view_dialog_after_task");
        show.setPageName("view_dialog_after_task");
        show.setItemName(itemName);
        show.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), show);
    }

    /**
     * When showClose is true, the top close icon appears and the whole close area becomes
     * tappable; when false, the bottom close button is used instead. In both cases the countdown
     * text is hidden and the action button is enabled. The flag is read at this moment, so the
     * server answer only counts if it arrived before the countdown ended.
     */
    private void showCloseState() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        if (showClose) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
            if (closeArea != null) {
                closeArea.setClickable(true);
            }
            if (closeBottomButton != null) {
                closeBottomButton.setVisibility(View.GONE);
                closeBottomButton.setClickable(false);
            }
        } else {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
            if (closeArea != null) {
                closeArea.setClickable(false);
            }
            if (closeBottomButton != null) {
                closeBottomButton.setVisibility(View.VISIBLE);
                closeBottomButton.setClickable(true);
            }
        }
        enableActionButton();
    }

    /**
     * The button becomes clickable at once. Its active background is loaded through Glide only
     * while the host activity is not finishing, and the callback checks the button again because
     * it runs later.
     */
    private void enableActionButton() {
        if (actionButton != null) {
            actionButton.setClickable(true);
            if (activity != null && !activity.isFinishing()) {
                GlideApp.with(activity).load(R.mipmap.task_container_bg)
                        .into(new SimpleTarget<Drawable>() {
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

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both close views share this path. Taps during the countdown are ignored because both
        // close icons are gone then.
        if (id == R.id.iv_close_dialog || id == R.id.rll_close_area) {
            //关闭
            if (closeButton.getVisibility() == View.VISIBLE || closeBottomButton.getVisibility() == View.VISIBLE) {
                resultCode = -1;
                dismiss();
            }
        }
    }

    /**
     * Calling release after the window closes means every exit path stops the timer and clears
     * views, including openTask and the button listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        release();
    }

    @Override
    public void show() {
        super.show();
        // Fetches tasks on each show, guarded by requestIdle.
        loadTask();
        // Logs the dialog view with the host context's simple class name as the page name.
        BusyPointForViewShow show = BusyPointForViewShow.createBusyPointForViewShow();
        show.setViewName("page_dialog_double_coin_ok");
        show.setPageName(getContext().getClass().getSimpleName());
        show.setItemName(itemName);
        show.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), show);
    }

    /**
     * Clears the task container, disposes the countdown and releases the task helper if the posted
     * runnable has created it. The null checks let it run more than once.
     */
    public void release() {
        clearContainer();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = null;
        if (taskHelper != null) {
            taskHelper.release();
        }
    }

    public void setListener(Listener listener) {

    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * The close-config request starts before the countdown so its answer can arrive before
     * showCloseState reads showClose. updateButtonText locks the button before startCountdown may
     * unlock it. An empty award text falls back to the default coin label.
     */
    public void setup(String awardText, int countdownSeconds, String itemName) {
        this.itemName = itemName;
        if (countdownSeconds >= 0) {
            this.countdownSeconds = countdownSeconds;
        }
        requestCloseConfig();
        updateButtonText();
        hintText.setText(TextUtils.isEmpty(awardText) ? "金币" : awardText);
        setupTaskView();
        initExtra();
        startCountdown();
        loadSurplusGold();
    }

    private void initExtra() {


    }

    private void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public interface Listener {
    }


    /**
     * Logged-out users are sent to login through startActivityForResult on the host activity with
     * request code 8004; logged-in users only log a click. Both paths set resultCode to -1 and
     * dismiss.
     */
    private final View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!McnApplication.getInstance().isUserLoaded()) {//跳转进行登录
                activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
            } else {
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_dialog_double_coin_ok");
                vo.setSource("task_page");
                vo.setButtonType("double_coin_after_get_more_coin_btn");
                vo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, vo);
            }
            resultCode = -1;
            dismiss();
        }
    };

    /**
     * True while no task request is in flight. loadTask flips it to false atomically and either
     * callback sets it back, so repeated show() calls don't issue overlapping requests.
     */
    private final AtomicBoolean requestIdle = new AtomicBoolean(true);

    /**
     * Latitude and longitude are sent only when both are non-empty. A true result makes showClose
     * false, which selects the bottom close button.
     */
    private void requestCloseConfig() {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> location = LocationUtil.getInstance().getLocation();
        if (location != null) {
            String latitude = location.get("latitude");
            String longitude = location.get("longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                params.put("latitude", latitude);
                params.put("longitude", longitude);
            }
        }
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/closeButton/Show", params, new com.dranero.util.net.Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                showClose = !result;
            }
        });
    }

    /**
     * 加载任务
     */
    private void loadTask() {
        // compareAndSet lets one caller through; the flag is reset only by the result or failure
        // callback.
        if (requestIdle.compareAndSet(true, false)) {
            Map<String, Object> params = new HashMap<>();
            Map<String, String> location = LocationUtil.getInstance().getLocation();
            if (location != null) {
                String latitude = location.get("latitude");
                String longitude = location.get("longitude");
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                }
            }
            RetrofitRequest.INSTANCE.sendGetRequest("/read/task/mainPageList", params, new com.dranero.util.net.Subscriber<List<WelfareTask>>() {
                @Override
                public void onResult(List<WelfareTask> result) {
                    bindTask(result);
                    requestIdle.set(true);
                }

                @Override
                public void onAfterFailure(int code, String message) {
                    super.onAfterFailure(code, message);
                    requestIdle.set(true);
                }
            });
        }
    }

    /**
     * 获取尚未获得的金币
     */
    private void loadSurplusGold() {
        // Any result other than a SurplusGoldVo with a positive amount falls back to the default
        // title.
        PrizeApiCalls.getSurplusGold(new ResultListener() {
            @Override
            public void onResult(Object obj) {
                boolean isShowSurplusGold = false;
                if (obj instanceof SurplusGoldVo) {
                    SurplusGoldVo surplusGoldVo = (SurplusGoldVo) obj;
                    if (surplusGoldVo.getSurplusGold() > 0) {
                        isShowSurplusGold = true;
                        // The colour spans assume the number starts at index 2 of the formatted
                        // string. For 1500 the length is 4, so characters 2 to 6 are coloured, the
                        // next three are skipped, and characters 9 to the end are coloured.
                        int surplusGoldNumLength = String.valueOf(surplusGoldVo.getSurplusGold()).length();
                        String str = activity.getResources().getString(R.string.dialog_title_surplus_gold, surplusGoldVo.getSurplusGold());
                        //TextView中设置不同颜色
                        SpannableString spannableString = SpanStringUtils.setStyleForegroundColor(str,
                                new SpannableStrVo(2, 2 + surplusGoldNumLength, "#FC2A41"),
                                new SpannableStrVo(2 + surplusGoldNumLength + 3, str.length(), "#FC2A41"));

                        surplusText.setText(spannableString);
                        defaultText.setVisibility(View.GONE);
                        surplusText.setVisibility(View.VISIBLE);
                    }
                }
                if (!isShowSurplusGold) {
                    surplusText.setVisibility(View.GONE);
                    defaultText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
