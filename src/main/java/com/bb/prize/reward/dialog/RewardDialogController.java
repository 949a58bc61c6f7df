/*
 * Coordinates three dialogs (sign-in, double reward and template) and the reward requests behind
 * them, and mirrors their show and dismiss events to an optional WebView as JavaScript calls.
 * Entry methods store user, activity and ad parameters in fields, then either show a dialog or
 * build a model for dispatchModel. Show type 1 models go through a fresh ModelShowHelper, whose
 * onModelFinished callback leads to dispatchAction, which routes by the model's where-string to a
 * reward request or a page notification. Request results come back through handleSignInResult or
 * handleDoubleRewardResult, which open the next dialog or report a negative code and close
 * everything. displayState is shared by all these paths and is what onRewardEnd receives.
 */
package com.bb.prize.reward.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.DoubleRewardVo;
import com.bb.prize.activity.ActWebActivity;
import com.bb.prize.api.ResultListener;
import com.bb.prize.util.PrizeApiCalls;
import com.dranero.util.BaseUtils;
import com.dranero.util.ToastUtils;
import com.dranero.view.energyball.WaterModel;

/**
 * 统一管理签到、翻倍和模板弹窗的展示与奖励请求。
 */
public class RewardDialogController implements ModelShowHelper.ResultListener {

    private final Activity activity;
    /**
     * Passed to each dialog constructor and again to setup, update or refresh when an existing
     * dialog is reused.
     */
    private int styleId;
    /**
     * Replaced on every show type 1 dispatch, with this controller as its listener.
     */
    private ModelShowHelper modelShowHelper;
    /**
     * Each dialog field is created on first show and set to null by its dismiss method, so a
     * reused instance is one that exists but is not showing.
     */
    private SignInDialog signInDialog;
    private DoubleRewardDialog doubleRewardDialog;
    private AfterTaskDialog templateDialog;
    private int displayState = -1; // 当前展示状态:0=签到,1=翻倍,2=模板
    /**
     * Overwritten by each entry method and read later when asynchronous results arrive, so dialogs
     * opened from a result use the most recent call's values.
     */
    private String userId, actionId, adId;
    private int activityId, pageIndex;
    private StateListener stateListener;
    private DismissResultListener dismissResultListener;
    private CountListener countListener;
    private WebView webView;
    private String extraParam, extraParam2;
    private DialogInterface.OnDismissListener afterDismissListener; // 模板关闭监听
    private DialogInterface.OnShowListener afterShowListener;
    // 签到弹窗交互
    private final SignInDialog.SignInClickListener signInClickListener = new SignInDialog.SignInClickListener() {
        @Override
        public void onSignInClick(Activity act, WaterModel model) {
            // Only show type 1 models are dispatched from a sign-in click; anything else is
            // ignored rather than opening a landing page.
            if (model == null || model.getShowType() != 1) return;
            dispatchModel(model, displayState);
        }
    };
    // 翻倍弹窗交互
    private final DoubleRewardDialog.DoubleClickListener doubleClickListener = new DoubleRewardDialog.DoubleClickListener() {
        @Override
        public void onDoubleClick(Activity act, WaterModel model) {
            // The where-string given here makes dispatchAction choose requestDoubleReward, and the
            // ad id is the stored field from the last show call, not the clicked model's.
            WaterModel replay = new WaterModel("main_btn_double_coin");
            replay.setShowType(1);
            replay.setAdId(adId);
            dispatchModel(replay, displayState);
        }
    };
    // 模板弹窗回调
    private final AfterTaskDialog.Callback templateListener = new AfterTaskDialog.Callback() {
    };

    public RewardDialogController(Activity act, int style) {
        activity = act;
        styleId = style;
    }

    // ---------- 页面交互 ----------

    private void notifyDismissToWeb(int type, int resultCode) {
        if (webView != null) {
            // Numbers are concatenated straight into the script, e.g. type 1 and result -1 give
            // globalTemplateDialogDismiss(1, -1).
            webView.loadUrl("javascript:globalTemplateDialogDismiss(" + type + ", " + resultCode + ")");
        }
    }

    private void notifyShowToWeb(int type) {
        if (webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogShow(" + type + ")");
        }
    }

    // ---------- 外层调用 ----------

    public void showDoubleFromPage(String userId, int activityId, String adId, int showType, String where, String realDesc, String actionId) {
        // Unlike the other entry methods this does not store adId in the field; the ad id travels
        // only inside the model.
        this.userId = userId;
        this.activityId = activityId;
        this.actionId = actionId;
        displayState = 1;
        WaterModel replay = new WaterModel();
        replay.setAdId(adId);
        // Show type 1 makes dispatchModel go through ModelShowHelper instead of opening a landing
        // page.
        replay.setShowType(1);
        // Show type 2 forces requestDoubleReward in dispatchAction; otherwise the caller's where
        // decides the route, and realDesc becomes the score in the fallback branch.
        if (showType == 2) {
            replay.setWhereIsDoubleCoin("main_btn_double_coin");
        } else {
            replay.setWhereIsDoubleCoin(where);
            replay.setRealDesc(realDesc);
        }
        dispatchModel(replay, displayState);
    }

    public void showEnergyBall(String energyAdId, String userId, int activityId, String adId, String where, String actionId, int pageIndex, String extraParam, String extraParam2) {
        this.userId = userId;
        this.activityId = activityId;
        this.adId = adId;
        this.actionId = actionId;
        this.pageIndex = pageIndex;
        this.extraParam = extraParam;
        this.extraParam2 = extraParam2;
        displayState = 0;
        // energyAdId goes into the model while adId is kept for any dialog opened later from the
        // result.
        WaterModel model = new WaterModel(where);
        model.setAdId(energyAdId);
        dispatchModel(model, displayState);
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * The other dialogs are closed before anything else, so even a call that returns early because
     * the template is visible still closes them and updates userId and actionId. Callers in this
     * class pass an empty actionId, which replaces the stored one.
     */
    public void showTemplateDialog(String desc, String userId, String actionId) {
        this.userId = userId;
        this.actionId = actionId;
        dismissSignInDialog();
        dismissDoubleRewardDialog();
        cancelPresenter();
        if (templateDialog != null && templateDialog.isShowing()) return;
        if (templateDialog == null) {
            templateDialog = new AfterTaskDialog(activity, desc, styleId, userId);
            templateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissSignInDialog();
                    dismissDoubleRewardDialog();
                    cancelPresenter();
                    if (templateDialog == null) return;
                    if (afterDismissListener != null) afterDismissListener.onDismiss(templateDialog);
                    // The result code is read before dismissAllDialogs clears the field. It is
                    // reported to dismissResultListener with type "after", to the page as type 2,
                    // and to onRewardEnd as -10.
                    int result = templateDialog.getResultCode();
                    if (dismissResultListener != null) {
                        dismissResultListener.onDismissResult(result, "after");
                    }
                    notifyDismissToWeb(2, result);
                    if (stateListener != null) stateListener.onRewardEnd(displayState, -10);
                    dismissAllDialogs();
                }
            });
            templateDialog.setCallback(templateListener);
            templateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // displayState becomes 2 only once the dialog is really on screen, not when
                    // showTemplateDialog is called.
                    displayState = 2;
                    notifyShowToWeb(2);
                    if (afterShowListener != null) afterShowListener.onShow(dialog);
                }
            });
        } else {
            templateDialog.setup(desc, styleId, userId);
        }
        if (activity != null && !activity.isFinishing()) templateDialog.show();
    }

    // desc， 是随机金币的描述内容
    public void showDoubleRewardDialog(String desc, String userId, int activityId, String adId, String actionId, int pageIndex, String extraParam, String extraParam2) {
        // Parameters are stored even when a visible template or double-reward dialog makes the
        // method return without showing anything.
        this.userId = userId;
        this.activityId = activityId;
        this.adId = adId;
        this.actionId = actionId;
        this.pageIndex = pageIndex;
        this.extraParam = extraParam;
        this.extraParam2 = extraParam2;
        dismissSignInDialog();
        cancelPresenter();

        // 检查模板弹窗是否显示
        if (templateDialog != null && templateDialog.isShowing()) return;

        // 强制关闭模板弹窗
        dismissTemplateDialog();

        // 检查是否已显示
        if (doubleRewardDialog != null && doubleRewardDialog.isShowing()) return;

        if (doubleRewardDialog == null) {
            // Listeners are attached only on creation; a reused dialog keeps them and gets new
            // content through update.
            doubleRewardDialog = new DoubleRewardDialog(activity, desc, styleId, userId, pageIndex, extraParam, extraParam2);
            doubleRewardDialog.setDoubleClickListener(doubleClickListener);
            doubleRewardDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The other dialogs are closed again on show, in case one was opened between
                    // the show call and the dialog appearing.
                    displayState = 1;
                    dismissSignInDialog();
                    dismissTemplateDialog();
                    cancelPresenter();
                    notifyShowToWeb(1);
                }
            });
            doubleRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (doubleRewardDialog == null) return;
                    // Only close code -1 ends the flow with onRewardEnd(displayState, -1) and
                    // closes everything; any other code just goes to the page and countListener,
                    // leaving the dialogs as they are.
                    int result = doubleRewardDialog.getCloseCode();
                    notifyDismissToWeb(1, result);
                    if (countListener != null) {
                        countListener.onCount(doubleRewardDialog.getCloseCode());
                    }
                    if (result == -1) {
                        if (stateListener != null) stateListener.onRewardEnd(displayState, -1);
                        dismissAllDialogs();
                    }
                }
            });
        } else {
            doubleRewardDialog.update(desc, styleId, userId, pageIndex, extraParam, extraParam2);
        }
        if (activity != null && !activity.isFinishing()) doubleRewardDialog.show();
    }

    // 签到弹窗
    public void showSignInDialog(String title, String desc, String userId, int activityId, String adId, String where, String actionId, int pageIndex, String extraParam, String extraParam2) {
        this.userId = userId;
        this.activityId = activityId;
        this.adId = adId;
        this.actionId = actionId;
        this.pageIndex = pageIndex;
        this.extraParam = extraParam;
        this.extraParam2 = extraParam2;
        // A visible double-reward or template dialog takes precedence, so the sign-in dialog is
        // not shown over either.
        if (doubleRewardDialog != null && doubleRewardDialog.isShowing()) return;
        if (templateDialog != null && templateDialog.isShowing()) return;
        dismissDoubleRewardDialog();
        dismissTemplateDialog();
        cancelPresenter();
        if (signInDialog != null && signInDialog.isShowing()) return;
        if (signInDialog == null) {
            // The last argument is 1 only when where is "SignInTemplateAgainBtn". It and the
            // action id are set only at creation; refresh does not change them.
            signInDialog = new SignInDialog(activity, desc, title, styleId, userId, where, "SignInTemplateAgainBtn".equals(where) ? 1 : 0);
            signInDialog.setActionId(actionId);
            signInDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    displayState = 0;
                    dismissDoubleRewardDialog();
                    dismissTemplateDialog();
                    cancelPresenter();
                    notifyShowToWeb(0);
                }
            });
            signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (signInDialog == null) return;
                    int result = signInDialog.getDismissCode();
                    notifyDismissToWeb(0, result);
                    // As with the double-reward dialog, only dismiss code -1 reports to
                    // stateListener and closes every dialog.
                    if (result == -1) {
                        if (stateListener != null) stateListener.onRewardEnd(displayState, -1);
                        dismissAllDialogs();
                    }
                }
            });
            signInDialog.setSignInClickListener(signInClickListener);
        } else {
            signInDialog.refresh(title, desc, styleId, userId, where);
        }
        if (activity != null && !activity.isFinishing()) signInDialog.show();
    }

    public void dispatchModel(WaterModel model, int actionType) {
        // displayState is set before the null check, so even a null model changes the state later
        // passed to onRewardEnd.
        displayState = actionType;
        if (model == null) return;
        if (model.getShowType() == 1) {
            if (modelShowHelper != null) {
                // The previous helper is cancelled and dropped, and each dispatch gets a new
                // helper with its own idle in-progress flag.
                modelShowHelper.cancelTask();
                modelShowHelper = null;
            }
            modelShowHelper = new ModelShowHelper();
            modelShowHelper.setListener(this);
            modelShowHelper.show(activity, model);
        } else {
            // 非弹窗类型直接打开落地页
            activity.startActivity(ActWebActivity.createIntent(activity, model.getLinkUrl(), model.getActionId()));
        }
    }

    @Override
    public void onModelFinished(WaterModel model, int state) {
        // Routing uses displayState, not the state argument. Sign-in (0) closes sign-in and
        // template, double (1) closes sign-in and double, and template (2) closes nothing before
        // the request.
        if (displayState == 0) {
            dismissSignInDialog();
            dismissTemplateDialog();
        } else if (displayState == 1) {
            dismissSignInDialog();
            dismissDoubleRewardDialog();
        }
        dispatchAction(model);
    }

    /**
     * onRewardEnd gets displayState and a code: -1 for a dialog closed with -1, -6 for no usable
     * score, -7 for a failed double request, -8 for a random-gold error, -9 for no coin or an
     * unexpected result, and -10 for a closed template.
     */
    public interface StateListener {
        void onRewardStart();
        void onRewardEnd(int state, int result);
    }

    public interface CountListener {
        void onCount(int count);
    }

    public interface DismissResultListener {
        void onDismissResult(int code, String type);
    }

    public void setAfterDismissListener(DialogInterface.OnDismissListener listener) {
        afterDismissListener = listener;
    }

    public void setAfterOnShowListener(DialogInterface.OnShowListener listener) {
        afterShowListener = listener;
    }

    /**
     * 关闭所有弹窗并销毁 WebView。
     */
    public void release() {
        dismissSignInDialog();
        dismissDoubleRewardDialog();
        cancelPresenter();
        dismissTemplateDialog();
        BaseUtils.webViewDestroy(webView);
    }

    // ---------- 功能与状态 ----------

    private void dismissTemplateDialog() {
        // The field is cleared even if releasing or dismissing throws, so the next show builds a
        // new dialog.
        try {
            if (templateDialog != null) {
                templateDialog.releaseResources();
                templateDialog.dismiss();
            }
            templateDialog = null;
        } catch (Exception e) {
            templateDialog = null;
        }
    }

    private void dismissAllDialogs() {
        dismissSignInDialog();
        dismissDoubleRewardDialog();
        cancelPresenter();
        dismissTemplateDialog();
    }

    private void dismissDoubleRewardDialog() {
        try {
            if (doubleRewardDialog != null) {
                doubleRewardDialog.cleanUp();
                doubleRewardDialog.dismiss();
            }
            doubleRewardDialog = null;
        } catch (Exception e) {
            doubleRewardDialog = null;
        }
    }

    private void dismissSignInDialog() {
        try {
            if (signInDialog != null) {
                signInDialog.release();
                signInDialog.dismiss();
            }
            signInDialog = null;
        } catch (Exception e) {
            signInDialog = null;
        }
    }

    private void cancelPresenter() {
        // Only cancels the helper's task and keeps the instance, unlike dispatchModel, which
        // replaces it.
        if (modelShowHelper != null) modelShowHelper.cancelTask();
    }

    private void dispatchAction(WaterModel model) {
        // onRewardStart fires before routing, for every branch including the ones that make no
        // request.
        if (stateListener != null) stateListener.onRewardStart();
        cancelPresenter();
        // 按来源分发
        if ("signInAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            // Negative positions identify the source to getCountValue; for example homeTopGif
            // sends -2 along with the model's home top gif id.
            requestRandomGold(model, -1, 0);
        } else if ("main_btn_double_coin".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleReward(model);
        } else if ("homeTopGif".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -2, model.getHomeTopGifId());
        } else if ("appExitDialog".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -3, 0);
        } else if ("home_child_lucky_bag".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -4, 0);
        } else if ("news_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleReward(model);
        } else if ("yilan_video_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleReward(model);
        } else if ("book_read_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleReward(model);
        } else if ("detail_red_bag_interval".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -5, model.getHomeTopGifId());
        } else if ("templateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -6, 0);
        } else if ("SignInTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -7, 0);
        } else if ("H5_InLoad_Video".equals(model.getWhereIsDoubleCoin())) {
            // No request is made for this source; the page is told through toGetReward, and no
            // onRewardEnd is sent here.
            notifyGetReward(model.getAdId());
        } else if ("H5Action".equals(model.getWhereIsDoubleCoin())) {
            try {
                // actionId is the string stored by the last show call. If it is not an integer,
                // the exception is printed and handled like a failed random-gold call.
                requestRandomGold(model, -8, Integer.parseInt(actionId));
            } catch (Exception e) {
                e.printStackTrace();
                handleDoubleRewardResult(e, model);
            }
        } else if ("FirstReadTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -9, 0);
        } else if ("FirstLookTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -10, 0);
        } else if ("yilan_little_video_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleReward(model);
        } else {
            // 其他来源按 realDesc 的数值请求随机金币
            int score = 0;
            try {
                // realDesc must parse as a positive integer. For example "30" leads to
                // requestRandomGold with position 30; null, non-numeric text or 0 stays 0 and ends
                // with code -6.
                score = Integer.parseInt(model.getRealDesc());
            } catch (Exception e) {
            }
            if (score > 0) {
                requestRandomGold(model, score, 0);
            } else {
                notifyNoAfterDialog(model.getAdId());
                if (stateListener != null) stateListener.onRewardEnd(displayState, -6);
            }
        }
    }

    private void handleSignInResult(Object result, WaterModel model) {
        // Failures notify the page through notifyNoAfterDialog, and every failure closes all
        // dialogs.
        if (result instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if (model != null) notifyNoAfterDialog(model.getAdId());
            if (stateListener != null) stateListener.onRewardEnd(displayState, -8);
            dismissAllDialogs();
        } else if (result instanceof Integer) {
            int coin = (Integer) result;
            if (coin > 0) {
                // A positive coin opens the template dialog with the coin count in its text, e.g.
                // 50 gives a description starting with "50".
                showTemplateDialog(coin + "金币", userId, "");
            } else {
                if (model != null) notifyNoAfterDialog(model.getAdId());
                if (stateListener != null) stateListener.onRewardEnd(displayState, -9);
                dismissAllDialogs();
            }
        } else {
            if (model != null) notifyNoAfterDialog(model.getAdId());
            if (stateListener != null) stateListener.onRewardEnd(displayState, -9);
            dismissAllDialogs();
        }
    }

    private void handleDoubleRewardResult(Object result, WaterModel model) {
        // Same shape as handleSignInResult, but failures use notifyNoBeforeDialog and success
        // opens the double-reward dialog with the stored fields.
        if (result instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if (model != null) notifyNoBeforeDialog(model.getAdId());
            if (stateListener != null) stateListener.onRewardEnd(displayState, -8);
            dismissAllDialogs();
        } else if (result instanceof Integer) {
            int coin = (Integer) result;
            if (coin > 0) {
                // For a coin of 20 the description holds 20 between the fixed prefix and suffix.
                showDoubleRewardDialog("恭喜获得" + coin + "金币", userId, activityId, adId, actionId, pageIndex, extraParam, extraParam2);
            } else {
                if (model != null) notifyNoBeforeDialog(model.getAdId());
                if (stateListener != null) stateListener.onRewardEnd(displayState, -9);
                dismissAllDialogs();
            }
        } else {
            if (model != null) notifyNoBeforeDialog(model.getAdId());
            if (stateListener != null) stateListener.onRewardEnd(displayState, -9);
            dismissAllDialogs();
        }
    }

    private void notifyNoAfterDialog(String adId) {
        // The id is inserted without quotes, so the page receives it as a JavaScript expression;
        // 123 arrives as a number.
        if (webView != null) webView.loadUrl("javascript:notifyNoAfterDialog(" + adId + ")");
    }

    private void notifyNoBeforeDialog(String adId) {
        if (webView != null) webView.loadUrl("javascript:notifyNoBeforeDialog(" + adId + ")");
    }

    private void notifyGetReward(String adId) {
        if (webView != null) webView.loadUrl("javascript:toGetReward(" + adId + ")");
    }

    private void requestDoubleReward(WaterModel model) {
        // When no user is loaded, no request is made and the template dialog opens directly with
        // placeholder text.
        if (!McnApplication.getInstance().isUserLoaded()) {
            // 未登录时直接显示海量金币模板
            showTemplateDialog("海量金币", userId, "");
        } else {
            PrizeApiCalls.getDoubleReward(activityId, new ResultListener() {
                @Override
                public void onResult(Object result) {
                    // Any result that is not a DoubleRewardVo, including an error, is handled as a
                    // failure with code -7.
                    if (result instanceof DoubleRewardVo) {
                        DoubleRewardVo vo = (DoubleRewardVo) result;
                        showTemplateDialog(vo.getGold() + "金币", userId, "");
                    } else {
                        ToastUtils.debugShow(McnApplication.getInstance(), "翻倍金币接口报错");
                        if (model != null) notifyNoAfterDialog(model.getAdId());
                        if (stateListener != null) stateListener.onRewardEnd(displayState, -7);
                        dismissAllDialogs();
                    }
                }
            });
        }
    }

    /**
     * The int actionId parameter is separate from the actionId field and is forwarded to
     * getCountValue with the position.
     */
    private void requestRandomGold(WaterModel model, int position, int actionId) {
        if (!McnApplication.getInstance().isUserLoaded()) {
            // 未登录时直接显示海量金币模板
            showTemplateDialog("海量金币", userId, "");
        } else {
            PrizeApiCalls.getCountValue(new ResultListener() {
                @Override
                public void onResult(Object result) {
                    // A null model gives an empty where, which routes to handleSignInResult.
                    String where = model == null ? "" : model.getWhereIsDoubleCoin();
                    // These five sources lead to the double-reward dialog on success; every other
                    // source leads to the template dialog.
                    if ("templateAgainBtn".equals(where) || "SignInTemplateAgainBtn".equals(where) || "H5Action".equals(where) || "FirstReadTemplateAgainBtn".equals(where) || "FirstLookTemplateAgainBtn".equals(where)) {
                        handleDoubleRewardResult(result, model);
                    } else {
                        handleSignInResult(result, model);
                    }
                }
            }, position, actionId);
        }
    }
}
