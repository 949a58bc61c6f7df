/*
 * Keeps one process-wide flag that decides whether an interstitial may be shown. getInstance
 * lazily creates the single instance, locking only when it is still null. fetchShowFlag fills the
 * flag from the result of an asynchronous GET request. isInterstitialEnabled returns false until
 * that request has delivered a true result.
 */
package com.bb.prize.dialog;

import com.dranero.util.PLog;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;

public class AdDialogConfig {

    private static AdDialogConfig instance;
    private boolean showEnabled;

    private AdDialogConfig() {
    }

    public static AdDialogConfig getInstance() {
        if (instance == null) {
            synchronized (AdDialogConfig.class) {
                if (instance == null) {
                    instance = new AdDialogConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once. The flag changes later, when the request's Subscriber receives the boolean
     * result.
     */
    public void fetchShowFlag() {
        RetrofitRequest.INSTANCE.sendGetRequest(
                "/advertising/adDialogClickIsShow",
                new HashMap<String, Object>(),
                new Subscriber<Boolean>() {
                    public void onResult(Boolean result) {
                        PLog.pi("通用模板关闭, 是否显示插屏: " + result);
                        showEnabled = result;
                    }
                }
        );
    }

    public boolean isInterstitialEnabled() {
        // Returns false before fetchShowFlag is called and while its request is still pending.
        return showEnabled;
    }
}
