/*
 * Runs the home screen: it hosts the main fragment, binds a step-counting service, and chains the
 * startup popups. The chain goes from the update check to the login popup or daily check, then to
 * the activity-entry dialog, and then to the come-back reward dialog. onCreate registers the
 * download-progress receiver and EventBus and binds the step service. The first onResume builds
 * the fragment through initFragment, and that call starts the popup chain through checkUpdate.
 * Each step hands on to the next from its success, error or dismiss callback. actionFlowDone
 * records that the chain reached its end, and later resumes only try the come-back dialog once it
 * is set. Step counts arrive on a binder callback and are pushed to the fragment on the UI thread
 * and posted on EventBus.
 */
package com.bb.prize.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.ActionEnterVo;
import com.mireto.app.Vo.ActiveEventVo;
import com.mireto.app.Vo.ActiveListVo;
import com.mireto.app.Vo.DrinkVo;
import com.mireto.app.Vo.EventBusHomeVo;
import com.mireto.app.Vo.EventBusLogoutVo;
import com.mireto.app.Vo.EventBusMsgVo;
import com.mireto.app.Vo.EventBusStepVo;
import com.mireto.app.Vo.EventBusUIVo;
import com.mireto.app.Vo.UpdateVo;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.account.LogoutApi;
import com.bb.prize.supergold.AdManager;
import com.bb.prize.aidl.StepCallBack;
import com.bb.prize.aidl.StepManager;
import com.bb.prize.api.ResultListener;
import com.bb.prize.assdk.ylb.YlbManager;
import com.bb.prize.assdk.ylb.YlbTipInstallOrOpenView;
import com.bb.prize.base.BaseFragment2;
import com.bb.prize.q.AdCallback;
import com.bb.prize.comeback.ComeBackDialog;
import com.bb.prize.comeback.ComeBackReward;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.dialog.ExitDialogManager;
import com.bb.prize.fragment.main.HomeFragment;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.step.StepService;
import com.bb.prize.step.StepUtil;
import com.bb.prize.util.AdLoadHelper;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.view.ActionEnterDialog;
import com.bb.prize.view.ExitDialog;
import com.bb.prize.view.UpdateDialog;
import com.bb.prize.r.ActionEnterViewModel;
import com.bb.prize.r.DrinkRequests;
import com.bb.prize.r.UpdateViewModel;
import com.bb.prize.r.UserViewModel;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.update.ApkUtils;
import com.dranero.update.DownloadService;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.NotificationUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.SpUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.exception.McnException;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.buryingpoint.TouchImageView;
import com.dranero.view.energyball.WaterModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页页面
 */
public class HomeActivity extends BaseBusinessActivity implements UpdateDialog.UpdateDialogListener {
    /**
     * Built in initFragment on the first onResume and rebuilt by onOtherClick; refreshRunnable and
     * refurbish skip their work while it is null.
     */
    private HomeFragment mainFragment;
    /**
     * Full-screen popup created in showPopup; its isShowing check stops a second popup from
     * stacking on one already visible.
     */
    private PopupWindow popupWindow;
    /**
     * Floating gif entry; onResume, restoreGifEntry and the click handlers switch its visibility
     * by login state and the type of the configured event.
     */
    @BindView(R.id.iv_view_gif)
    ImageView iv_view_gif;
    @BindView(R.id.home_red_bag_guide)
    ImageView home_red_bag_guide;
    @BindView(R.id.iv_view_action)
    ImageView iv_view_action;
    @BindView(R.id.fl_home_icon)
    ViewGroup fl_home_icon;
    @BindView(R.id.view_gif_layout)
    LinearLayout view_gif_layout;
    /**
     * First entry of the active list, fetched only while the user is not loaded; onResume uses it
     * to open the activity page after a login return and then sets it to null so the page opens
     * once.
     */
    private ActiveListVo activeListItem;
    /**
     * Set when the gif entry or the popup's red-bag button is clicked; onResume reads it to open
     * the activity page after login, then clears it at the end of every resume.
     */
    private boolean waitingLoginReturn;
    /**
     * Result of findActiveEvent, either the first usable configured event or null; looked up again
     * in onResume for logged-in users and again on icon click.
     */
    private ActiveEventVo activeEvent;
    private UpdateDialog updateDialog;
    private ExitDialogManager exitDialogManager;
    private ExitDialog exitDialog;
    /**
     * Time of the last back press that showed the exit toast; a second press within 3000 ms of it
     * takes the exit path.
     */
    private long lastBackPressMillis;
    /**
     * Becomes true when the activity-entry step of the popup chain ends, whether there was no
     * data, the dialog was suppressed, or it was dismissed; onResume offers the come-back dialog
     * only after that; onCreate resets it.
     */
    private final AtomicBoolean actionFlowDone = new AtomicBoolean(false);
    private StepCallbackStub stepCallback;
    private YlbTipInstallOrOpenView ylbTipView;
    private CanClearSpUtils comeBackSp;
    private ComeBackDialog rewardDialog;
    /**
     * Background timestamp stored under today's key; showComeBackDialog subtracts it from the
     * current time to get the seconds the user was away.
     */
    private long leaveTimeMillis;
    /**
     * Guard around AdLoadHelper.loadAd in loginDialogListener: compareAndSet(true, false) claims
     * it and it is set back to true as soon as loadAd returns.
     */
    private AtomicBoolean canShowLoginDialog = new AtomicBoolean(true);
    /**
     * Today's date as yyyyMMdd, set in onCreate; it suffixes the per-day preference keys and is
     * compared with the stored date for the once-a-day dialog.
     */
    private String todayDate;
    /**
     * True only from onCreate; onPause and onStop set it false and nothing sets it back, so
     * AdManager.onHomeResume sees true only on the first resume after creation.
     */
    private boolean isVisible = true;
    boolean isNewDay;
    /**
     * Raw screen position, pressure and size of the last ACTION_DOWN on whichever entry captured
     * it; the click reports send these values.
     */
    private int touchRawX;
    private int touchRawY;
    private float touchPressure;
    private float touchSize;

    /**
     * 跳转登录弹框回调
     */
    private ComeBackDialog.ComeBackCallback loginDialogListener = new ComeBackDialog.ComeBackCallback() {
        // If the user is loaded, loads an ad through the parent activity with the dialog's data
        // and sends the outcome to dialogCallback; otherwise it opens login with request code
        // 9000, and an OK result re-runs showComeBackDialog.
        @Override
        public void onResult(String data) {
            if (McnApplication.getInstance().isUserLoaded()) {
                // getParent() is null unless this activity is embedded as a child activity, so in
                // that case the callback does nothing.
                if (getParent() != null && !getParent().isFinishing()
                        && canShowLoginDialog.compareAndSet(true, false)) {
                    AdLoadHelper.loadAd(getParent(), data, dialogCallback);
                    canShowLoginDialog.set(true);
                }
            } else {
                gotoLogin(9000);
            }
        }
    };

    private AdCallback dialogCallback = new AdCallback() {
        @Override
        public void onResult(String msg, boolean checkAd, boolean checkPeriod, boolean checkSdkVers) {
            // The reward config (type 2) is requested when both the ad and period checks pass, or
            // when the SDK version check passes on its own.
            if ((checkAd && checkPeriod) || checkSdkVers) {
                PrizeApiCalls.getAdConfig(2, toastCallback);
            }
        }
    };

    private ResultListener toastCallback = new ResultListener() {
        @Override
        public void onResult(Object data) {
            if (data instanceof ComeBackReward) {
                ComeBackReward reward = (ComeBackReward) data;
                // Only type-2 rewards produce a toast: a positive gold amount means success, and
                // zero or less shows the error text.
                if (reward.getType() == 2) {
                    if (reward.getGold() > 0) {
                        ToastUtils.showToast(HomeActivity.this, "奖励领取成功!");
                    } else {
                        ToastUtils.showToast(HomeActivity.this, "程序开小差了, 请稍后再试!");
                    }
                }
            }
        }
    };

    private float actionTouchX1;
    private float actionTouchY1;
    private float actionTouchX2;
    private float actionTouchY2;
    /**
     * Runs only while the user is not loaded; it fetches list "2" and shows the first entry's
     * icon, falling back to the default gif when the result is not a list, is empty or starts with
     * null. The click binding is attached at once, without waiting for the response.
     */
    private void loadActiveList() {
        if (!McnApplication.getInstance().isUserLoaded()){
            PrizeApiCalls.getActiveList("2", new ResultListener() {
                @Override
                public void onResult(Object data) {
                    if (data instanceof List) {
                        List<ActiveListVo> activeList = (ArrayList<ActiveListVo>) data;
                        if (activeList.size() > 0) {
                            activeListItem = activeList.get(0);
                            if (activeListItem != null) {
                                // loadImage returns early on an empty icon URL, so in that case
                                // the gif keeps whatever image it already had.
                                loadImage(iv_view_gif, activeListItem.getIcon());
                            } else {
                                showGifLoading();
                            }
                        } else {
                            showGifLoading();
                        }
                    } else {
                        showGifLoading();
                    }
                }
            });
            bindGifClick();
        }
    }


    public int currentStep;
    /**
     * Binder callback that the step service calls with new counts; it holds the activity through a
     * WeakReference so that the service's reference does not keep a destroyed activity in memory.
     */
    static class StepCallbackStub extends StepCallBack.StepCallBackStub {
        private WeakReference<HomeActivity> activityRef;

        public StepCallbackStub(HomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStepsUpdated(int steps) throws RemoteException {
            // The callback may run off the main thread, so UI work goes through refreshStep, which
            // uses runOnUiThread.
            HomeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.currentStep = steps;
                activity.refreshStep();
            }

            // stepEvent is a static object created once and reused; each post carries that same
            // instance with the latest step count, and the post happens even when the activity is
            // gone.
            if (stepEvent == null) {
                stepEvent = new EventBusStepVo();
            }

            stepEvent.setStep(steps);
            EventBus.getDefault().post(stepEvent);
        }

        @Override
        public void onStatusChanged(boolean isAvailable) throws RemoteException {
        }
    }

    private StepManager stepService;
    static EventBusStepVo stepEvent;
    private boolean serviceBound;

    /**
     * Binds through the application context; serviceBound keeps the result of bindService so that
     * onDestroy unbinds only a binding that succeeded.
     */
    private void bindStepService() {
        Intent intent = new Intent(this, StepService.class);
        serviceBound = getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw IBinder into a StepManager that can be called directly.
            stepService = StepManager.StepManagerStub.asInterface(service);
            try {
                // One callback instance is created and re-registered on each reconnection.
                if (stepCallback == null) {
                    stepCallback = new StepCallbackStub(HomeActivity.this);
                }

                stepService.registerCallBack(stepCallback);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag makes onDestroy skip unbindService after the service has
            // disconnected.
            serviceBound = false;
        }
    };

    /**
     * Pushes the latest currentStep into the fragment's step and metric views; it does nothing
     * until the fragment exists.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mainFragment != null) {
                mainFragment.onStepsUpdated(currentStep);
                mainFragment.refreshMetrics(currentStep);
            }
        }
    };


    /**
     * Drink progress as [done, total]; loadDrinkProgress fills it and stores it as text such as
     * "2/8".
     */
    private int stepProgress[] = new int[]{0, 0};
    // 初始化并加载Fragment
    protected void initFragment() {
        // Replaces the container with a new HomeFragment, then looks up the active event for the
        // entry icon, and finally starts the popup chain with checkUpdate, so each call to this
        // method re-runs the update check.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mainFragment = BaseFragment2.newInstance(HomeFragment.class, "5", "推荐");
        mainFragment.setFragmentName("home_fragment_推荐");
        // 将Fragment放入容器
        fragmentTransaction.replace(R.id.fl_home_activity, mainFragment);
        // 提交
        fragmentTransaction.commit();

        // 获取当前活动数据
        activeEvent = findActiveEvent();
        if (activeEvent != null) {
            showActiveEntry();
        }

        checkUpdate();
    }

    /**
     * Only logged-in users get an entry here: type "3" goes to showActiveGifOnly and returns, and
     * any other type shows the action icon.
     */
    private void showActiveEntry() {
        if (McnApplication.getInstance().isUserLoaded()) {
            if (activeEvent.getActiveType().equals("3")) {
                showActiveGifOnly();
                return;
            }
            showActionIcon();
        }
    }

    private void showGifLoading() {
        // 显示默认gif
        GlideLoadUtils.getInstance().glideLoadGif(this, R.drawable.gif_home_entry, iv_view_gif);
    }

    /**
     * Fetches drink records and fills stepProgress. A null list gives 0/8. Status 2 counts every
     * item as done. Otherwise done is id - 1, so 8 items with id 5 give "4/8". After a success it
     * posts EventBusHomeVo(3) and saves the text.
     */
    private void loadDrinkProgress(){
        DrinkRequests.fetchDrinks(new Subscriber<DrinkVo>() {
            @Override
            public void onNext(DrinkVo drinkVo) {
                if (drinkVo.getList() == null) {
                    stepProgress[0] = 0;
                    stepProgress[1] = 8;
                }else{
                    stepProgress[1] = drinkVo.getList().size();
                    if (drinkVo.getStatus() == 2){
                        stepProgress[0] = drinkVo.getList().size();
                    }else{
                        stepProgress[0] = drinkVo.getId() - 1;
                    }
                }
                EventBus.getDefault().post(new EventBusHomeVo(3));
                String progress = stepProgress[0] + "/" + stepProgress[1];
                StepUtil.setDrinkProgress(HomeActivity.this, progress);
            }

            @Override
            public void onError(Throwable throwable) {
                // On error the array is zeroed, but no event is posted and nothing is saved, so
                // the stored progress text keeps its last value.
                stepProgress[0] = 0;
                stepProgress[1] = 0;
            }
        });

    }

    /**
     * 加载图片到ImageView
     * @param imageView 要设置图片的ImageView
     * @param imageUrl 图片的URL地址
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        // 检查ImageView和URL是否有效
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // 使用Glide加载图片
        GlideLoadUtils.getInstance().glideLoadImg(this, imageUrl, imageView);
    }

    /**
     * The touch listener returns false, so the click listener still fires; it only records the
     * ACTION_DOWN values that the click report sends.
     */
    private void bindGifClick() {
        if (iv_view_gif != null) {
            iv_view_gif.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchRawX = (int) event.getRawX();
                        touchRawY = (int) event.getRawY();
                        touchPressure = event.getPressure();
                        touchSize = event.getSize();
                    }
                    return false;
                }
            });
            iv_view_gif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before showing the login popup so that the resume after
                    // login opens the activity page.
                    waitingLoginReturn = true;
                    showPopup(true);
                    iv_view_gif.setVisibility(View.GONE);
                    BusyPointForClickVo busyPointForClickVo=BusyPointForClickVo.createBusyPointForClickVo("home_recommend","login_page",String.valueOf(touchRawX),String.valueOf(touchRawY),""+touchPressure,""+touchSize,"float_window",getClass());
                    BuryingPointConstantUtils.buttonClick(getApplicationContext(),busyPointForClickVo);
                }
            });
        }
    }
    private ActionEnterVo actionEnterVo;

    /**
     * Asks for the activity entry of page type 1; success and error both continue to
     * showActionEnterDialog, and the error path passes null so the chain still reaches the
     * come-back step.
     */
    private void loadActionEnter() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageType", 1);
        new ViewModelProvider(this).get(ActionEnterViewModel.class).loadActionEnter(params, new Subscriber<ActionEnterVo>() {
            @Override
            public void onNext(ActionEnterVo actionEnterVo) {
                HomeActivity.this.actionEnterVo = actionEnterVo;
                showActionEnterDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                actionEnterVo = null;
                showActionEnterDialog();
            }
        });
    }

    /**
     * Generated once, when the first activity-entry dialog is built, and kept for the life of the
     * activity.
     */
    private String uuid = "";
    private ActionEnterDialog actionEnterDialog;
    /**
     * Applies the show rule to actionEnterVo: method 1 shows once ever, method 2 shows once per
     * day, and any other value always shows. Every path that does not show the dialog sets
     * actionFlowDone and moves on to the come-back dialog.
     */
    private void showActionEnterDialog() {
        if (actionEnterVo == null) {
            // 设置流程完成标记
            actionFlowDone.set(true);
            tryShowComeBackDialog();
            return;
        }
        int showMethod = actionEnterVo.getShowMethod();
        boolean canShowDialog = true;
        switch (showMethod) {
            case 1:
                // The old value is read before false is written, so the first call returns true
                // and every later call returns false.
                canShowDialog = (boolean) SpUtils.get(getApplicationContext(), "action_enter_dialog_show_status1", true);
                // 修改缓存的值
                SpUtils.put(getApplicationContext(), "action_enter_dialog_show_status1", false);
                break;
            case 2:
                String date = (String) SpUtils.get(getApplicationContext(), "action_enter_dialog_show_status2", "");
                if (!todayDate.equals(date)) {
                    SpUtils.put(getApplicationContext(), "action_enter_dialog_show_status2", todayDate);
                }
                // The comparison uses the date read before the write, so the first call of the day
                // shows the dialog and later calls on the same day do not.
                canShowDialog = !todayDate.equals(date);
                break;
        }
        if (!canShowDialog) {
            // 设置流程完成标记
            actionFlowDone.set(true);
            tryShowComeBackDialog();
            return;
        }

        // Without a parent activity nothing is shown, and actionFlowDone is not set on this path.
        if (getParent() != null && !getParent().isFinishing()) {
            Activity context = getParent();

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_option_red_bag, null);
            TouchImageView redBagImage = view.findViewById(R.id.red_bag_image);

            // URLs ending in ".gif" load as animations; everything else, including an empty URL,
            // goes through the plain image loader.
            if (!TextUtils.isEmpty(actionEnterVo.getImgUrl()) && actionEnterVo.getImgUrl().endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(context, actionEnterVo.getImgUrl(), redBagImage);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(context, actionEnterVo.getImgUrl(), redBagImage,
                        new RequestOptions());
            }

            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }

            actionEnterDialog = new ActionEnterDialog(context, view);
            actionEnterDialog.setCanceledOnTouchOutside(false);
            actionEnterDialog.setDialogWidth(ScreenUtils.getScreenRealWidth(getApplicationContext()));
            // Every close ends the chain here, whether from the close button or after the image
            // click, by setting the flag and trying the come-back dialog.
            actionEnterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 设置流程完成标记
                    actionFlowDone.set(true);
                    // 尝试显示回馈弹窗
                    tryShowComeBackDialog();
                }
            });

            actionEnterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    BusyPointForViewShow busyPointForClickVo = BusyPointForViewShow.createBusyPointForViewShow();
                    busyPointForClickVo.setViewName("home_action_enter_dialog");
                    busyPointForClickVo.setPageName("page_home");
                    busyPointForClickVo.setParentPageClazz(HomeActivity.this.getClass());
                    if (actionEnterVo != null) {
                        busyPointForClickVo.setItemName(actionEnterVo.getName());
                        busyPointForClickVo.setItemId(actionEnterVo.getActionId());
                    }
                    BuryingPointConstantUtils.viewShow(getApplicationContext(), busyPointForClickVo);
                }
            });

            // TouchImageView reports two raw points, and both are kept for the click report.
            redBagImage.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
                @Override
                public void touchData(View v, MotionEvent event, float rawX, float rawY, float rawX1, float rawY1) {
                    actionTouchX1 = rawX;
                    actionTouchY1 = rawY;
                    actionTouchX2 = rawX1;
                    actionTouchY2 = rawY1;
                }
            });

            redBagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The web page opens only when an action URL exists; the dialog is
                        // dismissed in either case, which triggers the dismiss listener.
                        if (actionEnterVo != null && !TextUtils.isEmpty(actionEnterVo.getActionUrl())) {
                            startActivity(ActWebActivity.newIntent(HomeActivity.this, actionEnterVo.getActionUrl(), actionEnterVo.getActionId()));
                            BusyPointForClickVo busyPointForClickVo
                                    = BusyPointForClickVo.createBusyPointForClickVo("home_action_enter_dialog", "page_act_web",
                                    String.valueOf(actionTouchX1), String.valueOf(actionTouchY1), String.valueOf(actionTouchX2), String.valueOf(actionTouchY2), "home_action_enter_dialog_guide");
                            busyPointForClickVo.setItemId(actionEnterVo.getActionId());
                            busyPointForClickVo.setItemName(actionEnterVo.getName());
                            busyPointForClickVo.setPageClazz(getClass());
                            BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPointForClickVo);
                        }
                        if (actionEnterDialog != null) {
                            actionEnterDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            view.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (actionEnterDialog != null) {
                            actionEnterDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (!isFinishing()) {
                actionEnterDialog.show();
            }
        }
    }

    /**
     * Offers the come-back dialog only to users who are not loaded; logged-in users reach
     * showComeBackDialog directly from onResume and the login result.
     */
    private void tryShowComeBackDialog() {
        if (!McnApplication.getInstance().isUserLoaded()) {
            showComeBackDialog();
        }
    }

    /**
     * Sends the device IMEI with the update check. Success stores the result on the application
     * and handles it. Failure shows the exception's message and calls showNextPopup, so the chain
     * continues.
     */
    private void checkUpdate(){
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", DeviceUtils.getDeviceIMEI(this));
        ViewModelProviders.of(this).get(UpdateViewModel.class).checkUpdate(new Subscriber<UpdateVo>() {
            @Override
            public void onNext(UpdateVo updateVo) {
                McnApplication.getInstance().setUpdateVo(updateVo);
                handleUpdateResult(updateVo);
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(((McnException) throwable).msg);
                showNextPopup();
            }
        }, param);
    }

    /**
     * Returns the first non-null event whose type is not "1" and that has both a URL and an icon.
     * It returns null when there is no remote config, the list is empty, or no event qualifies.
     */
    private ActiveEventVo findActiveEvent() {
        if (McnApplication.getInstance().getRemoteConfig() == null){
            return null;
        }
        List<ActiveEventVo> list = McnApplication.getInstance().getRemoteConfig().getActiveSettingList();
        // 没有数据
        if (list == null || list.size() == 0) {
            return null;
        }
        // 遍历并找到第一个 activeType 不为 1 的数据
        for (ActiveEventVo event : list) {
            if (event == null) {
                continue;
            }
            if ("1".equals(event.getActiveType())) {
                continue;
            }
            if (TextUtils.isEmpty(event.getActiveUrl()) ||
                    TextUtils.isEmpty(event.getActiveIcon())) {
                // 图标和活动路径都必须存在，否则不处理
                continue;
            }
            return event;
        }
        return null;
    }

    /**
     * Compares the server's unread count with the count stored under the user id. A larger server
     * count posts code 8 with isAdPlaying true; otherwise it posts code 9 with isAdPlaying false.
     */
    private void updateMessagePoint() {
        // 更新系统消息未读数
        PrizeApiCalls.getUnreadCount(new ResultListener() {
            @Override
            public void onResult(Object data) {
                if (data instanceof Integer) {
                    int sysMsgCount = (Integer) data;
                    int oldNum = SharedPreferencesUtils.getInt(McnApplication.getInstance().getUserId() + "SysNotifyNum", 0);
                    if (sysMsgCount > oldNum) {
                        MainActivity.isAdPlaying = true;
                        EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_point", 8));
                    } else {
                        MainActivity.isAdPlaying = false;
                        EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_point", 9));
                    }
                }
            }
        });
    }

    private void hideActiveViews() {
        if (iv_view_gif != null) {
            iv_view_gif.setVisibility(View.GONE);
        }
        if (view_gif_layout != null) {
            view_gif_layout.setVisibility(View.GONE);
        }
        if (iv_view_action != null) {
            iv_view_action.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the action icon inside the layout and hides the gif; if the icon or the URL is empty,
     * the icon is hidden again and no listeners are attached.
     */
    private void showActionIcon() {
        iv_view_action.setVisibility(View.VISIBLE);
        iv_view_gif.setVisibility(View.GONE);
        view_gif_layout.setVisibility(View.VISIBLE);
        String activeIcon = activeEvent.getActiveIcon();
        String activeUrl = activeEvent.getActiveUrl();
        if (TextUtils.isEmpty(activeIcon) ||
                TextUtils.isEmpty(activeUrl)) {
            // 图标和活动路径都必须存在，否则不处理
            iv_view_action.setVisibility(View.GONE);
            return;
        }
        loadImage(iv_view_action, activeIcon);
        iv_view_action.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // 获取屏幕坐标[X,Y]
                    touchRawX = (int) motionEvent.getRawX(); // 触摸点在屏幕中的X坐标
                    touchRawY = (int) motionEvent.getRawY(); // 触摸点在屏幕中的Y坐标
                    // 获取触摸压力和触摸面积
                    touchPressure = motionEvent.getPressure();
                    touchSize = motionEvent.getSize();
                }
                return false;
            }
        });

        iv_view_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is looked up again on click, so config changes since the icon was
                // shown are picked up. userId is appended after "?", or after "&" when the URL has a query.
                activeEvent = findActiveEvent();
                if (activeEvent != null) {
                    startActivity(ActWebActivity.newIntent(HomeActivity.this, activeEvent.getActiveUrl() + (activeEvent.getActiveUrl().contains("?") ? "&" : "?") + "userId=" + McnApplication.getInstance().getUserId(), String.valueOf(activeEvent.getId())));
                    // 上报点击位置
                    BusyPointForClickVo busyPointForClickVo=BusyPointForClickVo.createBusyPointForClickVo("home_recommend","login_page",String.valueOf(touchRawX),String.valueOf(touchRawY),""+touchPressure,""+touchSize,"float_window",getClass());
                    BuryingPointConstantUtils.buttonClick(getApplicationContext(),busyPointForClickVo);
                }
            }
        });
    }

    /**
     * With showLoginPopup true (logged out), it shows the full-screen popup after 100 ms, or goes
     * straight to loadActionEnter when app check is on or the page is not resumed. With false
     * (logged in), it runs the once-a-day check. Exceptions are printed and ignored.
     */
    private void showPopup(boolean showLoginPopup) {
        try {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_action_enter, null);

            ImageView closeButton = popupView.findViewById(R.id.iv_popup_close);
            TextView thanksTextView = popupView.findViewById(R.id.tv_thanks);

            // The view is inflated first, but an already visible popup returns here and keeps its
            // own listeners.
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            }

            if (!isFinishing()) {
                // 全屏弹窗PopupWindow
                popupWindow = new PopupWindow(popupView);
                popupWindow.setWidth(ScreenUtils.getScreenRealWidth(getApplicationContext()));
                popupWindow.setHeight(ScreenUtils.getScreenRealHeight(getApplicationContext()));
                popupWindow.setFocusable(true);
                popupWindow.setClippingEnabled(false);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // On close, logged-out users get the gif entry back, and every close moves on to
                // the activity-entry step.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 弹窗消失重新显示gif入口
                        if (!McnApplication.getInstance().isUserLoaded()) {
                            waitingLoginReturn = false;
                            restoreGifEntry();
                        }
                        // 加载活动入口弹窗
                        loadActionEnter();
                    }
                });
            }

            if (showLoginPopup) {
                if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                    loadActionEnter();
                } else {
                    UserVo userVo = McnApplication.getInstance().getUserVo();
                    String picUrl = userVo != null ? userVo.defaultImage : "";
                    // The close button's image view shows the user's defaultImage, or is loaded
                    // with an empty URL when there is no user.
                    GlideLoadUtils.getInstance().glideLoadImg(this, picUrl, closeButton);

                    thanksTextView.setVisibility(View.VISIBLE);
                    thanksTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 关闭当前弹窗
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }

                            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                            busyPointForClickVo.setReferer("page_home");
                            busyPointForClickVo.setSource("page_home");
                            busyPointForClickVo.setButtonType("button_pop_new_user_award_no_login_look");
                            busyPointForClickVo.setPageClazz(getClass());
                            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                        }
                    });

                    closeButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                touchRawX = (int) event.getRawX();
                                touchRawY = (int) event.getRawY();
                                touchPressure = event.getPressure();
                                touchSize = event.getSize();
                            }
                            return false;
                        }
                    });

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!McnApplication.getInstance().isUserLoaded()) {
                                // Request code 8004; an OK result grants task reward "303" two
                                // seconds later.
                                startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
                            }
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            // 点击红包，进入登录/注册页面
                            waitingLoginReturn = true;
                            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                            busyPointForClickVo.setReferer("page_home");
                            busyPointForClickVo.setSource("page_home");
                            busyPointForClickVo.setButtonType("button_pop_new_user_award_no_login_make_money");
                            busyPointForClickVo.setPageClazz(getClass());
                            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                        }
                    });

                    // 显示PopupWindow
                    if (isPageResumed()) {
                        // Showing is delayed 100 ms and checked against isFinishing; the view-show
                        // report is still sent when the activity is finishing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    if (popupWindow != null) {
                                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                                    }
                                    // 隐藏当前界面的入口
                                    hideActiveViews();
                                }
                                BusyPointForViewShow busyPointForClickVo = BusyPointForViewShow.createBusyPointForViewShow();
                                busyPointForClickVo.setViewName("view_pop_new_user_award_no_login");
                                busyPointForClickVo.setPageName("page_home");
                                busyPointForClickVo.setParentPageClazz(HomeActivity.this.getClass());
                                if (actionEnterVo != null) {
                                    busyPointForClickVo.setItemName(actionEnterVo.getName());
                                    busyPointForClickVo.setItemId(actionEnterVo.getActionId());
                                }
                                BuryingPointConstantUtils.viewShow(activity, busyPointForClickVo);
                            }
                        }, 100);

                    } else {
                        loadActionEnter();
                    }
                }
            } else {
                // Last first-open time stored per user id; it reads 0 when nothing has been
                // recorded.
                long oldOpenDay =  SharedPreferencesUtils.getLong("user_local_config" + McnApplication.getInstance().getUserId(), 0L);
                // 获取时间
                Calendar newOpenDay = Calendar.getInstance();
                newOpenDay.setTimeInMillis(oldOpenDay);

                Calendar todayOpenDay = Calendar.getInstance();
                // Calendar fields compare year, month and day in the device's time zone, so two
                // times on the same local day count as the same day.
                if (todayOpenDay.get(Calendar.YEAR) == newOpenDay.get(Calendar.YEAR)
                        && todayOpenDay.get(Calendar.MONTH) ==newOpenDay.get(Calendar.MONTH)
                        && todayOpenDay.get(Calendar.DAY_OF_MONTH) == newOpenDay.get(Calendar.DAY_OF_MONTH)) {
                    isNewDay = false;
                } else {
                    isNewDay = true;
                    // 当天首次打开，记录时间
                    SharedPreferencesUtils.putLongWithApply("user_local_config" + McnApplication.getInstance().getUserId(), System.currentTimeMillis());
                }
                // A value of 0 is never the same day as now, so the first-ever open records the
                // time and loads the entry. Later opens on the same day load it, and the first
                // open of a new day only records the time.
                if (oldOpenDay == 0 || !isNewDay){
                    loadActionEnter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复gif入口的显示
     */
    private void restoreGifEntry() {
        // When app check is on, logged-out users get no gif entry at all. Otherwise the action
        // icon is hidden and the gif comes back with the list icon or the default animation, and
        // its click is bound again.
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()){
            if (!McnApplication.getInstance().isUserLoaded()) {
                iv_view_gif.setVisibility(View.GONE);
                view_gif_layout.setVisibility(View.GONE);
            }
        }else{
            if (iv_view_action != null) {
                iv_view_action.setVisibility(View.GONE);
            }
            if (iv_view_gif != null) {
                iv_view_gif.setVisibility(View.VISIBLE);
            }
            if (view_gif_layout != null) {
                view_gif_layout.setVisibility(View.GONE);
            }
            waitingLoginReturn = false;
            try {
                if (activeListItem != null && !TextUtils.isEmpty(activeListItem.getIcon())) {
                    loadImage(iv_view_gif, activeListItem.getIcon());
                } else {
                    showGifLoading();
                }
                if (iv_view_gif != null) {
                    iv_view_gif.setVisibility(View.VISIBLE);
                }
                bindGifClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes on only when app check is off, a leave time is stored for today, and today's compare
     * flag is true. Logged-in users then have the flag cleared so the dialog shows once. It also
     * stops if a reward dialog is already showing, and otherwise asks for reward config type 1.
     */
    private void showComeBackDialog() {
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()){
            return;
        }
        if (comeBackSp == null) {
            comeBackSp = CanClearSpUtils.getInstance(getApplicationContext(), "ComeBackDialogTimeRecordSpName");
        }
        leaveTimeMillis = comeBackSp.getLong("ComeBackDialogTimeRecordKeyName" + todayDate, 0);
        // With no leave time for today, the whole preference file is cleared, which drops the keys
        // left from earlier days.
        if (leaveTimeMillis <= 0) {
            comeBackSp.clearAll();
            return;
        } else if (!comeBackSp.getBoolean("ComeBackDialogCompareKeyName" + todayDate, false)) {
            return;
        }
        if (McnApplication.getInstance().isUserLoaded()) {
            comeBackSp.putBooleanWithApply("ComeBackDialogCompareKeyName" + todayDate, false);
        }
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        PrizeApiCalls.getAdConfig(1, new ResultListener() {
            @Override
            public void onResult(Object data) {
                if (data instanceof ComeBackReward) {
                    ComeBackReward reward = (ComeBackReward) data;
                    // Seconds since the stored leave time; for example, leaving 120 s ago against
                    // a reward threshold of 60 passes the check below and shows the dialog.
                    int diffSecond = (int) ((System.currentTimeMillis() - leaveTimeMillis) / 1000);
                    ToastUtils.debugShow(getApplicationContext(), "距离上次应用进入后台的时间: " + diffSecond + "秒");
                    if (diffSecond > reward.getSecond()) {
                        // Checked again because the response is asynchronous and another dialog
                        // may have opened in the meantime.
                        if (rewardDialog != null && rewardDialog.isShowing()) {
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }
                        rewardDialog = new ComeBackDialog(HomeActivity.this, reward);
                        rewardDialog.setCallback(loginDialogListener);
                        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        if (!isFinishing()) {
                            rewardDialog.show();
                        }
                    }
                }
            }
        });
    }

    protected void initViews() {

    }

    private void showActiveGifOnly() {
    }

    /**
     * Installs only when the broadcast carried a non-empty path.
     */
    private void installApk(String apkPath) {
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            ApkUtils.installAPk(HomeActivity.this, file);
        }
    }
    /**
     * Handles download progress broadcasts only while the update dialog is showing: -1 completes
     * the bar and installs the file, and any other value is shown as progress.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bb.prize.DOWNLOAD_APK".equals(intent.getAction())) {
                int progress = intent.getIntExtra("curProgress", 0);
                if (updateDialog != null && updateDialog.isShowing()) {
                    if (progress == -1) {
                        updateDialog.completeProgress();
                        installApk(intent.getStringExtra("apkFile"));
                    } else {
                        updateDialog.setProgressValue(progress);
                    }
                }
            }
        }
    };



    /**
     * Resets the chain flag and today's date before anything reads them. The download receiver is
     * registered with RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not reach it.
     * EventBus registration is skipped when already registered, and the step service is bound
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionFlowDone.set(false);
        isVisible = true;
        todayDate = DateUtils.formatNow("yyyyMMdd");
        isMainPage = true;
        setContentLayout(R.layout.activity_home_content, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        // 注册下载进度广播监听器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bb.prize.DOWNLOAD_APK");
        registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        ylbTipView = findViewById(R.id.ylb_view);
        ylbTipView.setCallBack(new ResultListener() {
            @Override
            public void onResult(Object data) {
                // Only the "toLogin" result opens login, with request code 8000.
                if ("toLogin".equals(data)) {
                    // 去登录
                    gotoLogin(8000);
                }
            }
        });
        initViews();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        exitDialogManager = new ExitDialogManager(this, 3, "HomeAppExitDialog");
        bindStepService();
    }

    // 步数更新时回调这个方法
    public void refreshStep() {
        runOnUiThread(refreshRunnable);
    }

    /**
     * Undoes onCreate: it unregisters the receiver and EventBus, dismisses open dialogs, and
     * unbinds the step service only when the bind succeeded and the service has not disconnected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            // 注销下载进度广播接收器
            unregisterReceiver(refreshReceiver);
        }
        if (exitDialogManager != null) {
            exitDialogManager.destroy();
        }
        try {
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            if (actionEnterDialog != null) {
                actionEnterDialog.dismiss();
                actionEnterDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (serviceBound) {
            getApplicationContext().unbindService(serviceConnection);
        }
    }

    /**
     * Back press: the first press, or any press more than 3000 ms after the last toast, only shows
     * a toast; a press at 2000 ms exits, while one at 5000 ms shows the toast again. An exit
     * closes directly when app check is on, no ad position is configured, or today's exit count is
     * 10 or more; otherwise the exit dialog opens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出应用
            if (System.currentTimeMillis() - lastBackPressMillis > 3000) {
                lastBackPressMillis = System.currentTimeMillis();
                toastIfResumed("再点击一次退出");
                return true;
            } else {
                if (McnApplication.getInstance().isAppCheckEnabledForChannel()){
                    BuryingPointConstantUtils.close_app(this);
                    sendExitBroadcast();
                }else{
                    // 退出应用弹窗
                    String positionId = ConfigManager.getInstance().getValue("rewardVideoAdNoCache");
                    if (TextUtils.isEmpty(positionId)) {
                        BuryingPointConstantUtils.close_app(this);
                        sendExitBroadcast();
                    } else {
                        int exitCount = CanClearSpUtils.getInstance(getApplicationContext(), "appExitCountSpName").getInt("appExitCount" + todayDate, 0);
                        if (exitCount == 0) {
                            // A count of 0 means nothing is stored for today, so older days'
                            // counts are cleared from the file.
                            CanClearSpUtils.getInstance(getApplicationContext(), "appExitCountSpName").clearAll();
                        }
                        if (exitCount >= 10) {
                            BuryingPointConstantUtils.close_app(this);
                            sendExitBroadcast();
                        } else {
                            // One dialog is reused while it exists; its dismiss listener sets it
                            // to null so the next press builds a fresh one with the current count.
                            if (exitDialog == null) {
                                exitDialog = new ExitDialog(HomeActivity.this, exitCount);
                                exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        exitDialog = null;
                                    }
                                });
                                exitDialog.setExitDialogListener(new ExitDialog.ExitDialogListener() {
                                    @Override
                                    public void onChoice(int num) {
                                        // Choice 1 exits the app; choice 2 opens the reward flow
                                        // with the configured ad position.
                                        if (num == 1) {
                                            BuryingPointConstantUtils.close_app(HomeActivity.this);
                                            sendExitBroadcast();
                                        } else if (num == 2) {
                                            WaterModel waterModel = new WaterModel("appExitDialog");
                                            waterModel.setAdId(positionId);
                                            exitDialogManager.openWaterModel(waterModel, 1);
                                        }
                                    }
                                });
                            }
                            // When the dialog is already showing or the activity is finishing, the
                            // press falls through to the default back handling.
                            if (!isFinishing()) {
                                if (!exitDialog.isShowing()) {
                                    exitDialog.show();
                                    return true;
                                }

                            }
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Refreshes the ad manager, the install tip and the user, and builds the fragment once. It
     * then sets the entry visibility by login state and event type, grants the notification
     * reward, and offers the come-back dialog once the chain is done. After a login it opens the
     * pending activity page, then reloads drink progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onHomeResume(this, isVisible);
        ylbTipView.updateState();
        YlbManager.checkInstall();
        if (mainFragment == null) {
            initFragment();
        }
        new ViewModelProvider(this).get(UserViewModel.class).refreshUser();
        loadActiveList();
        if (!McnApplication.getInstance().isUserLoaded()) {
            if (McnApplication.getInstance().isAppCheckEnabledForChannel()){
                // When app check is on, logged-out users see no entry, and the rest of the resume
                // work is skipped.
                this.iv_view_gif.setVisibility(View.GONE);
                view_gif_layout.setVisibility(View.GONE);
                return;
            }
            // 如果当前是未登录状态
            if (activeEvent != null) {
                if (!activeEvent.getActiveType().equals("3")) {
                    this.iv_view_gif.setVisibility(View.GONE);
                    view_gif_layout.setVisibility(View.VISIBLE);
                }else{
                    this.iv_view_gif.setVisibility(View.VISIBLE);
                    view_gif_layout.setVisibility(View.GONE);
                }
            }else{
                this.iv_view_gif.setVisibility(View.VISIBLE);
                view_gif_layout.setVisibility(View.GONE);
            }
            this.iv_view_action.setVisibility(View.GONE);
        } else {
            activeEvent = findActiveEvent();
            if (this.activeEvent != null) {
                if (this.activeEvent.getActiveType().equals("3")) {
                    showActiveGifOnly();
                } else {
                    view_gif_layout.setVisibility(View.GONE);
                    this.iv_view_gif.setVisibility(View.VISIBLE);
                }
            } else {
                this.iv_view_gif.setVisibility(View.GONE);
            }
        }
        // 判断是否有获取消息通知权限
        int notificationStatus = SharedPreferencesUtils.getInt("notificationStatus", 0);
        boolean notificationEnable = NotificationUtils.isNotificationEnabled(activity);
        // A stored status of 2 means notifications were off at the last resume, so the reward
        // fires only when they change from off to on while the user is logged in.
        if (notificationEnable && notificationStatus == 2) {
            // 有权限且上次记录为无权限，同时判断是否已登录
            if (McnApplication.getInstance().isUserLoaded()) {
                // 给奖励
                PrizeApiCalls.getTaskReward(getApplicationContext(), "302", null);
            }
        }
        // The status is stored on every resume as 1 (enabled) or 2 (disabled) for the next
        // comparison.
        SharedPreferencesUtils.putIntWithApply("notificationStatus", NotificationUtils.isNotificationEnabled(activity) ? 1 : 2);

        if (SharedPreferencesUtils.getBoolean("isForeground", true)) {
            SharedPreferencesUtils.putBooleanWithApply("isForeground", false);
        }
        if (actionFlowDone.get()) {
            // When launchStage is 4, it is moved to 1 and only logged-out users get the dialog;
            // any other stage goes straight to showComeBackDialog.
            if (McnApplication.launchStage.compareAndSet(4, 1)) {
                tryShowComeBackDialog();
            } else {
                showComeBackDialog();
            }
        }
        if (McnApplication.getInstance().isUserLoaded()) {
            // 从登录页返回后打开活动页
            if (activeListItem != null) {
                if (waitingLoginReturn) {
                    // The user id is appended after "?" or "&" as the URL requires, and the item
                    // is then cleared so that a later resume does not open the page again.
                    startActivity(ActWebActivity.newIntent(this, activeListItem.getActiveSetting().getActiveUrl() + (activeListItem.getActiveSetting().getActiveUrl().contains("?") ? "&" : "?") + "userId=" + McnApplication.getInstance().getUserId(), String.valueOf(activeListItem.getActivyId())));
                    activeListItem = null;
                }
            }
            if (iv_view_gif != null) {
                iv_view_gif.setVisibility(View.GONE);
            }
        }
        // Cleared on every resume, so the login return is acted on only at the first resume after
        // it was set.
        waitingLoginReturn = false;
        loadDrinkProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * Resets the user view model and rebuilds the fragment, which also re-runs the update check
     * and the popup chain.
     */
    @Override
    protected void onOtherClick(View view) {
        super.onOtherClick(view);
        ViewModelProviders.of(this).get(UserViewModel.class).reset();
        initFragment();
    }

    /**
     * The request code decides the follow-up in onActivityResult: 9000 retries the come-back
     * dialog, and 8000 has no branch there.
     */
    private void gotoLogin(int actionCode) {
        startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), actionCode);
    }

    /**
     * Only RESULT_OK results are handled: 999 only logs, 8004 grants reward "303" after 2000 ms,
     * and 9000 shows the come-back dialog if the login succeeded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                Log.i(className, "...");
            } else if (requestCode == 8004) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrizeApiCalls.getTaskReward(getApplicationContext(), "303", null);
                    }
                }, 2000);
            } else if (requestCode == 9000) {
                if (McnApplication.getInstance().isUserLoaded()) {
                    // 登录的场景, 尝试展示回馈弹窗
                    showComeBackDialog();
                }
            }
        }
    }

    /**
     * Shows only a toast; this method leaves the update dialog open.
     */
    @Override
    public void onCloseClicked(int mid) {
        showLongToast("现有版本已不可用，请更新到最新版！");
    }

    /**
     * Starts DownloadService with the URL and the force flag, and falls back to an ACTION_VIEW
     * intent if starting it throws. An optional update (0) closes the dialog, which continues the
     * popup chain; a forced update keeps it open so the receiver can show progress.
     */
    @Override
    public void onUpdateConfirmed(UpdateVo updateVo) {
        try {
            Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
            intent.putExtra("downloadUrl", updateVo.getDownloadUrl());
            intent.putExtra("forceUpdate", updateVo.getForceUpdate());
            activity.startService(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(updateVo.getDownloadUrl()));
            startActivity(intent);
        }
        if (updateVo.getForceUpdate() == 0) {
            updateDialog.dismiss();
        } else {
            showLongToast("新版本下载中...");
        }
    }

    // 处理检测更新的结果
    private void handleUpdateResult(UpdateVo updateVo) {
        try {
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            if (updateVo != null) {
                if (updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {
                    MainActivity.isVideoPlaying = true;
                    EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_update_point", 8));
                    updateDialog = new UpdateDialog(activity, updateVo);
                    updateDialog.setOnUpdateClickListener(this);
                    updateDialog.setOnDismissListener(updateDismissListener);
                    if (!isFinishing()) {
                        updateDialog.show();
                    }

                } else {
                    MainActivity.isVideoPlaying = false;
                    EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_hide_update_point", 9));
                    showNextPopup();
                }

            } else {
                showNextPopup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the unread-message check happens even when handling the
        // update throws.
        updateMessagePoint();
    }

    /**
     * Continues the popup chain after the update dialog closes, except when app check is on.
     */
    private DialogInterface.OnDismissListener updateDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                showNextPopup();
            }
        }
    };

    /**
     * Logged-out users get the login popup, and logged-in users get the once-a-day check in
     * showPopup.
     */
    private void showNextPopup() {
        showPopup(!McnApplication.getInstance().isUserLoaded());
    }

    /**
     * Only action type 1 triggers logout; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(EventBusLogoutVo eventBusLogoutVo) {
        //退出登录
        if (eventBusLogoutVo != null) {
            int type = eventBusLogoutVo.getActionType();
            if (type == 1) {
                //退出登录
                handleLogout();
            }
        }
    }

    /**
     * On a successful logout it sets RESULT_OK, posts code 1 to "MainActivity" and records the
     * logout event.
     */
    private void handleLogout() {
        LogoutApi.logout(this, new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
                setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
                BuryingPointConstantUtils.userLogoutEvent();
            }
        });
    }

    /**
     * Action type 1 scrolls the home fragment back to the top; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refurbish(EventBusUIVo eventBusUIVo) {
        if (eventBusUIVo != null) {
            if (eventBusUIVo.getActionType() == 1) {
                // 刷新fragment
                if (mainFragment != null) {
                    mainFragment.scrollToTop();
                }
            }
        }
    }

}
