/*
 * Shows the outcome of a withdrawal request: the amount, expected arrival time and payout way come
 * from the starting Intent. It also loads a grid of ad entries, and it polls the withdrawal status
 * until the server answers true, then restyles the progress line to its success state. A tapped
 * entry goes to onAdClicked, which routes source "mcn" through handleMcnAd and everything else
 * through FunJumpUtils, then records a click event. Polling starts at the end of onCreate, is
 * checked once more in onRestart, and stops on success or in onDestroy.
 */
package com.bb.prize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.MineAdConfigVo;
import com.mireto.app.Vo.SubmitForwardOkVo;
import com.bb.prize.adapter.AdConfigAdapter;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.api.ResultListener;
import com.bb.prize.business.highreward.adclick.TaskAdClicker;
import com.bb.prize.business.wallet.WithdrawDayToSignActivity;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.helper.ActivityContextHelper;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.step.SharedPrefsHelper;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.util.jump.FunJumpUtils;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.BaseConstants;
import com.dranero.util.DateUtils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.MyTimeTask;
import com.dranero.util.StringUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.DisposableOperationManager;
import com.dranero.view.McnFunction1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class ForwardResultActivity extends BaseBusinessActivity {

    private LinearLayout bannerLayout;
    private LinearLayout adListLayout;
    private int pageIndex;

    private AdConfigAdapter adapter;
    private RecyclerView adRecyclerView;
    private MyTimeTask timeTask;

    private String rewardInterstitialAd;
    private String bigImg = "";
    /**
     * Starts true and is set false in onStop, so onResume reloads the ad list only after the
     * screen has been stopped at least once. The first onResume skips the reload because onCreate
     * already made the request.
     */
    private boolean isStopped = true;
    @BindView(R.id.forward_success_time)
    TextView forward_success_time;
    @BindView(R.id.forward_result_money)
    TextView forward_result_money;
    @BindView(R.id.forward_result_way)
    TextView forward_result_way;
    @BindView(R.id.vw_forward_result_successLine)
    View vw_forward_result_successLine;
    @BindView(R.id.iv_forward_result_successLittleIcon)
    ImageView iv_forward_result_successLittleIcon;
    @BindView(R.id.tv_forward_result_successDes)
    TextView tv_forward_result_successDes;


    /**
     * Looks up the tapped entry by adapter position and hands it to onAdClicked. Long presses do
     * nothing.
     */
    private BaseRecyclerAdapter.OnRecyclerViewOptionListener itemListener = new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
        @Override
        public void onItemClick(View view, int position, MotionEvent event) {
            MineAdConfigVo vo = adapter.getItem(position);
            onAdClicked(vo);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * Sends a POST with no parameters. A true result updates the views and stops the timer, while
     * false leaves polling running.
     */
    private void refreshWithdrawStatus() {
        Map<String, String> paramsMap = new HashMap<>();
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/withdrawStatus", paramsMap, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean) {
                    // runOnUiThread puts the view updates on the main thread whichever thread
                    // delivers the result. stopPolling touches no views and runs directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWithdrawSuccess();
                        }
                    });
                    stopPolling();
                }
            }
        });

    }

    private void loadAdConfigs() {
        Map<String, String> paramsMap = new HashMap<>();
        PrizeApiCalls.getMineAdConfig(paramsMap, new ResultListener() {
            @Override
            public void onResult(Object data) {
                // The callback can arrive after the screen began closing, and returning here
                // leaves a finishing activity's views alone.
                if (isFinishing()) {
                    return;
                }
                // Any result that is not a List hides the whole ad section.
                if (data instanceof List) {
                    List<MineAdConfigVo> feedAdsList = (List<MineAdConfigVo>) data;
                    showAdList(feedAdsList);
                } else {
                    if (adListLayout != null) {
                        adListLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void onAdClicked(MineAdConfigVo vo) {
        if (vo != null) {
            // An action URL containing this link only records the click and calls
            // ActivityContextHelper.prepareActivity, then returns before any navigation. Its click
            // event carries the same fields as the one at the end.
            if (!TextUtils.isEmpty(vo.getActionUrl()) && vo.getActionUrl().contains("prize://YuYueTuiCpa?Login=1")) {
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_forward_result");
                busyPointForClickVo.setSource("page_forward_result");
                busyPointForClickVo.setItemId(vo.getActionId() + "");
                busyPointForClickVo.setItemName(vo.getAdEnterName());
                busyPointForClickVo.setButtonType("button_forward_result_card");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
                ActivityContextHelper.prepareActivity(this);
                return;
            }
            // Entries with source "mcn" go through the login and URL checks in handleMcnAd. All
            // others jump straight to the action URL, with the action id under "taskId".
            if ("mcn".equals(vo.getSource())) {
                handleMcnAd(vo);
            } else {
                Bundle params = new Bundle();
                params.putString("taskId", vo.getActionId());
                FunJumpUtils.jumpActivity(this, vo.getActionUrl(), params);
            }
            // Recorded after navigation has started, for every entry except the early-return case
            // above.
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_forward_result");
            busyPointForClickVo.setSource("page_forward_result");
            busyPointForClickVo.setItemId(vo.getActionId() + "");
            busyPointForClickVo.setItemName(vo.getAdEnterName());
            busyPointForClickVo.setButtonType("button_forward_result_card");
            busyPointForClickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
        }
    }

    /**
     * bigImg is read from ConfigManager only while it is still empty, so the first non-empty value
     * is kept. The banner is hidden either way.
     */
    private void updateBigImage() {
        if (TextUtils.isEmpty(bigImg)) {
            bigImg = ConfigManager.getInstance().getConfig("bigImg");
        }
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    private void recordInterstitialTip() {
        // Runs only when this config key is non-empty. It stores "<today>_<userId>" under
        // mine_interstitial_pop_tip if the stored value is missing or belongs to another day or
        // user, so there is at most one write per user per day.
        rewardInterstitialAd = ConfigManager.getInstance().getConfig("rewardInterstitialAd");
        if (!TextUtils.isEmpty(rewardInterstitialAd)) {
            String value = (String) SharedPrefsHelper.getValue(activity, "mine_interstitial_pop_tip", "");
            String todayTime = StringUtils.getDateString(System.currentTimeMillis());
            if (TextUtils.isEmpty(value) || !value.equals(todayTime + "_" + McnApplication.getInstance().getUserId())) {
                SharedPrefsHelper.putValue(activity, "mine_interstitial_pop_tip", todayTime + "_" + McnApplication.getInstance().getUserId());
            }
        }
    }

    private void showAdList(List<MineAdConfigVo> data) {
        if (adListLayout == null) {
            return;
        }
        // A null or empty list hides the section, and so does the channel app-check flag even when
        // entries exist.
        if (data != null && data.size() > 0) {
            if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                if (adListLayout != null) {
                    adListLayout.setVisibility(View.GONE);
                }
            } else {
                adListLayout.setVisibility(View.VISIBLE);
                // The adapter is created once with the item listener and afterwards only refreshed
                // through updateItems, so later loads from onResume reuse it. A new two-column
                // layout manager is set on every load.
                final GridLayoutManager manager = new GridLayoutManager(activity, 2);
                adRecyclerView.setLayoutManager(manager);
                if (adapter == null) {
                    adapter = new AdConfigAdapter(activity, data);
                    adapter.setOnRecyclerViewOptionListener(itemListener);
                } else {
                    adapter.updateItems(data);
                }
                adRecyclerView.setAdapter(adapter);
            }
        } else {
            adListLayout.setVisibility(View.GONE);
        }
    }

    private void startPolling() {
        // MyTimeTask receives 10 * 1000L (10,000) and a task that calls refreshWithdrawStatus. The
        // field keeps the instance so that stopPolling can stop it.
        timeTask = new MyTimeTask(10 * 1000L, new TimerTask() {
            @Override
            public void run() {
                refreshWithdrawStatus();
            }
        });
        timeTask.start();
    }

    private void stopPolling() {
        // Exceptions from stopping are printed and swallowed, so neither the success callback nor
        // onDestroy fails here. A null timeTask is skipped.
        try {
            if (timeTask != null) {
                timeTask.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showWithdrawSuccess() {
        // Skipped while finishing, because this runs from a posted status callback that can land
        // as the screen closes.
        if (isFinishing()) {
            return;
        }
        vw_forward_result_successLine.setBackgroundColor(getResources().getColor(com.dranero.view.R.color.c_e66));
        iv_forward_result_successLittleIcon.setImageResource(R.mipmap.home_fill_record_success_check);
        tv_forward_result_successDes.setText("微信到账成功");
        tv_forward_result_successDes.setTextColor(getResources().getColor(com.dranero.view.R.color.c_e66));

    }

    private void gotoLogin() {
        Intent intent = LoginHomeActivity.newIntent(ForwardResultActivity.this, "page_forward_result", 0);
        // Request code 9010 marks this login launch when its result comes back.
        startActivityForResult(intent, 9010);
    }

    /**
     * Handles "mcn" entries by URL kind. An http URL needs a loaded user: it opens TaskAdClicker
     * when the URL carries third_ad_id and ActWebActivity otherwise. Other URLs containing "KK"
     * open the ACTION_KANKAN page for a loaded user. URLs containing "XW" but not "KK" do nothing,
     * and anything else goes to FunJumpUtils. Without a loaded user, the http and "KK" cases start
     * login instead.
     */
    private void handleMcnAd(MineAdConfigVo vo) {
        if (vo != null && !TextUtils.isEmpty(vo.getActionUrl())) {
            final String actionUrl = vo.getActionUrl();
            if (actionUrl.startsWith("http")) {
                if (McnApplication.getInstance().isUserLoaded()) {
                    String thirdAdId = FunJumpUtils.getUrlParam(actionUrl, "third_ad_id");
                    if (!TextUtils.isEmpty(thirdAdId)) {
                        TaskAdClicker.openTaskAd(this, thirdAdId, actionUrl);
                    } else {
                        Intent intent = ActWebActivity.newIntent(this, actionUrl, vo.getActionId());
                        startActivity(intent);
                    }
                } else {
                    gotoLogin();
                }
            } else {
                // The "KK" test comes first, so a URL containing both "KK" and "XW" takes the KK
                // path.
                if (actionUrl.contains("KK")) {
                    if (McnApplication.getInstance().isUserLoaded()) {
                        Intent intent = ActWebActivity.newIntent(this, BaseConstants.ACTION_KANKAN, vo.getActionId());
                        startActivity(intent);
                    } else {
                        gotoLogin();
                    }
                } else if (!actionUrl.contains("XW")) {
                    FunJumpUtils.jumpActivity(this, actionUrl, null);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forward_result);
        DeviceUtils.getDeviceIMEI(this);
        bannerLayout = findViewById(R.id.banner_layout);
        // These layouts are looked up before loadAdConfigs, whose callback and showAdList read
        // them.
        adListLayout = findViewById(R.id.ad_list_layout);
        adRecyclerView = findViewById(R.id.ad_recycler_view);

        isStopped = true;
        loadAdConfigs();

        showTitle("提现中");
        showMoneyInfo();

        // Each callback stores its first value in pageIndex and reruns updateBigImage, which hides
        // bannerLayout.
        DisposableOperationManager.disposableOperation(bannerLayout, new McnFunction1() {
            @Override
            public void function1(int first, int second) {
                pageIndex = first;

                updateBigImage();
            }
        });

        findViewById(R.id.sign_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加埋点
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("withdraw_cash_success");
                busyPointForClickVo.setSource("page_withdraw_day_to_sign");
                busyPointForClickVo.setButtonType("button_withdraw_success_to_sign");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPointForClickVo);

                startActivityByClass(WithdrawDayToSignActivity.class);
            }
        });
        recordInterstitialTip();
        startPolling();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    protected void showMoneyInfo() {
        SubmitForwardOkVo submitForwardOkVo = (SubmitForwardOkVo) getIntent().getSerializableExtra("SubmitForwardOkVo");
        String money = getIntent().getStringExtra("money");
        String date;
        try {
            // Amounts of 50.0 or more get a date three days ahead, smaller ones a date one day
            // ahead. For example, "80" gives three days and "12.5" gives one day; the amount is
            // then formatted by keepTwoDecimalDigits with "元" appended.
            double mMoney = Double.parseDouble(money);
            if (mMoney >= 50.0) {
                date = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            } else {
                date = DateUtils.plusDay(1, DateUtils.DATE_FORMAT_MONTH_24H);
            }
            money = StringUtils.keepTwoDecimalDigits(mMoney, 2) + "元";
        } catch (Exception e) {
            date = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            money = "0.00元";
        }
        forward_result_money.setText(money);
        // A non-empty time from SubmitForwardOkVo takes precedence over the computed date.
        if (submitForwardOkVo != null && !TextUtils.isEmpty(submitForwardOkVo.getTime())) {
            forward_success_time.setText(submitForwardOkVo.getTime());
        } else {
            forward_success_time.setText(date);
        }
        forward_result_way.setText(getString(R.string.to_wechat));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isStopped) {
            loadAdConfigs();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = false;
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // Checks the status right away on return, separately from the timer.
        refreshWithdrawStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityContextHelper.prepareContext(this);
        // Stopping here ends the status requests once the screen is destroyed.
        stopPolling();
    }
}
