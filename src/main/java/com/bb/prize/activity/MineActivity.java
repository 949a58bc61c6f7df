/*
 * Shows the user's profile header, wallet balances, invite code, sign-in entry, a hot-action grid,
 * a configurable banner, an ad row and a flying-ad view, and sends taps to the login, wallet,
 * withdraw, invite, settings and ad pages. onCreate binds the views and starts the one-off loads:
 * hot actions, the ad list, the banner and the banner ad SDK. onResume reloads the user and the
 * wallet and runs the sign-in check every time the screen comes forward. Sign-in runs from
 * checkSignIn to requestSignIn, which fetches sign-in data behind the signInIdle gate and builds a
 * SignInDialog; that dialog's success callback reloads data and shows the reward. Async callbacks
 * fill the shared fields walletAccount, adBean, hotActions and signInDialog, and the app-check
 * flags hide the sign-in, wallet, hot-action and game entries.
 */
package com.bb.prize.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.AdBean;
import com.mireto.app.Vo.EventBusHomeVo;
import com.mireto.app.Vo.HotActionVo;
import com.mireto.app.Vo.SignInNewObj;
import com.mireto.app.Vo.SignInVo;
import com.mireto.app.Vo.UserVo;
import com.mireto.app.Vo.WalletAccountVo;
import com.bb.prize.ad.AdSdkManager;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.adapter.HotActionAdapter;
import com.bb.prize.api.ResultListener;
import com.bb.prize.business.fly.FlyAdModelView;
import com.bb.prize.business.fly.FlyRewardVo;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.dialog.AfterTaskDialog;
import com.bb.prize.invite.InviteActivity;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.p.SignInEntryHelper;
import com.bb.prize.task.cpa.CpaTaskHelper;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.util.LoadingDialogUtils;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.util.ViewVisibilityHelper;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.view.ConfirmDialog;
import com.bb.prize.view.SignInDialog;
import com.bb.prize.r.AdViewModel;
import com.bb.prize.r.UserViewModel;
import com.bb.prize.r.WalletViewModel;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.DeviceUtils;
import com.dranero.util.R;
import com.dranero.util.ScreenUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so one onClick switch handles every bound view by id, and
 * SignInDialog.SignInDialogListener so the sign-in dialog reports its results back here.
 */
public class MineActivity extends BaseBusinessActivity implements View.OnClickListener, SignInDialog.SignInDialogListener {
    /**
     * True between onResume and onPause. requestSignIn's callback shows the dialog only while this
     * is set, so a response that arrives while the screen is hidden builds the dialog but leaves
     * it unshown.
     */
    private boolean inForeground = false;
    /**
     * Starts true. requestSignIn flips it to false with compareAndSet so only one sign-in request
     * is pending at a time, and every path through the response callback sets it back to true.
     */
    private final AtomicBoolean signInIdle = new AtomicBoolean(true);
    /**
     * One-shot flag set through setSkipSignIn. The next checkSignIn consumes it, clears it and
     * skips its check.
     */
    private boolean skipSignIn = false;

    private SignInEntryHelper signInManager;

    private LinearLayout hotActionLayout;
    /**
     * The list most recently bound to the grid. onHotActionClicked looks up items in it by adapter
     * position.
     */
    private List<HotActionVo> hotActions;

    private RecyclerView hotActionList;

    private SignInDialog signInDialog;

    private LoadingDialog signInLoadingDialog;

    private View statusBarView;

    private ImageView avatarView;
    private View loginView;
    private TextView nicknameView;
    private ImageView vipBadge;
    private TextView inviteCodeText;
    private TextView copyInviteCodeView;

    private View inviteLayout;
    private View inviteButton;

    private TextView goldText;
    private View cashButton;

    private TextView rmbText;
    private View withdrawButton; // 提现

    private TextView signInView; // 签到

    private ViewGroup bannerContainer;
    private ViewGroup bannerImageContainer;
    /**
     * Screen real width minus 50dp, computed in loadBanner and passed to the banner helper.
     */
    int bannerWidth;
    String bannerUrl;

    private RelativeLayout walletLayout;
    private View walletDivider;
    private RelativeLayout inviteRelativeLayout;

    private ViewGroup adContainer;
    private TextView adTitleText;
    private TextView adDescText;
    private View adDivider;

    private RelativeLayout settingLayout;
    private View updateBadge;
    private TextView customerServiceText;

    /**
     * First ad from loadAd's onNext, set only when that list is non-empty. An empty list later
     * does not clear it, and the ad-row click does nothing while it is null.
     */
    AdBean adBean;

    /**
     * Annotated for ButterKnife, but onCreate looks the view up by id when the field is still
     * null, so the code after that point works either way.
     */
    @BindView(R.id.fll_act_cmgame_ad_contain)
    FlyAdModelView   fll_act_cmgame_ad_contain;

    WalletViewModel walletViewModel;
    /**
     * Latest wallet from loadWalletAccount. refreshWalletText, the withdraw click and openWithdraw
     * all read it and treat null as no data.
     */
    WalletAccountVo walletAccount; // 钱包

    private ClipboardManager clipboardManager;

    /**
     * Raw coordinates, pressure and size of the last ACTION_DOWN on the wallet, invite or setting
     * rows, with pressure and size kept as strings. Only the wallet row's click sends them in its
     * click event.
     */
    private int touchRawX;
    private int touchRawY;
    private String touchPressure;
    private String touchSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isMainPage = true;
        setContentLayout(R.layout.activity_mine, LayoutType.LAYOUT_TYPE_PROGRESS);

        // The guard avoids registering twice, which EventBus rejects with an exception. mineNotify
        // then gets events on the main thread until onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Warms Glide's cache with the avatar background drawable ahead of its first display.
        GlideApp.with(this).load(R.drawable.img_mine_avatar_bg).preload();

        statusBarView = findViewById(R.id.status_bar_view_base2);
        avatarView = findViewById(R.id.iv_mine_avater);
        loginView = findViewById(R.id.ll_mine_login);
        nicknameView = findViewById(R.id.tv_mine_nickname);
        vipBadge = findViewById(R.id.iv_badge_vip);

        inviteCodeText = findViewById(R.id.tv_mine_invite_code);
        copyInviteCodeView = findViewById(R.id.tv_mine_copy_invite_code);

        inviteLayout = findViewById(R.id.ll_mine_invite_detail);
        inviteButton = findViewById(R.id.tv_mine_invite_bubu);

        goldText = findViewById(R.id.tv_mine_gold);
        cashButton = findViewById(R.id.tv_mine_jinbimingxi);

        rmbText = findViewById(R.id.tv_mine_rmb);
        withdrawButton = findViewById(R.id.tv_mine_withdraw);

        signInView = findViewById(R.id.tv_mine_sign_in);

        bannerContainer = findViewById(R.id.rl_mine_banner_layout);
        bannerImageContainer = findViewById(R.id.rl_mine_banner_container);

        walletLayout = findViewById(R.id.rl_mine_wallet_layout);
        walletDivider = findViewById(R.id.v_mine_wallet_devide);
        inviteRelativeLayout = findViewById(R.id.rl_mine_invite);
        findViewById(R.id.v_mine_invite_devide);

        adContainer = findViewById(R.id.rl_mine_ad_layout);
        adTitleText = findViewById(R.id.mine_ad_title);
        adDescText = findViewById(R.id.mine_ad_desc);
        adDivider = findViewById(R.id.v_mine_ad_devide);

        settingLayout = findViewById(R.id.rl_mine_setting);
        updateBadge = findViewById(R.id.v_mine_update_badge);
        customerServiceText = findViewById(R.id.tv_mine_qq_service);

        hotActionLayout = findViewById(R.id.ll_mine_hot_action);
        hotActionList = findViewById(R.id.rv_mine_hot_action);

        // home_game_layout
        View game_layout = findViewById(R.id.home_game_layout);
        if(McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            game_layout.setVisibility(View.GONE);
        } else {
            game_layout.setVisibility(View.VISIBLE);
        }
        // Hands the banner container to the ad SDK singleton. onPause, onResume and onDestroy
        // forward pause, resume and destroy to that same singleton.
        AdSdkManager.getInstance().showBanner(this, findViewById(R.id.unified_banner_ad_mine_container));

        signInManager = new SignInEntryHelper();

        loadHotActions();

        // copyToClipboard fetches the service again if this lookup comes back null.
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        hideLeftIcon();
        // Adds the shared status bar height to the existing top padding so the content starts
        // below the system bar. For example, 10px of top padding plus a 60px status bar gives
        // 70px.
        statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop() + BaseBusinessActivity.statusBarHeight, statusBarView.getPaddingRight(), statusBarView.getPaddingBottom());
        // Renders the header from whatever user is cached now. onResume later keeps it current
        // through observeUserInfo and loadWalletAccount.
        refreshUserInfo();
        initClickListeners();
        loadAd();
        loadBanner();

        // The badge shows only when the known update has a higher version code than the installed
        // app, for example 12 against 11. With no update info, the badge keeps its layout
        // visibility.
        if (McnApplication.getInstance().getUpdateVo() != null) { // 升级红点
            if (McnApplication.getInstance().getUpdateVo().getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {
                updateBadge.setVisibility(View.VISIBLE);
            } else {
                updateBadge.setVisibility(View.GONE);
            }
        }
        // onResume always follows onCreate and calls checkSignIn again. The second call is dropped
        // while the first request is in flight, because signInIdle is still false.
        if(McnApplication.getInstance().isUserLoaded()) { checkSignIn(); }

        // Manual lookup used when binding has not filled the field.
        if(fll_act_cmgame_ad_contain==null) {
            fll_act_cmgame_ad_contain = findViewById(R.id.fll_act_cmgame_ad_contain);
        }
        // Turns a FlyRewardVo into a reward dialog showing the gold amount, so a reward of 20
        // shows "20金币". The isFinishing check keeps the dialog off an activity that is closing.
        fll_act_cmgame_ad_contain.setMcnCallBack(new ResultListener() {
            @Override
            public void onResult(Object object) {
                if (object instanceof FlyRewardVo) {
                    FlyRewardVo flyRewardVo = (FlyRewardVo) object;
                    int gold = flyRewardVo.getReward();
                    if (isFinishing()) return;
                    new AfterTaskDialog(MineActivity.this, gold + "金币", 3 , "mine_flyAd").show();
                }
            }
        });
        // Only with app check off is the flying-ad view made visible, given page 4 as it stands
        // and shown without its title.
        if(!McnApplication.getInstance().isAppCheckEnabled()) {
            if(fll_act_cmgame_ad_contain != null) {
                fll_act_cmgame_ad_contain.setVisibility(View.VISIBLE);
                fll_act_cmgame_ad_contain.setCurrentPage(4);
                fll_act_cmgame_ad_contain.setTitleVisible(View.GONE);
            }
        }
    }

    // 复制
    private void copyToClipboard(String text) {
        // Lazily fetches the service in case the lookup in onCreate returned null. If it is still
        // null, nothing is copied and no toast shows.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (clipboardManager != null) {
            clipboardManager.setText(text);
            showToast("复制成功");
        }
    }

    /**
     * Creates the ViewModel once and reuses it. Each call asks it for the wallet, and a
     * WalletAccountVo result updates both balances and re-renders the header. Any other result
     * leaves the previous walletAccount in place.
     */
    private void loadWalletAccount() {
        if(walletViewModel == null) {
            walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        }

        walletViewModel.loadWallet(new ResultListener() {
            @Override
            public void onResult(Object object) {
                if (object instanceof WalletAccountVo) {
                    walletAccount = (WalletAccountVo) object;
                    refreshWalletText();
                    refreshUserInfo();
                }
            }
        });
    }

    private void observeUserInfo() {
        // Earlier observers are removed before a new one is added, because loadData runs on every
        // onResume and would otherwise stack a new observer each time. Each change re-renders from
        // the application's cached user, not from the emitted value.
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        userViewModel.getUserInfoLiveData().removeObservers(MineActivity.this);
        userViewModel.getUserInfoLiveData().observe(MineActivity.this, new Observer<UserVo>() {
            @Override
            public void onChanged(UserVo userVo) {
                refreshUserInfo();
            }
        });
    }

    private void hideHotActions() {
        if (hotActionLayout != null) {
            hotActionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Either app-check flag hides the grid without making a request. Otherwise a non-empty List
     * shows and binds the grid, and an empty list or any other result hides it.
     */
    private void loadHotActions() {
        if(McnApplication.getInstance().isAppCheckEnabledForChannel() || McnApplication.getInstance().isAppCheckEnabled()) {
            // 屏蔽热门游戏
            hideHotActions();
        } else {
            PrizeApiCalls.getHotActions(new ResultListener() {
                @Override
                public void onResult(Object object) {
                    if (object instanceof List) {
                        // Unchecked cast: the elements are assumed to be HotActionVo.
                        List<HotActionVo> list = (List<HotActionVo>) object;
                        if (list.size() > 0) {
                            showHotActions();
                            bindHotActions(list);
                        } else {
                            hideHotActions();
                        }
                    } else {
                        hideHotActions();
                    }
                }
            });
        }
    }

    /**
     * 绑定热门广告数据
     *
     * @param list
     */
    private void bindHotActions(List<HotActionVo> list) {
        // Stored so click positions map back to items. Each call builds a fresh adapter and a
        // fresh 4-column grid instead of updating the old ones.
        this.hotActions = list;
        BaseRecyclerAdapter adapter = new HotActionAdapter(MineActivity.this, list);
        int spanCount = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        hotActionList.setLayoutManager(gridLayoutManager);

        hotActionList.setAdapter(adapter);
        //监听,各种监听.
        adapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent event) {
                // Only the position is passed on, and long clicks do nothing.
                MineActivity.this.onHotActionClicked(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 点击热门广告
     *
     * @param position
     */
    private void onHotActionClicked(int position) {
        // With no list or an empty list there is nothing to act on, so the click is ignored.
        if (hotActions == null || hotActions.size() <= 0) {
            return;
        }

        HotActionVo hotActionVo = hotActions.get(position);
        if (hotActionVo != null) {

            // Items whose URL contains the CPA login scheme skip FunJumpUtils and open
            // CpaTaskHelper on the parent activity instead. When getParent() is null they do
            // nothing and log nothing, and they never fall through to the generic jump.
            if (!TextUtils.isEmpty(hotActionVo.getUrl()) && hotActionVo.getUrl().contains("prize://YuYueTuiCpa?Login=1")) {
                if(getParent()!=null){
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("my_page");
                    busyPointForClickVo.setSource("my_page");
                    // The item id falls back to the item text when the action id is empty, here
                    // and in the generic branch below.
                    busyPointForClickVo.setItemId(TextUtils.isEmpty(hotActionVo.getActionId())?hotActionVo.getText():hotActionVo.getActionId());
                    busyPointForClickVo.setItemName(hotActionVo.getText());
                    busyPointForClickVo.setButtonType("button_mine_play_ad");

                    busyPointForClickVo.setPageClazz(this.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                    CpaTaskHelper.open(getParent());
                }
                return;
            }

            // All other items jump by URL with the task id and title in a Bundle, then log the
            // click.
            Bundle bundle = new Bundle();
            bundle.putString("taskId", hotActionVo.getActionId());
            bundle.putString("title", hotActionVo.getText());
            FunJumpUtils.jumpActivity(MineActivity.this, hotActionVo.getUrl(), bundle);

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("my_page");
            busyPointForClickVo.setSource("my_page");
            busyPointForClickVo.setItemId(TextUtils.isEmpty(hotActionVo.getActionId())?hotActionVo.getText():hotActionVo.getActionId());
            busyPointForClickVo.setItemName(hotActionVo.getText());
            busyPointForClickVo.setButtonType("button_mine_play_ad");

            busyPointForClickVo.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
        }
    }

    // 加载广告
    private void loadBanner() {
        // For example, a 1080px screen at density 3 gives 1080 − 150 = 930px.
        bannerWidth = ScreenUtils.getScreenRealWidth(this) - UnitConvertUtils.dip2px(this, 50f);

        // The image URL comes from the remote config key "bigImg" and goes, with the width and
        // both containers, to ViewVisibilityHelper.showGroup.
        bannerUrl = ConfigManager.getInstance().getConfig("bigImg");

        ViewVisibilityHelper.showGroup(this, bannerImageContainer, bannerUrl, bannerWidth, bannerContainer);
    }

    /**
     * Requests ads with position 2 and platForm 1. Only onNext acts, so a failed load leaves the
     * ad row as the layout set it.
     */
    private void loadAd() {
        AdViewModel adViewModel = ViewModelProviders.of(this).get(AdViewModel.class);

        HashMap<String, Object> map = new HashMap<>();
        map.put("position", 2);
        map.put("platForm", 1);
        adViewModel.loadAdList(map, new Subscriber<List<AdBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<AdBean> data) {
                // The first ad fills the title and description and shows the row and its divider.
                // A null or empty list hides both, while adBean keeps any earlier value.
                if (data != null && data.size() > 0) {
                    adBean = data.get(0);
                    if (adTitleText != null) {
                        adTitleText.setText(adBean.getTitle());
                    }
                    if (adDescText != null) {
                        adDescText.setText(adBean.getDesc());
                    }
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    if (adDivider != null) {
                        adDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                    if (adDivider != null) {
                        adDivider.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Works with onClick, which disables the tapped view first. This re-enables it after 1000 ms,
     * so each view ignores repeat taps for one second. The Handler uses the main looper because
     * onClick runs on the UI thread.
     */
    private void resetClickableDelayed(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { // 一秒内不可重复点击
                view.setClickable(true);
            }
        }, 1000);
    }

    /**
     * Shows real balances only when a user is loaded and a wallet has arrived. Otherwise both
     * fields fall back to the default money text.
     */
    private void refreshWalletText() {
        if (goldText != null && rmbText != null) {
            if(McnApplication.getInstance().isUserLoaded()&&walletAccount!=null){
                goldText.setText(walletAccount.getGold());
                rmbText.setText(walletAccount.getRmb());
            }else{
                goldText.setText(getString(R.string.default_money_text));
                rmbText.setText(getString(R.string.default_money_text));
            }
        }
    }

    private void showHotActions() {
        if (hotActionLayout != null) {
            hotActionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown whenever a loaded user has a non-zero status. Its single button just dismisses it, and
     * it is not shown while the activity is finishing.
     */
    private void showAuthDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.error_user_unreviewed_title),
                getString(R.string.error_user_unreviewed_text), getString(R.string.error_user_unreviewed_button));
        confirmDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Called from onCreate and from every onResume. For a loaded user, a non-zero status shows the
     * auth dialog; status 0 with signIn 0 requests the sign-in dialog; a non-zero signIn does
     * nothing. With no loaded user, nothing happens.
     */
    private synchronized void checkSignIn() {

        // Consumed here, so one setSkipSignIn(true) suppresses exactly one check.
        if (skipSignIn) {
            skipSignIn = false;
            return;
        }

        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (McnApplication.getInstance().isUserLoaded()) {
            if (userVo.status != 0) {
                showAuthDialog();
            } else {
                if (userVo.signIn == 0) {
                    requestSignIn();
                }
            }
        }
    }

    /**
     * 请求后台签到弹窗信息
     */
    private void requestSignIn() {
        // No new request while a dialog is already visible.
        if (signInDialog != null && signInDialog.isShowing()) {
            return;
        }

        if(McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            return; // 屏蔽签到
        }
        // compareAndSet makes the request single-flight: a caller that arrives while one request
        // is pending finds false and returns without showing a loading dialog.
        if (signInIdle.compareAndSet(true, false)) {
            signInLoadingDialog = LoadingDialogUtils.showDialog(this, "正在加载" + StringUtils.getSimpleStr("Mine"), true);

            PrizeApiCalls.getSignInInfo(new ResultListener() {
                @Override
                public void onResult(Object object) {
                    // The loading dialog is dismissed first, whatever kind of result arrived.
                    LoadingDialogUtils.dismissDialog(signInLoadingDialog);

                    if (object instanceof SignInNewObj) {
                        SignInNewObj signInNewObj = (SignInNewObj) object;
                        // A null or empty sign-in list counts as failure: any old dialog is torn
                        // down and a toast points the user to support.
                        if (signInNewObj.getSignInList() == null || signInNewObj.getSignInList().size() <= 0) {
                            try {
                                if (signInDialog != null) {
                                    signInDialog.dismiss();
                                    signInDialog = null;
                                }
                            } catch (Exception e) {
                                signInDialog = null;
                            }
                            ToastUtils.show(MineActivity.this, "签到失败, 请联系客服查询原因");
                        } else {
                            UserVo userVo = McnApplication.getInstance().getUserVo();
                            // Despite its name, this ends up holding userVo.signInReward for a
                            // loaded user, or an empty string otherwise, and goes to the dialog as
                            // its fourth argument.
                            String userId = "";
                            if(McnApplication.getInstance().isUserLoaded()) {
                                userId = userVo.signInReward;
                            } else {
                                userId = "";
                            }

                            // A dialog that became visible while the request ran takes priority.
                            // The flag is reset here because this early return skips the reset at
                            // the end.
                            if (signInDialog != null && signInDialog.isShowing()) {
                                signInIdle.set(true);
                                return;
                            }

                            // Any leftover hidden dialog is dismissed and replaced. If dismiss
                            // throws, the reference is simply cleared.
                            try {
                                if (signInDialog != null) {
                                    signInDialog.dismiss();
                                    signInDialog = null;
                                }
                            } catch (Exception e) {
                                signInDialog = null;
                            }
                            signInDialog = new SignInDialog(MineActivity.this, signInNewObj, "", userId, getClass().getName());
                            signInDialog.setSignInListener(MineActivity.this);
                            // The dialog is shown only if the screen is in front, not finishing,
                            // and the user still has not signed in. Otherwise it stays unshown in
                            // signInDialog, and the next requestSignIn replaces it with a new one.
                            if (inForeground) {
                                if (!isFinishing()) {
                                    if (userVo != null && userVo.signIn == 0) {
                                        signInDialog.show();
                                    }
                                }
                            }
                        }
                    } else {
                        try {
                            if (signInDialog != null) {
                                signInDialog.dismiss();
                                signInDialog = null;
                            }
                        } catch (Exception e) {
                            signInDialog = null;
                        }
                        ToastUtils.show(MineActivity.this, "签到失败, 请联系客服查询原因");
                    }

                    // Reopens the gate for the next request, whatever the result type.
                    signInIdle.set(true);
                }
            });
        }
    }

    /**
     * Every tap goes through onClick. The wallet, invite and setting rows also get touch listeners
     * that only record ACTION_DOWN data.
     */
    protected void initClickListeners() {
        avatarView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        signInView.setOnClickListener(this);
        cashButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        // The wallet row and divider are hidden under channel app check but keep their listeners.
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) { // 隐藏钱包入口
            walletLayout.setVisibility(View.GONE);
            walletDivider.setVisibility(View.GONE);
        } else {
            walletLayout.setVisibility(View.VISIBLE);
            walletDivider.setVisibility(View.VISIBLE);
        }
        walletLayout.setOnClickListener(this);
        walletLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = (int) motionEvent.getRawX();
                    touchRawY = (int) motionEvent.getRawY();
                    touchPressure = motionEvent.getPressure() + "";
                    touchSize = motionEvent.getSize() + "";

                }
                // Returning false lets the view's own click handling continue, so onClick still
                // fires after the touch data is recorded.
                return false;
            }
        });
        inviteRelativeLayout.setOnClickListener(this);
        inviteRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = (int) motionEvent.getRawX();
                    touchRawY = (int) motionEvent.getRawY();
                    touchPressure = motionEvent.getPressure() + "";
                    touchSize = motionEvent.getSize() + "";

                }
                return false;
            }
        });
        settingLayout.setOnClickListener(this);
        settingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = (int) motionEvent.getRawX();
                    touchRawY = (int) motionEvent.getRawY();
                    touchPressure = motionEvent.getPressure() + "";
                    touchSize = motionEvent.getSize() + "";
                }
                return false;
            }
        });
        customerServiceText.setOnClickListener(this);
        adContainer.setOnClickListener(this);

        hideDefaultButtons();
    }

    /**
     * Hides the clear-cache and ad-test buttons from the layout every time the listeners are set
     * up.
     */
    private void hideDefaultButtons() {
        Button clearCacheButton = findViewById(R.id.clear_cache_btn);
        Button adTestButton = findViewById(R.id.ad_main_test_btn);

        clearCacheButton.setVisibility(View.GONE);
        adTestButton.setVisibility(View.GONE);
    }

    /**
     * Re-renders the header from the application's cached user, returning early with no user or
     * while finishing. Called from onCreate, after every wallet load and on every user LiveData
     * change.
     */
    protected void refreshUserInfo() {
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (McnApplication.getInstance().isUserLoaded()) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, userVo.headurl, avatarView, new RequestOptions().circleCrop().placeholder(R.drawable.mine_no_avatar).error(R.drawable.mine_no_avatar));
            nicknameView.setText(userVo.nickName);
            vipBadge.setVisibility(View.GONE);

            if (userVo.status == 0) {
                inviteCodeText.setText("邀请码: " + userVo.invitationCode);
                copyInviteCodeView.setVisibility(View.VISIBLE);

            } else {
                inviteCodeText.setText(getResources().getString(R.string.default_invite_code_text));
                copyInviteCodeView.setVisibility(View.GONE);
            }
            inviteLayout.setVisibility(View.VISIBLE);
            // The listener captures this userVo, so the code copied is the one shown at this
            // render. The next render replaces the listener.
            copyInviteCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userVo.status == 0) {
                        copyToClipboard(userVo.invitationCode);
                    }
                }
            });

            // 签到
            if(McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                signInView.setVisibility(View.GONE);
            } else {
                // Here the view goes to SignInEntryHelper rather than being shown or hidden in
                // this method.
                signInManager.bindSignInView(signInView);
            }

        } else {
            GlideLoadUtils.getInstance().glideLoadImg(this, R.drawable.mine_no_avatar, avatarView);

            nicknameView.setText("点击登录");
            vipBadge.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.INVISIBLE);
            copyInviteCodeView.setOnClickListener(null);

            // The logged-out branch resets the balances itself, because refreshWalletText runs
            // only after a wallet load.
            goldText.setText(getString(R.string.default_money_text));
            rmbText.setText(getString(R.string.default_money_text));

            signInView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every onResume: it re-attaches the user observer and fetches the wallet.
     */
    protected void loadData() {

        observeUserInfo();
        loadWalletAccount();
    }

    /**
     * Only mark 4 acts, by reloading the wallet. Every other mark is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mineNotify(EventBusHomeVo eventBusHomeVo) {
        if (eventBusHomeVo == null) {
            return;
        }

        if(eventBusHomeVo.getMark()== 4){
            loadWalletAccount();
            return;
        }
    }

    /**
     * Dispatches by view id. Every branch ends at the one-second click lock below, including taps
     * that only opened login or did nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_mine_avater || viewId == R.id.ll_mine_login) {
            if (McnApplication.getInstance().isUserLoaded()) {
                // A loaded user with status 0 who taps the avatar or name gets no action.
                if (McnApplication.getInstance().getUserVo().status != 0) {
                    showAuthDialog();
                }
            } else {
                goToLogin();
            }
        } else if (viewId == R.id.tv_mine_sign_in) { // 签到
            if (McnApplication.getInstance().isUserLoaded()) {
                if (McnApplication.getInstance().getUserVo().status != 0) {
                    showAuthDialog();
                } else {
                    // If the user has not signed in yet, this requests the dialog and logs the
                    // click. If they already have, the helper shows its sign-in entry instead.
                    if (McnApplication.getInstance().getUserVo().signIn == 0) {
                        requestSignIn();

                        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        busyPointForClickVo.setReferer("my_page");
                        busyPointForClickVo.setSource("my_page");
                        busyPointForClickVo.setButtonType("button_mine_top_mark_enter");
                        busyPointForClickVo.setItemId("签到");
                        busyPointForClickVo.setPageClazz(this.getClass());
                        BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                    } else {
                        if(signInManager != null) {
                            signInManager.showSignInEntry(this);
                        }
                    }
                }
            }
        } else if (viewId == R.id.tv_mine_jinbimingxi) { // 明细
            if (McnApplication.getInstance().isUserLoaded()) {
                openWalletPage(0);
            } else {
                goToLogin();
            }

        } else if (viewId == R.id.tv_mine_withdraw) { // 体现
            if (McnApplication.getInstance().isUserLoaded()) {
                if (McnApplication.getInstance().getUserVo().status != 0) {
                    showAuthDialog();
                } else {
                    // Two guards against a repeat withdrawal: isWithdraw 1 is blocked here with a
                    // toast, and openWithdraw opens the form only for 0. With no wallet loaded,
                    // openWithdraw does nothing.
                    if (walletAccount != null && walletAccount.getIsWithdraw() == 1) {
                        ToastUtils.show(MineActivity.this, "您正在提现, 不可重复提现");
                    } else {
                        openWithdraw();
                    }
                }
            } else {
                goToLogin();
            }

        } else if (viewId == R.id.tv_mine_invite_bubu) {
            if (McnApplication.getInstance().isUserLoaded()) {
                // Opens the wallet page at tab index 1, while the details button and the wallet
                // row open index 0.
                openWalletPage(1);
            } else {
                goToLogin();
            }
        } else if (viewId == R.id.rl_mine_wallet_layout) { // 我的钱包
            if (McnApplication.getInstance().isUserLoaded()) {
                openWalletPage(0);
            } else {
                goToLogin();
            }
            // Logged on every wallet-row click, logged in or not, with the data recorded on
            // ACTION_DOWN. Before any touch, the coordinates are "0" and the pressure and size are
            // null.
            BuryingPointConstantUtils.buttonClick(getApplicationContext(), BusyPointForClickVo.createBusyPointForClickVo("my_page", "mywallet_page", String.valueOf(touchRawX), String.valueOf(touchRawY), touchPressure, touchSize, "mywallet_btn", this.getClass()));

        } else if (viewId == R.id.rl_mine_invite) { // 邀请
            if (McnApplication.getInstance().isUserLoaded()) {
                startActivity(new Intent(activity, InviteActivity.class));
            } else {
                goToLogin();
            }
        } else if (viewId == R.id.rl_mine_setting) { // 设置
            Intent intent = new Intent(activity, SettingActivity.class);
            startActivityForResult(intent, 103);
        } else if (viewId == R.id.tv_mine_qq_service) { // 客服
            // Copies a fixed support contact string and shows the copy toast.
            copyToClipboard("helpdesk01");
        } else if (viewId == R.id.rl_mine_ad_layout) { // 广告
            // Does nothing until loadAd has stored an ad. The ad's click URL goes to the web view
            // under "webViewPageUrl".
            if (adBean != null) {
                Intent intent = new Intent(activity, AdWebviewActivity.class);
                intent.putExtra("webViewPageUrl", adBean.getClickUrl());
                startActivity(intent);
            }
        }

        // Stays disabled for one second, until resetClickableDelayed re-enables it.
        v.setClickable(false); // 设置为不可点击
        resetClickableDelayed(v);
    }

    private void goToLogin() {
        startActivityForResult(LoginHomeActivity.newIntent(this, "my_page", 5), 9000);
    }

    /**
     * 进入我的钱包
     *
     * @param position
     */
    private void openWalletPage(int position) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        intent.putExtra("tabIndex", position);
        startActivity(intent);
    }

    /**
     * Passes the rmb balance as "money". isWithdraw 0 opens the form, any other value shows a
     * pending toast, and a null wallet does nothing.
     */
    private void openWithdraw() {
        if(walletAccount != null) {
            if(walletAccount.getIsWithdraw() == 0) {
                Intent intent = new Intent(activity, WalletForwardActivity.class);
                intent.putExtra("money", walletAccount.getRmb());
                startActivity(intent);
            } else {
                ToastUtils.show(activity, "正在提现, 请稍后..");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handler, so it does not finish this screen by default;
        // notifyMainActivity runs instead. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyMainActivity();
            return true; // 不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a sign-in response that arrives while the screen is hidden builds the dialog
        // without showing it. The dialog is dismissed but stays in signInDialog.
        inForeground = false;
        AdSdkManager.getInstance().pause();
        try {
            if (signInDialog != null) {
                signInDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // On each resume, inForeground is set before the sign-in check so the async response can
        // show the dialog. The sign-in helper is reset, ads resume, the user and wallet reload,
        // the check runs again, and the flying ad refreshes.
        super.onResume();

        inForeground = true;
        signInManager.init();
        AdSdkManager.getInstance().resume();
        loadData();
        checkSignIn();

        if(fll_act_cmgame_ad_contain != null) {
            fll_act_cmgame_ad_contain.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the sign-in helper's dialog, the flying-ad countdown and the banner SDK, then
        // unregisters from EventBus so no events arrive after destroy.
        super.onDestroy();
        if(signInManager != null) { // 签到引导
            signInManager.dismissSignInDialog();
        }
        if(fll_act_cmgame_ad_contain != null) {
            fll_act_cmgame_ad_contain.stopCountDown();
        }
        AdSdkManager.getInstance().destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Setting true makes the next checkSignIn return without checking and reset the flag.
     */
    public void setSkipSignIn(boolean skipSignIn) {
        this.skipSignIn = skipSignIn;
    }

    @Override
    public void onSignInSuccess(SignInVo signInVo) {
        if (signInVo == null) {
            return;
        }

        try {
            if (signInDialog != null) {
                signInDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        observeUserInfo(); // 刷新数据
        loadWalletAccount();

        if(signInManager != null) { // 弹出奖励
            signInManager.showSignInReward(this, signInVo);
        }

    }

    /**
     * Both remaining callbacks are empty, so a failure or a reward selection changes nothing on
     * this screen.
     */
    @Override
    public void onSignInFailed() {}

    @Override
    public void onRewardItemSelected(int position) {}
}
