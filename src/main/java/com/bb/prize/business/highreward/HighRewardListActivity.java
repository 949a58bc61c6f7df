/*
 * Shows a list of ad tasks fetched from the server for this device, together with a tip about
 * withdrawal and real-name status. loadTaskList posts the IMEI, keeps the returned TaskAdInfo,
 * updates the tip, and either fills the RecyclerView through HighRewardAdapter or shows the empty
 * layout. While the withdraw status is 1, a timer keeps reloading the list, and the list also
 * reloads whenever the page resumes after it has stopped. Tapping an ad can first show an
 * AdDialog; it then opens AdWebviewActivity with an encrypted device parameter added and reports
 * the click.
 */
package com.bb.prize.business.highreward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.bb.prize.activity.AdWebviewActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.business.highreward.adapter.HighRewardAdapter;
import com.bb.prize.business.highreward.model.TaskAd;
import com.bb.prize.business.highreward.model.TaskAdInfo;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.view.dialog.AdDialog;
import com.bumptech.glide.Glide;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.Des3Utils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.net.RetrofitRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

public class HighRewardListActivity extends BaseBusinessActivity implements HighRewardAdapter.AdClickListener {
    //首次进入时为true，页面停止后置为false，之后页面可见时刷新数据
    private boolean needRefresh = true;

    private TextView withdrawTipView;
    private TaskAdInfo taskInfo;
    private String imei;
    private RecyclerView recyclerView;
    private View emptyLayout;
    private View contentLayout;
    /**
     * Reload timer set by startRefreshTimer. It is disposed on destroy, on a failed load, on
     * resume before reloading, and when a load returns a withdraw status other than 1.
     */
    private Disposable refreshTimer;

    /**
     * Stops the tip click from launching RealNameAuthActivity more than once within 500 ms:
     * compareAndSet turns it false and a delayed post turns it back to true.
     */
    private AtomicBoolean realNameClickable = new AtomicBoolean(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_reward);
        showTitle("赚高额现金");

        needRefresh = true;
        realNameClickable.set(true);
        imei = DeviceUtils.getDeviceIMEI(McnApplication.getInstance());

        // Views must be found before listeners are set and before the load starts, because both
        // use withdrawTipView and the layouts; the IMEI is read first because the request body
        // carries it.
        initViews();
        setListeners();

        loadTaskList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate, needRefresh is still true, so the load onCreate
        // already started is not repeated. After onStop it stays false, so every later resume
        // reloads, disposing the timer first so the new result decides whether to start it again.
        if (!needRefresh) {
            if (refreshTimer != null) {
                refreshTimer.dispose();
            }
            loadTaskList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        needRefresh = false;
    }

    /**
     * Has Glide fetch each non-empty image URL ahead of display; entries with empty URLs are
     * skipped.
     */
    private void preloadImages(List<TaskAd> taskAdList) {
        for (TaskAd ad : taskAdList) {
            String imgUrl = ad.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(this)
                        .load(imgUrl)
                        .preload();
            }
        }
    }

    /**
     * 刷新提现提示
     */
    private void updateWithdrawTip(int withdrawStatus, int idCardStatus) {
        // A fully settled state hides the tip. Otherwise withdrawStatus 2 adds a failure prefix,
        // and idCardStatus 0 or 1 adds the matching prompt. For example, withdrawStatus 2 with
        // idCardStatus 2 shows only the failure text, while withdrawStatus 1 with idCardStatus 2
        // builds an empty tip and the view is hidden.
        if (withdrawStatus == 0 && idCardStatus == 2) {
            withdrawTipView.setVisibility(View.GONE);
        } else {
            String tip = "";
            if (withdrawStatus == 2) {
                tip = "提现失败, ";
            }
            if (idCardStatus == 0) {
                tip += "实名认证后自动到账 >";
            } else if (idCardStatus == 1) {
                tip += "请更正提现信息 >";
            }
            withdrawTipView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(tip)) {
                withdrawTipView.setVisibility(View.GONE);
            } else {
                withdrawTipView.setVisibility(View.VISIBLE);
                withdrawTipView.setText(tip);
            }
        }
    }

    private void jumpToAdPage(TaskAd taskAd) {
        String url = taskAd.getThirdAdLink();
        // app_key is read from the link's own query, so the link already has a query string and
        // the encrypted value is added with '&': ...?app_key=k becomes
        // ...?app_key=k&i_enc=<URL-encoded result>.
        String appKey = FunJumpUtils.getUrlParam(url, "app_key");
        int thirdAdId = taskAd.getThirdAdId();
        //进行加密处理
        try {
            String encryStr = Des3Utils.hudongEncryt(imei, appKey);
            String i_enc = "i_enc=" + URLEncoder.encode(encryStr, "UTF-8");
            url = url + "&" + i_enc;
            Intent intent = new Intent(activity, AdWebviewActivity.class);
            intent.putExtra("webViewPageUrl", url);
            if (!TextUtils.isEmpty(taskAd.getImgUrl())) {
                intent.putExtra("webViewPageGuide", taskAd.getImgUrl());
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //汇报给服务器
        reportAdClick(String.valueOf(thirdAdId), imei);
        //上报埋点日志
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyPointForClickVo.setReferer("page_high_reward_list");
        busyPointForClickVo.setSource("page_ad_webview_activity");
        busyPointForClickVo.setItemId(taskAd.getFlag() + ", [0可填写状态，1审核中, 2不可填写]");
        busyPointForClickVo.setItemName("ThirdAdId: " + taskAd.getThirdAdId());
        busyPointForClickVo.setButtonType("button_item_jump_H5");
        busyPointForClickVo.setPageClazz(getClass());
        BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
    }

    private void startRefreshTimer() {
        // Reloads only when the emitted value is 0. Each successful load with withdraw status 1
        // calls this again and replaces the refreshTimer reference.
        refreshTimer = RxjavaUtils.interval(30, new Subscriber<Integer>() {
            @Override
            public void onNext(Integer o) {
                if (o == 0) {
                    loadTaskList();
                }
            }
        });
    }

    /**
     * Fire-and-forget POST of the ad id and IMEI; the response is ignored.
     */
    private void reportAdClick(String adId, String imei) {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("adId", adId);
        reqMap.put("imei", imei);
        RetrofitRequest.INSTANCE.sendPostRequest("/withDrawTask/saveClickAdInfo", reqMap, new com.dranero.util.net.Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
            }
        });
    }

    AdDialog adDialog;
    protected void setListeners() {
        withdrawTipView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // taskInfo is null until the first successful load, so earlier taps do nothing.
                // Only idCardStatus 0 or 1, the states that produce a prompt in updateWithdrawTip,
                // open real-name auth, with request code 111.
                if (taskInfo != null && (taskInfo.getIdCardStatus() == 0 || taskInfo.getIdCardStatus() == 1)) {
                    if (realNameClickable.compareAndSet(true, false)) {
                        startActivityForResult(new Intent(HighRewardListActivity.this, RealNameAuthActivity.class), 111);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                realNameClickable.set(true);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    protected void initViews() {
        contentLayout = findViewById(R.id.scroll_content);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        withdrawTipView = findViewById(R.id.txt_withdraw_tip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both layouts start hidden, so nothing shows until the first load result picks one.
        contentLayout.setVisibility(View.GONE);
    }

    protected void loadTaskList() {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("imei", imei);
        RetrofitRequest.INSTANCE.sendPostRequest("/withDrawTask/getTask", reqMap, new com.dranero.util.net.Subscriber<TaskAdInfo>() {
            @Override
            public void onResult(final TaskAdInfo taskInfo) {
                // The response can arrive after the activity has started finishing, and then no
                // views are touched.
                if (isFinishing()) {
                    return;
                }
                HighRewardListActivity.this.taskInfo = taskInfo;
                final List<TaskAd> taskAdList = taskInfo.getTaskAdList();

                updateWithdrawTip(taskInfo.getWithdrawStatus(), taskInfo.getIdCardStatus());
                if (taskAdList != null && taskAdList.size() > 0) {
                    // Only the first item gets the page title and subtitle from the response; a
                    // new adapter is built on every load instead of updating the old one.
                    taskAdList.get(0).setTitle(taskInfo.getTitle());
                    taskAdList.get(0).setSubTitle(taskInfo.getSubTitle());

                    HighRewardAdapter adapter = new HighRewardAdapter(HighRewardListActivity.this, taskAdList);
                    adapter.setAdClickListener(HighRewardListActivity.this);
                    contentLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setAdapter(adapter);
                    //预加载图片
                    preloadImages(taskAdList);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // Withdraw status 1 keeps the periodic reload going; any other status stops it.
                if (taskInfo.getWithdrawStatus() == 1) {
                    startRefreshTimer();
                } else if (refreshTimer != null) {
                    refreshTimer.dispose();
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                if (isFinishing()) {
                    return;
                }
                // A failed load stops periodic reloading and falls back to the empty layout with
                // the tip hidden; the previous taskInfo is kept.
                if (refreshTimer != null) {
                    refreshTimer.dispose();
                }
                withdrawTipView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAdClick(final TaskAd taskAd) {
        // Ads without an image jump straight away. Otherwise an AdDialog is shown first, and its
        // button jumps and then dismisses the dialog held in the adDialog field.
        if(TextUtils.isEmpty(taskAd.getImgUrl())){
            jumpToAdPage(taskAd);
        }else {
            adDialog= new AdDialog(HighRewardListActivity.this, taskAd, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToAdPage(taskAd);
                    adDialog.dismiss();
                }
            });
            adDialog.show();
        }
    }
}
