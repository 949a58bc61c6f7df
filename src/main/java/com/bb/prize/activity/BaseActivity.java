/*
 * Base for the app's screens: it registers a receiver that closes the screen on an "exit_app"
 * broadcast and tracks whether the screen is resumed. It also owns an optional BaseLayout wrapper
 * that supplies the header, title and loading/error states. Subclasses call setContentLayout, or
 * setContentView, which picks the header-plus-progress type, after super.onCreate. That is the
 * only place baseLayout is built, the title bar is set up and ButterKnife binds views, so header
 * and state calls do nothing before it. Closing goes through backToHome, which first jumps to the
 * home route when the bottom of ActivityStack is not MainActivity. Loading dialogs and layout
 * loading states share one loadingShowing flag.
 */
package com.bb.prize.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import com.mireto.app.ActivityStack;
import com.mireto.app.R;
import com.mireto.app.Vo.EventBusMsgVo;
import com.bb.prize.activity.SwipeBack.SwipeBackActivity;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.util.LoadingDialogUtils;
import com.bb.prize.view.baselayout.BaseLayout;
import com.bb.prize.util.jump.FunJumpUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {
    protected BaseActivity activity;
    protected String className = super.getClass().getSimpleName();
    protected int screenWidth;
    /**
     * True from onResume until onStop. Toasts and showLoading are skipped while it is false.
     * volatile makes writes visible to readers on other threads.
     */
    protected volatile boolean resumed = false;
    protected IntentFilter receiverFilter;
    /**
     * Guard shared by showDefaultLoading and showLayoutLoading, so a second call while either is
     * marked as showing does nothing. It is cleared by hideLoadingDialog, cancelLoadingDialog,
     * showLayoutEmpty and showLayoutContent.
     */
    private boolean loadingShowing = false;
    protected boolean isMainPage;
    /**
     * Set by setShowTitleBar and read only in setupTitleBar, so it takes effect at the next
     * setContentLayout.
     */
    private boolean titleBarHidden;

    private LoadingDialog loadingDialog;
    private BaseLayout baseLayout;
    private Unbinder unbinder;
    /**
     * Registered in onCreate for "exit_app" and connectivity changes. sendExitBroadcast therefore
     * finishes each open screen that registered it, while connectivity changes fall through with
     * no action.
     */
    protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 网络变化不处理
            } else if ("exit_app".equals(action)) {
                finish();
            }
        }
    };

    public BaseActivity() {
        new LogUtils(this);
    }

    private void setupTitleBar() {
        View titleBar = findViewById(R.id.ll_title_bar);
        // Main pages and pages that called setShowTitleBar(false) lose both the BaseLayout header
        // and the ll_title_bar view. Otherwise a tap on ll_title_bar sets RESULT_OK and closes the
        // page through backToHome.
        if (isMainPage || titleBarHidden) {
            if (baseLayout != null) {
                baseLayout.hideHeaderContainer();
            }
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
            return;
        }
        if (titleBar != null) {
            titleBar.setOnClickListener(BaseActivity.this::finishWithResult);
        }
    }

    /**
     * Hides the header and title bar of the next content layout, as on the main page, while back
     * keeps closing the page.
     */
    protected void setShowTitleBar(boolean show) {
        // Must be called before setContentLayout or setContentView, since setupTitleBar reads the
        // flag only there.
        titleBarHidden = !show;
    }

    private void finishWithResult(View view) {
        setResult(RESULT_OK);
        backToHome();
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // Called right after startActivity, so the fade animation applies to this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void startActivityByClass(Class<?> cls) {
        // Uses the activity field, which is set only in onCreate.
        Intent intent = new Intent(this.activity, cls);
        startActivityWithAnim(intent);
    }

    public void toastIfResumed(String msg) {
        if (resumed) {
            ToastUtils.show(BaseActivity.this, msg);
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendExitBroadcast() {
        Intent intent = new Intent("exit_app");
        sendBroadcast(intent);
    }

    public void backToHome() {
        if (ActivityStack.getActivityStack().size() != 0 //如果堆栈里有界面
                && !(ActivityStack.getActivityStack().get(0).get() instanceof MainActivity)) { //栈底界面不为MainActivity，则返回到MainActivity
            FunJumpUtils.jumpActivity(this, "prize://home", null);
            finish();
        } else { //否则直接关闭
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    protected View getTitleBarView() {
        if (baseLayout != null) {
            return baseLayout.getTitleBar();
        }
        return null;
    }

    public boolean isPageResumed() {
        return resumed;
    }

    protected void onBackClick() {
        backToHome();
    }

    protected void initBeforeLayout() {

    }

    protected void onOtherClick(View view) {

    }

    @Override
    public void onClick(View v) {
        // The four ids belong to header views whose listeners are set to this in setContentLayout.
        // Subclasses override the hooks, or call super.onClick first as BindPaymentActivity does,
        // so header clicks keep working.
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackClick();
                break;
            }

            case R.id.tv_other: {
                onOtherClick(v);
                break;
            }

            case R.id.ib_right_1: {
                onRight1Click();
                break;
            }

            case R.id.ib_right_2: {
                onRight2Click();
                break;
            }
        }
    }

    protected void onRight1Click() {

    }

    protected void onRight2Click() {

    }

    /**
     * Clears both the dialog and the flag, so the next showDefaultLoading or showLayoutLoading
     * shows again. Dismiss failures are printed and swallowed.
     */
    public void hideLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLayoutEmpty() {
        if (baseLayout != null) {
            baseLayout.showErrorState();
        }
        // Resetting the flag lets a later showLayoutLoading show the loading state again after an
        // error.
        loadingShowing = false;
    }

    public void showLayoutLoading() {
        // Does nothing while any loading is marked as showing, including a dialog from
        // showDefaultLoading.
        if (!loadingShowing) {
            if (baseLayout != null) {
                baseLayout.showLoadingState();
            }
            loadingShowing = true;
        }
    }

    public void showLayoutContent() {
        if (baseLayout != null) {
            baseLayout.hideProgressBg();
        }
        loadingShowing = false;
    }

    public void showDefaultLoading() {
        try {
            if (!loadingShowing) {
                // Shows a cancelable dialog with no text. Unlike showLoading it does not check
                // resumed, but it is gated by loadingShowing.
                loadingDialog = LoadingDialogUtils.showDialog(activity, null, true);
                loadingShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        backToHome();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        LayoutInflater.from(this);
        // One receiver listens for both actions, and onDestroy unregisters it.
        receiverFilter = new IntentFilter("exit_app");
        receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(exitReceiver, receiverFilter); // 动态注册接受广播
        // Hook that runs after the receiver is registered and before any layout is set.
        initBeforeLayout();

        getWindow().getDecorView();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width of the default display in pixels, taken once per onCreate.
        screenWidth = metrics.widthPixels;
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != exitReceiver) {
                // Pairs with the registration in onCreate. Exceptions, such as unregistering a
                // receiver that is not registered, are caught along with dialog dismissal
                // failures.
                unregisterReceiver(exitReceiver);
            }
            if (unbinder != null) {
                unbinder.unbind();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMainPage) {//MainActivity返回键监听
                // The back key is posted to EventBus as the same EventBusMsgVo("MainActivity", 1)
                // that notifyMainActivity sends, and it is consumed here.
                EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
                return true;
            }
            setResult(Activity.RESULT_OK);
            backToHome();
            return true;
        }
        // Back on other pages is consumed after backToHome and does not reach super.
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    protected void onStop() {
        super.onStop();
        resumed = false;
        // Leaving the foreground dismisses any loading dialog, so none outlives the visible page.
        dismissLoading();
    }

    /**
     * 需要外部调用，不然baseLayout无法初始化
     */
    protected void setContentLayout(int resId, LayoutType layoutType) {
        // LAYOUT_TYPE_NORMAL sets the resource directly and leaves baseLayout null, so header,
        // title and state methods become no-ops. Every other type wraps the resource in a
        // BaseLayout built with the type's int value.
        switch (layoutType) {
            case LAYOUT_TYPE_NORMAL:
                super.setContentView(resId);
                break;
            default:
                baseLayout = new BaseLayout(this, resId, layoutType.getValue());
                setContentView(baseLayout);
        }
        // Title bar setup and ButterKnife binding come after the content so the views they look up
        // exist; @BindView fields are filled only here.
        setupTitleBar();
        unbinder = ButterKnife.bind(this);

        if (null != baseLayout) {
            baseLayout.setRight1onClickListener(this);
            baseLayout.setRight2onClickListener(this);
            baseLayout.setLeftOnclickListener(this);

            baseLayout.setRefreshListener(this);
        }
    }

    @Override
    public void setContentView(int resId) {
        // Any plain setContentView(resId) from a subclass gets the header-and-progress wrapper.
        // setContentLayout calls super.setContentView for the normal type, so it does not loop
        // back here.
        setContentLayout(resId, LayoutType.LAYOUT_TYPE_HEADER_PROGRESS);
    }

    protected void setLeftIconVisibility(int visibility) {
        if (null != baseLayout) {
            baseLayout.setLeftIconVisible(visibility);
        }
    }

    protected void hideLeftIcon() {
        setLeftIconVisibility(View.GONE);
    }

    protected void showTitle(String text) {
        setHeaderTitle(text);
    }

    protected void setHeaderTitle(String text) {
        if (null != baseLayout) {
            baseLayout.setHeaderTitle(text);
        }
    }

    public void showLoading(String text, boolean cancelable) {
        try {
            // Shown only while resumed; otherwise the call is silently skipped.
            if (resumed) {
                loadingDialog = LoadingDialogUtils.showDialog(activity, text, cancelable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLongToast(String msg) {
        if (resumed) {
            ToastUtils.showLongToast(this, msg);
        }
    }

    public void showToast(String msg) {
        toastIfResumed(msg);
    }

    public enum LayoutType {
        /**
         * Each value is the int handed to BaseLayout. NORMAL's 0 is never passed, because NORMAL
         * bypasses BaseLayout.
         */
        LAYOUT_TYPE_NORMAL(0), LAYOUT_TYPE_HEADER(1), LAYOUT_TYPE_PROGRESS(
                2), LAYOUT_TYPE_HEADER_PROGRESS(3);

        private int value;

        LayoutType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
