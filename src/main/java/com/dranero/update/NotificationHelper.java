package com.dranero.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The progress notification of an update download.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 0x5a11;

    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新",
                    NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    /**
     * Shows the download at percent (0 to 100).
     */
    public void updateProgress(int percent) {
        if (manager == null) {
            return;
        }
        builder.setProgress(100, percent, false).setContentText(percent + "%");
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
