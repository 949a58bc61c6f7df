/*
 * Holds the relative request paths of the app's server endpoints as string constants, each
 * preceded by a note on what the call is for. The paths start with a slash and carry no host, so a
 * base address has to be joined to them wherever requests are built. Seven constants, among them
 * getJumpList, getCoralStayConfig and getWalkingCode, share the path /sysEnt/getVal. The read-task
 * reward and status paths are each shared by two constants as well, so the path alone does not
 * tell those requests apart. Each constant is its own field, so changing one shared path leaves
 * its twins on the old value.
 */
package com.dranero.util.net;

/**
 * Fields of an interface are implicitly public, static and final, and these string literals are
 * compile-time constants, so classes that read them get the value inlined when compiled and must
 * be recompiled after a path changes. Callers can write RequestUrl.getUserInfo, or implement the
 * interface and use the names unqualified. Some paths carry a version either as a /v1 prefix or as
 * a /v1 suffix; that segment is part of the route and must be kept when a path is edited.
 */
public interface RequestUrl {
    //获取用户信息，及token过期重新获取
    String getUserInfo = "/home/data/v1/get/user/token";

    //绑定openId和Idcard
    String bindRealNameInfo = "/home/data/v1/binding/idCardOrOpenIdByWithDrawTask";

    //游客登录
    String generateToken = "/login/v1/tourists";

    //获得用户提现状态
    String getUserWithdrawFlowStatusApi = "/home/data/v1/withdrawStatus";

    //提现分享添加金币
    String getUserWithdrawShareGoldApi = "/user/addUserWithdrawShareGold";

    //获取用户提现分享信息
    String getUserWithdrawShareInfoApi = "/user/getUserWithdrawInfo";

    //上报步数
    String updateUserStepDataApi = "/step/postStepNum";

    //获取邀请页面信息
    String getInvitePageInfo = "/loveStep/invite/friendsPage";

    //获取好友列表
    String getFriendList = "/loveStep/invite/friendsList";

    //邀请好友提现页面
    String getInviteWalletPage = "/loveStep/invite/friendsWithdrawalPage";

    //提交邀请码
    String inputInviteCode = "/loveStep/invite/inputInvitationCode";

    //提现列表
    String getWithDrawList = "/loveStep/invite/withdrawalList";

    //邀请好友提现接口
    String inviteWithDraw = "/loveStep/invite/friendsWithdrawal";

    //上报视频广告关闭
    String reportVideoAdClose = "/loveStep/daily/add/video";

    //每日提现领取
    String withDrawDay = "/video/withdraw/receive/rmb";


    //每日提现视频任务上报
    String sendDrawDayTask = "/video/withdraw/add/video";

    //获取每日提现信息
    String getDrawDayInfo = "/video/withdraw/select/info";

    //校验邀请码
    String checkInviteCode = "/loveStep/invite/vilidate/inviteCode";

    //游戏入口是否按时间显示
    String duoYouIsSHow = "/loveStep/yitao/gameIsShowByTime";

    //领取现金奖励
    String getMeterRmb = "/money/task/receive/rmb";

    //获取跳转列表配置
    String getJumpList = "/sysEnt/getVal";

    //豪礼接口
    String getHaoLiConfig = "/treasure/box/luxuryGifts";

    //豪礼接口
    String getHaoLiReward = "/treasure/box/luxuryGiftsAward";

    //宝箱接口
    String getUseTimeBoxConfig = "/treasure/box/treasureBox";

    //宝箱接口
    String getUseTimeBoxReward = "/treasure/box/award";

    //杉湖弹窗配置
    String coralDialogConfig = "/shanHu/shanhuInfo/getWindowsConfigV1";

    //首页入口配置
    String getFloatingActionConfig = "/step/indexPageEntrance";

    //跳转淘宝获取金币
    String getGoldOfJumpTaoBao = "/v1/advertising/getGoldOfJumpTaoBao";

    //杉湖滞留奖励配置
    String getCoralStayConfig = "/sysEnt/getVal";

    //杉湖主界面入口提示标语接口
    String getCoralMainHintConfig = "/sysEnt/getVal";

    //是否显示头条广告
    String showTouTiao = "/v1/advertising/ifShowTouTiao";

    //杉湖滞留奖励
    String getCoralStayReward = "/v1/task/dowloadAward";

    //获取杉湖打开次数
    String getCountOfCoralOpen = "/sysEnt/getVal";

    //是否显示高额奖励入口
    String isShowHighRewardEnter = "/sysEnt/getVal";

    //获取高额奖励任务
    String getHighRewardTasks = "/withDrawTask/getTask";

    //记录用户和广告信息，多个页面可以通用
    String reportAdInfoAndPhoneInfo = "/withDrawTask/saveClickAdInfo";

    //获取下载广告的列表信息
    String getDownloadList = "/v1/task/getDowLoadList";

    //下载任务完成领取奖励
    String getDownloadReward = "/v1/task/dowloadFinish";

    //任务拆分接口（首页任务入口）
    String getTaskListNew = "/money/task/list";

    //领取任务奖励（首页任务入口）
    String getTaskRewardNew = "/money/task/getTaskReward";

    //上报任务状态（首页任务入口）
    String reportTaskStatusNew = "/money/task/upTaskStatus";

    //主页弹窗任务列表
    String getDialogTaskList = "/read/task/mainPageList";

    //上报弹窗任务状态
    String upTaskStatus = "/read/task/upTaskStatus";

    //领取弹窗任务奖励
    String getDialogTaskReward = "/read/task/getTaskReward";

    //有量宝打开应用配置
    String getYlbOpenAppConfig = "/read/task/youliangbaoConfing";

    //有量宝打开应用奖励
    String getYlbRewardOfOpenApp = "/read/task/youliangbaoReward";

    //插屏、原生广告点击后是否显示
    String getInterstitialNativeAdConfig = "/advertising/adDialogClickIsShow";

    //轻松任务列表
    String easyTaskList = "/relaxed/task/getRelaxedTaskConfig";

    //领取轻松任务奖励
    String easyTaskReward = "/relaxed/task/getTaskReward";

    //计步界面入口提示标语接口
    String getMeterPageHintConfig = "/sysEnt/getVal";

    //搜索浏览任务-领取奖励
    String getH5TimerTaskRewardNew = "/read/task/getTaskReward";;

    //搜索浏览任务列表
    String getH5TimerTaskListNew = "/read/task/list";;

    //上报搜索浏览任务状态
    String reportH5TimerTaskStatusNew = "/read/task/upTaskStatus";;

    //获取邀请任务好友分页列表
    String getFissionRealizationPageData = "/share/withDraw/user/withdraw/page/share";

    //邀请任务提现
    String getFissionRealizationReward = "/share/withDraw/add/withdraw/rmb/new/share";

    //获取视频任务列表
    String getVideoAdTaskList = "/video/task/list";

    //领取视频任务奖励
    String getVideoAdTaskReward = "/video/task/getTaskReward";

    //走路配置
    String getWalkingCode = "/sysEnt/getVal";

    //收益明细
    String getBenefitDetail = "/loveStep/payTribute/yield/detail";

    //喝水报告
    String getWaterCurveAbout = "/drinkWater/select/report";

    //获取广告关闭按钮显示配置
    String getCloseConfig = "/advertising/closeButton/Show";

    //获取我的排名
    String getMyRank = "/step/getMyRank/v1";

    //获取步数排行榜
    String getStepRankList = "/step/getStepRankList/v1";

    //首页超级金币弹窗 获取是否可弹
    String getHomeSuperGoldDialogConfig = "/super/gold/windowIsShow";

    //首页超级金币弹窗 领取
    String getHomeSuperGoldDialogReward = "/super/gold/awardGoldPlus";

    //首页悬浮球配置
    String getHomeJumpConfig = "/step/floatBallConfig";


    //================================================================旧界面上报================================================================
    //旧埋点上报
    String oldBuryingPoint = "/event/v1/el";


}
