/*
 * Runs the wallet withdrawal screen: it loads the account, lets the user pick an amount from a
 * grid, and submits a WeChat withdrawal after a chain of checks. onCreate loads the reward icon,
 * then initView reads the intent extras and wires the listeners, then refreshBindState starts
 * loadWalletInfo. Each account value that the LiveData delivers goes through bindWalletData, which
 * rebuilds the grid and clicks item 0 programmatically. That item listener is the single place
 * that fills the selection fields (selectedId, money, isWithdraw, needIdCard, taskCompleted,
 * adIds, redirectUrl, selectedMoney) that onSubmitClick later checks. Screens opened from here set
 * needRefresh, so onResume reloads the account when the user comes back.
 */
package com.bb.prize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.ShowHighRewardEnterVo;
import com.mireto.app.Vo.SubmitForwardOkVo;
import com.mireto.app.Vo.UserVo;
import com.mireto.app.Vo.WalletAccountVo;
import com.mireto.app.Vo.WalletForwardMoneyVo;
import com.mireto.app.Vo.WalletQuickTaskVo;
import com.bb.prize.q.AdCallback;
import com.bb.prize.adapter.WalletForwardMoneyAdapter;
import com.bb.prize.api.RequestCallback;
import com.bb.prize.api.ResultListener;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.rx.LoadingSubscriber;
import com.bb.prize.util.AdLoadHelper;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.view.MyGridView;
import com.bb.prize.view.dialog.BalanceExceededDialog;
import com.bb.prize.view.dialog.QuickTaskDialog;
import com.bb.prize.view.dialog.TaskTipDialog;
import com.bb.prize.r.WalletViewModel;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.Des3Utils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.exception.McnException;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.view.R;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own radio-button listener, click listener and QuickTaskDialog callback, so
 * onCheckedChanged, onClick and onQuickTaskClick below are reached through those registrations and
 * the dialog.
 */
public class WalletForwardActivity extends BaseBusinessActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, QuickTaskDialog.QuickTaskListener {

    /**
     * ButterKnife fills the annotated view fields from the given layout ids; initView dereferences
     * most of them without null checks, so binding has to be done by the time onCreate calls
     * initView.
     */
    @BindView(R.id.get_forward_alipay_btn)
    RadioButton get_forward_alipay_btn;
    @BindView(R.id.get_forward_wechat_btn)
    RadioButton get_forward_wechat_btn;
    @BindView(R.id.get_forward_alipay_layout)
    LinearLayout get_forward_alipay_layout;
    @BindView(R.id.get_forward_wechat_layout)
    LinearLayout get_forward_wechat_layout;
    @BindView(R.id.get_forward_wechat_bind)
    TextView get_forward_wechat_bind;
    @BindView(R.id.get_forward_ali_bind)
    TextView get_forward_ali_bind;
    @BindView(R.id.get_forward_gridview)
    MyGridView get_forward_gridview;
    @BindView(R.id.get_forward_money)
    TextView get_forward_money;
    @BindView(R.id.get_forward_money_tips)
    TextView get_forward_money_tips;
    @BindView(R.id.get_forward_submit)
    TextView get_forward_submit;
    /**
     * Max and progress are set from the selected amount's task gold in the grid item listener.
     */
    @BindView(R.id.get_forward_progress_bar)
    ProgressBar get_forward_progress_bar;
    @BindView(R.id.get_forward_progress_layout)
    RelativeLayout get_forward_progress_layout;
    /**
     * Shows the current gold count; its width and left padding are recalculated on each selection
     * so the number sits above the progress position.
     */
    @BindView(R.id.get_forward_task_gold)
    TextView get_forward_task_gold;
    @BindView(R.id.get_forward_task_btn)
    TextView get_forward_task_btn;
    @BindView(R.id.get_forward_task_desc)
    TextView get_forward_task_desc;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.iv_coupon)
    ImageView iv_coupon;
    @BindView(R.id.get_forward_rules_ly)
    LinearLayout get_forward_rules_ly;
    @BindView(R.id.view_act_getForward_line)
    View view_act_getForward_line;
    @BindView(R.id.ll_wx_layout)
    LinearLayout ll_wx_layout;
    /**
     * Clickable container for the submit action; updateSubmitButton enables or disables it from
     * the account's is_withdraw_today flag.
     */
    @BindView(R.id.ll_forward_submit)
    ViewGroup ll_forward_submit;
    /**
     * Visible when the selected amount requires a reward video before submitting.
     */
    @BindView(R.id.iv_forward_submit)
    ImageView iv_forward_submit;

    //已选中，请求提现的id
    int selectedId = -1;
    /**
     * Latest account from the LiveData observer; it stays null until the first non-null value
     * arrives, and onClick refuses every action while it is null.
     */
    WalletAccountVo walletAccount;
    /**
     * Recreated by bindWalletData on every account update; the item listener sets selection flags
     * on both its items and the account list so both agree.
     */
    WalletForwardMoneyAdapter adapter;
    /**
     * Rmb string of the selected amount; it is compared with balance, sent to checkWalletAccount,
     * and passed to the result screen after a successful submit.
     */
    String money;
    /**
     * Submit only proceeds when this is non-empty and not "0"; otherwise the user is told the
     * amount can be exchanged once.
     */
    String isWithdraw;
    /**
     * Decides whether the task button is shown and whether 60dp is reserved for it when the gold
     * label is positioned.
     */
    String redirectUrl;
    private ImageView rewardIcon;
    /**
     * 微信绑定的id
     */
    int wechatBindId = -1;
    /**比较金额大小*/
    private String balance;
    /**
     * Reset to false on every selection and set only inside the remark branch by comparing
     * progress with max; onSubmitClick stops at a task dialog while it is false.
     */
    private boolean taskCompleted = false;
    /**
     * True when the selected amount's identityType is "0"; it sends submit to the ID-card screen
     * when the user has no usable ID card.
     */
    private boolean needIdCard = false;
    /**
     * Set only by onActivityResult after the ID-card screen returns RESULT_OK, so a later submit
     * skips that screen again.
     */
    private boolean idCardBound = false;
    /**需要弹窗的固定任务 配置 ***/
    private String adIds;
    /**
     * Set when another screen is launched from here; onResume reloads only when it is true, and
     * refreshBindState clears it.
     */
    private boolean needRefresh;
    /**
     * Filled asynchronously by loadQuickTasks; null until the first response, in which case
     * getMatchedQuickTasks returns null.
     */
    private List<WalletQuickTaskVo> quickTasks;
    /**
     * Target route that finish opens; submitWithdraw clears it before finishing, so a successful
     * withdrawal does not redirect.
     */
    private String backJump;
    private WalletForwardMoneyVo selectedMoney = null;
    /**
     * Obtained lazily in loadWalletInfo; submitWithdraw uses it directly, which works because
     * refreshBindState in onCreate always calls loadWalletInfo first.
     */
    WalletViewModel walletViewModel;

    /**
     * Lets only one reward-video load run at a time: showRewardVideo claims it with
     * compareAndSet(true, false) and the ad callback sets it back to true.
     */
    private AtomicBoolean loadingFlag = new AtomicBoolean(true);

    /**
     * Used only when the intent carried no balance; it fetches the wallet through the ViewModel
     * when a user is loaded and writes rmb into balance and the label.
     */
    private void loadBalance() {
        if (McnApplication.getInstance().isUserLoaded()) {
            ViewModelProviders.of(this).get(WalletViewModel.class)
                    .loadWallet(new ResultListener() {
                        @Override
                        public void onResult(Object result) {
                            // The response can arrive after the activity is closing, so it is
                            // dropped there instead of touching views.
                            if (isFinishing()) {
                                return;
                            }
                            if (result instanceof WalletAccountVo) {
                                WalletAccountVo vo = (WalletAccountVo) result;
                                if (!TextUtils.isEmpty(vo.getRmb())) {
                                    balance = vo.getRmb();
                                    if (get_forward_money != null) {
                                        get_forward_money.setText(balance);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns the quick tasks whose third-party ad id appears in adIds, in the order of adIds, or
     * null when nothing matches. Example: adIds "a,b" and tasks with ids b, a, c give [a, b]. Ids
     * are not trimmed, so " b" does not match "b", and an id repeated in adIds adds its task
     * twice. Returning null rather than an empty list lets onSubmitClick decide between the two
     * dialogs with a single null check.
     */
    private List<WalletQuickTaskVo> getMatchedQuickTasks() {
        if (adIds == null || quickTasks == null || quickTasks.isEmpty()) {
            return null;
        }
        List<WalletQuickTaskVo> result = new ArrayList<>();
        String[] adPositions = adIds.split(",");
        for (String pos : adPositions) {
            for (WalletQuickTaskVo vo : quickTasks) {
                if (pos.equals(vo.getThirdAdId())) {
                    result.add(vo);
                }
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    /**
     * Replaces quickTasks with each list delivered; only onNext is handled, so a failed fetch
     * keeps the previous list or null.
     */
    private void loadQuickTasks() {
        WalletViewModel.fetchWalletInfo(new Subscriber<List<WalletQuickTaskVo>>() {
            @Override
            public void onNext(List<WalletQuickTaskVo> walletQuickTaskVos) {
                quickTasks = walletQuickTaskVos;
            }
        });
    }

    /**
     * Zero for is_withdraw_today enables submit; any other value disables it, changes the label
     * and dims the text.
     */
    private void updateSubmitButton() {
        if (walletAccount == null) {
            return;
        }
        if (walletAccount.getIs_withdraw_today() == 0) {
            ll_forward_submit.setEnabled(true);
            get_forward_submit.setText("立即提现");
        } else {
            ll_forward_submit.setEnabled(false);
            get_forward_submit.setText("今日已提现，明天再来哦~");
            get_forward_submit.setAlpha(0.9f);
        }
    }

    /**
     * initView must run before refreshBindState because it installs the grid item listener that
     * bindWalletData triggers, and it sets balance from the intent before any submit can compare
     * against it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_w_activity_get_forward);
        showTitle("我要提现");
        loadingFlag.set(true);

        rewardIcon = findViewById(R.id.iv_reward_view);
        rewardIcon.setOnClickListener(this);
        loadHighRewardIcon();
        initView();
        refreshBindState();
    }

    /**
     * Asks the server for a display switch: isShow of 1 shows the icon, which uses the bundled
     * drawable when iconUrl is empty, the GIF loader for a ".gif" URL, and the static loader
     * otherwise; a request failure or any other isShow value hides it.
     */
    private void loadHighRewardIcon() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("key", "key_show_withdrawal_new_onoff");
        RetrofitRequest
                .INSTANCE.sendGetRequest("/sysEnt/getVal", paramMap, new com.dranero.util.net.Subscriber<ShowHighRewardEnterVo>() {
            @Override
            public void onAfterFailure(int code, String message) {
                super.onAfterFailure(code, message);
                if (rewardIcon != null) {
                    rewardIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResult(ShowHighRewardEnterVo obj) {
                if (1 == obj.getIsShow()) {
                    if (rewardIcon != null) {
                        rewardIcon.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(obj.getIconUrl())) {
                        GlideLoadUtils.getInstance().glideLoadImg(
                                WalletForwardActivity.this,
                                R.drawable.dd_w_fishpole_2x,
                                rewardIcon,
                                new RequestOptions());
                    } else {
                        // The suffix test is case-sensitive, so a ".GIF" URL goes through the
                        // static image loader.
                        if (obj.getIconUrl().endsWith(".gif")) {
                            GlideLoadUtils.getInstance().glideLoadGif(
                                    WalletForwardActivity.this,
                                    obj.getIconUrl(),
                                    rewardIcon
                            );
                        } else {
                            GlideLoadUtils.getInstance().glideLoadImg(
                                    WalletForwardActivity.this,
                                    obj.getIconUrl(),
                                    rewardIcon,
                                    new RequestOptions());
                        }
                    }
                } else {
                    if (rewardIcon != null) {
                        rewardIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void loadWalletInfo() {
        // Called again from onResume and onActivityResult, so it must tolerate running many times
        // on the same activity.
        if (isFinishing()) {
            return;
        }
        if (walletViewModel == null) {
            walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        }

        //获取账户信息
        LiveData<WalletAccountVo> walletAccountData = walletViewModel.getWalletAccount();
        // Dropping earlier observers first keeps repeated calls from stacking observers that would
        // each rebuild the grid on every update.
        walletAccountData.removeObservers(this);
        walletAccountData.observe(this, new Observer<WalletAccountVo>() {
            @Override
            public void onChanged(WalletAccountVo walletAccountVo) {
                // A null value only shows a toast; walletAccount keeps its previous value.
                if (walletAccountVo != null) {
                    LogUtils.d(className, "    " + (walletAccountVo.getBind() == null ? 0 : walletAccountVo.getBind().size()));
                    walletAccount = walletAccountVo;
                    bindWalletData();
                } else {
                    showToast("获取信息失败，请返回重试！");
                }
            }
        });
        // Quick tasks are refetched with every account reload, so a return from a task screen also
        // refreshes the list that the submit dialog uses.
        loadQuickTasks();
    }

    /**
     * A tap while a video load is pending is ignored because the flag is already false. When the
     * callback fires it restores the flag and submits only if loadFinish or updateCache is true;
     * otherwise nothing is submitted and the user can tap again.
     */
    private void showRewardVideo() {
        String adId = ConfigManager.getInstance().getValue("rewardVideoAdNoCache");
        if (loadingFlag.compareAndSet(true, false)) {
            AdLoadHelper.loadAd(this, adId, new AdCallback() {
                @Override
                public void onResult(String posId, boolean loadFinish, boolean recordSuccess, boolean updateCache) {
                    loadingFlag.set(true);
                    if (loadFinish || updateCache) {
                        submitWithdraw();
                    }
                }
            });
        }
    }

    /**
     * getIsWechat must be non-null here; a value of "1" preselects the WeChat radio button.
     */
    private void bindWalletData() {
        // 初始化数据
        if (walletAccount.getIsWechat().equals("1")) {//绑定weixin
            get_forward_wechat_btn.setChecked(true);
        }
        //已经绑定数据
        if (walletAccount.getBind() != null && walletAccount.getBind().size() > 0) {
            for (int i = 0; i < walletAccount.getBind().size(); i++) {
                if (walletAccount.getBind().get(i).getType() == 2) {
                    get_forward_wechat_bind.setText(getResources().getString(R.string.dd_w_bind));
                    wechatBindId = walletAccount.getBind().get(i).getId();
                    get_forward_wechat_layout.setClickable(false);
                }
            }
        }
        //金额数量
        adapter = new WalletForwardMoneyAdapter(
                activity,
                walletAccount.getList());
        // A fresh adapter replaces the old one, and any earlier selection state is rebuilt by the
        // programmatic click below.
        get_forward_gridview.setAdapter(adapter);
        WalletForwardMoneyVo vo = walletAccount.getList() != null && walletAccount.getList().size() > 0
                ? walletAccount.getList().get(0) : null;
        if (vo != null && iv_forward_submit != null) {
            iv_forward_submit.setVisibility(vo.isAdVideo() ? View.VISIBLE : View.GONE);
        }
        // Selects the first amount through the same item listener as a user tap, so every
        // selection field is filled consistently; with an empty or null list the listener returns
        // early and selectedId keeps its previous value, -1 on the first load.
        get_forward_gridview.performItemClick(
                null,
                0,
                0);
        // Runs after the selection so the withdraw-today state has the final say on the submit
        // button.
        updateSubmitButton();
    }

    /**
     * 初始化数据
     */
    protected void initView() {
        // A non-empty "money" extra is used as the balance directly; without it the balance is
        // fetched with loadBalance.
        balance = getIntent().getStringExtra("money");
        backJump = getIntent().getStringExtra("backJump");
        // Cleared so no ad ids from before initView are matched until a selection sets them.
        adIds = null;
        if (TextUtils.isEmpty(balance)) {
            loadBalance();
        } else {
            get_forward_money.setText(balance);
        }
        get_forward_wechat_btn.setOnCheckedChangeListener(this);
        get_forward_alipay_layout.setOnClickListener(this);
        get_forward_wechat_layout.setOnClickListener(this);
        ll_forward_submit.setOnClickListener(this);
        // Fills all selection state for the tapped amount and redraws the coupon or rules area
        // with the task progress.
        get_forward_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps or the programmatic click arriving before the list exists or
                // beyond its end.
                if (walletAccount == null || walletAccount.getList() == null || walletAccount.getList().isEmpty()
                        || walletAccount.getList().size() <= position || walletAccount.getList().get(position) == null) {
                    return;
                }
                // Clears every flag before setting the chosen one, so exactly one amount is marked
                // selected.
                for (int i = 0; i < walletAccount.getList().size(); i++) {
                    walletAccount.getList().get(i).setSelected(false);
                    adapter.getItems().get(i).setSelected(false);
                }
                // Task state from the previously selected amount must not carry over; both fields
                // are set again below only when this amount has a remark.
                taskCompleted = false;
                adIds = null;
                isWithdraw = walletAccount.getList().get(position).getIsWithdraw();
                adapter.getItems().get(position).setSelected(true);
                walletAccount.getList().get(position).setSelected(true);
                selectedId = walletAccount.getList().get(position).getId();
                money = walletAccount.getList().get(position).getRmb();//提现金额
                redirectUrl = walletAccount.getList().get(position).getRedirectUrl();
                selectedMoney = walletAccount.getList().get(position);
                iv_forward_submit.setVisibility(selectedMoney.isAdVideo() ?
                        View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                if ("0".equals(walletAccount.getList().get(position).getIdentityType())) {//需要身份证信息
                    needIdCard = true;
                } else {
                    needIdCard = false;
                }
                // 埋点
                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("withdraw_cash");
                clickVo.setButtonType("button_wallet_selected_money");
                clickVo.setSource("withdraw_cash");
                clickVo.setItemName(money);
                clickVo.setItemId(selectedId + "");
                clickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, clickVo);

                // A coupon image takes the place of the rules area, and the task progress below is
                // then not recalculated, so taskCompleted stays false for this amount.
                if (!TextUtils.isEmpty(walletAccount.getList().get(position).getCouponImg())) {
                    //优惠券提色
                    get_forward_rules_ly.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.VISIBLE);
                    //两个要切换显示
                    GlideLoadUtils.getInstance().glideLoadImg(
                            WalletForwardActivity.this,
                            walletAccount.getList().get(position).getCouponImg(),
                            iv_coupon,
                            new RequestOptions());

                } else {
                    //优惠券提色显示
                    ll_coupon.setVisibility(View.GONE);
                    //规则提色说明
                    if (TextUtils.isEmpty(walletAccount.getList().get(position).getRemark())) {
                        get_forward_rules_ly.setVisibility(View.GONE);
                    } else {
                        get_forward_rules_ly.setVisibility(View.VISIBLE);
                        get_forward_money_tips.setText(walletAccount.getList().get(position).getRemark()); //提色说明

                        // 任务
                        if (TextUtils.isEmpty(walletAccount.getList().get(position).getTaskTypes())) { //没有任务
                            get_forward_task_gold.setVisibility(View.GONE);
                            get_forward_progress_layout.setVisibility(View.GONE);
                            get_forward_task_desc.setVisibility(View.GONE);
                        } else { // 如果有任务
                            adIds = walletAccount.getList().get(position).getAdIds();
                            get_forward_task_gold.setVisibility(View.VISIBLE);
                            get_forward_progress_layout.setVisibility(View.VISIBLE);
                            get_forward_task_desc.setVisibility(View.VISIBLE);
                        }
                        // 任务按钮
                        if (TextUtils.isEmpty(redirectUrl)) {
                            get_forward_task_btn.setVisibility(View.GONE);
                        } else {
                            get_forward_task_btn.setVisibility(View.VISIBLE);
                        }

                        //金币进度
                        int max = walletAccount.getList().get(position).getTaskGold();//总共
                        int progress = walletAccount.getList().get(position).isProgress()
                                ? walletAccount.getList().get(position).getTaskGold() :
                                walletAccount.getList().get(position).getAllGold();//现在
                        get_forward_progress_bar.setMax(max);
                        get_forward_progress_bar.setProgress(progress);
                        // Reaching or passing max marks the task complete, which is what lets
                        // onSubmitClick get past its task check.
                        if (progress < max) {
                            taskCompleted = false;
                        } else {
                            taskCompleted = true;
                        }
                        boolean zeroProgress = (progress == 0);
                        // Checked before measuring views and reading resources, since the listener
                        // can fire from a late data update while closing.
                        if (isFinishing()) {
                            return;
                        }
                        // Looks the view up again if the bound field is null.
                        if (get_forward_task_gold == null) {
                            get_forward_task_gold = findViewById(R.id.get_forward_task_gold);
                        }
                        //金币个数
                        get_forward_task_gold.setText(String.valueOf(progress));
                        //任务跳转按钮宽度
                        int btn_width = 0;
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            btn_width = ScreenUtils.dip2px(WalletForwardActivity.this, 60);
                        }
                        // The label spans the grid's measured width minus the button; if the grid
                        // has not been measured yet its width reads 0, and the trace below then
                        // ends with padding 0.
                        int availableWidth = get_forward_gridview.getMeasuredWidth()
                                - btn_width;
                        // Pixel width of the progress number, used to keep the label from running
                        // past the left edge.
                        float tv_gold_wid = get_forward_task_gold.getPaint().measureText(get_forward_task_gold.getText().toString());

                        float position_1, position_2, position_3;
                        float process_scale = 0;
                        // The ratio is formatted with a default DecimalFormat and parsed back,
                        // clamped to 0..1; max 0 gives 0, and a parse failure is caught and leaves
                        // 0. Example: 300/1000 gives "0.3" and 0.3.
                        if (max == 0) {
                            process_scale = 0;
                        } else {
                            DecimalFormat decimalFormat = new DecimalFormat();
                            String p = decimalFormat.format((float) progress / max);
                            try {
                                process_scale = Float.parseFloat(p);
                                if (process_scale > 1) {
                                    process_scale = 1;
                                }
                                if (process_scale < 0) {
                                    process_scale = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Example with availableWidth 600, scale 0.3 and text width 40: position_1
                        // is 180 and position_2 is 140, and since 180 > 40 and 600 - 180 > 3 the
                        // padding is 140, so the number ends at the bar's progress point.
                        position_1 = process_scale * availableWidth;
                        //金币个数+背景图宽度 跳出availableWidth
                        if (position_1 > availableWidth) {
                            position_1 = availableWidth;
                        }
                        //金币个数最后侧多出来的距离
                        position_2 = position_1 - tv_gold_wid;
                        if (position_1 < 0) {
                            position_1 = 0;
                        }
                        // When the progress point is within the text width the number is pinned at
                        // the left edge. At full progress, 600 - 600 is at most 3, so the padding
                        // becomes 560 - 3 = 557.
                        if (position_1 <= tv_gold_wid) {
                            position_3 = 0;
                        } else {
                            // 接近进度条末端时再向左偏移3
                            position_3 = availableWidth - position_1 <= 3 ? position_2 - 3 : position_2;
                        }
                        // Setting the width to availableWidth makes the left padding measured from
                        // the bar's start; the cast requires the label's parent to be a
                        // LinearLayout.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) get_forward_task_gold.getLayoutParams();
                        layoutParams.width = availableWidth;
                        get_forward_task_gold.setLayoutParams(layoutParams);
                        get_forward_task_gold.setText(String.valueOf(progress));
                        get_forward_task_gold.setPadding((int) (position_3), 0, 0, 0);
                        // Zero progress is drawn in the grey color, anything else in the highlight
                        // color.
                        if (zeroProgress) {
                            get_forward_task_gold.setTextColor(getResources().getColor(R.color.c_caca));
                        } else {
                            get_forward_task_gold.setTextColor(getResources().getColor(R.color.c_fa2a));
                        }
                        get_forward_task_desc.setText(walletAccount.getList().get(position).getContinueDocument());//奖励进度

                    }
                }
            }
        });
        // Opens redirectUrl through FunJumpUtils and sets needRefresh so the progress is reloaded
        // on return; if no intent can be built, nothing opens and no event is recorded.
        get_forward_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Intent intent = FunJumpUtils.createIntent(activity, redirectUrl, null);
                    if (intent != null) {
                        startActivity(intent);
                        needRefresh = true;

                        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        clickVo.setReferer("withdraw_cash");
                        clickVo.setButtonType("button_wallet_go_task");
                        clickVo.setSource("withdraw_cash");
                        clickVo.setItemName(money + "去拿钱");
                        clickVo.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(activity, clickVo);
                    }
                }

            }
        });
    }

    /**
     * Clears needRefresh, reloads the account, and toggles the WeChat area from the cached user's
     * account; the bind label set here is what onSubmitClick compares to decide whether WeChat is
     * bound.
     */
    protected void refreshBindState() {
        UserVo vo = McnApplication.getInstance().getUserVo();
        needRefresh = false;
        loadWalletInfo();
        // An empty account, or the literal text "null" in any case, counts as not bound.
        if (vo == null || TextUtils.isEmpty(vo.account) || "null".equalsIgnoreCase(vo.account)) {
            get_forward_wechat_bind.setText(getString(R.string.dd_w_no_bind));
            ll_wx_layout.setVisibility(View.GONE);
            get_forward_wechat_layout.setVisibility(View.VISIBLE);
        } else {
            get_forward_wechat_bind.setText(getString(R.string.dd_w_bind));
            ll_wx_layout.setVisibility(View.VISIBLE);
            get_forward_wechat_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens backJump on leaving unless it points back to the withdraw route itself; submitWithdraw
     * clears backJump so success lands on the result screen instead.
     */
    @Override
    public void finish() {
        if (!TextUtils.isEmpty(backJump)
                && !backJump.contains("prize://width_draw?Login=1")) {//不是返回当前页 就跳转到指定页面
            FunJumpUtils.jumpActivity(this, backJump, new Bundle());
        }
        super.finish();
    }

    /**
     * The first onResume after onCreate skips this, because onCreate already loaded and
     * refreshBindState left needRefresh false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            refreshBindState();
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        backToHome();
    }

    /**
     * Reports the task's ad id, then opens its link in AdWebviewActivity with an extra i_enc
     * parameter: the device IMEI passed through Des3Utils.hudongEncryt with the link's app_key,
     * URL-encoded as UTF-8. The parameter is appended with "&", so the link is expected to already
     * have a query string. Any exception in building the link is printed and nothing opens, though
     * the report call before the try has already run.
     */
    @Override
    public void onQuickTaskClick(WalletQuickTaskVo quickTaskVo) {
        WalletViewModel.submitWalletAccount(quickTaskVo.getThirdAdId());
        String url;
        try {
            url = quickTaskVo.getThirdAdLink();
            String appKey = FunJumpUtils.getUrlParam(url, "app_key");
            String deviceIMEI = DeviceUtils.getDeviceIMEI(McnApplication.getInstance());
            String i_enc = "i_enc=" + URLEncoder.encode(Des3Utils.hudongEncryt(deviceIMEI, appKey), "UTF-8");
            url = url + "&" + i_enc;
            Intent intent = new Intent(activity, AdWebviewActivity.class);
            intent.putExtra("webViewPageUrl", url);
            startActivity(intent);
            needRefresh = true;

            BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
            clickVo.setReferer("withdraw_cash");
            clickVo.setButtonType("button_wallet_item_quick");
            clickVo.setSource("withdraw_cash");
            clickVo.setItemName(money);
            clickVo.setItemId(selectedId + "");
            clickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, clickVo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 0 is the ID-card screen launched from onSubmitClick; on RESULT_OK the card is
     * treated as bound and the account is reloaded, and the user then taps submit again. Other
     * request codes are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && RESULT_OK == resultCode) {
            idCardBound = true;
            refreshBindState();
        }
    }

    /**
     * Keeps the two payment radio buttons mutually exclusive by unchecking the other one when
     * either becomes checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.get_forward_alipay_btn:
                if (isChecked) {
                    get_forward_wechat_btn.setChecked(false);
                }
                break;
            case R.id.get_forward_wechat_btn:
                if (isChecked) {
                    get_forward_alipay_btn.setChecked(false);
                }
                break;
        }
    }

    /**
     * Every handled click, the reward icon included, needs the account to be loaded first; before
     * that only a toast is shown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (walletAccount == null) {
            showToast("获取信息异常，请返回上一页重试！");
            return;
        }
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("withdraw_cash");
        switch (v.getId()) {
            case R.id.get_forward_alipay_layout://支付宝绑定
                // Checks the Alipay option and opens the binding screen with type 1 under request
                // code 1.
                get_forward_alipay_btn.setChecked(true);
                Intent intent = new Intent(activity, BindPaymentActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                clickVo.setButtonType("button_wallet_bind_alipay");
                clickVo.setSource("binding_zhfb");
                clickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, clickVo);
                break;
            // Checks the WeChat option, calls bindWechat and records the click.
            case R.id.get_forward_wechat_layout://微信绑定
                get_forward_wechat_btn.setChecked(true);
                bindWechat();

                clickVo.setButtonType("button_wallet_bind_wx");
                clickVo.setSource("binding_wx");
                clickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, clickVo);
                break;
            // needRefresh makes the wallet reload when the user returns from the reward page.
            case R.id.iv_reward_view: //去赚钱
                needRefresh = true;
                FunJumpUtils.jump(this, "prize://high_reward?Login=1");
                //埋点
                clickVo.setButtonType("button_high_enter");
                clickVo.setSource("page_high_reward_list"); // 高价活动 首页入口
                clickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, clickVo);
                break;
            case R.id.ll_forward_submit: //立即提现 提交
                onSubmitClick();
                break;
        }
    }

    /**
     * Runs ordered gates: ban status, an amount selected, amount within balance, task completed,
     * WeChat bound, amount still withdrawable, ID card, and finally a server check. Each failing
     * gate shows feedback, records one click event whose description names the reason, and stops.
     */
    private void onSubmitClick() {
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("withdraw_cash");
        clickVo.setButtonType("button_wallet_money_submit");
        clickVo.setSource("withdraw_cash_success");
        clickVo.setItemName(money);
        clickVo.setItemId(selectedId + "");
        UserVo vo = McnApplication.getInstance().getUserVo();
        // A status other than 0 on the cached user blocks withdrawal; a null user passes this
        // gate.
        if (vo != null && vo.status != 0) {
            showToast("您已被封禁，无权限提现！");

            clickVo.setDes("用户封禁");
            clickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, clickVo);
            return;
        }
        // -1 means no amount has been selected yet, which holds when the amount list was empty.
        if (selectedId == -1) {
            showToast("请选择提现金额！");

            clickVo.setDes("没有选择金额");
            clickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, clickVo);
            return;
        }
        //判断提现金额是不是 超过剩余金额
        boolean isBalance = StringUtils.compareStringNumber(money, balance);
        if (isBalance) {
            new BalanceExceededDialog(this).show();

            clickVo.setDes("提现金额不能大于余额");
            clickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, clickVo);
            return;
        }
        // Unfinished tasks show the quick task dialog when any configured ad ids match fetched
        // tasks; otherwise a tip dialog repeats the rules text, and its confirm forwards to the
        // task button only when that button is visible.
        if (!taskCompleted) {
            List<WalletQuickTaskVo> quickTasks = getMatchedQuickTasks();
            if (quickTasks != null) {
                new QuickTaskDialog(this, quickTasks, this).show();
            } else {
                String text = get_forward_money_tips.getText().toString();
                // The dialog's button label follows whether the task button is shown for this
                // amount.
                String taskBtnText = get_forward_task_btn.getVisibility() == View.GONE ? "继续赚钱" : "去拿钱";
                TaskTipDialog dialog = new TaskTipDialog(this, text, taskBtnText, new TaskTipDialog.TaskTipListener() {
                    @Override
                    public void onConfirm() {
                        if (get_forward_task_btn.getVisibility() == View.VISIBLE) {
                            get_forward_task_btn.performClick();
                        }
                    }
                });
                dialog.show();
            }

            clickVo.setDes("不满足提现条件");
            clickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, clickVo);
            return;
        }
        // 是否绑定微信
        if (get_forward_wechat_btn.isChecked() &&
                !get_forward_wechat_bind.getText().toString().equals(getString(R.string.dd_w_no_bind))) {
            // 是否可以提现
            if (!TextUtils.isEmpty(isWithdraw) && !isWithdraw.equals("0")) {
                // The ID-card screen opens under request code 0 when the amount needs an ID card,
                // the user has none or the account asks for it to be modified, and no card was
                // bound during this visit; the withdrawal itself is not sent then.
                if (needIdCard &&
                        vo != null
                        && (TextUtils.isEmpty(vo.idCard) || walletAccount.getIsModifyIdCard() > 0)
                        && !idCardBound) {
                    Intent intent = new Intent(activity, BindPaymentActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 0);
                } else {
                    // The server decides whether this amount can still be withdrawn; true goes on
                    // to either the reward video or a direct submit, false shows the limit toast,
                    // and errors get only the default handling.
                    WalletViewModel.checkWalletAccount(money, new Subscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                if (selectedMoney != null) {
                                    if (selectedMoney.isAdVideo()) {
                                        // The video path records the event now, while the
                                        // withdrawal is sent later from the ad callback.
                                        clickVo.setDes("满足提现条件, 需看激励视频");
                                        showRewardVideo();
                                    } else {
                                        submitWithdraw();
                                        clickVo.setDes("提现成功");
                                    }
                                }

                                // Sent for every true result, even when selectedMoney is null and
                                // nothing is submitted.
                                clickVo.setPageClazz(getClass());
                                BuryingPointConstantUtils.buttonClick(activity, clickVo);
                            } else {
                                showToast("此金额提现次数已达到上限");

                                clickVo.setDes("提现次数达到上限");
                                clickVo.setPageClazz(getClass());
                                BuryingPointConstantUtils.buttonClick(activity, clickVo);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
            } else {
                showToast("仅兑换一次！");

                clickVo.setDes("仅能兑换一次");
                clickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, clickVo);
            }
        } else if (get_forward_wechat_btn.isChecked()) {
            //未绑定微信
            showToast("请绑定微信！");

            clickVo.setDes("没有选择提现方式");
            clickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, clickVo);
        } else {
            clickVo.setDes("没有选择提现方式");
            clickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, clickVo);

            showToast("请绑定微信！");
        }
    }

    /**
     * Sends the WeChat bind id and the selected amount id; wechatBindId is still -1 when the
     * account has no type-2 binding. On success it opens the result screen with the amount and the
     * response, reports RESULT_OK with the amount to the caller, and closes. On failure only an
     * McnException shows its message.
     */
    private void submitWithdraw() {
        walletViewModel.submitForward(
                wechatBindId, selectedId,
                new LoadingSubscriber<>(new RequestCallback<SubmitForwardOkVo>() {
                    /**
                     * 数据成功
                     */
                    @Override
                    public void onNext(SubmitForwardOkVo bean) {
                        showToast("提交成功");
                        // 提交成功返回
                        Intent intent = new Intent(activity, ForwardResultActivity.class);
                        intent.putExtra("money", money);
                        intent.putExtra("SubmitForwardOkVo", bean);
                        startActivity(intent);
                        setResult(RESULT_OK, new Intent().putExtra("money", money));
                        // Cleared before finish so the overridden finish does not also open the
                        // backJump route over the result screen.
                        backJump = null;
                        finish();
                    }

                    @Override
                    public void onStart() {

                    }

                    /**
                     * 数据失败
                     */
                    @Override
                    public void onError(Exception e) {
                        if (e instanceof McnException) {
                            showToast("提交失败:" + ((McnException) e).msg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /*微信绑定*/
    private void bindWechat() {
    }
}
