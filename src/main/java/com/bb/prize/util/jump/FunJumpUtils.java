package com.bb.prize.util.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mireto.app.McnApplication;
import com.bb.prize.activity.ActWebActivity;
import com.bb.prize.activity.MainActivity;
import com.bb.prize.activity.MyWalletActivity;
import com.bb.prize.activity.WalletForwardActivity;
import com.bb.prize.activity.WebviewActivity;
import com.bb.prize.business.drink.DrinkActivity;
import com.bb.prize.business.drink.activity.DrinkCurveActivity;
import com.bb.prize.business.fission.FissionRealizationActivity;
import com.bb.prize.business.fuli.MeterTaskListActivity;
import com.bb.prize.business.highreward.HighRewardListActivity;
import com.bb.prize.business.highreward.RealNameAuthActivity;
import com.bb.prize.business.highreward.adclick.TaskAdClicker;
import com.bb.prize.business.rank.GoldRankActivity;
import com.bb.prize.business.tixianrank.TixianGoldRankActivity;
import com.bb.prize.business.wallet.WithdrawDayToSignActivity;
import com.bb.prize.zfby.core.ZfbyUtils;
import com.bb.prize.moku.core.AppInitializer;
import com.bb.prize.invite.InviteActivity;
import com.bb.prize.login.LoginHomeActivity;
import com.dranero.util.JuLiYmUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;

public class FunJumpUtils {
    /**
     * 根据url获取指定参数值（支持http和prize协议）
     */
    public static String getUrlParam(String url, String paramName) {
        // An empty name or URL gives an empty string. Uri.getQueryParameter throws for opaque URIs
        // such as mailto:x, which is caught and gives an empty string. A parseable URL without the
        // parameter returns null.
        if (TextUtils.isEmpty(paramName)) {
            return "";
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = "";
        try {
            Uri uri = Uri.parse(url);
            result = uri.getQueryParameter(paramName);
        } catch (Exception e) {
            // 解析失败时返回空字符串
        }
        return result;
    }

    /**
     * 生成意图
     *
     * @param context 上下文
     * @param url     跳转链接
     * @param bundle  跳转参数
     * @return 返回意图
     */
    public static Intent createIntent(Context context, String url, Bundle bundle) {
        // url must not be null, since contains is called on it. A null bundle is replaced so later
        // branches can read and copy it.
        if (null == bundle) {
            bundle = new Bundle();
        }
        Intent intent = null;
        if (url.contains("prize://home")) {//首页
            intent = MainActivity.createJumpTabIntent(context, 1, "");
        } else if (url.contains("prize://little_video")) {//小视频
            intent = MainActivity.createJumpTabIntent(context, 2, "");
        } else if (url.contains("prize://main_action")) {
            intent = MainActivity.createJumpTabIntent(context, 3, "");
        } else if (url.contains("prize://cmgame?Login=1")) {//游戏界面
            intent = MainActivity.createJumpTabIntent(context, 4, "");
        }  else if (url.contains("prize://cmgame_baoqu?Login=1")) {
            intent = MainActivity.createJumpTabIntent(context, 4, "");
            intent.putExtra("prize://cmgame_baoqu?Login=1",true);
        }else if (url.contains("prize://my")) {//我的界面
            intent = MainActivity.createJumpTabIntent(context, 5, "");
        } else if (url.contains("prize://wallet")) {//钱包界面
            // Among the routes that open an in-app screen directly, only the wallet copies the
            // caller's bundle onto the intent.
            intent = new Intent(context, MyWalletActivity.class);
            intent.putExtras(bundle);
        } else if (url.contains("prize://drink?Login=1")) {//喝水界面
            intent = new Intent(context, DrinkActivity.class);
        } else if (url.contains("prize://goldrank?Login=1")) {//金币排行界面
            intent = new Intent(context, GoldRankActivity.class);
        }  else if (url.contains("prize://tixiangoldrank?Login=1")) {//排行界面
            intent = new Intent(context, TixianGoldRankActivity.class);
        } else if (url.contains("prize://healthMain?Login=1")) {//健康界面
            intent = MainActivity.createJumpTabIntent(context, 3, "");
        } else if (url.contains("prize://drinkWaterCurve?Login=1")) {//喝水曲线界面
            intent = new Intent(context, DrinkCurveActivity.class);
        } else if (url.contains("prize://width_draw?Login=1")) {//提现界面
            intent = new Intent(context, WalletForwardActivity.class);
        } else if (url.contains("prize://coral_list?Login=1")) {
            intent = new Intent(context, MeterTaskListActivity.class);
        }  else if (url.contains("prize://high_reward?Login=1")) {//高额任务列表界面
            intent = new Intent(context, HighRewardListActivity.class);
        }  else if (url.contains("prize://withdrawDayToSign?Login=1")) {//提现每日签到界面
            intent = new Intent(context, WithdrawDayToSignActivity.class);
        }
        else if (url.contains("prize://inviteHome?Login=1")) {
            intent = new Intent(context, InviteActivity.class);
        }  else if (url.contains("prize://realName?Login=1")) {
            intent = new Intent(context, RealNameAuthActivity.class);
        }  else if (url.contains("prize://fissionRealization?Login=1")) {
            intent = FissionRealizationActivity.newIntent(context);
        }

        else if (url.contains("prize://wechat")) {//小程序
            // No intent is built for WeChat: the mini program opens here and null is returned. The
            // id and path come from the query; only when the query has no wxId are both taken from
            // the bundle. If neither has an id, a toast reports the bad config.
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("wxId");
            String path = uri.getQueryParameter("wxHome");
            if (TextUtils.isEmpty(id)) {
                id = bundle.getString("wxId");
                path = bundle.getString("wxHome");
                if (!TextUtils.isEmpty(id)) {
                    Utils.wxMiniProgram(context, id, path);
                } else {
                    ToastUtils.showToast(context, "微信小程序配置异常");
                }
            } else {
                Utils.wxMiniProgram(context, id, path);
            }
        } else if (url.contains("prize://")) {//默认跳转首页
            intent = MainActivity.createJumpTabIntent(context, 1, "");
        } else {//跳转网页
            intent = createWebIntent(context, url, bundle);
        }
        if (null != intent) {
            // hideback=true anywhere in the link sets the hideBack extra on whichever intent was
            // built.
            if (url.contains("hideback=true")) {
                intent.putExtra("hideBack", true);
            }
        }
        return intent;
    }

    /**
     * Links containing wanzhuanmohe. go to ActWebActivity with taskId from the bundle, or parsed
     * from the URL when the bundle has none. Other links go to WebviewActivity, titled from the
     * bundle. An empty URL gives null; otherwise the bundle's extras are copied onto the intent.
     */
    private static Intent createWebIntent(Context context, String url, Bundle bundle) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("wanzhuanmohe.")) {
                String taskId = bundle.getString("taskId");
                if (TextUtils.isEmpty(taskId)) {
                    taskId = StringUtils.parseUrlKey(url, "taskId");
                }
                intent = ActWebActivity.newIntent(context, url, taskId);
            } else {
                intent = WebviewActivity.newIntent(context, url, bundle.getString("title"));
            }
        }
        if (null != intent) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * A plain substring test, so Login=1 anywhere in the link counts, including Login=10.
     */
    private static boolean isLoginRequired(String url) {
        if (url.contains("Login=1")) {
            return true;
        }
        return false;
    }

    /**
     * 根据链接不同实现不同跳转
     */
    public static void jump(Context context, String url) {
        // Passes a null bundle. Login redirects then carry a null jumpData extra, while
        // createIntent substitutes an empty Bundle.
        jumpActivity(context, url, null);
    }

    /**
     * 根据链接不同实现不同跳转
     */
    public static void jumpActivity(Context context, String url, Bundle bundle) {
        LogUtils.d("FunJumpUtils","jumpActivity---url="+url);
        // Links starting with the app's package name followed by .novel form a special entry,
        // matched by prefix rather than by substring.
        String mNovelJump = context.getPackageName() + ".novel";
        if (url.contains("prize://moku?Login=1")||url.contains("prize://juliym?Login=1")||url.startsWith(mNovelJump)||url.contains("prize://zfby?Login=1")) {
            if (url.startsWith(mNovelJump)) {
                // Novel links go to JuLiYmUtils with the user id when the user is logged in, and
                // otherwise to login with the link kept. They return before the Login=1 check.
                if (McnApplication.getInstance().isUserLoaded()) {
                    JuLiYmUtils.getInstance().jumpJuLiYmOneTask(String.valueOf(McnApplication.getInstance().getUserId()), url);
                } else {
                    Intent lIntent = LoginHomeActivity.newIntent(context, "functionJump", 0);
                    lIntent.putExtra("jumpUrl", url);
                    lIntent.putExtra("jumpData", bundle);
                    context.startActivity(lIntent);
                }
                return;
            }
            // The three other entry links all contain Login=1, so this check passes for them. Each
            // then opens its module or sends the user to login.
            if (isLoginRequired(url)) {
                if (McnApplication.getInstance().isUserLoaded()) {
                    if (url.contains("prize://moku?Login=1")) {
                        AppInitializer.start(context);
                    } else if (url.contains("prize://juliym?Login=1")) {
                        JuLiYmUtils.getInstance().jumpJuLiYmHome(context, String.valueOf(McnApplication.getInstance().getUserId()));
                    } else if (url.contains("prize://zfby?Login=1")) {
                        ZfbyUtils.open();
                    }
                } else {
                    Intent lIntent = LoginHomeActivity.newIntent(context, "functionJump", 0);
                    lIntent.putExtra("jumpUrl", url);
                    lIntent.putExtra("jumpData", bundle);
                    context.startActivity(lIntent);
                }
            }
            // Returns without building an intent for all four special entries.
            return;
        }
        // A null intent, from the WeChat route or an empty web link, ends here with nothing
        // started.
        Intent intent = createIntent(context, url, bundle);
        if (null != intent) {
            // Starting inside the try means a failure, such as a missing activity, is printed
            // rather than thrown; the else branch starts the intent outside it.
            if (!TextUtils.isEmpty(intent.getComponent().getClassName())) {
                try {
                    if (isLoginRequired(url)) {
                        startWithLoginCheck(context, intent, url, bundle);
                    } else {
                        // Without Login=1, a third_ad_id query parameter sends the id and full
                        // link to TaskAdClicker instead of starting the built intent.
                        String third_ad_id = getUrlParam(url, "third_ad_id");
                        if (!TextUtils.isEmpty(third_ad_id)) {
                            TaskAdClicker.openTaskAd(context, third_ad_id, url);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Logged-out users go to the login screen with the link and bundle as jumpUrl and jumpData.
     * Logged-in users get the same third_ad_id check as the non-login path before the intent
     * starts.
     */
    private static void startWithLoginCheck(Context context, Intent intent, String url, Bundle bundle) {
        if (!McnApplication.getInstance().isUserLoaded()) {
            Intent lIntent = LoginHomeActivity.newIntent(context, "functionJump", 0);
            lIntent.putExtra("jumpUrl", url);
            lIntent.putExtra("jumpData", bundle);
            context.startActivity(lIntent);
        } else {
            String third_ad_id = getUrlParam(url, "third_ad_id");
            if (!TextUtils.isEmpty(third_ad_id)) {
                TaskAdClicker.openTaskAd(context, third_ad_id, url);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
