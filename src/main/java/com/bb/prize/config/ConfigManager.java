package com.bb.prize.config;

import android.text.TextUtils;

import com.dranero.util.SdcardUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's config values by key (ad positions, the banner image). They come from the app config
 * that ConfigLoader loads; a key with no value reads as "".
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Takes each plain value of the config's JSON object. A null config takes the config saved by
     * the last load (appConfig.json at the app's external path), if there is one.
     */
    public void init(String configJson) {
        if (configJson == null) {
            configJson = readSavedConfig();
        }
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            JsonObject config = JsonParser.parseString(configJson).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readSavedConfig() {
        try {
            File file = new File(SdcardUtil.getAppExternalPath() + "appConfig.json");
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public String getString(String key) {
        return getValue(key);
    }

    public String getConfig(String key) {
        return getValue(key);
    }

    public String getAdId(String key) {
        return getValue(key);
    }
}
