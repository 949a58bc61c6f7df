/*
 * Builds and posts the ongoing step-count notification, showing the step total with coin and cash
 * amounts derived from it. The two RemoteViews layouts, the tap PendingIntent and the Android O
 * channel are created on first use and kept in fields. Later calls to buildNotification therefore
 * only refresh their text and icon visibility. Each posted build uses the same notification id, so
 * it replaces the previous notification rather than adding one; setNotifyEnabled(false) stops the
 * posting.
 */
package com.bb.prize.business.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mireto.app.McnApplication;
import com.dranero.util.R;

import java.text.DecimalFormat;

public class StepNotificationBuilder {

    private Context context;
    NotificationChannel channel;
    NotificationCompat.Builder builder;
    private PendingIntent contentIntent;
    private RemoteViews contentView;
    private RemoteViews bigContentView;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Starts as true; when false, buildNotification still builds and returns the notification but
     * does not post it.
     */
    private boolean notifyEnabled = true;

    public StepNotificationBuilder(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    private String formatCoinAmount(int amount){
        // Multiplies the step count by the first entry of the application's step formula and
        // formats it with two decimals: with a factor of 0.01, 1234 steps gives "12.34".
        float coins = (float) (amount * McnApplication.getInstance().getStepFormula()[0]);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(coins);
    }

    private String formatCashAmount(int amount){
        // Works like formatCoinAmount but uses the third entry of the step formula.
        float cash = (float) (amount * McnApplication.getInstance().getStepFormula()[2]);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(cash);
    }
    private RemoteViews buildContentView(String stepAmount, boolean hideIcon){
        // The view is created once and reused, and each call overwrites the icon visibility and
        // all three texts, so no stale value survives a rebuild.
        if(contentView == null){
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_step_big_view);
        }
        if(hideIcon){
            contentView.setViewVisibility(R.id.profile_fudou_icon, View.GONE);
        }else{
            contentView.setViewVisibility(R.id.profile_fudou_icon, View.VISIBLE);
        }
        contentView.setTextViewText(R.id.profile_step_notify_amount_textview, stepAmount);
        // stepAmount must parse as an int; a non-numeric string throws NumberFormatException,
        // which leaves buildNotification through its throws clause.
        contentView.setTextViewText(R.id.profile_step_notify_coin, this.formatCoinAmount(Integer.parseInt(stepAmount)));
        contentView.setTextViewText(R.id.profile_step_notify_cash, this.formatCashAmount(Integer.parseInt(stepAmount)));
        return contentView;
    }

    private RemoteViews buildBigContentView(String stepAmount, boolean hideIcon){
        if(bigContentView == null){
            bigContentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_step_view);
        }

        if(hideIcon){
            bigContentView.setViewVisibility(R.id.profile_fudou_icon, View.GONE);
        }else{
            bigContentView.setViewVisibility(R.id.profile_fudou_icon, View.VISIBLE);
        }

        bigContentView.setTextViewText(R.id.profile_step_notify_amount_textview, stepAmount);
        bigContentView.setTextViewText(R.id.profile_step_notify_coin, this.formatCoinAmount(Integer.parseInt(stepAmount)));
        bigContentView.setTextViewText(R.id.profile_step_notify_cash, this.formatCashAmount(Integer.parseInt(stepAmount)));
        return bigContentView;
    }

    private PendingIntent buildContentIntent(int requestCode) {
        // The PendingIntent is cached after the first call, so the requestCode of later calls is
        // ignored. FLAG_UPDATE_CURRENT makes the system update a matching existing PendingIntent
        // rather than create a second one.
        if (contentIntent == null) {
            Intent appIntent = new Intent(context, NotificationReceiver.class);
            contentIntent = PendingIntent.getBroadcast(context, requestCode, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return contentIntent;
    }

    public void setNotifyEnabled(boolean enabled){
        this.notifyEnabled = enabled;
    }
    public Notification buildNotification(String stepAmount, boolean hideIcon) throws Exception {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel object is created once, with no lights, sound or vibration, but
            // createNotificationChannel runs on every build; Android treats a repeat call with the
            // same id as an update, not a new channel.
            if (channel == null) {
                channel = new NotificationChannel("reward_box", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("通知栏");
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[] {
                        0
                });
            }
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reward_box");

            builder.setSmallIcon(R.mipmap.icon_step_notify_small);
            builder.setContentIntent(buildContentIntent(Integer.MIN_VALUE));
            builder.setCustomContentView(buildContentView(stepAmount, hideIcon));
            builder.setCustomBigContentView(buildBigContentView(stepAmount, hideIcon));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setWhen(System.currentTimeMillis());
            // An ongoing notification cannot be swiped away by the user.
            builder.setOngoing(true);

            builder.setChannelId(channel.getId());

            // Only this O branch stores the builder in the field; on older versions the field
            // stays null.
            this.builder = builder;

            notification = builder.build();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reward_box");

            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.icon_step_notify_small);
            builder.setContentIntent(buildContentIntent(Integer.MIN_VALUE));
            builder.setCustomContentView(buildContentView(stepAmount, hideIcon));
            builder.setCustomBigContentView(buildBigContentView(stepAmount, hideIcon));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setDefaults(8);
            builder.setOngoing(true);
            builder.setSound(null);
            notification = builder.build();

        } else {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reward_box");
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.icon_step_notify_small);
            builder.setContentIntent(buildContentIntent(Integer.MIN_VALUE));
            builder.setCustomContentView(buildContentView(stepAmount, hideIcon));
            // Below Jelly Bean the big layout is passed through setContent, because expanded
            // notifications only exist from Jelly Bean on.
            builder.setContent(buildBigContentView(stepAmount, hideIcon));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setDefaults(8);
            builder.setOngoing(true);
            builder.setSound(null);

            notification = builder.build();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Empties the extras bundle of the built notification, so the object that is returned
            // and posted carries no builder extras.
            notification.extras.clear();
        }

        if(notifyEnabled){
            // Integer.MIN_VALUE is also the PendingIntent request code; reusing it as the id on
            // each call updates the one notification in place.
            notificationManager.notify(Integer.MIN_VALUE, notification);
        }

        return notification;
    }

}
