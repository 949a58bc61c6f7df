package com.dranero.buryingpoint;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's event tracking (page views, clicks, views shown, app open and close). Stand-in: the
 * analytics service the events went to is not part of this build, so each event is written to the
 * log under the tag "BuryingPoint", with the user set by init.
 */
public class BuryingPointConstantUtils {

    private static final String TAG = "BuryingPoint";

    private static String user = "";

    public static void init(String appFirstChannel, String planId, int userId, long birthday, int sex) {
        user = "user=" + userId + " channel=" + appFirstChannel + " plan=" + planId + " birthday=" + birthday + " sex=" + sex;
        log("init " + user);
    }

    public static void appOpen(Context context) {
        log("app_open");
    }

    public static void close_app(Context context) {
        log("close_app");
    }

    public static void userLogoutEvent() {
        log("user_logout " + user);
        user = "";
    }

    public static void pageOpen(Context context, Map<String, String> extras, String referer, String pageName) {
        log("page_open page=" + pageName + " referer=" + referer + (extras != null ? " " + extras : ""));
    }

    public static void pageClose(Context context, Map<String, String> extras, String referer, String pageName) {
        log("page_close page=" + pageName + " referer=" + referer + (extras != null ? " " + extras : ""));
    }

    public static void onPageStart(String pageName) {
        log("page_start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page_end " + pageName);
    }

    public static void onPageResume(Context context) {
        log("page_resume " + (context != null ? context.getClass().getSimpleName() : null));
    }

    public static void onPagePause(Context context) {
        log("page_pause " + (context != null ? context.getClass().getSimpleName() : null));
    }

    public static void buttonClick(Context context, BusyPointForClickVo vo) {
        log("button_click " + vo);
    }

    public static void viewShow(Context context, BusyPointForViewShow vo) {
        log("view_show " + vo);
    }

    private static void log(String event) {
        Log.d(TAG, event);
    }
}
