/*
 * Records a click on a task ad with the server and, once that succeeds, opens the ad link in an
 * in-app web view. The app_key read from the link is the key used to encrypt the device IMEI, and
 * the encrypted value is appended to the link as i_enc. The plain IMEI and the ad id are posted to
 * the server, and the activity starts only from the success callback.
 */
package com.bb.prize.business.highreward.adclick;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mireto.app.McnApplication;
import com.bb.prize.activity.AdWebviewActivity;
import com.bb.prize.util.jump.FunJumpUtils;
import com.dranero.util.Des3Utils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TaskAdClicker {

    public static void openTaskAd(Context context, String adId, String adjumpUrl){
        String appKey = FunJumpUtils.getUrlParam(adjumpUrl, "app_key");

        final String imei = DeviceUtils.getDeviceIMEI(McnApplication.getInstance());

        final Intent intent = new Intent(context, AdWebviewActivity.class);

        // IMEI encrypted with the app_key taken from the ad link
        String desEcodeImei = Des3Utils.hudongEncryt(imei, appKey);

        try {
            String encParam = "i_enc=" + URLEncoder.encode(desEcodeImei, "UTF-8");
            // The parts are joined with "&", so the link must already carry a query string: a link
            // ending in ?app_key=k becomes ?app_key=k&i_enc=<encoded>.
            String entUrl = adjumpUrl + "&" + encParam;

            intent.putExtra("webViewPageUrl", entUrl);

            //注册保存点击记录
            Map<String, Object> params = new HashMap<>();
            params.put("adId", adId);
            params.put("imei", imei);

            // Nothing opens on failure: a non-empty server message is shown as a toast and the
            // user stays on the current screen.
            RetrofitRequest.INSTANCE.sendPostRequest("/withDrawTask/saveClickAdInfo", params, new Subscriber<Object>() {
                @Override
                public void onAfterFailure(int code, String message) {
                    super.onAfterFailure(code, message);
                    if(!TextUtils.isEmpty(message)){
                        if(!TextUtils.isEmpty(message)){
                            ToastUtils.show(context, message);
                        }
                    }
                }

                @Override
                public void onResult(Object data) {
                    context.startActivity(intent);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
