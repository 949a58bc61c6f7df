/*
 * Bridges a WebView page to the native app: the page calls the @JavascriptInterface methods, and
 * replies go back by loading "javascript:" URLs that run page functions such as adShow, adFail or
 * progressDismiss. Bridge calls arrive on a WebView background thread, so methods that touch
 * views, dialogs or activities mostly post their work with runOnUiThread. Reward-ad requests are
 * gated by flags that block re-entry until a failure, a dismissal or an ad status resets them. The
 * two ExitDialogManager fields must be created by an init or show-in-load call before the matching
 * show calls do anything. destroy() tears down the popup, ad service, dialog managers, loading
 * dialogs and WebView.
 */
package com.bb.prize.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.ActiveEventVo;
import com.mireto.app.Vo.EventBusMsgVo;
import com.mireto.app.VideoRewardLimiter;
import com.bb.prize.activity.ActWebActivity;
import com.bb.prize.activity.AdWebviewActivity;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.MyWalletActivity;
import com.bb.prize.activity.WebviewActivity;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.q.AdCallback;
import com.bb.prize.r.ReportViewModel;
import com.bb.prize.r.UserViewModel;
import com.bb.prize.t.AdService;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.dialog.ExitDialogManager;
import com.bb.prize.view.InvitationRewardUpdateHintDialog;
import com.bb.prize.view.ShareDialog;
import com.bb.prize.ad.AdSessionManager;
import com.bb.prize.ad.AdShowHelper;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.update.DownloadService;
import com.dranero.util.BaseUtils;
import com.dranero.util.CalendarReminderUtils;
import com.dranero.util.Des;
import com.dranero.util.DeviceUtils;
import com.dranero.util.NotificationUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.ShareContentVo;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.dranero.util.enums.ShareLayoutType;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.view.energyball.WaterModel;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the host activity, WebView and user view model given to the constructor; every callback to
 * the page goes through that webView field.
 */
public class JsTaskInterface {


    /**
     * Popup for the bottom banner; closeBottomAd dismisses it but keeps the reference, while
     * destroy() dismisses it and sets it to null.
     */
    private PopupWindow bottomAdPop;
    /**
     * Cached entries from the remote active-settings list: mainAction holds the last entry of
     * active type "1" and subAction the last of type "2"; both stay null until getActionData finds
     * them.
     */
    private ActiveEventVo mainAction;
    private ActiveEventVo subAction;
    protected Activity context;
    /**
     * Chooses what exit() does: true leaves the page (home or finish), false asks a
     * BaseBusinessActivity host to notify the main activity. It starts true.
     */
    private boolean isExit = true;
    /**
     * Re-entry guard for showBottomAd132; it is set back to true before that method returns.
     */
    private boolean isCanRequestBottomAd = true;
    /**
     * Close icon built once by addAdCloseBtn and moved between layouts on later calls.
     */
    private ImageView iv_ad_close;
    protected UserViewModel userModel;
    /**
     * Re-entry guard for showRewardAd; each path that passes the guard leaves it true again.
     */
    private boolean isCanClick = true;
    /**
     * Reward ad id for showRewardAd, read from config under the key "rewardVideoAdNoCache"
     * whenever it is still empty.
     */
    private String rewardAdId = "";
    /**
     * 要被上报的数据
     */
    protected AtomicBoolean isReportClickMark = new AtomicBoolean(false);
    /**
     * Re-entry guard for the one-argument showRewardAdWithTask.
     */
    private boolean rewardAdWithTaskIsCanClick = true;
    protected WebView webView;
    /**
     * Last ad id accepted by the one-argument showRewardAdWithTask; it is the id reported to the
     * page through adFail.
     */
    private String adIdWithTask;

    /**
     * Reset to false at the start of each accepted one-argument showRewardAdWithTask request.
     */
    protected AtomicBoolean isReportClickMark1 = new AtomicBoolean(false);
    private LoadingDialog rewardAdProgressDialog;
    /**
     * Atomic gate for the three-argument showRewardAdWithTask: compareAndSet(true, false) lets one
     * caller in at a time, and every exit inside the gate, plus the loading dialog's dismissal,
     * sets it back to true.
     */
    private final AtomicBoolean isCanLoadRewardAd = new AtomicBoolean(true);
    /**
     * Set to false when the loading dialog opens and to true by onDismissListener, so it tells
     * whether the current dialog has been dismissed.
     */
    private boolean isDismiss = false;
    /**
     * Ad id of the current three-argument showRewardAdWithTask request, echoed to the page through
     * adFail.
     */
    private String rewardAdAdId;
    /**
     * 要被上报的数据
     */
    protected AtomicBoolean isReportClickMark2 = new AtomicBoolean(false);
    /**
     * Runs when the loading dialog of the three-argument showRewardAdWithTask closes: it marks the
     * dialog dismissed, reopens the load gate and calls progressDismiss(), which reports
     * rewardAdStatus132, the same status field the showRewardAd132 flow writes.
     */
    private final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDismiss = true;
            isCanLoadRewardAd.set(true);
            progressDismiss();
        }
    };
    /**
     * Dialog manager for the congratulations and sign-in dialogs; created by
     * initVideoAdGlobalTemplateDialog134 or showGlobalTemplateThird141, and needed by both
     * showVideoAdGlobalTemplateDialog methods, which return silently while it is null.
     */
    protected ExitDialogManager videoAdDialogUseManager;
    /**
     * Created in the constructor; the ad-forwarding methods rebuild it only when the field is
     * null.
     */
    private AdService adService;

    /**
     * Expects an Activity whose UI thread and finishing state the bridge relies on;
     * shareInvitation and updateSentiment also cast it to FragmentActivity.
     */
    public JsTaskInterface(Activity context, WebView webView, UserViewModel userModel) {
        this.context = context;
        this.userModel = userModel;
        this.mainAction = null;
        this.subAction = null;
        this.webView = webView;
        adService = new AdService(context, webView);
    }

    /**
     * Supplies the container that showFullScreenAdDialog132 hands to the ad service; until this is
     * called that container is null.
     */
    public void setAdLayoutRoot(ViewGroup root) {
        this.root = root;
    }

    private ViewGroup root;
    /**
     * 展示底部广告
     */
    @JavascriptInterface
    public void showBottomAd(String adId, int webViewHeight) {
        // Delegates with tab index 0 and top padding 0.
        showBottomAd132(adId,webViewHeight,0,0);
    }

    @JavascriptInterface
    public void showBottomAd132(String adId, int webViewHeight,int tabIndex,float topPadding) {
        // While the guard is false the call is dropped; otherwise the guard is restored within the
        // same call and the page receives adFail with the given id, so no popup is shown by this
        // method.
        if (!isCanRequestBottomAd) {
            return;
        }
        isCanRequestBottomAd =false;
        isCanRequestBottomAd = true;
        notifyAdFail(adId);

    }

    /**
     * Dismiss errors are printed and swallowed, so a failed dismiss does not propagate into the
     * close icon's click handler.
     */
    private void closeBottomAd() {
        try {
            if (bottomAdPop != null) {
                bottomAdPop.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the shared close icon to bottomAdLayout: type 0 pins it to the top-right corner of
     * the view with id ad_layout, any other type to its bottom-left, with 4 dp margins on every
     * side. A null layout leaves the icon detached.
     */
    private void addAdCloseBtn(Context context, int type, RelativeLayout bottomAdLayout) {
        // The icon is a 14 dp square created once; its click handler dismisses the bottom popup.
        if (iv_ad_close == null) {
            iv_ad_close = new ImageView(context);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 14), ScreenUtils.dip2px(context, 14));
            iv_ad_close.setLayoutParams(rlParams);
            iv_ad_close.setImageDrawable(context.getResources().getDrawable(R.drawable.zhuque_close_icon_iv));
            iv_ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeBottomAd();
                }
            });
        }

        // A View may have only one parent and addView throws if it still has one, so the icon is
        // detached from its previous layout first.
        ViewGroup parent = (ViewGroup) iv_ad_close.getParent();
        if (parent != null) {
            parent.removeView(iv_ad_close);
        }

        // Copying the stored params keeps the 14 dp width and height while fresh rules and margins
        // are applied for this layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iv_ad_close.getLayoutParams());
        params.topMargin = ScreenUtils.dip2px(context, 4);
        params.rightMargin = ScreenUtils.dip2px(context, 4);
        params.leftMargin = ScreenUtils.dip2px(context, 4);
        params.bottomMargin = ScreenUtils.dip2px(context, 4);
        if (type == 0) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_layout);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_layout);
        } else {
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.ad_layout);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ad_layout);
        }
        if (bottomAdLayout != null) {
            bottomAdLayout.addView(iv_ad_close, params);
        }

    }

    /**
     * Releases what the bridge holds. All steps share one try block, so an exception in an earlier
     * step skips the later ones, including the WebView teardown.
     */
    @JavascriptInterface
    public void destroy() {
        try {
            if (bottomAdPop != null) {
                bottomAdPop.dismiss();
                bottomAdPop = null;
            }
            if (adService != null) {
                adService.destroy();
            }
            if (videoAdDialogUseManager != null) {
                videoAdDialogUseManager.destroy();
            }
            if (videoAdDialogUseManagerInLoad != null) {
                videoAdDialogUseManagerInLoad.destroy();
            }
            if (rewardAdProgressDialog132 != null) {
                LoadingDialogUtils.dismissDialog(rewardAdProgressDialog132);
            }
            if (rewardAdProgressDialog != null) {
                LoadingDialogUtils.dismissDialog(rewardAdProgressDialog);
            }
            // WebView teardown comes last, after the ad service and dialog managers that were
            // given this WebView.
            BaseUtils.webViewDestroy(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isExit true, a BaseActivity host goes back home and any other host finishes; with it
     * false, only a BaseBusinessActivity host is told to notify the main activity and other hosts
     * do nothing.
     */
    @JavascriptInterface
    public void exit() {

        if (isExit) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).backToHome();
            } else {
                context.finish();
            }
        } else {
            if (context != null && context instanceof BaseBusinessActivity) {
                ((BaseBusinessActivity) context).notifyMainActivity();
            }
        }

    }

    /**
     * Finishes the host with RESULT_OK and the boolean extra editInvitationOk set to true, for the
     * caller's onActivityResult to read.
     */
    @JavascriptInterface
    public void exitSetResult() {
        Intent intent = new Intent();
        intent.putExtra("editInvitationOk", true);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }



    /**
     * The notify methods share one pattern: on the UI thread, and only while webView is non-null,
     * they call a page function with the ad id inserted unquoted, so an id of 123 runs
     * "javascript:adClick(123)" and the page receives the number 123.
     */
    private void notifyAdClick(final String  adId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adClick(" + adId + ")");
                }
            }
        });
    }

    private void notifyAdClose(final String  adId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adClose(" + adId + ")");
                }
            }
        });
    }

    /**
     * adFail is the reply sent by showBottomAd132, showRewardAd, showRewardAd132 and both
     * showRewardAdWithTask methods once past their guards (except when the three-argument one
     * stops for sign-in), and by the cached flow on AD_ERROR.
     */
    private void notifyAdFail(final String  adId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adFail(" + adId + ")");
                }
            }
        });
    }

    private void notifyAdPlayComplete(final String  adId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adPlayComplete(" + adId + ")");
                }
            }
        });
    }

    private void notifyAdShow(final String  adId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:adShow(" + adId + ")");
                }
            }
        });
    }



    /**
     * Posts an EventBus message tagged "MainActivity" with code 1; the switch itself is done by
     * whichever subscriber handles that message.
     */
    @JavascriptInterface
    public void toHomePage() {
        EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
    }

    /**
     * Posts the "MainActivity" code 2 message, then logs a click whose button type is
     * "web_towatch_btn" when tabIndex is 1 and "web_towatch3_btn" for any other tab.
     */
    @JavascriptInterface
    public void toVideoPage(String itemId, String posId, int tabIndex) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 2));
                if (tabIndex == 1) {
                    BuryingPointConstantUtils.buttonClick(context,
                            BusyPointForClickVo.createBusyPointForClickVo("task_page",
                                    "video_channel",
                                    itemId, posId, "", "",
                                    "web_towatch_btn", context.getClass()));
                } else {
                    BuryingPointConstantUtils.buttonClick(context,
                            BusyPointForClickVo.createBusyPointForClickVo("task_page",
                                    "video_channel",
                                    itemId, posId, "", "",
                                    "web_towatch3_btn", context.getClass()));
                }
            }
        });
    }

    /**
     * 获取是否打开通知权限
     *
     * @return ture:打开了，false:关闭了
     */
    @JavascriptInterface
    public boolean getNotificationStatus() {
        return NotificationUtils.isNotificationEnabled(context);
    }

    /**
     * Opens the wallet screen on the UI thread; jumpGoldDetail does the same.
     */
    @JavascriptInterface
    public void toWallet() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MyWalletActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Appends "&token=" plus the current token, so the url must already carry a query: "page?id=1"
     * becomes "page?id=1&token=abc". The title travels under webViewPageTitle.
     */
    @JavascriptInterface
    public void goNewWebActivity(final String url, final String title) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("webViewPageTitle", title);
                intent.putExtra("webViewPageUrl", url + "&token=" + McnApplication.getInstance().getToken());
                context.startActivity(intent);
            }
        });
    }
    /**
     * Opens AdWebviewActivity with the url unchanged, using the extra keys "webViewPageUrl" and
     * "title" rather than goNewWebActivity's title key.
     */
    @JavascriptInterface
    public void goNewWebActivityHaveClose(final String url, final String title) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, AdWebviewActivity.class);
                intent.putExtra("webViewPageUrl", url );
                intent.putExtra("title", title );
                context.startActivity(intent);
            }
        });
    }

    /**
     * Logs a task-page click with source "chat_team_msg_page", then finishes the host activity;
     * itemId is not put into the record.
     */
    @JavascriptInterface
    public void toTeamMsg124(String itemId, String posId, String tabIndex) {
        BusyPointForClickVo busyVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyVo.setRawX(posId);
        busyVo.setRawY(tabIndex);
        busyVo.setReferer("task_page");
        busyVo.setSource("chat_team_msg_page");
        busyVo.setPageClazz(context.getClass());
        BuryingPointConstantUtils.buttonClick(context, busyVo);
        context.finish();
    }

    /**
     * Maps type to the logged source: 1 home_channel, 2 video_channel, 4 task_page, 5 my_page,
     * anything else im_enter_page. Every type except 3 then starts MainActivity with a tab intent;
     * type 3 logs "im_enter_page" and stays on the current page.
     */
    @JavascriptInterface
    public void selectedBottomAndTopTab124(int type, String itemId, String posId, String tabIndex) {
        BusyPointForClickVo busyVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyVo.setRawX(posId);
        busyVo.setRawY(tabIndex);
        busyVo.setReferer("task_page");
        if (type == 1) {
            busyVo.setSource("home_channel");
        } else if (type == 2) {
            busyVo.setSource("video_channel");
        } else if (type == 4) {
            busyVo.setSource("task_page");
        } else if (type == 5) {
            busyVo.setSource("my_page");
        } else {
            busyVo.setSource("im_enter_page");
        }
        busyVo.setItemId(itemId);
        busyVo.setPageClazz(context.getClass());
        BuryingPointConstantUtils.buttonClick(context, busyVo);

        if (type != 3) {
            context.startActivity(MainActivity.createJumpTabIntent(context, type, itemId));
        }

    }

    /**
     * Only types 1 and 2 get an explicit source here; other types keep whatever the freshly
     * created click record holds. Except for type 3, MainActivity is opened with the type, item id
     * and showDialog value.
     */
    @JavascriptInterface
    public void selectedBottomAndTopTab137(int type, String itemId, String posId, String tabIndex, int showDialog) {
        BusyPointForClickVo busyVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyVo.setRawX(posId);
        busyVo.setRawY(tabIndex);
        busyVo.setReferer("task_page");
        if (type == 1) {
            busyVo.setSource("home_channel");
        } else if (type == 2) {
            busyVo.setSource("video_channel");
        }
        busyVo.setItemId(itemId);
        busyVo.setPageClazz(context.getClass());
        BuryingPointConstantUtils.buttonClick(context, busyVo);

        if (type != 3) {
            context.startActivity(MainActivity.createJumpTabIndexIntent(context, type, itemId, showDialog));
        }

    }
    /**
     * Logs a click only: type 1 uses button type "web_to_read" and any other type
     * "web_toread3_btn"; nothing is opened.
     */
    @JavascriptInterface
    public void webToReadWithEight(final String itemId, String posId, int type) {
        if (type ==1){
            BuryingPointConstantUtils.buttonClick(context,
                    BusyPointForClickVo.createBusyPointForClickVo("task_page",
                            "home_recommend",
                            itemId, posId, "", "",
                            "web_to_read", context.getClass()));
        }else {
            BuryingPointConstantUtils.buttonClick(context,
                    BusyPointForClickVo.createBusyPointForClickVo("task_page",
                            "home_recommend",
                            itemId, posId, "", "",
                            "web_toread3_btn", context.getClass()));
        }
    }
    /**
     * Opens the system notification settings first and logs "web_push_btn" afterwards, both on the
     * UI thread.
     */
    @JavascriptInterface
    public void toNotificationSetting(final String itemId, String posId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationUtils.toNotificationSetting(context);
                BuryingPointConstantUtils.buttonClick(context,
                        BusyPointForClickVo.createBusyPointForClickVo("task_page",
                                "task_page",
                                itemId, posId, "", "",
                                "web_push_btn", context.getClass()));
            }
        });
    }

    /**
     * Opens the page built by ActWebActivity.createIntent from the given item and position ids.
     */
    @JavascriptInterface
    public void jumpActWeb(final String item_id, final String pos_id) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(ActWebActivity.createIntent(context, item_id, pos_id));
            }
        });
    }

    /**
     * 网页分享
     *
     * @param url
     * @param title
     */
    @JavascriptInterface
    public void shareInvitation(final String url, final String title) {
        // A null host makes the call a no-op; otherwise the share dialog is built on the UI
        // thread.
        if (context == null) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The host must be a FragmentActivity for this cast. The dialog uses the top share
                // layout and icon id 10, and is shown only while the host is not finishing.
                ShareDialog shareDialog = new ShareDialog((FragmentActivity) context, ShareLayoutType.SHARE_LAYOUT_TOP);
                shareDialog.setShareContent(createShareContentVo(url, title));
                shareDialog.setIconId(10);
                if (!context.isFinishing()) {
                    shareDialog.show();
                }
            }
        });
    }
    /**
     * Reports an explicit loading-dialog outcome to the page; the cached flow passes 0 for
     * PROGRESS_CLOSE_SELF, 1 for PROGRESS_CLOSE_AD_ERROR and 2 for PROGRESS_CLOSE_AD_NORMAL. The
     * no-argument overload reports rewardAdStatus132 instead.
     */
    private void progressDismiss(final int status) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:progressDismiss(" + status + ")");
                }
            }
        });
    }

    @JavascriptInterface
    public void shareQqOrWeChat(final String title, final String content, final String url) {

    }

    @JavascriptInterface
    public void shareBase64Img(final int type, final String base64Img) {

    }

    @JavascriptInterface
    public void shareText2Wechat(final String content) {

    }

    @JavascriptInterface
    public void shareAction2Wechat(final int type, final String title, final String desc, final String actionClass, final String actionX, final String actionY) {
    }

    /**
     * Builds invitation share content: title from the page, description from the share_des string,
     * the invitation share type, and a url carrying the user's avatar, nickname and invitation
     * code.
     */
    private ShareContentVo createShareContentVo(String url, String title) {
        ShareContentVo shareContentVo = new ShareContentVo();
        shareContentVo.setTitle(title);
        shareContentVo.setDes(context.getString(R.string.share_des));
        shareContentVo.setShareType(ShareContentVo.ShareContentType.INVIATION);

        // Picks "&" when the url already has "?", else "?": "invite" becomes
        // "invite?userImg=..&userName=..&invitationCode=.." and "invite?a=1" becomes
        // "invite?a=1&userImg=..". With no user loaded the three values are empty strings.
        url = url + (url.contains("?") ? "&" : "?") +
                "userImg=" + (McnApplication.getInstance().getUserVo() != null ? McnApplication.getInstance().getUserVo().headurl : "") +
                "&userName=" + (McnApplication.getInstance().getUserVo() != null ? McnApplication.getInstance().getUserVo().nickName : "") +
                "&invitationCode=" + (McnApplication.getInstance().getUserVo() != null ? McnApplication.getInstance().getUserVo().invitationCode : "");

        shareContentVo.setUrl(url);
        return shareContentVo;
    }

    /**
     * Returns 1 when a user is loaded and its pid is present and above 0, else 0; a null pid
     * counts as not invited.
     */
    @JavascriptInterface
    public int isInvited() {
        if (McnApplication.getInstance().getUserVo() != null && McnApplication.getInstance().getUserVo().pid != null && McnApplication.getInstance().getUserVo().pid > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public String getEncryValue() {
        return Des.getEncryValue();
    }

    /**
     * This and the other ad-forwarding methods rebuild adService only when the field is null, then
     * hand the call on.
     */
    @JavascriptInterface
    public void jumpXWan132() {
        if (adService==null){
            adService = new AdService(context, webView);
        }
        adService.jumpXWan();
    }

    @JavascriptInterface
    public void jumpKKZWeb132(String jumpUrl,String title) {
        if (adService==null){
            adService = new AdService(context, webView);
        }
        adService.jumpKKZWeb(jumpUrl,title);
    }

    /**
     * Passes the url to FunJumpUtils.jump on the UI thread.
     */
    @JavascriptInterface
    public void jumpNativePage1693(String url) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FunJumpUtils.jump(context,url);
            }
        });
    }
    @JavascriptInterface
    public void jumpGoldDetail() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, MyWalletActivity.class));
            }
        });
    }

    /**
     * Asks the download service to fetch the new version with forceUpdate 0, shows a toast and
     * tells the page downLoadNewVersionApp(1). If starting the service throws, the url is opened
     * with an ACTION_VIEW intent instead and the page gets downLoadNewVersionApp(2).
     */
    @JavascriptInterface
    public void downLoadNewVersionApp134(final String outHref) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //发消息给 应用更新服务 开启服务进行更新
                    Intent downloadService = new Intent(context, DownloadService.class);
                    downloadService.putExtra("downloadUrl", outHref);
                    downloadService.putExtra("forceUpdate", 0);
                    context.startService(downloadService);
                    ToastUtils.showToast(context, "新版本下载中...");
                    if (webView != null) {
                        webView.loadUrl("javascript:downLoadNewVersionApp(1)");
                    }
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(outHref);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    if (webView != null) {
                        webView.loadUrl("javascript:downLoadNewVersionApp(2)");
                    }
                }
            }
        });

    }

    @JavascriptInterface
    public String getAndroidId1691() {
        return "";
    }

    /**
     * A null or empty network type yields "" without consulting ConfigManager.
     */
    @JavascriptInterface
    public String getAdIdValue(String networkType) {
        if (!TextUtils.isEmpty(networkType)) {
            return ConfigManager.getInstance().getAdId(networkType);
        }
        return "";
    }

    /**
     * Opens the sub action's page for the current user. getActionData fills the cache first; when
     * the sub action is missing or its url or id is empty nothing happens, and a logged-out user
     * is sent to the login screen with source "task_page" instead. Exceptions are printed and
     * swallowed.
     */
    @JavascriptInterface
    public void jumpSubAction() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getActionData();
                    String action3Url = "";
                    String action3Id = "";
                    if (subAction != null) {
                        action3Id = String.valueOf(subAction.getId());
                        action3Url = subAction.getActiveUrl();
                    }
                    if (!TextUtils.isEmpty(action3Url) && !TextUtils.isEmpty(action3Id)) {
                        if (McnApplication.getInstance().isUserLoaded()) {
                            // The user id is joined with "&" or "?" by the same rule as the share
                            // url: "act" becomes "act?userId=42" and "act?x=1" becomes
                            // "act?x=1&userId=42".
                            context.startActivity(ActWebActivity.createIntent(context, action3Url + (action3Url.contains("?") ? "&" : "?") + "userId=" + McnApplication.getInstance().getUserId(), action3Id));
                        } else {
                            context.startActivity(LoginHomeActivity.newIntent(context, "task_page", 0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Needs videoAdDialogUseManagerInLoad from showInLoadVideoAdWithGlobalTemplate136; before that
     * call, or while the channel's app-check mode is on, nothing is shown. The tag handed to
     * showDoubleCoinDialog is the host's simple class name followed by tag.
     */
    @JavascriptInterface
    public void showAfterDialogWithGlobalTemplate136(String adId, int interval, String title, String tag) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                    return;
                }
                if (videoAdDialogUseManagerInLoad != null) {
                    videoAdDialogUseManagerInLoad.showDoubleCoinDialog(adId, interval, context.getClass().getSimpleName() + tag);
                }
            }
        });
    }

    /**
     * 展示视频广告弹框，使用全局的模版
     */
    @JavascriptInterface
    public void showVideoAdGlobalTemplateDialog134(int newCoin, int oldCoin, int toDoubleCoin) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof FragmentActivity) {
                    if (!context.isFinishing()) {
                        if (videoAdDialogUseManager == null) {
                            return;
                        }
                        // Only a positive oldCoin replaces the manager's old coin value; 0 or less
                        // keeps the previous one.
                        if (oldCoin > 0) {
                            videoAdDialogUseManager.setOldCoin(oldCoin);
                        }
                        // The WebView is attached before the app-check return, so the manager
                        // holds it even when the dialog is suppressed.
                        videoAdDialogUseManager.setWebView(webView);
                        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                            return;
                        }
                        // The title is built from newCoin, e.g. 50 gives "恭喜获得50金币"; the last two
                        // arguments are empty here, while the 136 variant passes logos and source.
                        videoAdDialogUseManager.showCongratsDialog("恭喜获得" + newCoin + "金币", toDoubleCoin, "", "");
                    }
                }
            }
        });
    }

    /**
     * 初始化视频广告弹框，使用全局的模版
     */
    @JavascriptInterface
    public void initVideoAdGlobalTemplateDialog134(final String adId, String oldCoinStr, String newCoinStr, String adIntervalStr, String hintStr, String buttonOneStr, int isAlwaysShow, int needShowInterval, String clickLimitName) {
        // Replaces any previous manager with a new one for adId, built on the UI thread only while
        // the host is a FragmentActivity that is not finishing. The last constructor argument
        // joins the host's simple class name and clickLimitName: in WebviewActivity with "daily"
        // it is "WebviewActivitydaily".
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof FragmentActivity) {
                    if (!context.isFinishing()) {
                        videoAdDialogUseManager = new ExitDialogManager(context, adId, isAlwaysShow, needShowInterval, clickLimitName, context.getClass().getSimpleName() + clickLimitName);
                    }
                }
            }
        });
    }

    /**
     * Logs a click with the page's values as given; empty referer or source are recorded as they
     * are, unlike buttonEventAllParams.
     */
    @JavascriptInterface
    public void buttonEvent(String rawX, String rawY, String referer, String source, String buttonType) {
        BusyPointForClickVo busyVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyVo.setRawX(rawX);
        busyVo.setRawY(rawY);
        busyVo.setReferer(referer);
        busyVo.setSource(source);
        busyVo.setButtonType(buttonType);
        busyVo.setPageClazz(context.getClass());
        BuryingPointConstantUtils.buttonClick(context, busyVo);
    }

    @JavascriptInterface
    public void buttonEventAllParams(String rawX, String rawY, String referer, String source, String buttonType, String itemId, String itemName) {
        BusyPointForClickVo busyVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyVo.setRawX(rawX);
        busyVo.setRawY(rawY);
        // An empty referer falls back to "task_page" and an empty source to "page_reward_default";
        // the other fields pass through unchanged.
        if (TextUtils.isEmpty(referer)) {
            busyVo.setReferer("task_page");
        } else {
            busyVo.setReferer(referer);
        }
        if (TextUtils.isEmpty(source)) {
            busyVo.setSource("page_reward_default");
        } else {
            busyVo.setSource(source);
        }


        busyVo.setButtonType(buttonType);
        busyVo.setItemName(itemName);
        busyVo.setItemId(itemId);
        busyVo.setPageClazz(context.getClass());

        BuryingPointConstantUtils.buttonClick(context, busyVo);
    }

    /**
     * Only logs the login click; goLoginActivity opens the screen.
     */
    @JavascriptInterface
    public void goLoginActivityWithBuryingPoint(String rawX, String rawY) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "login_page",
                        rawX, rawY, "", "",
                        "web_login_btn", context.getClass()));
    }

    @JavascriptInterface
    public void goLoginActivity() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(LoginHomeActivity.newIntent(context, "task_page", 0));
            }
        });
    }

    /**
     * The title comes from the invition_code_page_title string and the url is passed on without a
     * token, unlike goNewWebActivity.
     */
    @JavascriptInterface
    public void goInvitationActivity(final String url) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("webViewPageTitle", context.getString(R.string.invition_code_page_title));
                intent.putExtra("webViewPageUrl", url);
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showActionRedPacketDialog130(String itemName, String itemId, int num, String rawX, String rawY, String referer, String referSource) {

    }

    /**
     * Shows the custom toast with the two page strings on the UI thread.
     */
    @JavascriptInterface
    public void showRewardToast(String rawX, String rawY) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCustomToast(context, rawX, rawY);
            }
        });
    }

    /**
     * Reaching the daily limit returns with the guard left true, and an empty id returns too.
     * Otherwise the id is stored, the click mark reset, the guard restored and the page told
     * adFail with that id.
     */
    @JavascriptInterface
    public void showRewardAdWithTask(String adId) {
        if (!rewardAdWithTaskIsCanClick) {
            return;
        }

        if (VideoRewardLimiter.checkDailyVideoLimit(context)) {
            rewardAdWithTaskIsCanClick = true;
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            return;
        }
        adIdWithTask = adId;

        rewardAdWithTaskIsCanClick = false;
        isReportClickMark1.set(false);
        rewardAdWithTaskIsCanClick = true;
        notifyAdFail(adIdWithTask);
    }
    /**
     * The atomic gate admits one request at a time. Inside it, hitting the daily limit or finding
     * a sign-in record reopens the gate and returns; otherwise a loading dialog is opened and
     * settled before the page receives adFail. Any exception is printed and swallowed.
     */
    @JavascriptInterface
    public void showRewardAdWithTask(final String  adId, int isShowDialog,String type) {
        try {
            if (TextUtils.isEmpty(adId)) {
                return;
            }

            if (context == null || context.isFinishing()) {
                return;
            }

            if (isCanLoadRewardAd.compareAndSet(true, false)) {
                if (VideoRewardLimiter.checkDailyVideoLimit(context)) {
                    isCanLoadRewardAd.set(true);
                    return;
                }
                // The sign-in record is a boolean preference keyed by the user id followed by the
                // day formatted as "yyyy年MM月dd日", e.g. user 42 reads "42" plus that day's text;
                // when it is true the page is asked to run pleaseSignInNow with the ad id instead
                // of loading.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                curTime = format.format(new Date(System.currentTimeMillis()));
                boolean isSign = SharedPreferencesUtils.getBoolean(McnApplication.getInstance().getUserId()+ curTime,Boolean.FALSE);
                if (isSign){
                    isCanLoadRewardAd.set(true);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:pleaseSignInNow(" + adId + ")");
                            }
                        }
                    });
                    return;
                }
                // rewardAdStatus132 starts at 0 and the dismiss listener is attached before any
                // dismissal, so closing the dialog reports through progressDismiss().
                rewardAdProgressDialog = LoadingDialogUtils.showDialog(context, "正在加载" + StringUtils.getSimpleStr("JsTask1"), true);
                rewardAdStatus132 = 0;
                rewardAdProgressDialog.setOnDismissListener(onDismissListener);
                isDismiss = false;
                rewardAdAdId = adId;
                isReportClickMark2.set(false);
                // When the dialog did open, the status becomes 1 before dismissal, so the dismiss
                // listener reports progressDismiss(1) to the page; dismissal also sets isDismiss
                // and reopens the gate.
                if (rewardAdProgressDialog != null && rewardAdProgressDialog.isShowing()) {
                    rewardAdStatus132 = 1;
                    LoadingDialogUtils.dismissDialog(rewardAdProgressDialog);
                }
                // The gate is reopened here as well, so a later request can enter even if the
                // dismiss callback has not run yet.
                isCanLoadRewardAd.set(true);
                notifyAdFail(rewardAdAdId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Passing calls fill rewardAdId from config while it is empty, so an empty config value is
     * looked up again on the next call; then the click mark is reset, the guard restored and
     * adFail sent with that id.
     */
    @JavascriptInterface
    public void showRewardAd() {
        if (!isCanClick) {
            return;
        }


        if (VideoRewardLimiter.checkDailyVideoLimit(context)) {
            isCanClick = true;
            return;
        }


        if (TextUtils.isEmpty(rewardAdId)) {
            rewardAdId = ConfigManager.getInstance().getAdId("rewardVideoAdNoCache");
        }
        isCanClick = false;
        isReportClickMark.set(false);
        isCanClick = true;
        notifyAdFail(rewardAdId);
    }
    /**
     * Same shape as the three-argument showRewardAdWithTask but with its own gate, dialog, dismiss
     * flag and click mark, and without the sign-in check.
     */
    @JavascriptInterface
    public void showRewardAd132(String rewardAdId,int loadTimeOut, String title) {
        try {
            if (TextUtils.isEmpty(rewardAdId)) {
                return;
            }

            if (context == null || context.isFinishing()) {
                return;
            }

            if (isCanLoadRewardAd132.compareAndSet(true, false)) {
                if (VideoRewardLimiter.checkDailyVideoLimit(context)) {
                    isCanLoadRewardAd132.set(true);
                    return;
                }
                rewardAdStatus132 = 0;
                rewardAdProgressDialog132 = LoadingDialogUtils.showDialog(context, "正在加载" + StringUtils.getSimpleStr("JsTask2"), true);
                rewardAdProgressDialog132.setOnDismissListener(onDismissListener132);
                isDismiss132 = false;
                rewardAdAdId132 = rewardAdId;
                isReportClickMark3.set(false);
                // Here the gate is reopened before the dialog is dismissed; the dismiss listener
                // reopens it again.
                isCanLoadRewardAd132.set(true);
                // Setting status 1 before dismissal makes onDismissListener132 report
                // progressDismiss(1).
                if (rewardAdProgressDialog132 != null && rewardAdProgressDialog132.isShowing()) {
                    rewardAdStatus132 = 1;
                    LoadingDialogUtils.dismissDialog(rewardAdProgressDialog132);
                }
                notifyAdFail(rewardAdAdId132);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Day string last used to build the sign-in preference key.
     */
    private String curTime;
    private String rewardAdAdId132;
    private LoadingDialog rewardAdProgressDialog132;
    private boolean isDismiss132 = false;
    /**
     * Status sent by progressDismiss(): 0 when a loading flow starts, 1 once its loading dialog
     * was open and is being dismissed. Both loading-dialog flows write it.
     */
    private int rewardAdStatus132 = 0;
    /**
     * Gate for showRewardAd132, used the same way as isCanLoadRewardAd.
     */
    private AtomicBoolean isCanLoadRewardAd132 = new AtomicBoolean(true);
    /**
     * 要被上报的数据
     */
    protected AtomicBoolean isReportClickMark3 = new AtomicBoolean(false);

    /**
     * Same three steps as onDismissListener, applied to the showRewardAd132 state.
     */
    private final DialogInterface.OnDismissListener onDismissListener132 = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDismiss132 = true;
            isCanLoadRewardAd132.set(true);
            progressDismiss();
        }
    };

    /**
     * 通知H5加载弹框已关闭，并带上当前的激励广告状态
     */
    private void progressDismiss() {
        // rewardAdStatus132 is read when the posted runnable runs, not when progressDismiss() is
        // called.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:progressDismiss(" + rewardAdStatus132 + ")");
                }
            }
        });
    }

    /**
     * Claims a task reward for active id "401"; the overload below takes the id from the caller.
     */
    private void getRewardAdWithTask() {
        PrizeApiCalls.getTaskReward(context, "401", null);
    }

    private void getRewardAdWithTask(String activeId) {
        PrizeApiCalls.getTaskReward(context, activeId, null);
    }
    /**
     * Dialog manager built by showInLoadVideoAdWithGlobalTemplate136 and replaced on each accepted
     * call; showAfterDialogWithGlobalTemplate136 needs it.
     */
    private ExitDialogManager videoAdDialogUseManagerInLoad;
    /**
     * Time in ms of the last accepted showInLoadVideoAdWithGlobalTemplate136 call; 0 until the
     * first.
     */
    long showInLoadVideoAdWithGlobalTemplate136Time = 0;

    /**
     * 展示视频广告弹框，使用全局的模版
     *
     * @param pageId 来源标签
     */
    @JavascriptInterface
    public void showInLoadVideoAdWithGlobalTemplate136(String pageId) {
        // Calls within 2 s of the last accepted one are ignored and do not move the timestamp:
        // accepted at 10000 ms, a call at 11500 gives 1500 < 2000 and is dropped, one at 12000
        // gives 2000 and is accepted.
        if (showInLoadVideoAdWithGlobalTemplate136Time > 0) {
            if (System.currentTimeMillis() - showInLoadVideoAdWithGlobalTemplate136Time < 2 * 1000) {
                return;
            }
        }
        showInLoadVideoAdWithGlobalTemplate136Time = System.currentTimeMillis();

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timestamp is already updated before this check, so a call suppressed by
                // app-check mode still starts the 2 s window.
                if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                    return;
                }
                ToastUtils.debugShow(context, "H5调用了方法弹激励视频...");

                // The second constructor argument is the host's simple class name followed by
                // pageId; the same pageId also becomes the water model's ad id, with double-coin
                // source "H5_InLoad_Video" and show type 1.
                videoAdDialogUseManagerInLoad = new ExitDialogManager(context, context.getClass().getSimpleName() + pageId);
                videoAdDialogUseManagerInLoad.setWebView(webView);

                WaterModel waterModel = new WaterModel();
                waterModel.setWhereIsDoubleCoin("H5_InLoad_Video");
                waterModel.setShowType(1);
                waterModel.setAdId(pageId);
                videoAdDialogUseManagerInLoad.openWaterModel(waterModel,1);
            }
        });
    }

    /**
     * Same steps as the 134 variant, but the page's logos and source go to the congratulations
     * dialog.
     */
    @JavascriptInterface
    public void showVideoAdGlobalTemplateDialog136(int newCoin, int oldCoin, int toDoubleCoin, String logos, String source) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof FragmentActivity) {
                    if (!context.isFinishing()) {
                        if (videoAdDialogUseManager == null) {
                            return;
                        }
                        if (oldCoin > 0) {
                            videoAdDialogUseManager.setOldCoin(oldCoin);
                        }
                        videoAdDialogUseManager.setWebView(webView);
                        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                            return;
                        }
                        videoAdDialogUseManager.showCongratsDialog("恭喜获得" + newCoin + "金币", toDoubleCoin, logos, source);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh manager with both the ad id and the third ad id on the UI thread, attaches
     * the WebView, and unless app-check mode is on shows the sign-in dialog labelled with the coin
     * count, e.g. newCoin 50 gives "50金币".
     */
    @JavascriptInterface
    public void showGlobalTemplateThird141(final String adId, final String thirdAdId, String oldCoinStr, String newCoinStr, String adIntervalStr, String hintStr, String buttonOneStr, int isAlwaysShow, int needShowInterval, String clickLimitName, int newCoin, int toDoubleCoin, String topTitle, String logos, String source) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context instanceof FragmentActivity) {
                    if (!context.isFinishing()) {
                        videoAdDialogUseManager = new ExitDialogManager(context, adId, thirdAdId, isAlwaysShow, needShowInterval, clickLimitName, context.getClass().getSimpleName() + clickLimitName);
                        videoAdDialogUseManager.setWebView(webView);
                        if (McnApplication.getInstance().isAppCheckEnabledForChannel()) {
                            return;
                        }
                        videoAdDialogUseManager.showSignInDialog(newCoin + "金币", toDoubleCoin, topTitle, logos, source);
                    }
                }
            }
        });
    }

    /**
     * Requests report data for the current user and observes it for the host's lifecycle; the
     * observer ignores each value. Both casts need a FragmentActivity host.
     */
    private void updateSentiment() {
        String userId = McnApplication.getInstance().getUserId() + "";
        ViewModelProviders.of((FragmentActivity) context).get(ReportViewModel.class).getReportData(userId).observe((FragmentActivity) context, new Observer<Object>() {
            @Override
            public void onChanged(Object data) {

            }
        });

    }


    /**
     * Returns at once when both actions are cached; otherwise each call rescans. For each non-null
     * entry, type "1" sets mainAction and "2" sets subAction, so later entries of the same type
     * replace earlier ones and other types are skipped. A missing config or empty list leaves both
     * fields as they were.
     */
    private void getActionData() {
        if (mainAction != null && subAction != null) {
            return;
        }
        List<ActiveEventVo> activeEventVoList = null;
        if (McnApplication.getInstance().getRemoteConfig() != null) {
            activeEventVoList = McnApplication.getInstance().getRemoteConfig().getActiveSettingList();
        }
        if (activeEventVoList == null || activeEventVoList.size() <= 0) {
            return;
        }
        for (ActiveEventVo eventVo : activeEventVoList) {
            if (eventVo == null) {
                continue;
            }
            switch (eventVo.getActiveType()) {
                case "1":
                    mainAction = eventVo;
                    break;
                case "2":
                    subAction = eventVo;
                    break;
            }
        }
    }

    /**
     * if type is 1 get main action title
     * otherwise get sub action title
     *
     * @param type
     * @return
     */
    private String getActionTitle(int type) {
        // Each of these getters refreshes the cache first and returns "" when the chosen action is
        // missing.
        getActionData();

        if (type == 1) {
            return mainAction != null ? mainAction.getActiveName() : "";
        } else {
            return subAction != null ? subAction.getActiveName() : "";
        }

    }

    /**
     * if type is 1, get main action id
     * otherwise get sub action id
     *
     * @param type
     * @return
     */
    private String getType(int type) {
        getActionData();

        if (type == 1) {
            return mainAction != null ? String.valueOf(mainAction.getId()) : "";
        } else {
            return subAction != null ? String.valueOf(subAction.getId()) : "";
        }


    }

    /**
     * if type is 1 return main action des
     * otherwise return sub action des
     *
     * @param type
     * @return
     */
    private String getActionDes(int type) {
        getActionData();

        if (type == 1) {
            return mainAction != null ? mainAction.getActiveDes() : "";
        } else {
            return subAction != null ? subAction.getActiveDes() : "";
        }
    }

    /**
     * if type is 1 return main action thumb url
     * otherwise return sub action thumb url
     *
     * @param type
     * @return
     */
    private String getActionThumbUrl(int type) {
        getActionData();

        if (type == 1) {
            return mainAction != null ? mainAction.getActiveCover() : "";
        } else {
            return subAction != null ? subAction.getActiveCover() : "";
        }

    }

    /**
     * Version code of the installed app as read by DeviceUtils.
     */
    @JavascriptInterface
    public int getAppVersionCode() {
        return DeviceUtils.getCurrentVersionCode(McnApplication.getInstance());
    }

    @JavascriptInterface
    public int SystemSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
    @JavascriptInterface
    public String getDeviceIMEI124() {
        return DeviceUtils.getDeviceIMEI(context);

    }
    /**
     * Returns a JSON string of app and device fields. The puts run in order inside one try, so a
     * JSONException stops the remaining puts and the object built so far is returned. appPlatform
     * is fixed at 1, phoneId and appCheatId are empty, and UMDeviceToken comes from preferences
     * with "" as default.
     */
    @JavascriptInterface
    public String getDeviceInfo127() {
        JSONObject object = new JSONObject();

        try {
            object.put("appChannel", Utils.getAppChannel());

            object.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getInstance()));

            object.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getInstance()));

            object.put("appPlatform", 1);

            object.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));

            object.put("phoneId", "");

            object.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getInstance()));

            object.put("appCheatId", "");

            object.put("UMDeviceToken", SharedPreferencesUtils.getString("UMDeviceToken", ""));

            object.put("appPackage", DeviceUtils.getPackageName(McnApplication.getInstance()));

            object.put("designVersion", "1.1.2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    @JavascriptInterface
    public void alertPushTip() {
    }

    /**
     * Hands the current session token to the page.
     */
    @JavascriptInterface
    public String getToken() {
        return McnApplication.getInstance().getToken();
    }

    @JavascriptInterface
    public boolean applyCalandarPermission() {
        return false;
    }
    /**
     * synchronized, so two page calls cannot add reminders at the same time; the event repeats by
     * the daily rule "FREQ=DAILY", and a toast reports success or failure before the result goes
     * back to the page.
     */
    @JavascriptInterface
    public synchronized boolean addEventToCalendar() {
        boolean result = CalendarReminderUtils.addEventToCalendar(context, 9, "FREQ=DAILY", "签到金币别忘了领【步步奖励温馨提示】", "签到提醒");
        if (result) {
            ToastUtils.show(context, "添加日历提醒成功");
        } else {
            ToastUtils.show(context, "添加日历提醒失败");
        }
        return result;
    }
    @JavascriptInterface
    public String getDeviceShuMeiId130() {


        return "";
    }

    @JavascriptInterface
    public void androidToastTest(final String param) {
        ToastUtils.show(context, param);
    }

    /**
     * Passes the container from setAdLayoutRoot, which is null if that was never called.
     */
    @JavascriptInterface
    public void showFullScreenAdDialog132(String adId,int type) {
        if (adService==null){
            adService = new AdService(context, webView);
        }
        adService.showFullScreenAdDialog(adId,type,root);
    }
    @JavascriptInterface
    public void showFullScreenVideoAd134(String adId) {
        if (adService==null){
            adService = new AdService(context, webView);
        }
        adService.showFullScreenVideoAd(adId);
    }
    @JavascriptInterface
    public void jumpCmGameActivity136() {
    }

    /**
     * Like the web* methods after it, only records a task-page click with a fixed target page and
     * button type; nothing is opened.
     */
    @JavascriptInterface
    public void webShowIncome(String posId, String itemId) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "mywallet_page",
                        posId, itemId, "", "",
                        "web_show_income", context.getClass()));
    }


    @JavascriptInterface
    public void webToInvitation(String posId, String itemId) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "invite_page",
                        posId, itemId, "", "",
                        "web_invite", context.getClass()));
    }

    @JavascriptInterface
    public void webSubmitInvitation(String posId, String itemId) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "invite_page",
                        posId, itemId, "", "",
                        "web_submit_invitation", context.getClass()));
    }

    @JavascriptInterface
    public void webToInviteFriend(String posId, String itemId) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "page_share_pop",
                        posId, itemId, "", "",
                        "web_invite_friend", context.getClass()));
    }

    @JavascriptInterface
    public void webToShare(String posId, String itemId) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "home_recommend",
                        posId, itemId, "", "",
                        "web_to_share", context.getClass()));
    }

    @JavascriptInterface
    public void webFillCode(String posId, String itemId) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "page_web_fill_code",
                        posId, itemId, "", "",
                        "web_fill_code", context.getClass()));
    }
    @JavascriptInterface
    public void signInPopWithBuryingPoint(String posId, String itemId) {
        BuryingPointConstantUtils.buttonClick(context,
                BusyPointForClickVo.createBusyPointForClickVo("task_page",
                        "task_page",
                        posId, itemId, "", "",
                        "web_signin_btn", context.getClass()));

    }

    /**
     * Starts the page for a result, so its outcome reaches the host activity's onActivityResult
     * under request code 8100; the click is logged after the start.
     */
    @JavascriptInterface
    public void openNewWebView(String url, String title, String posId, String itemId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("webViewPageTitle", title);
                intent.putExtra("webViewPageUrl", url);
                context.startActivityForResult(intent, 8100);

                BuryingPointConstantUtils.buttonClick(context,
                        BusyPointForClickVo.createBusyPointForClickVo("task_page",
                                "invitation_code",
                                posId, itemId, "", "",
                                "web_tcode_btn", context.getClass()));
            }
        });

    }

    /**
     * Forwards the position, id and delay to the ad service.
     */
    @JavascriptInterface
    public void showInterAd(String posId, int id, int mDelayed) {
        if (adService==null){
            adService = new AdService(context, webView);
        }
        adService.showInterAd(posId, id, mDelayed);
    }

    /**
     * Shows the hint dialog on the UI thread only while the host exists and is not finishing.
     */
    @JavascriptInterface
    public void showInvitationRewardUpdateHintDialog() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context != null && !context.isFinishing()) {
                    new InvitationRewardUpdateHintDialog(context).show();
                }
            }
        });
    }

    /**
     * Gate for showCacheRewardAd135: taken by compareAndSet on the UI thread and released by the
     * ad statuses handled below, or by a result in which loading, showing and cache all failed.
     */
    private final AtomicBoolean showCacheRewardAd135Mark = new AtomicBoolean(true);
    /**
     * Click-report gate, set back to true for each new show so AD_VIEW_CLICK is reported at most
     * once per show.
     */
    private final AtomicBoolean showCacheRewardAd135_adClickMark = new AtomicBoolean(true);

    /**
     * Shows the first cached ad id from AdSessionManager through AdShowHelper with a loading
     * dialog, and relays the ad's lifecycle to the page. Exceptions thrown before posting are
     * printed and swallowed.
     */
    @JavascriptInterface
    public void showCacheRewardAd135() {
        try {
            if (context == null || context.isFinishing()) {
                return;
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The gate test runs inside the posted runnable, so of two rapid calls both
                    // are posted but only the first finds it true.
                    if (showCacheRewardAd135Mark.compareAndSet(true, false)) {
                        final String adId = AdSessionManager.getInstance().getFirstItem();
                        showCacheRewardAd135_adClickMark.set(true);
                        AdShowHelper.showLoading(context, adId, true, new AdCallback() {
                            @Override
                            public void onResult(String id, boolean loadSuccess, boolean showSuccess, boolean fromCache) {
                                // 三种状态都未成功时允许再次请求
                                if (!loadSuccess && !showSuccess && !fromCache) {
                                    showCacheRewardAd135Mark.set(true);
                                }
                            }

                            @Override
                            public void onStatusChanged(VideoAdStatus status) {
                                // AD_VIEW_SHOW reports event 1 and calls adShow; the first click
                                // reports event 2 and calls adClick; AD_CLOSE calls adClose,
                                // AD_ERROR adFail, REWARD_VERIFY adPlayComplete;
                                // PROGRESS_CLOSE_SELF, AD_NORMAL and AD_ERROR call progressDismiss
                                // with 0, 2 and 1; RESET only reopens the gate. Each listed status
                                // except a repeated click reopens the gate.
                                super.onStatusChanged(status);
                                if (status == VideoAdStatus.AD_VIEW_SHOW) {
                                    PrizeApiCalls.reportAdEvent(1);
                                    showCacheRewardAd135Mark.set(true);
                                    notifyAdShow(adId);
                                } else if (status == VideoAdStatus.AD_VIEW_CLICK) {
                                    // 每次展示只上报一次点击
                                    if (showCacheRewardAd135_adClickMark.compareAndSet(true, false)) {
                                        PrizeApiCalls.reportAdEvent(2);
                                        showCacheRewardAd135Mark.set(true);
                                        notifyAdClick(adId);
                                    }
                                } else if (status == VideoAdStatus.AD_CLOSE) {
                                    showCacheRewardAd135Mark.set(true);
                                    notifyAdClose(adId);
                                } else if (status == VideoAdStatus.AD_ERROR) {
                                    showCacheRewardAd135Mark.set(true);
                                    notifyAdFail(adId);
                                } else if (status == VideoAdStatus.REWARD_VERIFY) {
                                    showCacheRewardAd135Mark.set(true);
                                    notifyAdPlayComplete(adId);
                                } else if (status == VideoAdStatus.RESET) {
                                    showCacheRewardAd135Mark.set(true);
                                } else if (status == VideoAdStatus.PROGRESS_CLOSE_SELF) {
                                    showCacheRewardAd135Mark.set(true);
                                    progressDismiss(0);
                                } else if (status == VideoAdStatus.PROGRESS_CLOSE_AD_NORMAL) {
                                    showCacheRewardAd135Mark.set(true);
                                    progressDismiss(2);
                                } else if (status == VideoAdStatus.PROGRESS_CLOSE_AD_ERROR) {
                                    showCacheRewardAd135Mark.set(true);
                                    progressDismiss(1);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
