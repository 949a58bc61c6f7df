/*
 * Declares the backend's HTTP endpoints as Retrofit annotations, which a Retrofit instance turns
 * into a working implementation. Every method takes a single Map of String to Object. GET methods
 * spread that map into the query string through @QueryMap, and the @FormUrlEncoded POST methods
 * send it as a form body through @FieldMap. Each method returns an unexecuted Call wrapping an
 * HttpResult, typed with the expected payload where one is given, so nothing goes out until the
 * caller runs execute or enqueue. Methods are grouped by path prefix, such as /step, /drinkWater
 * and /shanHu, and three methods share the /sysEnt/getVal path.
 */
package com.bb.prize.interfaces;

import com.mireto.app.Vo.ActionEnterVo;
import com.mireto.app.Vo.ActionRpShowControlVo;
import com.mireto.app.Vo.ActiveListVo;
import com.mireto.app.Vo.AdBean;
import com.mireto.app.Vo.AdConfig;
import com.mireto.app.Vo.AdConfigBean;
import com.mireto.app.Vo.DoubleRewardVo;
import com.mireto.app.Vo.DrinkBarrageVo;
import com.mireto.app.Vo.DrinkItemVo;
import com.mireto.app.Vo.DrinkVo;
import com.mireto.app.Vo.DynamicAwardVo;
import com.mireto.app.Vo.GetNormalBallRewardVo;
import com.mireto.app.Vo.GoldRankItemVo;
import com.mireto.app.Vo.HomeTouTiaoAdConfigVo;
import com.mireto.app.Vo.HotActionVo;
import com.mireto.app.Vo.HttpResult;
import com.mireto.app.Vo.KKZSpeedVo;
import com.mireto.app.Vo.MineAdConfigVo;
import com.mireto.app.Vo.MyPlayTaskVo;
import com.mireto.app.Vo.OpenRedPacketVo;
import com.mireto.app.Vo.RegisterJumpConfigVo;
import com.mireto.app.Vo.RemoteAppConfigVo;
import com.mireto.app.Vo.RewardsInLoginHome;
import com.mireto.app.Vo.SignInNewObj;
import com.mireto.app.Vo.SignInVo;
import com.mireto.app.Vo.StepRecordVo;
import com.mireto.app.Vo.SubmitForwardOkVo;
import com.mireto.app.Vo.SurplusGoldVo;
import com.mireto.app.Vo.TaskRewardVo;
import com.mireto.app.Vo.UpdateVo;
import com.mireto.app.Vo.UserVo;
import com.mireto.app.Vo.WalkControlVo;
import com.mireto.app.Vo.WalletAccountVo;
import com.mireto.app.Vo.WalletGoldItemVo;
import com.mireto.app.Vo.WalletQuickTaskVo;
import com.bb.prize.business.fly.FlyAdInfo;
import com.bb.prize.business.fly.FlyRewardVo;
import com.bb.prize.module.register.model.RegisterDialogConfig;
import com.bb.prize.module.register.model.RegisterLookVideoAdReward;
import com.bb.prize.business.tixianrank.RankVo;
import com.bb.prize.comeback.ComeBackReward;
import com.dranero.view.ball.walk.entity.WalkWaterData;
import com.dranero.view.energyball.WaterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    /*----------登录相关接口----------*/
    //----------登录页接口----------//

    //微信登录
    @FormUrlEncoded
    @POST("/login/v1/weixin")
    Call<HttpResult<UserVo>> loginWithWX(@FieldMap Map<String, Object> remote
    );

    /**
     * Sits in the login section but is a GET, so its parameters travel in the query string. The
     * body is parsed as a list of RewardsInLoginHome, and an empty list is a valid result that
     * callers must handle.
     */
    @GET("/login/v1/query/withdraw/record")
    Call<HttpResult<List<RewardsInLoginHome>>> getRewardsInLoginHome(@QueryMap Map<String, Object> remote
    );

    //注销
    @FormUrlEncoded
    @POST("/login/v1/logout")
    Call<HttpResult<UserVo>> logout(@FieldMap Map<String, Object> remote
    );

    //生成测试token
    @GET("/user/get/token/test")
    Call<HttpResult<UserVo>> generateToken(@QueryMap Map<String, Object> remote
    );

    //获取用户信息
    @FormUrlEncoded
    @POST("/home/data/v1/get/user/token")
    Call<HttpResult<UserVo>> getUserInfo(@FieldMap Map<String, Object> remote
    );


    /*----------分享相关接口----------*/
    //----------分享页接口----------//

    //绑定身份证或openId
    @FormUrlEncoded
    @POST("/home/data/v1/binding/idCardOrOpenId")
    Call<HttpResult<String>> bindForwardInfo(@FieldMap Map<String, Object> remote
    );

    //分享页-我的分享-获取可提现的我的信息
    @GET("/advertising/select/surplus/gold")
    Call<HttpResult<SurplusGoldVo>> surplusGold(@QueryMap Map<String, Object> remote
    );

    //分享页-我的分享-获取具体账户信息
    @FormUrlEncoded
    @POST("/home/data/v1/get/user/account")
    Call<HttpResult<WalletAccountVo>> walletAccount(@FieldMap Map<String, Object> remote
    );

    //分享页-我的分享信息
    @FormUrlEncoded
    @POST("/home/data/v1/user/withdraw/page")
    Call<HttpResult<WalletAccountVo>> walletForwardInfo(@FieldMap Map<String, Object> remote
    );

    //分享页-分享金记录
    @GET("/home/data/v1/get/user/payroll")
    Call<HttpResult<List<WalletGoldItemVo>>> walletGoldList(@QueryMap Map<String, Object> remote
    );

    //分享页-我的分享-获取能否可提现的信息
    @FormUrlEncoded
    @POST("/home/data/v1/user/withdraw/count")
    Call<HttpResult<Boolean>> walletForwardCount(@FieldMap Map<String, Object> remote
    );

    //分享页--分享好友-提交提现信息
    @FormUrlEncoded
    @POST("/home/data/v1/add/withdraw/rmb/new")
    Call<HttpResult<SubmitForwardOkVo>> submitForwardInfo(@FieldMap Map<String, Object> remote
    );

    //获取提现快捷任务列表
    @GET("/withdraw/adTaskList")
    Call<HttpResult<List<WalletQuickTaskVo>>> getWalletQuickTask(@QueryMap Map<String, Object> remote
    );

    /*----------喝水相关接口----------*/

    //喝水
    @FormUrlEncoded
    @POST("/drinkWater/add/info")
    Call<HttpResult<DrinkItemVo>> drinkWater(@FieldMap Map<String, Object> param);

    //查看喝水目标
    @GET("/drinkWater/select/info")
    Call<HttpResult<DrinkVo>> getDrinkInfo(@QueryMap Map<String, Object> param);

    //查询弹幕列表
    @GET("/drinkWater/select/bulletScreen")
    Call<HttpResult<DrinkBarrageVo>> getBarrageList(@QueryMap Map<String, Object> param);

    //点赞弹幕
    @FormUrlEncoded
    @POST("/drinkWater/praise/bulletScreen")
    Call<HttpResult> praiseBarrage(@FieldMap Map<String, Object> param);

    //获取奖励
    @FormUrlEncoded
    @POST("/drinkWater/add/gold")
    Call<HttpResult<DrinkItemVo>> drinkGold(@FieldMap Map<String, Object> param);

    //发送喝水弹幕
    @FormUrlEncoded
    @POST("/drinkWater/add/bulletScreen/info")
    Call<HttpResult> sendDrinkDanmu(@FieldMap Map<String, Object> param);

    //切换杯子主题
    @FormUrlEncoded
    @POST("/drinkWater/change/cup/info")
    Call<HttpResult> changeCupTheme(@FieldMap Map<String, Object> param);

    /*----------签到相关接口----------*/
    //签到
    @FormUrlEncoded
    @POST("/home/data/v1/task/signV1")
    Call<HttpResult<SignInVo>> signInApi(@FieldMap Map<String, Object> param);

    //签到结果双倍奖励
    @FormUrlEncoded
    @POST("/home/data/v1/task/doubleSignGold")
    Call<HttpResult< DoubleRewardVo >> doubleReward(@FieldMap Map<String, Object> param);

    /*----------首页相关接口----------*/
    //获取首页广告配置
    @GET("/sysEnt/getVal")
    Call<HttpResult<HomeTouTiaoAdConfigVo> > getHomeTouTiaoAdConfig(@QueryMap Map<String, Object> param);
    //获取首页弹窗配置
    @GET("/notice/get")
    Call<HttpResult<ActionEnterVo> > getHomeActionDialogConfig(@QueryMap Map<String, Object> param);

    //获取系统配置值
    @GET("/sysEnt/getVal")
    Call<HttpResult> sysEntGetVal(@QueryMap Map<String, Object> param);

    //获取提现结果广告配置
    @GET("/v1/advertising/withdraw/cardList")
    Call<HttpResult<List<MineAdConfigVo>> > getTiXianResultCards(@QueryMap Map<String, Object> param);

    //获取游戏广告配置
    @GET("/v1/advertising/game")
    Call<HttpResult<List<MineAdConfigVo>> > getCmGameAdEnterConfig(@QueryMap Map<String, Object> param);

    //获取我的界面广告配置
    @GET("/v1/advertising")
    Call<HttpResult<List<MineAdConfigVo>> > getMineAdEnterConfig(@QueryMap Map<String, Object> param);

    //获取热门活动配置
    @GET("/sysEnt/getVal")
    Call<HttpResult<List<HotActionVo> >> getHotActions(@QueryMap Map<String, Object> param);

    /*----------开屏广告相关接口----------*/
    //查询开屏广告多久显示
    @GET("/home/data/v2/get/splashBgTime")
    Call<HttpResult<AdConfigBean>> splashBgTime(@QueryMap Map<String, Object> param);

    //查询轮播图或者弹窗多久展示
    @GET("/home/data/v1/get/mcn/ad")
    Call<HttpResult<List<AdBean>>> adList(@QueryMap Map<String, Object> param);


    //上报资讯阅读
    @FormUrlEncoded
    @POST("/home/data/v1/news/read/do")
    Call<HttpResult<Object>> postNewsCount(@FieldMap Map<String, Object> param);

    /*----------活动相关接口----------*/
    @FormUrlEncoded
    @POST("/activity/book/getRandomGold")
    Call<HttpResult<Integer>> getRandomGold(@FieldMap Map<String, Object> param);

    //走路赚金币随机礼包
    @FormUrlEncoded
    @POST("/step/stepRandomGold")
    Call<HttpResult<WalkWaterData>> getWalkWaters(@FieldMap Map<String, Object> param);

    /**
     * Shares the /activity/book prefix with getRandomGold, which returns a single Integer. This
     * endpoint is parsed as a list of WaterModel, so callers get a collection rather than one
     * amount.
     */
    @FormUrlEncoded
    @POST("/activity/book/showRandomGold")
    Call<HttpResult<List<WaterModel>>> getEnergyBallSpace(@FieldMap Map<String, Object> param);
    /* 老用户奖励*/
    @FormUrlEncoded
    @POST("/step/welcomeBack/draw")
    Call<HttpResult<ComeBackReward>> getRewardOfComeBack(@FieldMap Map<String, Object> param);
    /* 走路赚钱迷你水球金币 */
    @FormUrlEncoded
    @POST("/step/clickRandomGold")
    Call<HttpResult<GetNormalBallRewardVo>> getRewardOfWalkWater(@FieldMap Map<String, Object> param);
    /* 步数兑换 */
    @FormUrlEncoded
    @POST("/step/exchange")
    Call<HttpResult<WalkControlVo>> walkControl(@FieldMap Map<String, Object> param);

    /**
     * Companion path to walkControl's /step/exchange, but the payload is a bare Integer rather
     * than a WalkControlVo. Callers read the value straight from the HttpResult, and it may be
     * null if the server sends no data.
     */
    @FormUrlEncoded
    @POST("/step/exchangeInfo")
    Call<HttpResult<Integer>> walkInfo(@FieldMap Map<String, Object> param);

    /* 获取步数对比记录 */
    @FormUrlEncoded
    @POST("/step/initStepCompare")
    Call<HttpResult<StepRecordVo>> getStepRecord(@FieldMap Map<String, Object> param);

    /* 上传步数 */
    @FormUrlEncoded
    @POST("/step/up")
    Call<HttpResult> stepUp(@FieldMap Map<String, Object> param);


    //看看赚--获取 查询当前已赚的速度值
    @FormUrlEncoded
    @POST("/lookMakeMoney/currentProgress")
    Call<HttpResult<KKZSpeedVo>> getKKZSpeedByTaskId(@FieldMap Map<String, Object> param);

    //看看赚--保存当前进度
    @FormUrlEncoded
    @POST("/lookMakeMoney/saveProgress")
    Call<HttpResult<Integer>> notifyKKZSpeedByTaskId(@FieldMap Map<String, Object> param);
    //检查版本更新
    @GET("/setting/version")
    Call<HttpResult<UpdateVo>> checkUpdate(@QueryMap Map<String, Object> remote
    );
    //上报埋点事件
    @FormUrlEncoded
    @POST("/event/v1/el")
    Call<HttpResult<String>> buryingPoint(@FieldMap Map<String, Object> param
    );

    //上报广告操作
    @FormUrlEncoded
    @POST("/ad/reportAdOperational")
    Call<HttpResult<Object>> reportAdOperational(@FieldMap Map<String, Object> param);


    //获取推荐游戏任务列表
    @FormUrlEncoded
    @POST("/game/getRecGameList")
    Call<HttpResult<List<MyPlayTaskVo>> > getOtherPlatformTaskList(@FieldMap Map<String, Object> param);

    //做任务前上报
    @FormUrlEncoded
    @POST("/withdraw/reportBeforeDoTask")
    Call<HttpResult> reportBeforeDoTask(@FieldMap Map<String, Object> param);

    //获取广告位配置列表
    @FormUrlEncoded
    @POST("/setting/new/getAdDataList")
    Call<HttpResult<List<AdConfig>> > getAppAdIDListConfig(@FieldMap Map<String, Object> param);

    //获取远程应用配置
    @GET("/setting/appConfig")
    Call<HttpResult<RemoteAppConfigVo> > getAppConfig(@QueryMap Map<String, Object> param);

    //领取任务奖励
    @GET("/v1/task/taskReceive")
    Call<HttpResult<TaskRewardVo> > getTaskReward(@QueryMap Map<String, Object> param);

    //飞马视频广告下载任务配置
    @GET("/shanHu/getFeiMaConfig")
    Call<HttpResult<FlyAdInfo> > getFeiMaVideoAdDownloadTaskConfig(@QueryMap Map<String, Object> param);

    //飞马视频广告下载任务奖励
    @FormUrlEncoded
    @POST("/shanHu/addFeiMaGoldNew")
    Call<HttpResult<FlyRewardVo> > getFeiMaVideoAdDownloadTaskReward(@FieldMap Map<String, Object> param);



    /*文章点击剪切板检测*/
    @FormUrlEncoded
    @POST("/hdt/info/reportHdtInfo")
                Call<HttpResult<Object> > updateClipContent(@FieldMap Map<String, Object> param);

//提现排行榜
    @FormUrlEncoded
    @POST("/v1/withdrawal/rank")
    Call<HttpResult<RankVo>> tixianGoldRank(@FieldMap Map<String,Object> param);


    /**
     * Returns a bare Integer under the /activity/book prefix. Its meaning is not defined here, so
     * callers must agree with the server on which values stand for which state.
     */
    @FormUrlEncoded
    @POST("/activity/book/getButtonState")
    Call<HttpResult<Integer>> getButtonState(@FieldMap Map<String,Object> param);


    //飞马加速通知
    @FormUrlEncoded
    @POST("/shanHu/feiMaQuicken")
    Call<HttpResult<Object>> flySpeedUpNotify(@FieldMap Map<String, Object> param);

    //金币排行榜
    @FormUrlEncoded
    @POST("/lieBao/getGoldRank")
    Call<HttpResult<List<GoldRankItemVo>>> getGoldRankList(@FieldMap Map<String, Object> param);

    //我的金币排名
    @FormUrlEncoded
    @POST("/lieBao/getMyGoldRank")
    Call<HttpResult<GoldRankItemVo>> getMyGoldRank(@FieldMap Map<String, Object> param);

    /**
     * A GET, so every entry of the map is appended to the URL as a query parameter. The response
     * is parsed into an OpenRedPacketVo.
     */
    @GET("/openRedPacket/handle/info")
    Call<HttpResult<OpenRedPacketVo> > openRedPacket(@QueryMap Map<String, Object> param);


    /**
     * The parameters go in the query string, and the response is parsed into an
     * ActionRpShowControlVo for the caller to act on.
     */
    @GET("/v1/user/fission/index")
    Call<HttpResult<ActionRpShowControlVo>> showActionRedPacketDialog(@QueryMap Map<String, Object> param);


    /**
     * Declares an Object payload, so the converter leaves the data untyped. Callers that need
     * fields from it must cast or inspect it themselves.
     */
    @FormUrlEncoded
    @POST("/mcn/signIn/signBoxAward")
    Call<HttpResult<Object>> signBoxAward(@FieldMap Map<String, Object> param);

    /**
     * Differs from signInApi, which POSTs to /home/data/v1/task/signV1 and returns a SignInVo.
     * This GET reads from the /mcn/signIn path and is parsed into SignInNewObj, so the two result
     * types cannot be swapped.
     */
    @GET("/mcn/signIn/client/select/info")
    Call<HttpResult<SignInNewObj>> getSignInInfo(@QueryMap Map<String, Object> param);

    /**
     * Sends the map as a form body. With an Object payload the caller mostly learns whether the
     * call succeeded from the HttpResult wrapper.
     */
    @FormUrlEncoded
    @POST("/user/upUserInfo")
    Call<HttpResult<Object>> updateUserInfo(@FieldMap Map<String, Object> param);

    /**
     * Reads the configuration from the /v1/newRegister prefix, which it shares with
     * getRegisterLookVideoAdReward. The GET sends its parameters as a query string.
     */
    @GET("/v1/newRegister/getRegisterRewardConfig")
    Call<HttpResult<RegisterDialogConfig>> getRegisterDialogConfig(@QueryMap Map<String, Object> param);

    /**
     * Calls /user/getUserCustomTab and parses the result into a RegisterJumpConfigVo.
     */
    @GET("/user/getUserCustomTab")
    Call<HttpResult<RegisterJumpConfigVo>> getRegisterJumpConfig(@QueryMap Map<String, Object> param);

    /**
     * Returns a list of DynamicAwardVo, which may be empty. It uses the /v1/advertising prefix,
     * like the game and mine ad configuration lookups.
     */
    @GET("/v1/advertising/dynamicGold")
    Call<HttpResult<List<DynamicAwardVo>>> getAwardDaynamicByGames(@QueryMap Map<String, Object> param);

    /**
     * The POST counterpart under /v1/newRegister. It sends form fields and parses the reply into a
     * RegisterLookVideoAdReward.
     */
    @FormUrlEncoded
    @POST("/v1/newRegister/registerSecondReward")
    Call<HttpResult<RegisterLookVideoAdReward>> getRegisterLookVideoAdReward(@FieldMap Map<String, Object> param);

    /**
     * Shares the /sysEnt prefix with getVal, but uses a form POST and expects a bare Integer count
     * in the payload.
     */
    @FormUrlEncoded
    @POST("/sysEnt/getMsgCount")
    Call<HttpResult<Integer>> getSysNotifyNum(@FieldMap Map<String, Object> param);


    /**
     * Although the path reads as an update, the method is a GET, so every parameter is placed in
     * the query string rather than a form body, and the Object payload is left untyped.
     */
    @GET("/mcn/active/updateSentiment")
    Call<HttpResult<Object>> updateSentiment(@QueryMap Map<String, Object> param);
    //获取活动位置列表
    @FormUrlEncoded
    @POST("/activity/getActivityLocations")
    Call<HttpResult<ArrayList<ActiveListVo>> > activeLocations(@FieldMap Map<String, Object> param);


}
