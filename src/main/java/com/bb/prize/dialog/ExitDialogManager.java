/*
 * Runs a chain of reward dialogs (a sign-in dialog, a congratulations dialog and a double-coin
 * dialog) and a reward ad, and mirrors each step to a WebView page through JavaScript calls. A
 * dialog's reward listener builds or forwards a WaterModel to openWaterModel. That method starts a
 * RewardAdController or opens a web activity. The controller reports back through onResult, which
 * routes the model by its whereIsDoubleCoin tag to a server call, and the reply picks the next
 * dialog or a failure path. The shared field dialogType records which dialog last showed or asked
 * for the ad. The dialog fields are nulled by the dismiss helpers, and each dismiss listener
 * returns early when its field is null.
 */
package com.bb.prize.dialog;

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
 * Implements the controller's result callback so that every ad started by openWaterModel returns
 * to onResult on this same instance.
 */
public class ExitDialogManager implements RewardAdController.OnResultListener {
    private final Activity activity;
    private EarlyPopDialog signInDialog;
    private RewardVideoDialog congratsDialog;
    private AfterTaskDialog doubleCoinDialog;
    private RewardAdController energyBallHelper;
    private NativeAdActionListener resultCallback;
    private RewardAdListener dialogCallback;
    private WebView webView;
    private int countdownSeconds;
    private int templateId;
    private String adId;
    private String signInAdId;
    private int congratsType;
    private String congratsSubtitle;
    private String congratsDesc;
    private String sourcePage;
    private String actionId;
    /**
     * Dialog code: 0 is sign-in, 1 is congratulations and 2 is double coin, set by the show
     * listeners and by openWaterModel. It stays -1 only for the two constructors that do not chain
     * through the six-argument one, which sets it to 0.
     */
    private int dialogType = -1;

    /**
     * Chains to the six-argument constructor for the shared fields, then stores the ad id that
     * only showSignInDialog passes to its dialog.
     */
    public ExitDialogManager(Activity activity, String signInAdId, String adId, int countdownSeconds, int templateId, String actionId, String sourcePage) {
        this(activity, adId, countdownSeconds, templateId, actionId, sourcePage);
        this.signInAdId = signInAdId;
        this.videoCached = false;
    }


    private RewardResultListener rewardListener;
    /**
     * Only models with showType 1 go on to the ad. Any other show type is dropped here, although
     * openWaterModel itself would open a web page for it.
     */
    private final EarlyPopDialog.OnEarlyClickListener signInListener = new EarlyPopDialog.OnEarlyClickListener() {
        @Override
        public void onReward(Activity activity, WaterModel model) {
            if (model != null && model.getShowType() == 1) {
                openWaterModel(model, dialogType);
            }
        }
    };

    /**
     * Ignores the incoming model and builds one tagged main_btn_double_coin, so after the ad the
     * dispatch goes to showDoubleGoldReward with this manager's adId and cache flag.
     */
    private final RewardVideoDialog.OnRewardListener congratsListener = new RewardVideoDialog.OnRewardListener() {
        @Override
        public void onReward(Activity activity, WaterModel model) {
            WaterModel waterModel = new WaterModel("main_btn_double_coin");
            waterModel.setAdId(adId);
            waterModel.setVideoAdIsCache(videoCached);
            openWaterModel(waterModel, dialogType);
        }
    };
    /**
     * Copied into the model built by congratsListener. Only setRewardMode changes it after
     * construction.
     */
    private boolean videoCached = false;
    private final AfterTaskDialog.Listener dialogListener = new AfterTaskDialog.Listener() {
    };
    private DialogInterface.OnDismissListener afterDismissListener;
    private DialogInterface.OnShowListener afterShowListener;

    public void setRewardMode(boolean videoCached) {
        this.videoCached = videoCached;
    }

    /**
     * When no user is loaded it skips the server and shows the double-coin dialog with a fixed
     * label. Otherwise it calls getCountValue with the type and id chosen in dispatchWaterModel.
     * Template-style tags send the reply to handleDoubleGoldResult, which leads to the
     * congratulations dialog, and all other tags send it to handleRandomGoldResult, which leads to
     * the double-coin dialog.
     */
    private void fetchRandomGold(final WaterModel model, int type, int id) {
        if (!McnApplication.getInstance().isUserLoaded()) {
            showDoubleCoinDialog("海量金币", countdownSeconds, sourcePage);
        } else {
            PrizeApiCalls.getCountValue(new ResultListener() {
                @Override
                public void onResult(Object obj) {
                    // A null model gives an empty tag, so its reply takes the random-gold path.
                    String whereIsDoubleCoin = model == null ? "" : model.getWhereIsDoubleCoin();
                    if ("templateAgainBtn".equals(whereIsDoubleCoin)
                            || "SignInTemplateAgainBtn".equals(whereIsDoubleCoin)
                            || "H5Action".equals(whereIsDoubleCoin)
                            || "FirstReadTemplateAgainBtn".equals(whereIsDoubleCoin)
                            || "FirstLookTemplateAgainBtn".equals(whereIsDoubleCoin)) {
                        handleDoubleGoldResult(obj, model);
                    } else {
                        handleRandomGoldResult(obj, model);
                    }
                }
            }, type, id);
        }
    }

    /**
     * The field is nulled even when release or dismiss throws. A later dismiss callback for this
     * dialog then sees null and returns without reporting a result.
     */
    private void dismissDoubleCoinDialog() {
        try {
            if (doubleCoinDialog != null) {
                doubleCoinDialog.release();
                doubleCoinDialog.dismiss();
            }
            doubleCoinDialog = null;
        } catch (Exception e) {
            doubleCoinDialog = null;
        }
    }

    /**
     * Every failure path ends here, so no dialog or ad is left open after onFail.
     */
    private void dismissAllDialogs() {
        dismissDoubleCoinDialog();
        dismissSignInDialog();
        dismissCongratsDialog();
        dismissEnergyBall();
    }

    private void dismissCongratsDialog() {
        try {
            if (congratsDialog != null) {
                congratsDialog.releaseResources();
                congratsDialog.dismiss();
            }
            congratsDialog = null;
        } catch (Exception e) {
            congratsDialog = null;
        }
    }

    private void dismissSignInDialog() {
        try {
            if (signInDialog != null) {
                signInDialog.cancelCountdown();
                signInDialog.dismiss();
            }
            signInDialog = null;
        } catch (Exception e) {
            signInDialog = null;
        }
    }

    /**
     * Releases the ad but keeps the reference. openWaterModel replaces it with a new controller.
     */
    private void dismissEnergyBall() {
        if (energyBallHelper != null) {
            energyBallHelper.safeRelease();
        }
    }

    /**
     * onStart is reported before the ad controller is released and the tag is matched. Each fixed
     * tag maps to its own negative server type, from -1 to -10. For example, the tag homeTopGif
     * calls fetchRandomGold(model, -2, homeTopGifId).
     */
    private void dispatchWaterModel(WaterModel model) {
        if (dialogCallback != null) {
            dialogCallback.onStart();
        }
        dismissEnergyBall();
        // 根据按钮行为执行相应操作
        if ("signInAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(model,-1,0);
        } else if ("main_btn_double_coin".equals(model.getWhereIsDoubleCoin())) {
            showDoubleGoldReward(model);
        } else if ("homeTopGif".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(model,-2, model.getHomeTopGifId());
        } else if ("appExitDialog".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(model,-3, 0);
        } else if ("home_child_lucky_bag".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(model,-4, 0);
        } else if ("news_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            showDoubleGoldReward(model);
        } else if ("yilan_video_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            showDoubleGoldReward(model);
        } else if ("book_read_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            showDoubleGoldReward(model);
        } else if ("detail_red_bag_interval".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(  model,-5, model.getHomeTopGifId());
        } else if ("templateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(  model,-6, 0);
        } else if ("SignInTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(  model,-7, 0);
        }else if ("H5_InLoad_Video".equals(model.getWhereIsDoubleCoin())) {
            // Hands the reward to the page by ad id, with no server call, no dialog and no onFail.
            toGetReward(  model.getAdId());
        }else if ("H5Action".equals(model.getWhereIsDoubleCoin())) {
            int headId = 0;
            try {
                // actionId becomes the server id. A null or non-numeric actionId throws here, so
                // the catch sends notifyNoBeforeDialog and onFail instead.
                headId = Integer.parseInt(actionId);
                fetchRandomGold(  model,-8, headId);
            }catch (Exception e){
                e.printStackTrace();
                notifyNoBeforeDialog(model.getAdId());
                if (dialogCallback != null) {
                    dialogCallback.onFail();
                }
            }
        } else if ("FirstReadTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(  model,-9, 0);
        } else if ("FirstLookTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            fetchRandomGold(  model,-10, 0);
        } else if ("yilan_little_video_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            showDoubleGoldReward(model);
        } else {
            // For an unknown tag, realDesc is read as the server type. For example, "5" calls
            // fetchRandomGold(model, 5, 0), while text that is not a number, or a value of 0 or
            // less, leaves type at 0 and reports failure. Unlike the server failure paths, this
            // one does not close the dialogs.
            int type = 0;
            try {
                type = Integer.parseInt(model.getRealDesc());
            } catch (Exception e) {

            }
            if (type > 0) {
                fetchRandomGold(  model,type, 0);
            } else {
                notifyNoAfterDialog(model.getAdId());
                if (dialogCallback != null) {
                    dialogCallback.onFail();
                }
            }
        }
    }

    /**
     * type is the dialog code and result is the dialog's result code. For example, a double-coin
     * dialog closed with -1 loads globalTemplateDialogDismiss(2, -1).
     */
    private void notifyTemplateDismiss(int type, int result) {
        if (webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogDismiss(" + type + ", " + result + ")");
        }
    }

    private void notifyTemplateShow(int type) {
        if (webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogShow(" + type + ")");
        }
    }

    /**
     * Only a positive Integer opens the double-coin dialog, with the amount placed before the coin
     * label. A Throwable also shows a debug toast. Zero, a negative number or any other type of
     * reply sends notifyNoAfterDialog, onFail and closes everything.
     */
    private void handleRandomGoldResult(Object obj, WaterModel model) {
        if (obj instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if(model!= null){
                notifyNoAfterDialog(model.getAdId());
            }
            if (dialogCallback != null) {
                dialogCallback.onFail();
            }
            dismissAllDialogs();
        } else if (obj instanceof Integer) {
            int gold = (Integer) obj;
            if (gold > 0) {
                showDoubleCoinDialog(obj + "金币", countdownSeconds, sourcePage);
            } else {
                if(model!= null){
                    notifyNoAfterDialog(model.getAdId());
                }
                if (dialogCallback != null) {
                    dialogCallback.onFail();
                }
                dismissAllDialogs();
            }
        } else {
            if(model!= null){
                notifyNoAfterDialog(model.getAdId());
            }
            if (dialogCallback != null) {
                dialogCallback.onFail();
            }
            dismissAllDialogs();
        }
    }

    /**
     * Mirrors handleRandomGoldResult, but a positive amount opens the congratulations dialog and
     * failures send notifyNoBeforeDialog. The type, subtitle and button text reused here are those
     * saved by the last showCongratsDialog or showSignInDialog call.
     */
    private void handleDoubleGoldResult(Object obj, WaterModel model) {
        if (obj instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if(model!= null){
                notifyNoBeforeDialog(model.getAdId());
            }
            if (dialogCallback != null) {
                dialogCallback.onFail();
            }
            dismissAllDialogs();
        } else if (obj instanceof Integer) {
            int gold = (Integer) obj;
            if (gold > 0) {
                showCongratsDialog("恭喜获得" + obj + "金币", congratsType, congratsSubtitle, congratsDesc);
            } else {
                if(model!= null){
                    notifyNoBeforeDialog(model.getAdId());
                }
                if (dialogCallback != null) {
                    dialogCallback.onFail();
                }
                dismissAllDialogs();
            }
        } else {
            if(model!= null){
                notifyNoBeforeDialog(model.getAdId());
            }
            if (dialogCallback != null) {
                dialogCallback.onFail();
            }
            dismissAllDialogs();
        }
    }

    /**
     * adId is joined into the script without quotes, so the page receives it as a JavaScript
     * literal. For example, 123 becomes notifyNoAfterDialog(123), and a null id becomes null.
     */
    private void notifyNoAfterDialog(String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:notifyNoAfterDialog(" + adId + ")");
        }
    }

    private void notifyNoBeforeDialog(String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:notifyNoBeforeDialog(" + adId + ")");
        }
    }

    private void toGetReward(String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:toGetReward(" + adId + ")");
        }
    }

    /**
     * Asks the server for the doubled amount of templateId. A DoubleRewardVo reply shows its gold
     * in the double-coin dialog. Any other reply takes the after-dialog failure path.
     */
    private void showDoubleGoldReward(final WaterModel model) {
        if (!McnApplication.getInstance().isUserLoaded()) {
            showDoubleCoinDialog("海量金币", countdownSeconds, sourcePage);
        } else {
            PrizeApiCalls.getDoubleReward(templateId, new ResultListener() {
                @Override
                public void onResult(Object obj) {
                    if (obj instanceof DoubleRewardVo) {
                        DoubleRewardVo amount = (DoubleRewardVo) obj;
                        showDoubleCoinDialog(amount.getGold() + "金币", countdownSeconds, sourcePage);
                    } else {
                        ToastUtils.debugShow(McnApplication.getInstance(), "翻倍金币接口报错");
                        if(model!= null){
                            notifyNoAfterDialog(model.getAdId());
                        }
                        if (dialogCallback != null) {
                            dialogCallback.onFail();
                        }
                        dismissAllDialogs();
                    }
                }
            });

        }
    }

    /**
     * Closes every dialog and the ad before the WebView is destroyed.
     */
    public void destroy() {
        dismissSignInDialog();
        dismissCongratsDialog();
        dismissEnergyBall();
        dismissDoubleCoinDialog();
        BaseUtils.webViewDestroy(webView);
    }

    public void setActionListener(NativeAdActionListener callback) {
        this.resultCallback = callback;
    }

    /**
     * Sets the templateId that showDoubleGoldReward sends to getDoubleReward.
     */
    public void setOldCoin(int templateId) {
        this.templateId = templateId;
    }

    public void setRewardAdListener(RewardAdListener callback) {
        this.dialogCallback = callback;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public int getDialogType() {
        return dialogType;
    }

    //翻倍金币弹窗
    public void showDoubleCoinDialog(String gold, int countdownSeconds, String page) {
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            return;
        }
        this.countdownSeconds = countdownSeconds;
        this.sourcePage = page;
        dismissSignInDialog();
        dismissCongratsDialog();
        dismissEnergyBall();
        if (doubleCoinDialog != null && doubleCoinDialog.isShowing()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (doubleCoinDialog == null) {
            doubleCoinDialog = new AfterTaskDialog(activity, gold, countdownSeconds, page);
            // Every close of this dialog reports onFail, whatever its result code. The order is:
            // close the other dialogs, call the outside dismiss listener, report onFail, send the
            // result code with "after", notify the page with code 2, then null the field through
            // dismissAllDialogs so that a repeat callback returns early.
            doubleCoinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissSignInDialog();
                    dismissCongratsDialog();
                    dismissEnergyBall();
                    if(doubleCoinDialog == null){
                        return;
                    }
                    if(afterDismissListener!= null){
                        afterDismissListener.onDismiss(doubleCoinDialog);
                    }
                    if (dialogCallback != null) {
                        dialogCallback.onFail();
                    }
                    int resultCode = doubleCoinDialog.getResultCode();
                    if (resultCallback != null) {
                        resultCallback.onAction(resultCode, "after");
                    }
                    notifyTemplateDismiss(2, resultCode);
                    dismissAllDialogs();
                }
            });
            doubleCoinDialog.setListener(dialogListener);
            doubleCoinDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Code 2 is not one of the cases onResult handles, so no dialog is closed
                    // there when the ad comes back from this one.
                    dialogType = 2;
                    notifyTemplateShow(2);
                    if(afterShowListener!= null){
                        afterShowListener.onShow(dialog);
                    }
                }
            });
        } else {
            doubleCoinDialog.setup(gold, countdownSeconds, page);
        }
        if (activity != null && !activity.isFinishing()) {
            doubleCoinDialog.show();
        }
    }


    /**
     * @param gold      恭喜获得XXX金币
     */
    public void showCongratsDialog(String gold, int type, String subtitle, String posBtnStr) {
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            return;
        }
        this.congratsType = type;
        this.congratsSubtitle = subtitle;
        this.congratsDesc = posBtnStr;
        dismissSignInDialog();
        dismissEnergyBall();

        if (doubleCoinDialog != null && doubleCoinDialog.isShowing()) {
            return;
        }
        dismissDoubleCoinDialog();
        if (congratsDialog != null && congratsDialog.isShowing()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (congratsDialog == null) {
            // The countdown and page come from the fields, not from the arguments.
            congratsDialog = new RewardVideoDialog(activity, gold, countdownSeconds, sourcePage, congratsType, congratsSubtitle, congratsDesc);
            congratsDialog.setRewardListener(congratsListener);
            // Sets code 1 and closes the other dialogs again at show time.
            congratsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    dialogType = 1;
                    dismissSignInDialog();
                    dismissDoubleCoinDialog();
                    dismissEnergyBall();
                    notifyTemplateShow(1);
                }
            });
            // The result code goes to the page and to rewardListener. Only -1 reports onFail and
            // closes everything. Other codes leave the ad controller started by congratsListener
            // running.
            congratsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(congratsDialog == null){
                        return;
                    }
                    int resultCode = congratsDialog.getResultCode();
                    notifyTemplateDismiss(1, resultCode);
                    if (rewardListener != null) {
                        rewardListener.onResult(congratsDialog.getResultCode());
                    }
                    if (resultCode == -1 && dialogCallback != null) {
                        dialogCallback.onFail();
                    }
                    if (resultCode == -1) {
                        dismissAllDialogs();
                    }
                }
            });
        } else {
            congratsDialog.setData(gold, countdownSeconds, sourcePage, type, subtitle, posBtnStr);
        }
        if (activity != null && !activity.isFinishing()) {
            congratsDialog.show();
        }
    }


    /**
     * Unlike showCongratsDialog, this returns when either of the other dialogs is showing, and
     * only then closes them. A reused instance gets only the gold, ad id, countdown and page. The
     * where tag and its flag take effect only when the dialog is first built.
     */
    public void showSignInDialog(String gold, int type, String subtitle, String posBtnStr, String where) {
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            return;
        }
        this.congratsType = type;
        this.congratsSubtitle = subtitle;
        this.congratsDesc = posBtnStr;

        if (congratsDialog != null && congratsDialog.isShowing()) {
            return;
        }
        if (doubleCoinDialog != null && doubleCoinDialog.isShowing()) {
            return;
        }
        dismissCongratsDialog();
        dismissDoubleCoinDialog();
        dismissEnergyBall();
        if (signInDialog != null && signInDialog.isShowing()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (signInDialog == null) {
            // The last argument is 1 only for the SignInTemplateAgainBtn tag and 0 for every other
            // tag.
            signInDialog = new EarlyPopDialog(activity, signInAdId, gold, countdownSeconds, sourcePage, where, "SignInTemplateAgainBtn".equals(where)?1:0);
            signInDialog.setItemId(actionId);
            signInDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    dialogType = 0;
                    dismissCongratsDialog();
                    dismissDoubleCoinDialog();
                    dismissEnergyBall();
                    notifyTemplateShow(0);
                }
            });
            signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(signInDialog == null){
                        return;
                    }
                    int resultCode = signInDialog.getResultCode();
                    notifyTemplateDismiss(0, resultCode);
                    if (resultCode == -1 && dialogCallback != null) {
                        dialogCallback.onFail();
                    }
                    if (resultCode == -1) {
                        dismissAllDialogs();
                    }
                }
            });
            signInDialog.setListener(signInListener);
        } else {
            signInDialog.setData(gold, signInAdId, countdownSeconds, sourcePage);
        }
        if (activity != null && !activity.isFinishing()) {
            signInDialog.show();
        }
    }

    /**
     * @param type       0:签到返回,1:激励视频返回,2:翻倍金币弹框返回
     */
    public void openWaterModel(WaterModel waterModel, int type) {
        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
            return;
        }
        this.dialogType = type;
        if (waterModel == null) return;
        if (waterModel.getShowType() == 1) {
            {
                if (energyBallHelper != null) {
                    energyBallHelper.safeRelease();
                    energyBallHelper = null;
                }
                energyBallHelper = new RewardAdController();
                energyBallHelper.setListener(this);
                energyBallHelper.showAd(activity, waterModel);
            }
        } else {
            activity.startActivity(ActWebActivity.createIntent(activity, waterModel.getLinkUrl(), waterModel.getActionId()));
        }
    }

    /**
     * After a sign-in dialog (0), the sign-in and double-coin dialogs are closed. After a
     * congratulations dialog (1), the sign-in and congratulations dialogs are closed. Any other
     * code closes nothing here before the dispatch.
     */
    @Override
    public void onResult(WaterModel waterModel, int type) {
        if (dialogType == 0) {
            dismissSignInDialog();
            dismissDoubleCoinDialog();
        } else if (dialogType == 1) {
            dismissSignInDialog();
            dismissCongratsDialog();
        }
        dispatchWaterModel(waterModel);
    }

    /**
     * onStart is called at the start of each dispatch. onFail is called on each failure path and
     * on every close of the double-coin dialog.
     */
    public interface RewardAdListener {
        void onStart();
        void onFail();
    }

    /**
     * Receives the double-coin dialog's result code, with the string "after".
     */
    public interface NativeAdActionListener {
        void onAction(int type, String where);
    }

    public interface RewardResultListener {
        void onResult(int type);
    }

    /**
     * Called from the double-coin dialog's dismiss callback, before onFail and the other result
     * callbacks.
     */
    public void setAfterDismissListener(DialogInterface.OnDismissListener listener) {
        this.afterDismissListener = listener;
    }

    /**
     * Called after the page has been told that the double-coin dialog is showing.
     */
    public void setAfterOnShowListener(DialogInterface.OnShowListener listener) {
        this.afterShowListener = listener;
    }

    /**
     * Sets dialogType to 0 instead of the field's initial -1.
     */
    public ExitDialogManager(Activity activity, String adId, int countdownSeconds, int templateId, String actionId, String sourcePage) {
        this.activity = activity;
        this.countdownSeconds = countdownSeconds;
        this.templateId = templateId;
        this.adId = adId;
        this.sourcePage = sourcePage;
        this.actionId = actionId;
        dialogType = 0;
        videoCached = false;
    }

    /**
     * templateId stays 0 and adId and actionId stay null unless set later. Because actionId is
     * null, the H5Action tag always takes its failure path.
     */
    public ExitDialogManager(Activity activity, int countdownSeconds, String sourcePage) {
        this.activity = activity;
        this.countdownSeconds = countdownSeconds;
        this.sourcePage = sourcePage;
        videoCached = false;
    }

    public ExitDialogManager(Activity activity, String source) {
        this.activity = activity;
        this.sourcePage = source;
        videoCached = false;
    }
}
