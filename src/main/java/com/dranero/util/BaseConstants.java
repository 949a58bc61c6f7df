package com.dranero.util;

/**
 * Server and page addresses, and a few values shared across screens. The addresses are mutable:
 * McnApplication replaces them with the ones stored under "BaseUrlKey" and "tasekUrlBaseKey".
 * The defaults name no real host.
 */
public class BaseConstants {

    //接口地址
    public static String BaseUrl = "https://api.invalid/";

    //H5 页面地址
    public static String TASK_URL_BASE = "https://h5.invalid";

    //关于我们
    public static String ABOUT_US = TASK_URL_BASE + "/#/about";

    //用户协议
    public static String CLOUD_AGREEMENT = TASK_URL_BASE + "/#/Agreement";

    //隐私政策
    public static String USER_PRIVACY = TASK_URL_BASE + "/#/Privacy";

    //用户协议（查看）
    public static String USER_AGREEMENT_CHECK = TASK_URL_BASE + "/#/Agreement?check=1";

    //隐私政策（查看）
    public static String USER_PRIVACY_CHECK = TASK_URL_BASE + "/#/Privacy?check=1";

    //分享
    public static String SHARE = TASK_URL_BASE + "/#/IncomeShare?";

    //邀请玩法规则
    public static String PLAY_RULER = TASK_URL_BASE + "/#/PlayRule";

    //邀请规则
    public static String INVITE_RULER = TASK_URL_BASE + "/#/InviteRule";

    //看看赚活动页
    public static String ACTION_KANKAN = TASK_URL_BASE + "/#/kankan";

    //剪切板邀请码前缀
    public static final String prefix = "#invite#";

    //今日视频次数是否已达上限
    public static boolean isTopLimit = false;

    //杉湖打开总次数
    public static int allCountOfCoralOpen = 0;

    //首页 16:9 卡片宽高（px）
    public static float width16To9 = 0f;
    public static float height16To9 = 0f;
}
