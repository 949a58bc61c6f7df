/*
 * Runs a login screen that signs the user in through WeChatStandIn, then either closes or takes a
 * new user through up to two reward dialogs and an optional reward video before closing. onCreate
 * starts two asynchronous config fetches and the rewards-list fetch. Their results land in fields
 * (adConfig, registerJumpConfig, adapter) that the button click, dialog listener and ad callback
 * read later, and a config that is still null is treated as "not configured". Each completing path
 * ends in finishWithResult. onDestroy then performs any navigation still pending from
 * registerJumpConfig or the jumpUrl extra, but only once a user is loaded.
 */
package com.bb.prize.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.EventBusMsgVo;
import com.mireto.app.Vo.RegisterJumpConfigVo;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.activity.WalletForwardActivity;
import com.bb.prize.q.AdCallback;
import com.bb.prize.adapter.RewardsAdapter;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.bb.prize.api.ResultListener;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.ui.dialog.RegisterRewardDialog;
import com.bb.prize.module.register.model.RegisterDialogConfig;
import com.bb.prize.module.register.model.RegisterDialogConfigData;
import com.bb.prize.module.register.model.RegisterLookVideoAdReward;
import com.bb.prize.util.AdLoadHelper;
import com.bb.prize.util.AgreementTextBuilder;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.util.LoadingDialogUtils;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.view.StubDialog;
import com.bb.prize.wechat.WeChatStandIn;
import com.dranero.util.AnimUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.autoscroll.AutoScrollLayoutManager;
import com.dranero.view.autoscroll.AutoScrollRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginHomeActivity extends BaseBusinessActivity {
    private StubDialog pendingDialog;
    private MotionEvent lastTouchEvent;
    private View listPanel;
    private View placeholderTop;
    private View placeholderMiddle;
    private View listFooter;
    private LoadingDialog releaseHelper;
    private View placeholderBottom;
    private TextView titleView;
    /**
     * Read from the "eventMsgValue" extra with a default of -1. finishWithResult posts it to
     * EventBus only when it is above zero, so 0 or -1 suppresses the post.
     */
    private int eventMsgValue;
    /**
     * Lets the delayed auto-scroll start at most once: autoScrollDelayed flips it to false with
     * compareAndSet, and onCreate resets it to true.
     */
    private AtomicBoolean scrollOnce = new AtomicBoolean(true);
    private AtomicBoolean homeDataLoaded = new AtomicBoolean(true);
    private AutoScrollRecyclerView recyclerView;
    private RewardsAdapter adapter;
    /**
     * Stays null until observeAdConfig's response arrives. While it is null, the reward video is
     * skipped and neither reward dialog is shown.
     */
    private RegisterDialogConfigData adConfig;
    private RegisterRewardDialog secondDialog;
    /**
     * Blocks a second reward-video load while one is outstanding. onButtonClick clears it, and
     * rewardCallback sets it back at the start of every result.
     */
    private AtomicBoolean rewardAdAllowed = new AtomicBoolean(true);
    /**
     * Shared by the first and second reward dialogs, since showRewardDialog reuses one dialog
     * instance. A button id of 1 leads toward the reward video; any other id opens the wallet
     * screen.
     */
    private RegisterRewardDialog.OnDialogListener dialogListener = new RegisterRewardDialog.OnDialogListener() {

        @Override
        public void onButtonClick(Activity activity, String value, int id) {
            // When the config enables the motivational video, the video is loaded first. Without
            // it, the flow goes straight to checking for the second reward.
            if (id == 1) {
                if (adConfig != null && adConfig.isMotivationalVideoShow()) {
                    // compareAndSet turns repeated taps during an ad load into no-ops until the
                    // callback resets the flag.
                    if (rewardAdAllowed.compareAndSet(true, false)) {
                        String adid = ConfigManager.getInstance().getString("rewardVideoAdNoCache");
                        AdLoadHelper.loadRewardVideo(LoginHomeActivity.this, adid, rewardCallback);
                    }
                } else {
                    checkRewardDialog();
                }

            } else {
                redirectToWalletActivity();
            }
        }

        // Passes goTab in preference to jumpUrl as the "backJump" extra, then clears both.
        // Clearing them keeps onDestroy's pending navigation from firing a second time.
        private void redirectToWalletActivity() {
            Intent intent = new Intent(activity, WalletForwardActivity.class);
            if (registerJumpConfig != null && !TextUtils.isEmpty(registerJumpConfig.getGoTab())) {
                intent.putExtra("backJump", registerJumpConfig.getGoTab());
            } else if (!TextUtils.isEmpty(jumpUrl)) {
                intent.putExtra("backJump", jumpUrl);
            }
            startActivity(intent);
            registerJumpConfig = null;
            jumpUrl = null;
            finishWithResult();
        }

        // Navigates to goTab right away and clears jumpUrl only when a goTab exists. Otherwise
        // jumpUrl survives, and onDestroy may still open it.
        @Override
        public void dismiss() {
            if (registerJumpConfig != null && !TextUtils.isEmpty(registerJumpConfig.getGoTab())) {
                FunJumpUtils.jumpActivity(LoginHomeActivity.this, registerJumpConfig.getGoTab(), new Bundle());
                jumpUrl = null;
            }
            registerJumpConfig = null;
            finishWithResult();
        }
    };
    private RegisterLookVideoAdReward rewardInfo;
    /**
     * Chooses a follow-up from the ad outcome and the config's failReward flag. With failReward
     * off: rewarded and skipped, or fail, goes on to checkRewardDialog; rewarded alone jumps to
     * goTab and finishes; anything else does nothing further.
     */
    private AdCallback rewardCallback = new AdCallback() { @Override public void onResult(String adId, boolean rewarded, boolean skipped, boolean fail) {
        // 激励视频回调
        rewardAdAllowed.set(true);
        // With failReward on, both a rewarded and a failed ad lead to the second-reward check,
        // while an unrewarded, unfailed result does nothing.
        if (adConfig != null && adConfig.isFailReward()) {
            if (rewarded || fail) {
                checkRewardDialog();
            }
        } else if ((rewarded && skipped) || fail) {
            checkRewardDialog();
        } else if (rewarded) {
            if (registerJumpConfig != null && !TextUtils.isEmpty(registerJumpConfig.getGoTab())) {
                FunJumpUtils.jumpActivity(LoginHomeActivity.this, registerJumpConfig.getGoTab(), new Bundle());
                jumpUrl = null;
            }
            registerJumpConfig = null;
            finishWithResult();
        }
    }};
    private String jumpUrl;
    private Bundle jumpData;
    private RegisterJumpConfigVo registerJumpConfig;

    public LoginHomeActivity() {
    }

    /**
     * source and value are carried as extras. onCreate copies value into eventMsgValue, which
     * controls the EventBus post on finishing.
     */
    public static Intent newIntent(Context context, String source, int value) {
        Intent it = new Intent(context, LoginHomeActivity.class);
        it.putExtra("source", source);
        it.putExtra("eventMsgValue", value);
        return it;
    }

    /**
     * Only a RegisterDialogConfig response replaces adConfig. Any other result leaves the previous
     * value, possibly null.
     */
    private void observeAdConfig() {
        PrizeApiCalls.getRegisterDialogConfig(new ResultListener() {
            @Override
            public void onResult(Object object) {
                if (object instanceof RegisterDialogConfig) {
                    adConfig = ((RegisterDialogConfig) object).getData();
                }
            }
        });
    }

    /**
     * Only a RegisterJumpConfigVo response is kept. Otherwise registerJumpConfig keeps its current
     * value, which onActivityResult may also set.
     */
    private void observeJumpConfig() {
        PrizeApiCalls.getRegisterJumpConfig(new ResultListener() {
            @Override
            public void onResult(Object object) {
                if (object instanceof RegisterJumpConfigVo) {
                    registerJumpConfig = ((RegisterJumpConfigVo) object);
                }
            }
        });
    }

    /**
     * Shows the second dialog (mainType 2) only when the server reports rmb above 0 and adConfig
     * carries second-dialog text; every other result finishes. For example, rmb 0, a null config
     * or an unexpected response type each close the screen.
     */
    private void checkRewardDialog() {
        PrizeApiCalls.getRegisterLookVideoAdReward(new ResultListener() {
            @Override
            public void onResult(Object object) {
                if (object instanceof RegisterLookVideoAdReward) {
                    rewardInfo = (RegisterLookVideoAdReward) object;
                    if (rewardInfo.getRmb() > 0) {
                        if (adConfig == null || adConfig.getRegisterSecondDialog() == null) {
                            finishWithResult();
                        } else {
                            // The response can arrive after the activity has begun finishing, so
                            // showing a dialog then is skipped.
                            if (isFinishing()) return;
                            showRewardDialog(adConfig.getRegisterSecondDialog().getMainTitle(), String.valueOf(rewardInfo.getRmb()), adConfig.getRegisterSecondDialog().getSubTitle(), 2, adConfig.getRegisterSecondDialog().getButtonTxt());
                        }
                    } else {
                        finishWithResult();
                    }
                } else {
                    finishWithResult();
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.y6);
        recyclerView.setLayoutManager(new AutoScrollLayoutManager(this));
        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the last item fully visible, the list jumps back to 0
                // and starts a new smooth scroll, which produces an endless loop. For example,
                // with 10 items and position 9 fully visible, it jumps to 0 and scrolls toward the
                // end again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoScrollLayoutManager linearLayoutManager = (AutoScrollLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // 判断是否滚动到底部
                        if (lastVisibleItem == linearLayoutManager.getItemCount() - 1) {
                            // 滚动到0的位置
                            linearLayoutManager.scrollToPosition(0);
                            if (LoginHomeActivity.this.recyclerView != null && adapter != null) {
                                LoginHomeActivity.this.recyclerView.smoothScrollToPosition(adapter.getItemCount());
                            }
                        }
                    }
                }
            }
        });
        // On channels with app check enabled, the rewards list is never requested and only the
        // placeholders are shown.
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            setViewState(HOME_PLACEHOLDER);
        } else {
            PrizeApiCalls.getLoginHomeRewards(new ResultListener() {
                @Override
                public void onResult(Object object) {
                    if (object instanceof List) {
                        // If recyclerView is null, the list is not shown, but autoScrollDelayed
                        // still runs; its own checks then stop it.
                        if (recyclerView != null) {
                            setViewState(HOME_CONTENT);

                            List list = (List) object;
                            adapter = new RewardsAdapter(LoginHomeActivity.this, list);
                            recyclerView.setAdapter(adapter);
                        }
                        autoScrollDelayed();
                    } else {
                        // Any response that is not a List, including an error result, falls back
                        // to the placeholders.
                        setViewState(HOME_PLACEHOLDER);
                    }
                }
            });
        }
    }

    /**
     * Only HOME_PLACEHOLDER is tested in setViewState, so any other value shows the list views.
     */
    private final static int HOME_CONTENT = 2;
    private final static int HOME_PLACEHOLDER = 1;

    /**
     * Dereferences the six panel views, so they must be looked up first. onCreate finds them
     * before it calls initRecyclerView.
     */
    private void setViewState(int state) {
        if (state == HOME_PLACEHOLDER) {
            listPanel.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            listFooter.setVisibility(View.GONE);

            placeholderTop.setVisibility(View.VISIBLE);
            placeholderMiddle.setVisibility(View.VISIBLE);
            placeholderBottom.setVisibility(View.VISIBLE);
        } else {
            listPanel.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            listFooter.setVisibility(View.VISIBLE);

            placeholderTop.setVisibility(View.GONE);
            placeholderMiddle.setVisibility(View.GONE);
            placeholderBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the EventBus message, closes the login loading dialog if one is shown, and finishes
     * with RESULT_OK. The flow ends this way whether or not a reward was shown.
     */
    private void finishWithResult() {
        if (eventMsgValue > 0) {
            EventBus.getDefault().post(new EventBusMsgVo("MainActivity", eventMsgValue));
        }
        LoadingDialogUtils.dismissDialog(releaseHelper);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The dialog is created and wired to dialogListener on first use, then reused. setContent
     * replaces all text before each show.
     */
    private void showRewardDialog(String mainTitle, String mainArg, String subTitle, int mainType, String btnText) {
        if (secondDialog == null) {
            secondDialog = new RegisterRewardDialog(this);
            secondDialog.setOnDialogListener(dialogListener);
        }
        secondDialog.setContent(mainTitle, mainArg, subTitle, mainType, btnText);
        if (isFinishing()) return;
        secondDialog.show();
    }

    private void autoScrollDelayed() {
        // A Handler built without arguments uses the current thread's Looper. Here that is the
        // thread delivering the rewards result.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 自动滚动到最后一个
                if (!McnApplication.getInstance().isAppCheckEnabledForChannel())
                    if (recyclerView != null && adapter != null && adapter.getItemCount() > 0 && scrollOnce.compareAndSet(true, false)) {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount());
                    }

            }
        }, 1000);
    }

    protected void initAnimatedButton() {
        applyTitleStyle();
        View actionButton = findViewById(R.id.we);
        // The width is 80% of screenWidth, and the height keeps a 540:130 ratio. For example, a
        // 1080 px screen gives 864 × 208 px (864 × 130 / 540).
        int btnWidth = (int) (screenWidth * 0.8f);
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        btnLayoutParams.width = btnWidth;
        btnLayoutParams.height = (int) (btnWidth * 130f / 540f);

        actionButton.setBackgroundResource(R.drawable.main_button);

        // The tada animation repeats indefinitely for the activity's life.
        ObjectAnimator rotateAnimator = AnimUtils.tada(actionButton, .8f, 1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();

        actionButton.setOnClickListener(this);

        actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stores the latest touch and returns false, so the event still reaches the click
                // listener.
                lastTouchEvent = event;
                return false;
            }
        });
    }

    /**
     * Requires titleView, so initTitleView must run first; onCreate keeps that order.
     */
    void applyTitleStyle() {
        AgreementTextBuilder.setAgreementText(this, titleView);
    }

    protected void initTitleView() {
        titleView = findViewById(R.id.aei);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 101 with RESULT_OK. The returned jump config replaces the
        // current one only when present, and the screen finishes in both cases.
        if (resultCode == RESULT_OK && requestCode == 101) {
            if (data != null) {
                RegisterJumpConfigVo registerJumpConfigVo = (RegisterJumpConfigVo) data.getSerializableExtra("registerJumpConfigVo");
                if (registerJumpConfigVo != null) {
                    this.registerJumpConfig = registerJumpConfigVo;
                }
            }
            finishWithResult();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.we) {
            onActionClicked();
        }
    }

    /**
     * Signs in through WeChat (a stand-in) and /login/v1/weixin; the user returned becomes the
     * app's user. A new user then gets the register reward's first dialog, anyone else leaves.
     */
    private void onActionClicked() {
        // Not cancelable. It is dismissed in the user and error callbacks and again by
        // finishWithResult and onDestroy.
        releaseHelper = LoadingDialogUtils.showDialog(this, "登录中", false);
        WeChatStandIn.login(this, new WeChatStandIn.OnAuthListener() {
            @Override
            public void onCode(String code) {
                HttpDataLoader.load(new Subscriber<UserVo>() {
                    @Override
                    public void onNext(UserVo userVo) {
                        LoadingDialogUtils.dismissDialog(releaseHelper);
                        // With a null user, the loading dialog closes and the screen stays open
                        // without logging in.
                        if (userVo == null) {
                            return;
                        }
                        // Stamps the login time before the user is handed to the application and
                        // posted to the LiveData.
                        userVo.loginTme = System.currentTimeMillis();
                        McnApplication.getInstance().onUserLoggedIn(userVo);
                        if (McnApplication.getInstance().getUserLiveData() != null) {
                            McnApplication.getInstance().getUserLiveData().setValue(userVo);
                        }
                        // adConfig may still be null if its fetch has not returned. In that case
                        // even a new user skips the dialog and the screen finishes.
                        RegisterDialogConfigData.DialogText firstDialog = adConfig != null ? adConfig.getRegisterFirstDialog() : null;
                        // Only newUser == 1 counts as new. The first dialog is shown with mainType
                        // 1, and its button id 1 path then leads to the video or the second-reward
                        // check.
                        if (userVo.newUser == 1 && firstDialog != null) {
                            showRewardDialog(firstDialog.getMainTitle(), firstDialog.getRmb(), firstDialog.getSubTitle(), 1, firstDialog.getButtonTxt());
                        } else {
                            finishWithResult();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the loading dialog closes and a toast appears. The activity
                        // stays open so the button can be tapped again.
                        LoadingDialogUtils.dismissDialog(releaseHelper);
                        ToastUtils.show(getApplicationContext(), "登录失败，请重试");
                    }

                    @Override
                    public void onCompleted() {
                    }
                }, ApiParams.loginWithWXParams(code));
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_All);
        setHeaderTitle("登录");
        scrollOnce.set(true);

        // Config requests start before the views are set up, so that their responses are likely to
        // be in place by the time the user taps the button.
        observeAdConfig();
        if (getIntent() != null) {
            getIntent().getStringExtra("source");
            // A missing extra leaves eventMsgValue at -1, so no EventBus message is posted on
            // finishing.
            eventMsgValue = getIntent().getIntExtra("eventMsgValue", -1);
        }

        if (getIntent() != null) {
            // jumpUrl and jumpData are used only by the wallet redirect and by the pending
            // navigation in onDestroy.
            jumpUrl = getIntent().getStringExtra("jumpUrl");
            jumpData = getIntent().getBundleExtra("jumpData");
        }

        observeJumpConfig();

        initTitleView();

        initAnimatedButton();

        listPanel = findViewById(R.id.aym);

        placeholderTop = findViewById(R.id.ayl);
        placeholderMiddle = findViewById(R.id.ayk);

        listFooter = findViewById(R.id.ayu);

        placeholderBottom = findViewById(R.id.ayt);

        TextView subtitleView = findViewById(R.id.ay1);

        ImageView avatarView = findViewById(R.id.axn);
        LinearLayout.LayoutParams avatarLayoutParams = (LinearLayout.LayoutParams) avatarView.getLayoutParams();

        // App-check channels hide the subtitle and use a 90 × 115 dp avatar; other channels show
        // it at 78 × 102 dp. Both branches use the same image.
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            subtitleView.setVisibility(View.GONE);

            avatarLayoutParams.width = UnitConvertUtils.dip2px(getApplicationContext(), 90);
            avatarLayoutParams.height = UnitConvertUtils.dip2px(getApplicationContext(), 115);
            avatarView.setLayoutParams(avatarLayoutParams);

            avatarView.setImageResource(R.drawable.agreement_logo);
        } else {
            subtitleView.setVisibility(View.VISIBLE);

            avatarLayoutParams.width = UnitConvertUtils.dip2px(getApplicationContext(), 78);
            avatarLayoutParams.height = UnitConvertUtils.dip2px(getApplicationContext(), 102);
            avatarView.setLayoutParams(avatarLayoutParams);

            avatarView.setImageResource(R.drawable.agreement_logo);
        }

        // Runs last because its result handling calls setViewState, which needs every panel view
        // found above.
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.pendingDialog != null) {
            this.pendingDialog.setData(null);
        }

        // Closes the loading dialog and the reward dialog, which would otherwise remain attached
        // to a destroyed activity.
        LoadingDialogUtils.dismissDialog(releaseHelper);

        if (secondDialog != null) {
            secondDialog.dismiss();
        }
        // Runs the pending navigation only for a loaded user. goTab wins over jumpUrl, and values
        // cleared earlier by the dialog or redirect paths leave nothing to open.
        if (McnApplication.getInstance().isUserLoaded()) {
            if (registerJumpConfig != null && !TextUtils.isEmpty(registerJumpConfig.getGoTab())) {
                FunJumpUtils.jump(LoginHomeActivity.this, registerJumpConfig.getGoTab());
            } else if (!TextUtils.isEmpty(jumpUrl)) {
                FunJumpUtils.jumpActivity(this, jumpUrl, jumpData);
            }
        }
    }

}
