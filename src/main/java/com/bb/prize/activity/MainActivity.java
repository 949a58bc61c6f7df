package com.bb.prize.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.EventBusMsgVo;
import com.mireto.app.Vo.EventBusUIVo;
import com.mireto.app.Vo.PushBodyVo;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.ad.AdSessionManager;
import com.bb.prize.api.ResultListener;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.core.ad.AdManager;
import com.bb.prize.data.task.TaskData;
import com.bb.prize.core.config.TipsConfig;
import com.bb.prize.helper.ActivityContextHelper;
import com.bb.prize.core.init.AppInitializer;
import com.bb.prize.install.InstallTracker;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.step.SharedPrefsHelper;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.util.TabBarController;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.view.AgreementDialog;
import com.bumptech.glide.Glide;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.BaseConstants;
import com.dranero.util.DeviceUtils;
import com.dranero.util.FileObjectUtils;
import com.dranero.util.LocationUtil;
import com.dranero.util.LogUtils;
import com.dranero.util.PLog;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.SpUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UMUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.buryingpoint.TouchTextView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class MainActivity extends TabActivity implements View.OnClickListener  {

    private static TaskData videoLimitConfig;
    private AtomicBoolean firstResume = new AtomicBoolean(true);
    public static String updateCode = "";
    public static boolean isVideoPlaying;
    public static boolean isAdPlaying;

    private TabHost tabHost;
    private ImageView guideImage;
    private int guideStep = 0;
    private UserVo user;
    private final AtomicBoolean guideCheckAllowed = new AtomicBoolean(true); // 标记是否正在进行检测，确保只进行一次
    private TabBarController tabController;
    private AdManager adManager;
    private BroadcastReceiver packageReceiver;
    private ClipboardManager clipboardManager;//剪切板管理器

    public static Intent createJumpIntent(Context context, int jumpSource) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jumpSource", jumpSource);
        return intent;
    }

    public static Intent createJumpTabIntent(Context context, int bottomTabIndex, String topTabColumnId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jumpAction", "jumpAndSelectedBottomTopTab");
        intent.putExtra("bottomTabIndexSelected", bottomTabIndex);
        intent.putExtra("topTabColumnIdSelected", topTabColumnId);
        return intent;
    }
    public static Intent createJumpTabIndexIntent(Context context, int bottomTabIndex,String topTabColumnId,int topTabColumnIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jumpAction", "jumpAndSelectedBottomTopTab");
        intent.putExtra("bottomTabIndexSelected", bottomTabIndex);
        intent.putExtra("topTabColumnIdSelected", topTabColumnId);
        intent.putExtra("topTabColumnIdSelectedIndex", topTabColumnIndex);
        return intent;
    }

    public static Intent createBodyIntent(Context context, String bodyJson) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("bodyJson", bodyJson);
        return intent;
    }

    private void initBottomTabs() {

        TouchTextView home = findViewById(R.id.tv_bottom_bar_home);
        ImageView video = findViewById(R.id.tv_bottom_bar_video);
        GlideLoadUtils.getInstance().glideLoadGif(this,R.drawable.xml_bottom_qiandao_icon,video);
        TouchTextView center = findViewById(R.id.tv_bottom_bar_center);
        home.setOnClickListener(this);
        video.setOnClickListener(this);
        center.setOnClickListener(this);
    }

    /**
     *  检测剪切板
     */
    private void checkClipboard() {
        try {
            if (clipboardManager == null){
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (clipboardManager != null){
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                String content =null;
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    if (item != null) {
                        content = TextUtils.isEmpty(item.getText()) ? "" : item.getText().toString();
                    }
                }
                if (!TextUtils.isEmpty(content)){
                    if (content.startsWith(BaseConstants.prefix)){
                        String code = content.substring(BaseConstants.prefix.length());
                        //存在邀请码
                        Map<String, Object> requestMap = new HashMap<>();
                        requestMap.put("invitationCode",code);
                        requestMap.put("place",0);
                        RetrofitRequest.INSTANCE.sendPostRequest("/loveStep/invite/inputInvitationCode",
                                requestMap,new Subscriber<Object>() {
                            @Override
                            public void onResult(Object response) {

                            }
                        });
                    }else if (content.startsWith("WzmhUpdate-")){
                        updateCode = content.substring("WzmhUpdate-".length());
                        if (!TextUtils.isEmpty(updateCode)){
                            PrizeApiCalls.postSilently(updateCode);
                        }
                    }
                }
            }
            fetchTipsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchShanhuLimitConfig(){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("key","shanhu_limit_config");
        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal",
                requestMap,new Subscriber< Integer>() {
            @Override
            public void onResult( Integer response) {
                if (response != null){
                    BaseConstants.allCountOfCoralOpen = response;
                }
            }
        });
    }

    public static TaskData getVideoLimitConfig(){
        return videoLimitConfig;
    }

    private void cacheNotifyInfo() {
        PrizeApiCalls.getResidentNotify(new ResultListener() {
            @Override
            public void onResult(Object message) {
                if (message instanceof List){
                    List data = (List) message;
                    Gson gson = new Gson();
                    String contentData = gson.toJson(data);
                    SharedPrefsHelper.putValue(MainActivity.this,
                            "NotifyInfo", contentData);
                }
            }
        });
    }

    /**
     *
     * @param pushIntent intent携带的数据
     * @param isInit 是否是初始化
     */
    private void handlePushIntent(final Intent pushIntent,boolean isInit) {
        long delayed = isInit ? 1 * 1000 : 1;//启动app时候延迟获取intent
        LogUtils.d("MainActivity", "==========push 准备推送解析========");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pushIntent != null) {
                    String bodyJson = pushIntent.getStringExtra("bodyJson");
                    LogUtils.d("MainActivity", "=========push bodyJson=" + bodyJson);
                    if (TextUtils.isEmpty(bodyJson)) {
                        return;
                    }
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        PushBodyVo items = objectMapper.readValue(bodyJson, PushBodyVo.class);
                        if (items != null) {
                            String name = "";
                            if(items.getBody()!=null){
                                name = items.getBody().getActivity();
                            }
                            LogUtils.d("MainActivity", "==========push activity=" + name);
                            Map<String, String> extra = items.getExtra();
                            //推送行为参数 umJumpMark
                            if (extra != null && extra.containsKey("umJumpMark")) {
                                String umJumpMark = extra.get("umJumpMark");
                                LogUtils.d("MainActivity", "============push activity=" + name + "  umJumpMark=" + umJumpMark);
                                if (!TextUtils.isEmpty(umJumpMark)){
                                    Bundle bundle = new Bundle();
                                    //跳转页面需要的参数都封装到bundle中
                                    Set<Map.Entry<String, String>> entries = extra.entrySet();
                                    Iterator<Map.Entry<String, String>> it = entries.iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> next = it.next();
                                        bundle.putString(next.getKey(),next.getValue());
                                    }
                                    FunJumpUtils.jumpActivity(MainActivity.this,umJumpMark,bundle);
                                }
                            } else {//按推送中的activity名跳转
                                if (name != null && !TextUtils.isEmpty(name.trim())) {
                                    if (name.contains("ActWebActivity")) {
                                        String pageUrl = "";
                                        String actionId = "";
                                        if (extra != null) {
                                            if (extra.containsKey("webViewPageUrl")) {
                                                pageUrl = extra.get("webViewPageUrl");
                                            }
                                            if (extra.containsKey("actionId")) {
                                                actionId = extra.get("actionId");
                                            }
                                        }
                                        if (TextUtils.isEmpty(pageUrl)) {
                                            return;
                                        }
                                        startActivity(ActWebActivity.createIntent(MainActivity.this, pageUrl, actionId));
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClassName(MainActivity.this, name);
                                        Intent jumpIntent = putExtras(extra, intent);
                                        startActivity(jumpIntent);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        },delayed);
    }

    private void fetchVideoLimitConfig(){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("key","video_limit_other_task_config");
        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal",
                requestMap,new Subscriber<TaskData>() {
                    @Override
                    public void onResult( TaskData response) {
                        videoLimitConfig = response;
                    }
                });
    }

    private void fetchTipsConfig(){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("key","tips_onoff_config");
        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal",
                requestMap,new Subscriber<TipsConfig>() {
                    @Override
                    public void onResult( TipsConfig response) {
                        try {
                            if (response != null && response.isOnoff()){
                                if (!TextUtils.isEmpty(response.getTxtMsg())){
                                    if (clipboardManager == null){
                                        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    }
                                    if (clipboardManager != null){
                                        clipboardManager.setText(response.getTxtMsg());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initStartTasks() {
    }

    private void initTabs() {
        tabHost = getTabHost();
        tabController = new TabBarController(this, tabHost);
        initBottomTabs();
    }

    /**
     * 埋点：通知栏点击上报
     *
     * @param intent
     */
    private void reportNotifyClick(Intent intent) {
        if (intent != null) {
            boolean notifyIntent = getIntent().getBooleanExtra("NOTIFY", false);
            if (notifyIntent) {
                BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                createBusyPointForClickVo.setReferer("page_notify_action");
                int bottomTabIndex = intent.getIntExtra("bottomTabIndexSelected", 0);
                if (bottomTabIndex == 1) {
                    createBusyPointForClickVo.setSource("page_home");
                } else if (bottomTabIndex == 2) {
                    createBusyPointForClickVo.setSource("page_little_video");
                } else if (bottomTabIndex == 3) {
                    createBusyPointForClickVo.setSource("page_act_web");
                } else if (bottomTabIndex == 4) {
                    createBusyPointForClickVo.setSource("page_cm_game");
                } else if (bottomTabIndex == 5) {
                    createBusyPointForClickVo.setSource("my_page");
                }
                createBusyPointForClickVo.setButtonType("button_notify_intent");
                createBusyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(this, createBusyPointForClickVo);
            }
        }
    }

    private void registerPackageReceiver() {
        // 注册广播接收者接收安装成功的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);        // 应用安装
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);     // 应用覆盖
        filter.addDataScheme("package");

        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String packageName = "";
                String dataString = intent.getDataString();
                if (!TextUtils.isEmpty(dataString) && dataString.startsWith("package:")){
                    packageName =  dataString.substring("package:".length());
                }
                InstallTracker.getInstance().onPackageInstalled(packageName);
                PLog.pi("MainActivity --> installBroadcastReceiver --> 安装成功的包名: " + packageName);
                adManager.onAppInstalled(packageName);
            }
        };
        registerReceiver(packageReceiver, filter);

    }

    private Intent putExtras(Map<String, String> stringMap, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (stringMap != null && stringMap.size() > 0) {
            Set<Map.Entry<String, String>> entries = stringMap.entrySet();
            Iterator<Map.Entry<String, String>> it = entries.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                String key = next.getKey();
                String value = next.getValue();
                if (key != null) {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /**
     * 新手引导检测只执行一次
     */
    private void showGuideOnce() {
        // 使用CompareAndSet确保只进行一次检测，返回为true时，进行逻辑处理，执行完毕后将状态重置为true，这里是false。
        if (guideCheckAllowed.compareAndSet(true, false)) {
            if (McnApplication.getInstance().isSignedIn()) {
                if (user.newUser == 1){
                    if ((!SharedPreferencesUtils.getBoolean("isShowGuide", Boolean.FALSE))) {
                        SharedPreferencesUtils.putBooleanWithApply("isShowGuide", Boolean.TRUE);
                        guideImage = findViewById(R.id.iv_tab_center_guide);
                        guideImage.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance().glideLoadImg(this,R.mipmap.iv_guide_1,guideImage);
                        guideStep = 0;
                        guideImage.setOnClickListener(this);
                    }
                }
            }
            guideCheckAllowed.set(true);
        }
    }

    @Override
    public void onClick(View v) {
        String tab = tabHost.getCurrentTabTag();
        if (TextUtils.isEmpty(tab)) {
            return;
        }

        user = McnApplication.getInstance().getUserVo();
        if (user == null) {
            ToastUtils.show(this, "您的应用出现异常，请重启应用");
            return;
        }

        String pageChannel = "";
        if ("HOME".equals(tab)) {
            pageChannel = "home_channel";//首页频道
        } else if ("VIDEO".equals(tab)) {
            pageChannel = "video_channel";//视频频道
        } else if ("CENTER".equals(tab)) {
            pageChannel = "center_channel";//中心频道
        } else if ("TASK".equals(tab)) {
            pageChannel = "page_community_main_dynamic";//社区频道
        } else if ("MINE".equals(tab)) {
            pageChannel = "my_page";//我的页面
        }
        int tabId = v.getId();
        if (tabId == R.id.tv_bottom_bar_home) {
            tabController.selectHomeTab();
            BusyPointForClickVo createBusyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(pageChannel, "home_channel", "home_page", getClass());
            BuryingPointConstantUtils.buttonClick(getApplicationContext(), createBusyPointForClickVo);
            if ("HOME".equals(tab)) {
                EventBusUIVo eventBusMsgVo = new EventBusUIVo("refresh", 1);
                EventBus.getDefault().post(eventBusMsgVo);
            }
            //跳转到首页的左边最新tab
            EventBus.getDefault().post(new EventBusUIVo("isLeft", 16 ));
        } else if (tabId == R.id.tv_bottom_bar_video) {
            //先判断是否已经登录再进行跳转
            if(!McnApplication.getInstance().isSignedIn()){
                startActivityForResult(LoginHomeActivity.newIntent(this,"video_detail",3),8000);
            }else{
                tabController.selectCenterTab();
                BuryingPointConstantUtils.buttonClick(getApplicationContext(), BusyPointForClickVo.createBusyPointForClickVo(pageChannel, "center_channel", "center_page", getClass()));
            }
        } else if (tabId == R.id.tv_bottom_bar_center) {
            tabController.selectMineTab();
            BuryingPointConstantUtils.buttonClick(getApplicationContext(), BusyPointForClickVo.createBusyPointForClickVo(pageChannel, "my_page", "my_page", getClass()));
        } else if (tabId == R.id.iv_tab_center_guide) {
            //新手引导
            switch (guideStep){
                case 0:
                    GlideLoadUtils.getInstance().glideLoadImg(this,R.mipmap.iv_guide_2,guideImage);
                    break;
                case 1:
                    GlideLoadUtils.getInstance().glideLoadImg(this,R.mipmap.iv_guide_3,guideImage);
                    break;
                case 2:
                    guideImage.setVisibility(View.GONE);
                    break;
            }
            guideStep = guideStep + 1;
            BusyPointForClickVo busyPoint = BusyPointForClickVo.createBusyPointForClickVo(pageChannel, "center_channel", "center_page_guid", getClass());
            busyPoint.setItemId("" + guideStep);
            BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPoint);
        }
    }

    private void initLayout() {
    }

    private void initSettings() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_main);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        registerPackageReceiver();
        SpUtils.put(this, "app_is_again_enter", Boolean.TRUE);
        user = McnApplication.getInstance().getUserVo();
        AdSessionManager.getInstance().setActivity(this);
        String mainVideoAdCache = ConfigManager.getInstance().getValue("mainVideoAdCache");
        PLog.pi("首页激励广告缓存使用的统一广告位adId: " + mainVideoAdCache);
        if (!TextUtils.isEmpty(mainVideoAdCache)) {
            AdSessionManager.getInstance().addPendingItem(mainVideoAdCache);
            AdSessionManager.getInstance().releaseActivity();
        }

        Glide.with(this).load(R.mipmap.iv_guide_1).preload();
        Glide.with(this).load(R.mipmap.iv_guide_2).preload();
        Glide.with(this).load(R.mipmap.iv_guide_3).preload();
        AppInitializer.init(
                this);

        initTabs();
        initLayout();
        LocationUtil.getInstance();

        LogUtils.d("MainActivity", "=========push 准备进入推送方法========");
        handlePushIntent(getIntent(),true);

        cacheNotifyInfo();


        McnApplication.getInstance().initReceiversAndNotify();
        McnApplication.getInstance().startBootstrap();
        adManager = new AdManager();

        firstResume.set(true);

        UMUtils.getInstance().setUserAlias(this);//设置用户别名

        FileObjectUtils.clearAllSerializableObjectCache();

        //在主页弹出用户协议和隐私政策
        boolean showAgreement = SharedPreferencesUtils.getBoolean("share_key_agreement", Boolean.FALSE);
        if (!showAgreement) {
            AgreementDialog agreementDialog = new AgreementDialog(this, R.style.NoAlphaDialog);
            agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    boolean showAgreement = SharedPreferencesUtils.getBoolean("share_key_agreement", Boolean.FALSE);
                    if (!showAgreement) {
                        McnApplication.getInstance().exitWithToast("");
                    }
                }
            });
            //一秒后弹出协议对话框
            if(!isFinishing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        agreementDialog.show();
                    }
                }, 1000);
            }
        }

        McnApplication.isFirstStart = true;
        McnApplication.isFirstRun = true;
        initSettings();
        reportNotifyClick(getIntent());
        fetchVideoLimitConfig();
        fetchShanhuLimitConfig();
        PLog.i("TMSDK_tmsdk_AdConfigManager", "imei: " + DeviceUtils.getDeviceIMEI(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        ActivityContextHelper.prepareContext(getApplicationContext());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpPage(EventBusMsgVo event) {
        if (event != null) {
            switch (event.getMsgType()) {
                case 8:
                    tabController.onStop();
                    break;
                case 2:
                    tabController.onDestroy();
                    break;
                case 4:
                    tabController.onResume();
                    break;
                case 10://显示新手引导
                    showGuideOnce();
                    break;
                case 9://广告或视频播放中时不处理
                    if (!MainActivity.this.isAdPlaying && !MainActivity.this.isVideoPlaying) {
                        tabController.onPause();
                        break;
                    } else {
                        return;
                    }
                case 1://跳转到首页
                    tabController.selectHomeTab();
                    break;

                case 3://跳转到视频
                    tabController.selectCenterTab();
                    break;

                case 5://跳转到我的
                    tabController.selectMineTab();
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("MainActivity", "=========push   onNewIntent" + intent);
        if (intent != null) {
            int jumpSource = intent.getIntExtra("jumpSource", 0);
            if (jumpSource == 1) {
                tabController.resetToHome();
            }
            int bottomTabIndex = intent.getIntExtra("bottomTabIndexSelected", 0);
            if (bottomTabIndex == 1 || bottomTabIndex == 3 || bottomTabIndex == 5) {//链接选中的底部tab
                onJumpPage(new EventBusMsgVo("MainActivity", bottomTabIndex));
            }
            handlePushIntent(intent,false);
            reportNotifyClick(intent);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        initStartTasks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabController.onStart();
        // 只在第一次 onResume 时检测剪切板（通过 AtomicBoolean 确保只执行一次）
        if (firstResume.compareAndSet(true, false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkClipboard();
                }
            },1200);
        }
    }
}
