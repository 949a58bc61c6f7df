/*
 * Holds process-wide app state, such as the current user, channel, remote configuration and step
 * formula, and watches activities to tell foreground from background. onCreate sets the static
 * instance, installs the default EventBus and registers AppDataProvider with the base data
 * manager; only the main process registers lifecycle callbacks and starts the bootstrap and
 * startup helpers. Background is flagged when the last started activity stops, the screen goes off
 * or the UI is hidden, and the next resume of a non-drink-tip activity consumes the flag to decide
 * whether to show the splash ad. Remote configuration arrives through onRemoteConfigReceived or is
 * read from appConfig.json on external storage, and its getters fall back to defaults when it is
 * absent.
 */
package com.mireto.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import base.app.BaseApplication;

import com.mireto.app.Vo.AdConfigBean;
import com.mireto.app.Vo.RemoteAppConfigVo;
import com.mireto.app.Vo.StepTipWord;
import com.mireto.app.Vo.UpdateVo;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.activity.HomeActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.SplashActivity;
import com.bb.prize.activity.SplashAdActivity;
import com.bb.prize.ad.AdSdkManager;
import com.bb.prize.business.drink.activity.DrinkTipActivity;
import com.bb.prize.step.SharedPrefsHelper;
import com.bb.prize.step.StepService;
import com.bb.prize.util.AppStartupInitializer;
import com.bb.prize.util.McnNetWorkStateReceiver;
import com.bb.prize.util.NotificationPermissionUtils;
import com.bb.prize.r.AdViewModel;
import com.dranero.base.BaseDataManager;
import com.dranero.buryingpoint.AppExecutors;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.BaseConstants;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.JsonUtils;
import com.dranero.util.JuLiYmUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.PLog;
import com.dranero.util.SdcardUtil;
import com.dranero.util.ShareUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class McnApplication
        extends BaseApplication {

    public static boolean isFirstRun = true;
    public static boolean isFirstStart = true;
    /**
     * Assigned at the start of onCreate's own code; getInstance returns null before then.
     */
    private static McnApplication instance;

    private final McnNetWorkStateReceiver networkStateReceiver = new McnNetWorkStateReceiver();
    private UserVo userInfo;
    private UpdateVo updateInfo;
    private String channel;
    private MutableLiveData<UserVo> userLiveData;
    private String magicTime = "";
    private RemoteAppConfigVo remoteConfig;
    private double[] stepFormulaParams;//步数计算公式
    private final AtomicBoolean adConfigRequested = new AtomicBoolean(false);
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; its moves between 0 and 1 mark
     * entering the foreground and the background.
     */
    private int startedActivityCount = 0;//当前处于启动状态的activity数量
    /**
     * Set on background events and cleared by compareAndSet in onActivityResumed, so each
     * background period triggers at most one splash check.
     */
    private final AtomicBoolean isInBackground = new AtomicBoolean(false);
    /**
     * Milliseconds, set only by recordBackgroundTime from the screen-off receiver and
     * onTrimMemory. Zero means nothing has been recorded, which suppresses the splash check.
     */
    private long lastScreenOffTime = 0;
    private String splashBodyJson;
    /**
     * Holds the drink reminder while it is shown so that resumes of other activities hold back the
     * splash until the reminder is finishing.
     */
    private Activity pendingDrinkTipActivity;//饮水提醒界面启动等待显示
    private boolean configPending = false;

    // 启动阶段跟踪
    public static AtomicInteger launchStage = new AtomicInteger(1); // 1:初始, 2:开机广告, 3:主页面, 4:首页
    private final AtomicBoolean receiversRegistered = new AtomicBoolean(false);
    private final AtomicBoolean bootstrapped = new AtomicBoolean(false);
    /**
     * Reset whenever an activity is created, so the exit toast appears at most once per exit.
     */
    private final AtomicBoolean exitToastShown = new AtomicBoolean(false);

    private void initSessionId() {
        // 本次启动的唯一标识
        SharedPreferencesUtils.putStringWithApply("asid", DeviceUtils.getDeviceIMEI(this) + System.currentTimeMillis());
        // Only a fallback; onCreate already sets channel before calling this.
        if (TextUtils.isEmpty(channel)) {
            channel = Utils.getAppChannel();
        }
    }

    private void applyCustomUrls() {//适应用户自定义的url
        ShareUtils mShareUtils = new ShareUtils();
        String baseUrlSP = mShareUtils.getStringValue("BaseUrlKey");
        // Empty or missing saved values leave the default constants untouched.
        if (!TextUtils.isEmpty(baseUrlSP)) {
            BaseConstants.BaseUrl = baseUrlSP;
        }
        String tasekUrlBaseSP = mShareUtils.getStringValue("tasekUrlBaseKey");
        // The page URLs are rebuilt from the new base by appending their hash routes, so they
        // follow the override.
        if (!TextUtils.isEmpty(tasekUrlBaseSP)) {
            BaseConstants.TASK_URL_BASE = tasekUrlBaseSP;
            BaseConstants.ABOUT_US = tasekUrlBaseSP + "/#/about";//关于我们
            BaseConstants.CLOUD_AGREEMENT = tasekUrlBaseSP + "/#/Agreement";//用户协议
            BaseConstants.SHARE = tasekUrlBaseSP + "/#/IncomeShare?";//分享
            BaseConstants.CLOUD_AGREEMENT = tasekUrlBaseSP + "/#/CostAgreement";//费用协议地址
        }
    }

    private void loadConfigFromFile() {
        // Same file that getRemoteConfig reads; a missing file leaves the current config, and a
        // parse failure is printed and ignored.
        String path = SdcardUtil.getAppExternalPath() + "appConfig.json";
        try {
            if (new File(path).exists()) {
                remoteConfig = JsonUtils.getJsonBeanFromPath(path, RemoteAppConfigVo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs inside the task handed to AppExecutors in onCreate, so a subclass's onPreInit runs
     * there too; the three hooks run in this order.
     */
    private void runBootstrap(String processName) {
        onPreInit();

        onPrepareData();

        onProcessStarted(processName);
    }

    private void onBootstrapStarted() {
    }

    private void onProcessStarted(String processName) {
    }

    private void onPrepareData() {
    }

    public void onPreInit() {
        // 子类可覆盖
    }

    public void onMainProcessInit() {
        // 子类可覆盖
    }

    private void registerScreenOffReceiver() {
        IntentFilter powerFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off counts as going to the background, and the time is recorded so
                // showSplashIfNeeded can measure the absence on the next resume.
                McnApplication.this.isInBackground.set(true);
                McnApplication.this.recordBackgroundTime();
            }
        }, powerFilter);
    }

    /**
     * 主要是判断应用保活时间来确定是否需要启动开屏页
     */
    private void loadAdConfig() {
        HashMap<String, Object> params = new HashMap<>();
        // Called once per process, through adConfigRequested in onUserLoggedIn; the result is
        // stored in seconds as splash_background_time.
        AdViewModel.loadAdConfig(params, new Subscriber<AdConfigBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("McnApplication", "loadAdConfig() onError:" + e.toString());
                // A failed request stores 180 seconds, so showSplashIfNeeded still finds a value.
                new ShareUtils().setLongValue("splash_background_time", 180);
            }

            @Override
            public void onNext(AdConfigBean adConfigBean) {
                try {
                    // A missing or non-numeric value makes parseLong throw, and the same 180
                    // fallback is stored.
                    new ShareUtils().setLongValue("splash_background_time", Long.parseLong(adConfigBean.getSplashBgTime()));
                } catch (Exception e) {
                    new ShareUtils().setLongValue("splash_background_time", 180);
                }
            }
        });
    }

    private void recordBackgroundTime() {
        lastScreenOffTime = System.currentTimeMillis();
    }

    private void showSplashIfNeeded() {
        long backgroundTime = new ShareUtils().getLongValue("splash_background_time");//秒
        //如果后台驻留时间小于10则设置默认60
        backgroundTime = backgroundTime < 10 ? 60 : backgroundTime;
        long currentTime = System.currentTimeMillis();
        long lastTime = lastScreenOffTime;
        // Example: a stored 5 becomes 60; after the screen goes off at T, a resume at T+61 s gives
        // 61000 > 60000 and the splash opens, while a resume at T+50 s does not. With lastTime 0
        // nothing was recorded, so the check is skipped.
        if ((currentTime - lastTime) > (backgroundTime * 1000) && lastTime != 0) {
            //证明应用，已经在后台留存超过规定的时长
            if (getCurrentActivity() != null && !(getCurrentActivity() instanceof SplashActivity)) {
                // A top activity must exist and must not be SplashActivity; NEW_TASK is needed
                // because the start goes through the Application context, not an activity.
                Intent intent = new Intent(getCurrentActivity(), SplashAdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The pending bodyJson goes to the splash screen once and is then cleared so a
                // later splash does not reuse it.
                intent.putExtra("bodyJson", splashBodyJson);
                startActivity(intent);
                splashBodyJson = "";
            }
        }
    }

    /**
     * 获取App实例
     */
    public static McnApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every created activity enters ActivityStack; onActivityDestroyed removes it again.
            ActivityStack.getInstance().push(activity);
            // Re-arms exitWithToast so the next exit can show its toast.
            exitToastShown.set(false);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count of 0 means no activity was visible, so this start is a return from the
            // background.
            if (startedActivityCount == 0) {
                //开始，依然是后台过来的
                AdSdkManager.getInstance().onAppForeground();
                SharedPreferencesUtils.putBooleanWithApply("isForeground", true);
            }
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.d("McnApplication", "onActivityResumed  ==============activity===========" + activity + "   isBackground=" + isInBackground.get());
            //已到达待跳转的界面则清空待跳转数据
            if (!TextUtils.isEmpty(splashBodyJson) && splashBodyJson.contains(activity.getClass().getName())) {
                splashBodyJson = "";
            }
            // A drink reminder is remembered but never runs the splash check itself.
            boolean isDrinkTip = activity instanceof DrinkTipActivity;
            if (isDrinkTip) {
                pendingDrinkTipActivity = activity;
            }

            // 简化启动阶段管理
            if (activity instanceof SplashAdActivity) {
                // Trace: SplashAdActivity sets 2, MainActivity resumed at 2 sets 3, HomeActivity
                // resumed at 3 sets 4; any other resume, including MainActivity at 3, resets the
                // stage to 1.
                launchStage.set(2);
            } else if (activity instanceof MainActivity && launchStage.get() == 2) {
                launchStage.set(3);
            } else if (activity instanceof HomeActivity && launchStage.get() == 3) {
                launchStage.set(4);
            } else {
                launchStage.set(1);
            }

            // 回到前台：饮水提醒界面未结束时不弹开屏；提醒结束后再弹开屏
            if(!isDrinkTip){
                // While the reminder is still open this returns early and leaves isInBackground
                // set, so the splash check waits for a later resume after the reminder finishes.
                if (pendingDrinkTipActivity != null) {
                    if(pendingDrinkTipActivity.isFinishing()){
                        pendingDrinkTipActivity = null;
                    }else{
                        return;
                    }
                }
                // compareAndSet clears the flag and runs the check only on the first resume after
                // going to the background.
                if (isInBackground.compareAndSet(true, false)) {
                    showSplashIfNeeded();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The last stop brings the count back to 0 and marks the whole app as in the
            // background.
            startedActivityCount--;
            if (startedActivityCount == 0) {
                //全部界面不可见，进入后台
                AdSdkManager.getInstance().onAppBackground();
                SharedPreferencesUtils.putBooleanWithApply("isForeground", false);
                // Keys carry today's yyyyMMdd, so each day gets its own leave time and compare
                // flag.
                String now = DateUtils.formatNow("yyyyMMdd");
                CanClearSpUtils canClearSpUtils = CanClearSpUtils.getInstance(McnApplication.this.getApplicationContext(), "ComeBackDialogTimeRecordSpName");
                canClearSpUtils.putLongWithApply("ComeBackDialogTimeRecordKeyName" + now, System.currentTimeMillis());
                canClearSpUtils.putBooleanWithApply("ComeBackDialogCompareKeyName" + now, true);
                // Sets the background flag but not lastScreenOffTime, so a return after this path
                // alone is measured against the last screen-off or memory-trim time.
                isInBackground.set(true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Also finishes the activity if it is not already finishing.
            ActivityStack.getInstance().remove(activity);
        }
    };

    public void initReceiversAndNotify() {
        // compareAndSet makes the whole block run once per process even if it is called
        // repeatedly.
        if (receiversRegistered.compareAndSet(false, true)) {
            applyCustomUrls();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(networkStateReceiver, intentFilter);
            registerScreenOffReceiver();
            // The step notification setting defaults to on when never saved; the view event is
            // reported only if it is on and the system allows notifications.
            boolean isStepOpen = (Boolean) SharedPrefsHelper.getValue(this, "notify_open_key", true);
            boolean notifyEnable = NotificationPermissionUtils.isNotificationEnabled(this);
            if (isStepOpen && notifyEnable) {
                //步数通知展示埋点
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForViewShow();
                busyPointForViewShow.setViewName("view_step_notify");
                BuryingPointConstantUtils.viewShow(this, busyPointForViewShow);
            }
        }
    }

    public void startBootstrap() {
        // onBootstrapStarted runs at most once.
        if (bootstrapped.compareAndSet(false, true)) {
            onBootstrapStarted();
        }
    }

    public boolean isConfigReady() {
        return configPending;
    }

    public boolean isAppCheckEnabledForChannel() {
        // Channel "4" always reports disabled and leaves the saved app_is_check value unchanged.
        if ("4".equals(Utils.getAppChannel())) {
            return false;
        }
        if (remoteConfig == null) {
            // Loads from the file when nothing is in memory; if it is still null, false is saved
            // and returned.
            getRemoteConfig();
        }
        if (remoteConfig != null) {
            // Enabled only when globalOnOff is exactly 1; the result is saved under app_is_check
            // for other readers.
            boolean value = remoteConfig.getGlobalOnOff() == 1;
            try {
                SharedPrefsHelper.putValue(this, "app_is_check", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        } else {
            try {
                SharedPrefsHelper.putValue(this, "app_is_check", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 主要是用户的缓存信息
     */
    public void observeUserLiveData(MutableLiveData<UserVo> liveData) {
        if (liveData == null) {
            return;
        }
        // Only the first non-null LiveData is observed and later calls are ignored; the observer
        // is never removed, so it lasts for the process.
        if (userLiveData == null) {
            userLiveData = liveData;
            userLiveData.observeForever(new Observer<UserVo>() {
                @Override
                public void onChanged(UserVo userVo) {
                    // Null values are ignored, so the last known user stays in userInfo.
                    if (userVo != null) {
                        userInfo = userVo;
                    }
                }
            });
        }
    }

    public boolean isUserLoaded() {
        // A negative ifFirstTime counts as not loaded.
        return userInfo != null && userInfo.ifFirstTime >= 0;
    }

    public boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = Utils.getProcessName(this, Process.myPid());
        // An unknown process name is treated as the main process.
        return TextUtils.isEmpty(processName) || packageName.equals(processName);
    }

    /**
     * 判断用户是否已登录
     */
    public boolean isSignedIn() {
        return userInfo != null && userInfo.signIn == 1;
    }

    /**
     * 是否开启审核
     */
    public boolean isAppCheckEnabled() {
        // Same rule as isAppCheckEnabledForChannel without the channel check.
        if (remoteConfig == null) {
            getRemoteConfig();
        }
        if (remoteConfig != null) {
            boolean value = remoteConfig.getGlobalOnOff() == 1;
            try {
                SharedPrefsHelper.putValue(this, "app_is_check", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        } else {
            try {
                SharedPrefsHelper.putValue(this, "app_is_check", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void onUserLoggedIn(UserVo user) {
        // A null user keeps the previous userInfo but still triggers the one-time ad config load.
        if (user != null) {
            userInfo = user;
        }
        // 开机广告图标配置加载，当登录成功后再加载
        if (adConfigRequested.compareAndSet(false, true)) {
            loadAdConfig();//加载开始
        }
    }

    public void setMagicTime(String magicTime) {
        this.magicTime = magicTime;
    }

    public void onRemoteConfigReceived(RemoteAppConfigVo config) {
        LogUtils.d("McnApplication", "========获取到远程配置 setRemoteAppConfigVoNet()===========");
        remoteConfig = config;
        // Seeded from the config only when the key is absent, so a value already saved is kept.
        if (!SharedPrefsHelper.hasKey(this, "lock_screen_open_key")) {
            SharedPrefsHelper.putValue(this, "lock_screen_open_key", remoteConfig.getLockScreenSwitchConfig() > 0);
        }
        if (remoteConfig != null) {
            isAppCheckEnabledForChannel();
            // 原子地保证多次回调不会重复启动服务
            if (StepService.running.compareAndSet(false, true)) {
                Intent intent = new Intent(getApplicationContext(), StepService.class);
                try {
                    // Android O and later require startForegroundService for this start; a failed
                    // start is printed and ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        configPending = false;
    }

    public void setUpdateVo(UpdateVo updateVo) {
        updateInfo = updateVo;
    }

    public void initWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//安卓系统9.0以上才调用
            String packageName = this.getPackageName();
            String processName = Utils.getProcessName(this, Process.myPid());
            // Android 9 and later do not let several processes share one WebView data directory,
            // so each non-main process gets a suffix named after itself while the main process
            // keeps the default.
            if (!(TextUtils.isEmpty(processName) || packageName.equals(processName))) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 退出App，关闭所有Activity
     *
     * @param exitMsg 退出时Toast提示
     */
    public void exitWithToast(String exitMsg) {
        // Every tracked activity is closed first; the toast uses the application context, so it
        // can still show with no activity left.
        ActivityStack.getInstance().closeAll(this, false);//关闭所有界面
        //退出提示toast
        if (exitToastShown.compareAndSet(false, true) && !TextUtils.isEmpty(exitMsg)) {
            ToastUtils.showToastLong(getInstance(), exitMsg);
        }
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PLog.pi("application初始化开始");
        // Set before the rest of onCreate so that AppDataProvider and other getInstance callers
        // can see it.
        instance = this;
        String processName = Utils.getProcessName(this, Process.myPid());

        // 初始化WebView数据目录后缀
        initWebViewSuffix();
        // 初始化 EventBus 并注册索引
        EventBusBuilder eventBusBuilder = EventBus.builder();
        // installDefaultEventBus throws if EventBus.getDefault() has already been created, so this
        // has to run before any code uses the default bus.
        eventBusBuilder.addIndex(new EventBusIndex());
        eventBusBuilder.installDefaultEventBus();
        // From here on the base data manager reads user, token, channel and base URL through this
        // provider.
        BaseDataManager.getInstance().init(AppDataProvider.getInstance());
        // Other processes get only the WebView suffix, EventBus and data provider; the steps below
        // run in the main process only.
        if (isMainProcess()) {
            onMainProcessInit();

            //渠道
            channel = Utils.getAppChannel();
            // The bootstrap hooks run as AppExecutors work while onCreate carries on.
            AppExecutors.getInstance().executeShortWork(() -> {
                runBootstrap(processName);
            });

            //注册activity生命周期回调
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            //sessionId
            initSessionId();
            startBootstrap();
            AppStartupInitializer.getInstance(instance).init();
			
			//聚力初始化
			JuLiYmUtils.getInstance().init(this);
        }
        PLog.pi("application初始化结束");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, sent when the app's UI is no longer
        // visible, so it is treated like the screen going off.
        if (level == 20) {
            isInBackground.set(true);//保存退到桌面的状态值
            recordBackgroundTime();
        }
    }

    public UserVo getUserVo() {
        return userInfo;
    }

    public String getPhone() {
        // Without a user these getters return an empty string or 0 rather than null.
        return userInfo != null ? userInfo.mobile : "";
    }

    public int getUserId() {
        return userInfo != null ? userInfo.userId : 0;
    }

    /**
     * 获取token
     */
    public String getToken() {
        return userInfo != null ? userInfo.token : "";
    }


    public String getMagicTime() {
        return magicTime;
    }

    public RemoteAppConfigVo getRemoteConfig() {
        // With nothing in memory the file is read synchronously, so the caller gets a result now.
        if (remoteConfig == null) {
            String path = SdcardUtil.getAppExternalPath() + "appConfig.json";
            try {
                if (new File(path).exists()) {
                    remoteConfig = JsonUtils.getJsonBeanFromPath(path, RemoteAppConfigVo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With a config already held, the current object is returned at once and the file is
            // read again in the background; if the file exists, that read replaces the held config
            // for later calls.
            AppExecutors.getInstance().executeShortWork(this::loadConfigFromFile);
        }
        return remoteConfig;
    }

    /**
     * 获取步数计算公式
     *
     * @return 公式参数
     */
    public double[] getStepFormula() {
        // The parsed array is cached once it has three slots, so the formula is parsed only once
        // even if the config changes later.
        if (stepFormulaParams == null || stepFormulaParams.length <= 2) {
            if (remoteConfig == null) {
                getRemoteConfig();
            }
            if (remoteConfig != null && remoteConfig.getStepFormula() != null) {
                try {
                    stepFormulaParams = new double[3];
                    // Example: "1,2,3" fills all three slots, while "1,2" leaves the third at 0.0;
                    // a non-number or a fourth part throws, and the defaults below are used.
                    String[] formulaArray = remoteConfig.getStepFormula().split(",");
                    for (int i = 0; i < formulaArray.length; i++) {
                        double step = Double.parseDouble(formulaArray[i]);
                        stepFormulaParams[i] = step;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stepFormulaParams = new double[3];
                    stepFormulaParams[0] = 0.0005;
                    stepFormulaParams[1] = 0.01;
                    stepFormulaParams[2] = 0.003;
                }
            } else {
                stepFormulaParams = new double[3];
                stepFormulaParams[0] = 0.0005;
                stepFormulaParams[1] = 0.01;
                stepFormulaParams[2] = 0.003;
            }
        }
        return stepFormulaParams;
    }

    /**
     * 获取步数对应的图片index
     */
    public int getStepEffectImgIndex(int step) {
        if (remoteConfig == null) {
            getRemoteConfig();
        }
        // Zero or negative steps map to index 0.
        if (step <= 0) {
            return 0;
        }
        int resultIndex = 0;
        if (remoteConfig != null) {
            String stepEffectImgConfigStr = remoteConfig.getStepEffectImgConfig();
            if (!TextUtils.isEmpty(stepEffectImgConfigStr)) {
                String[] stepEffectImgArray = stepEffectImgConfigStr.split(",");
                // 步数超过所有配置值时取数组长度
                resultIndex = -1;
                // Example with config "100,500,1000": step 50 returns 0, step 600 passes 100 and
                // 500 and returns 2, and step 2000 passes all three and returns 3; a non-numeric
                // entry reached in the loop gives 0.
                for (int index = 0; index < stepEffectImgArray.length; index++) {
                    try {
                        int configStep = Integer.parseInt(stepEffectImgArray[index]);
                        if (step >= configStep) {
                            continue;
                        }
                        resultIndex = index;
                    } catch (Exception e) {
                        resultIndex = 0;
                    }
                    break;
                }
                if (resultIndex < 0) {
                    resultIndex = stepEffectImgArray.length;
                }
            }
        }
        // With no config or an empty setting the index is 0.
        return resultIndex;
    }

    /**
     * 获取步数对应的文字列表
     */
    public List<StepTipWord> getStepTipWords() {
        if (remoteConfig == null) {
            getRemoteConfig();
        }
        try {
            // With no config loaded this throws inside the try, and the method returns null.
            return remoteConfig.getStepTipWords();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Activity getCurrentActivity() {
        // Null when nothing is tracked or the newest activity has been collected.
        return ActivityStack.getInstance().getTopActivity();
    }

    public UpdateVo getUpdateVo() {
        return updateInfo;
    }

    public MutableLiveData<UserVo> getUserLiveData() {
        return userLiveData;
    }

    public int getVideoIntervalTime() {
        if (remoteConfig == null) {
            getRemoteConfig();
        }
        if (remoteConfig != null) {
            // 0 when no config could be loaded.
            return remoteConfig.getVideoIntervalTimeConfig();
        }
        return 0;
    }

}
