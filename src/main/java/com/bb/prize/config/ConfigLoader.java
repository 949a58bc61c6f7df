package com.bb.prize.config;

import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.bb.prize.api.ResultListener;
import com.dranero.util.LogUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.Subscriber;
import com.google.gson.Gson;
import com.mireto.app.McnApplication;
import com.mireto.app.Vo.RemoteAppConfigVo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the app config from the server (/setting/appConfig), keeps it as a file at the app's
 * external path (where McnApplication reads it again), and hands it to ConfigManager and
 * McnApplication.
 */
public class ConfigLoader {

    /**
     * The listener hears once, whatever the outcome: the config, the error, or null when the
     * request ended without a config.
     */
    public static void load(final String fileName, final ResultListener listener) {
        final AtomicBoolean reported = new AtomicBoolean(false);
        HttpDataLoader.load(new Subscriber<RemoteAppConfigVo>() {
            @Override
            public void onNext(RemoteAppConfigVo config) {
                if (config != null) {
                    String json = new Gson().toJson(config);
                    save(fileName, json);
                    ConfigManager.getInstance().init(json);
                    McnApplication.getInstance().onRemoteConfigReceived(config);
                }
                report(config);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("ConfigLoader", "load config error: " + e);
                report(e);
            }

            @Override
            public void onCompleted() {
                report(null);
            }

            private void report(Object result) {
                if (listener != null && reported.compareAndSet(false, true)) {
                    listener.onResult(result);
                }
            }
        }, ApiParams.appConfigParams());
    }

    private static void save(String fileName, String json) {
        try {
            File file = new File(SdcardUtil.getAppExternalPath() + fileName);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
