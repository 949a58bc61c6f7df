package com.bb.prize.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for WeChat's SDK (sign-in and share), which is not part of the build. Sign-in hands
 * the caller an authorization code on the main thread, as WeChat's callback would after the user
 * agrees; the code stays the same on this install, so it stands for one WeChat account. Share
 * takes the picture WeChat would be sent and keeps it in the cache folder.
 */
public class WeChatStandIn {

    public interface OnAuthListener {
        void onCode(String code);
    }

    public static void login(Context context, final OnAuthListener listener) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
        String saved = prefs.getString("code", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString("code", saved).apply();
        }
        final String code = saved;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCode(code);
            }
        });
    }

    /**
     * Returns whether the picture was handed over.
     */
    public static boolean shareImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "wechat_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
