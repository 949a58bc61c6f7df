/*
 * Shows the daily sign-in grid and reward boxes, and sends a sign-in request when today's cell or
 * the sign-in button is tapped. Today's cell is the item with background type 3; a tap on it or on
 * the button notifies the listener, claims canSignIn so only one attempt runs at a time, and goes
 * through startRewardFlow, which requests sign-in directly or through playRewardVideo.
 * requestSignIn posts through a SignInViewModel scoped to the activity and, on success or error,
 * releases the flag, closes the dialog and reports to the listener. Unopened boxes are opened
 * through a server action and the grid is then reloaded, while opened boxes toggle their tip.
 */
package com.bb.prize.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.SignInBoxtemVo;
import com.mireto.app.Vo.SignInNewItemVo;
import com.mireto.app.Vo.SignInNewObj;
import com.mireto.app.Vo.SignInVo;
import com.mireto.app.VideoRewardLimiter;
import com.bb.prize.activity.MineActivity;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.adapter.GridSpacingItemDecoration;
import com.bb.prize.adapter.SignInAdapter;
import com.bb.prize.adapter.SignInBoxAdapter;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.r.SignInViewModel;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.util.LoadingDialogUtils;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.api.ResultListener;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.PLog;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.exception.McnException;
import com.dranero.util.glide.GlideLoadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 签到弹窗
 */
public class SignInDialog extends Dialog implements View.OnClickListener{

    /**
     * Current sign-in data; reloadSignInData replaces it after a box is opened, and both adapters
     * are refilled from the new object.
     */
    private SignInNewObj signInObj;
    private final String itemName; // 签到的item
    private SignInAdapter signInAdapter;
    private SignInBoxAdapter boxAdapter;
    /**
     * True while no sign-in attempt is running; taps claim it with compareAndSet so a double tap
     * starts only one flow, and the request callbacks and the daily video limit branch set it back
     * to true.
     */
    private final AtomicBoolean canSignIn = new AtomicBoolean(true); // 是否可以签到
    /**
     * Zero until the first event from playRewardVideo, so that first event reports the current
     * epoch milliseconds as its interval.
     */
    private long lastClickTime;
    /**
     * Copy of the last ACTION_DOWN on the sign-in button, attached to that button's analytics
     * event because onClick receives no MotionEvent.
     */
    private MotionEvent touchEvent;
    /**
     * Formatted once in the constructor; appended to the user id, it forms the preferences key
     * whose true value sends startRewardFlow straight to the request.
     */
    private String dateText; // 签到日期
    private final FragmentActivity activity;
    /**
     * requestSignIn does nothing unless this is true, so each path that wants a request sets it
     * first.
     */
    private boolean isVideoRequested = false; // 是否向签到api发送请求
    /**
     * Claimed with compareAndSet in playRewardVideo and set back to true on every path before that
     * method returns.
     */
    private final AtomicBoolean adIdle = new AtomicBoolean(true); // 如果已经有一个广告在播放中，新的广告不播放
    private LoadingDialog loadingDialog;
    private SignInDialogListener listener; // 用于签到完成后的回调事件

    /**
     * 构建
     *
     * @param context Activity
     */
    public SignInDialog(FragmentActivity context, SignInNewObj signInVo, String coin, String money, String itemName) {
        super(context, R.style.DialogTheme);
        this.activity = context;
        this.itemName = itemName;
        this.signInObj = signInVo;
        setContentView(R.layout.dialog_sign_in);
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = findViewById(R.id.sign_in_recycler);
        RecyclerView boxRecyclerView = findViewById(R.id.box_recycler);

        ImageView adButton = findViewById(R.id.sign_in_now_btn); // 签到按钮
        GlideLoadUtils.getInstance().glideLoadGif(context, R.drawable.sign_in_now_gif, adButton);
        adButton.setVisibility(View.GONE);
        adButton.setOnClickListener(this);
        // 处理 OnTouch 事件
        adButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is copied with obtain because the passed object may be recycled after
                // dispatch; returning false lets the normal click still fire and reach onClick.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchEvent = MotionEvent.obtain(event);
                }
                return false;
            }
        });

        // 关闭按钮
        View closeBtn = findViewById(R.id.dialog_canel_iv);
        closeBtn.setOnClickListener(this);
        adButton.setVisibility(View.VISIBLE); // 展示签到按钮

        // Seven columns give one row per week, which the index-over-6 check in the scroll loop
        // below relies on.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(UnitConvertUtils.dip2px(context, 5),
                UnitConvertUtils.dip2px(context, 5), false));
        signInAdapter = new SignInAdapter(context, signInVo.getSignInList()); // 签到列表
        // 设置RecyclerVie的点击响应
        signInAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent event) {
                // 通知
                notifyRewardItemSelected();
                SignInNewItemVo signInNewItemVo = signInAdapter.getItem(position);
                // Only today's cell, type 3, starts a sign-in; the listener has already been
                // notified for any tapped cell.
                if (signInNewItemVo != null && signInNewItemVo.getBackgroundType() == 3) {
                    // A failed compareAndSet means an attempt is already running, so the tap is
                    // dropped together with its analytics event.
                    if (canSignIn.compareAndSet(true, false)) {
                        if (activity instanceof MineActivity) {
                            ((MineActivity) activity).setSkipSignIn(true);
                        }

                        // 开始处理奖励流程
                        startRewardFlow();

                        // 埋点
                        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        busyPointForClickVo.setReferer("page_dialog_sign_in");
                        busyPointForClickVo.setSource("page_reward_video");
                        // The item id is the 1-based position, e.g. position 9 is reported as
                        // "10".
                        busyPointForClickVo.setItemId((position + 1) + "");
                        busyPointForClickVo.setItemName(StringUtils.getLocalFormatData());
                        busyPointForClickVo.setClickMotionEvent(event);
                        busyPointForClickVo.setButtonType("button_dialog_sign_in_day");
                        busyPointForClickVo.setPageClazz(activity.getClass());
                        BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(signInAdapter);

        // 签到项在第一行之后时，滚动到签到项
        for (int i = 0; i < signInVo.getSignInList().size(); i++) {
            // Scrolls to the first type-3 item past index 6, that is, beyond the first row of
            // seven; with today at index 10 the second row is brought into view, while a type-3
            // item in the first row leaves the list at the top unless a later one matches.
            if (signInVo.getSignInList().get(i).getBackgroundType() == 3 && i>6) { // 找到签到项
                recyclerView.scrollToPosition(i);
                break;
            }
        }

        // The box grid gets a layout manager and adapter only when boxes exist; otherwise
        // boxAdapter stays null, which reloadSignInData and toggleBoxTip check.
        if (signInVo.getBoxList() != null && signInVo.getBoxList().size() > 0) { // 初始化宝箱
            boxRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            boxAdapter = new SignInBoxAdapter(context, signInVo.getBoxList());
            boxAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
                @Override
                public void onItemClick(View view, int position, MotionEvent event) {
                    SignInBoxtemVo signInBoxtemVo = boxAdapter.getItem(position);
                    // Open status 0 means unopened and triggers the server action; any other
                    // status only toggles the tip.
                    if(signInBoxtemVo.getOpenStatus()==0) { // 未开启的宝箱，开启宝箱
                        openBox(signInBoxtemVo.getId(), position);
                    }else{ // 已经开启的宝箱，点击显示宝箱内容
                        toggleBoxTip(position);
                    }

                    // 埋点
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_dialog_sign_in");
                    busyPointForClickVo.setSource("page_dialog_sign_in");
                    busyPointForClickVo.setItemId(signInBoxtemVo.getId()+"");
                    busyPointForClickVo.setItemName(signInBoxtemVo.getName());
                    busyPointForClickVo.setClickMotionEvent(event);
                    busyPointForClickVo.setButtonType("button_dialog_sign_in_box");
                    busyPointForClickVo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            boxRecyclerView.setAdapter(boxAdapter);
        }


        // The text has day precision in a year, month, day pattern, so the preferences key built
        // in startRewardFlow changes once per calendar day.
        dateText = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    // 通知有奖励的项
    private void notifyRewardItemSelected(){
        if (signInObj == null || signInObj.getSignInList() == null){
            return;
        }

        // Reports the index of the first type-3 item, not the tapped position; when none is found,
        // the listener is not called.
        for (int i = 0; i < signInObj.getSignInList().size(); i++) {
            if (signInObj.getSignInList().get(i).getBackgroundType() == 3) { // 找到签到项
                if (listener != null){
                    listener.onRewardItemSelected(i);
                }
                break;
            }
        }
    }

    // 开启宝箱
    private void openBox(int id, int position) {
        PrizeApiCalls.postUserAction(id+"", new ResultListener() {
            @Override
            public void onResult(Object data) {
                // An Integer result is the coin amount: a positive value shows the reward dialog
                // and reloads the grid so the box shows its new state, and zero or less does
                // nothing; a String result is shown as a toast.
                if (data instanceof Integer){
                    int tips = (int) data;
                    if (tips>0){
                        new RewardCoinDialog(activity, tips+"").show();
                        reloadSignInData();
                    }
                }else if (data instanceof String){ // 提示信息
                    ToastUtils.show(activity, (String) data);
                }
            }
        });
    }

    // 向签到发送请求
    private void playRewardVideo(String adid) {
        // Nothing in this method runs unless the activity is alive and adIdle can be claimed.
        if(activity!=null && !activity.isFinishing()){
            if (adIdle.compareAndSet(true, false)) {
                // When the daily video check returns true, both flags are released and the method
                // returns before any request, so the user can tap again.
                if (VideoRewardLimiter.checkDailyVideoLimit(activity)) {
                    adIdle.set(true);
                    canSignIn.set(true);
                    return;
                }

                // isVideoRequested is cleared and then set again only for type 0, so the
                // requestSignIn below is the one request on that path; for other types only the
                // analytics event is sent here.
                if (signInObj.getSignInType() == 0) {
                    isVideoRequested = false;
                }
                adIdle.set(true);

                if (signInObj.getSignInType() == 0) {
                    isVideoRequested = true;
                    requestSignIn();
                }

                // 埋点
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("my_page");
                busyPointForClickVo.setSource("page_reward_video");
                busyPointForClickVo.setButtonType("page_dialog_sign_in_for_video");
                busyPointForClickVo.setItemId("3");
                // Milliseconds since the previous event from this method; lastClickTime is updated
                // right after, so each event measures from the one before.
                busyPointForClickVo.setItemName((System.currentTimeMillis() - lastClickTime) + ""); // 触发点击反应间隔毫秒数
                busyPointForClickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    // 刷新签到数据
    private void reloadSignInData() {
        // On a SignInNewObj result, the stored data and both adapters are replaced; any other
        // result leaves the dialog unchanged.
        PrizeApiCalls.getSignInInfo(new ResultListener() {
            @Override
            public void onResult(Object data) {
                if (data instanceof SignInNewObj){
                    signInObj = (SignInNewObj) data;
                    if (signInAdapter != null) {
                        signInAdapter.setItems(signInObj.getSignInList());
                        signInAdapter.notifyDataSetChanged();
                    }
                    if (boxAdapter != null){
                        boxAdapter.setItems(signInObj.getBoxList());
                        boxAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // 切换宝箱的提示信息
    private void toggleBoxTip(int position){
        if (signInObj == null || signInObj.getBoxList() == null){
            return;
        }
        // Flips the tip flag on the box in the stored data; position indexes the box list, so it
        // has to be within that list's size.
        signInObj.getBoxList().get(position).setShowTipView(!signInObj.getBoxList().get(position).isShowTipView());
        if (boxAdapter !=null){
            boxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    // 点击关闭或签到
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon only dismisses; no listener method is called.
        if (id == R.id.dialog_canel_iv) {
            dismiss();
        } else if (id == R.id.sign_in_now_btn) {
            // The listener hears about the type-3 item before the guard, so it is notified even
            // when the tap is dropped as a duplicate.
            notifyRewardItemSelected();
            if (canSignIn.compareAndSet(true, false)) {
                if (activity instanceof MineActivity) {
                    ((MineActivity) activity).setSkipSignIn(true);
                }

                // 开始处理奖励
                startRewardFlow();

                // The analytics event uses the first type-3 item's 1-based index and the touch
                // copy saved by the touch listener; with an empty or missing list no event is
                // sent, though the reward flow has already started.
                if (signInObj != null && signInObj.getSignInList() != null &&
                        !signInObj.getSignInList().isEmpty()) {
                    for (int i = 0; i < signInObj.getSignInList().size(); i++) {
                        if (signInObj.getSignInList().get(i).getBackgroundType() == 3) {
                            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                            busyPointForClickVo.setReferer("page_dialog_sign_in");
                            busyPointForClickVo.setSource("page_reward_video");
                            busyPointForClickVo.setClickMotionEvent(touchEvent);
                            busyPointForClickVo.setItemId((i + 1) + "");
                            busyPointForClickVo.setItemName(StringUtils.getLocalFormatData());
                            busyPointForClickVo.setButtonType("button_dialog_sign_in");
                            busyPointForClickVo.setPageClazz(activity.getClass());
                            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                            break;
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    // 显示 Dialog
    @Override
    public void show() {
        // The view-show analytics event is sent after the dialog is shown and is tagged with the
        // item name given to the constructor.
        super.show();
        // 埋点
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForViewShow();
        busyPointForViewShow.setViewName("page_dialog_sign_in");
        busyPointForViewShow.setPageName(activity.getClass().getSimpleName());
        busyPointForViewShow.setItemName(itemName);
        busyPointForViewShow.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
    }

    /**
     * onRewardItemSelected receives the index of the first type-3 item, onSignInSuccess is called
     * only for a non-null result, and onSignInFailed follows any error.
     */
    public interface SignInDialogListener {
        // 签到完成后的回调方法
        void onSignInSuccess(SignInVo signInVo);

        // 签到失败后的回调方法
        void onSignInFailed();

        void onRewardItemSelected(int position);
    }

    public void setSignInListener(SignInDialogListener listener) {
        this.listener = listener;
    }

    private void startRewardFlow() {
        // A true flag for this user and day skips the video step and requests sign-in at once.
        if (SharedPreferencesUtils.getBoolean(McnApplication.getInstance().getUserId() + dateText, false)) {
            // 当天不再播放，直接向服务器发送请求
            isVideoRequested = true;
            requestSignIn();
        } else {
            // For types other than 0 the request is sent here, before playRewardVideo; for type 0,
            // playRewardVideo sends it after its daily limit check.
            if (signInObj.getSignInType() != 0) { // type!=0 时直接请求签到
                isVideoRequested = true;
                requestSignIn();
            }

            playRewardVideo(ConfigManager.getInstance().getValue("rewardVideoAdNoCache"));
        }
    }

    // 向服务器发送签到请求
    private void requestSignIn() {
        // Without the flag, neither the loading dialog nor the request is made.
        if (isVideoRequested) {
            loadingDialog = LoadingDialogUtils.showDialog(activity, "正在加载"+ StringUtils.getSimpleStr("Before1"), true);
            // The view model comes from the activity's store, so dialogs shown on the same
            // activity share one SignInViewModel instance.
            ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
            SignInViewModel signInViewModel = viewModelProvider.get(SignInViewModel.class);
            signInViewModel.requestSignIn(new SignInViewModel.SignInCallback() {
                @Override
                public void onSignInResult(SignInVo vo) {
                    PLog.pi("*******onNext*******" + vo);
                    // The flag is released and this dialog is closed before the listener runs; the
                    // loading dialog is closed last, after the listener returns.
                    canSignIn.set(true); // 更新签到状态
                    dismiss(); // 关闭当前对话框


                    // 如果签到成功，回调接口方法
                    if (vo != null && listener != null) {
                        listener.onSignInSuccess(vo);
                    }

                    if (loadingDialog != null) {
                        LoadingDialogUtils.dismissDialog(loadingDialog);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    canSignIn.set(true); // 更新签到状态
                    // On error, the activity's skip flag is cleared, undoing the value set when
                    // the tap claimed the attempt.
                    if (activity instanceof MineActivity) {
                        ((MineActivity) activity).setSkipSignIn(false);
                    }

                    // 显示服务器返回的错误信息
                    if (e instanceof McnException) {
                        // Only a non-empty McnException message is shown; other errors close the
                        // dialog with no toast, apart from the failure callback.
                        if (!TextUtils.isEmpty(((McnException) e).msg)) {
                            ToastUtils.show(activity, ((McnException) e).msg);
                        }
                    }

                    dismiss(); // 关闭当前对话框

                    // 调用自定义回调接口
                    if (listener != null) {
                        listener.onSignInFailed();
                    }

                    if (loadingDialog != null) {
                        LoadingDialogUtils.dismissDialog(loadingDialog);
                    }
                }
            });
        }
    }

}
