/*
 * Builds the request maps that HttpDataLoader.load sends to the server, one static factory per
 * endpoint. Each map carries an "apiNameKey" string. HttpDataLoader uses that string to find, by
 * reflection, the ApiService method of the same name that takes a Map, so the value must match a
 * method name exactly, case included. Most factories return a new HashMap, but several write the
 * key into the caller's own map and return that same object. Before sending, HttpDataLoader adds
 * device, app and token fields to the map and encrypts every entry, so the keys set here travel
 * inside the encrypted value.
 */
package com.bb.prize.api;

import android.text.TextUtils;

import com.mireto.app.McnApplication;
import com.dranero.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static. The pass-through factories hand back their argument itself, so the
 * common fields HttpDataLoader adds later also show up in the caller's map.
 */
public class ApiParams {
    /**
     * There is no "apiTokenRequired" entry here. HttpDataLoader drops such a request, with no
     * callback, while the application holds no token, so this call only goes out once a token
     * exists.
     */
    public static Map<String, Object> appConfigParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getAppConfig");
        return params;
    }

    /**
     * The fixed "key" value selects which system entry the server returns; here it is
     * info_icon_context.
     */
    public static Map<String, Object> infoIconContextParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "sysEntGetVal");
        params.put("key", "info_icon_context");
        return params;
    }

    /**
     * The freeTime argument is sent under the "type" key.
     */
    public static Map<String, Object> comeBackRewardParams(int freeTime) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getRewardOfComeBack");
        params.put("type", freeTime);
        return params;
    }

    /**
     * The time argument is sent under the "ballId" key.
     */
    public static Map<String, Object> walkWaterRewardParams(int time) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getRewardOfWalkWater");
        params.put("ballId", time);
        return params;
    }

    public static Map<String, Object> loginHomeRewardsParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getRewardsInLoginHome");
        return params;
    }

    /**
     * goldType is sent as a string here, while doubleRewardParams sends an int under the same key.
     */
    public static Map<String, Object> signBoxAwardParams(String goldType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "signBoxAward");
        params.put("goldType", goldType);
        return params;
    }

    public static Map<String, Object> signInInfoParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getSignInInfo");
        return params;
    }

    public static Map<String, Object> stepRecordParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getStepRecord");
        return params;
    }

    public static Map<String, Object> sysNotifyNumParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getSysNotifyNum");
        return params;
    }

    /**
     * A null taskId stays in the map, and the loader's concatenation turns it into the text
     * "null".
     */
    public static Map<String, Object> taskRewardParams(String taskId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getTaskReward");
        params.put("taskId", taskId);
        return params;
    }

    /**
     * The caller's map is modified and returned, so the caller supplies the query fields. Any
     * "apiNameKey" it already held is overwritten, and a null argument throws
     * NullPointerException.
     */
    public static Map<String, Object> tiXianResultCardsParams(Map<String, Object> params) {
        params.put("apiNameKey", "getTiXianResultCards");
        return params;
    }

    /**
     * "apiTokenRequired" is set, so the request passes the loader's token gate before any token
     * exists. The token is added only when non-empty. If the application already holds a token,
     * the loader overwrites this one.
     */
    public static Map<String, Object> generateTokenParams(String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "generateToken");
        params.put("apiTokenRequired", true);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    /**
     * The code is sent as given. With no "apiTokenRequired" entry, this request is skipped while
     * the application has no stored token.
     */
    public static Map<String, Object> loginWithWXParams(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "loginWithWX");
        params.put("code", code);
        return params;
    }

    /**
     * Token handling is the same as in generateTokenParams: the gate is bypassed, and an empty
     * token is left out.
     */
    public static Map<String, Object> userInfoParams(String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getUserInfo");
        params.put("apiTokenRequired", true);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    /**
     * The time argument is sent under the "type" key.
     */
    public static Map<String, Object> walkWatersParams(int time) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getWalkWaters");
        params.put("type", time);
        return params;
    }

    public static Map<String, Object> walletAccountParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "walletAccount");
        return params;
    }

    public static Map<String, Object> walletForwardInfoParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "walletForwardInfo");
        return params;
    }

    /**
     * Pass-through like tiXianResultCardsParams: it modifies and returns the caller's map.
     */
    public static Map<String, Object> walletGoldListParams(Map<String, Object> params) {
        params.put("apiNameKey", "walletGoldList");
        return params;
    }



    /**
     * The IMEI is read here, when the map is built; the loader later also adds it as "phoneImei".
     */
    public static Map<String, Object> walletQuickTaskParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getWalletQuickTask");
        params.put("imei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
        return params;
    }


    /**
     * note is sent as "taskId", hour as "progress" and min as "secondProgress".
     */
    public static Map<String, Object> speedNotifyParams(String note, int hour, int min) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "notifyKKZSpeedByTaskId");
        params.put("taskId", note);
        params.put("progress", hour);
        params.put("secondProgress", min);
        return params;
    }

    /**
     * openType is sent as "userid". note is sent as "sort" only when it is non-empty, so a null or
     * "" note leaves the key out.
     */
    public static Map<String, Object> openRedPacketParams(int openType, String note) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "openRedPacket");
        params.put("userid", openType);
        if (!TextUtils.isEmpty(note)) {
            params.put("sort", note);
        }
        return params;
    }


    /**
     * barrageMsgId is sent as "userId" and id as "bulletScreenId".
     */
    public static Map<String, Object> praiseBarrageParams(String barrageMsgId,String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "praiseBarrage");
        params.put("bulletScreenId", id);
        params.put("userId", barrageMsgId);

        return params;

    }


    public static Map<String, Object> adOperationalReportParams(int openType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "reportAdOperational");
        params.put("type", openType);
        return params;
    }

    /**
     * videoId is sent as "adId", together with an IMEI read when the map is built.
     */
    public static Map<String, Object> beforeDoTaskReportParams(String videoId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "reportBeforeDoTask");
        params.put("imei",  DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
        params.put("adId", videoId);
        return params;
    }

    public static Map<String, Object> drinkDanmuParams(String barrageMsg) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "sendDrinkDanmu");
        params.put("comment", barrageMsg);
        return params;
    }

    public static Map<String, Object> signInParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "signInApi");
        return params;
    }


    /**
     * addStepNum is sent under the "uid" key.
     */
    public static Map<String, Object> stepUpParams(int addStepNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "stepUp");
        params.put("uid", addStepNum);
        return params;
    }

    /**
     * barrageMsgId is sent under the "location" key.
     */
    public static Map<String, Object> activeLocationsParams(String barrageMsgId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("location", barrageMsgId);
        params.put("apiNameKey", "activeLocations");
        return params;
    }

    /**
     * boxrate is sent as "id" and forwardInfo as "withdraw_id".
     */
    public static Map<String, Object> submitForwardInfoParams(int boxrate, int forwardInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "submitForwardInfo");
        params.put("id", boxrate);
        params.put("withdraw_id", forwardInfo);
        return params;
    }

    /**
     * Pass-through: it modifies and returns the caller's map.
     */
    public static Map<String, Object> bindForwardInfoParams(Map<String, Object> params) {
        params.put("apiNameKey", "bindForwardInfo");
        return params;
    }

    public static Map<String, Object> surplusGoldParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "surplusGold");
        return params;
    }

    public static Map<String, Object> changeCupThemeParams(int num) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "changeCupTheme");
        params.put("cupId", num);
        return params;
    }

    public static Map<String, Object> tixianGoldRankParams(int pageNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "tixianGoldRank");
        params.put("pageNum", pageNum);
        return params;
    }

    /**
     * The map is copied rather than modified. apiNameKey is put first and putAll runs after it, so
     * an "apiNameKey" inside params1 would replace "checkUpdate". params1 itself is left unchanged
     * here, and null throws NullPointerException.
     */
    public static Map<String, Object> checkUpdateParams(Map<String, Object> params1) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "checkUpdate");
        params.putAll(params1);
        return params;
    }

    public static Map<String, Object> updateClipContentParams(String text) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "updateClipContent");
        params.put("utmClick", text);
        return params;
    }

    /**
     * The int argument is sent under the "goldType" key.
     */
    public static Map<String, Object> doubleRewardParams(int time) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "doubleReward");
        params.put("goldType", time);
        return params;
    }

    /**
     * sentimentType is always 2 from this factory.
     */
    public static Map<String, Object> updateSentimentParams(String uid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "updateSentiment");
        params.put("uid", uid);
        params.put("sentimentType", 2);
        return params;
    }

    public static Map<String, Object> drinkGoldParams(int num) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "drinkGold");
        params.put("id", num);
        return params;
    }

    /**
     * medals_nums is sent as "headUrl" and userIcon as "nickName". sex is sent only when it is 1
     * or 2, so for example 0 leaves the key out. birthday is always sent.
     */
    public static Map<String, Object> updateUserInfoParams(String medals_nums, String userIcon, int sex, long birthday) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "updateUserInfo");
        params.put("headUrl", medals_nums);
        params.put("nickName", userIcon);
        if (sex == 1 || sex == 2) {
            params.put("sex", sex);
        }
        params.put("birthday", birthday);
        return params;
    }

    /**
     * remark is always 1, and num is sent as "id".
     */
    public static Map<String, Object> drinkWaterParams(int num) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "drinkWater");
        params.put("remark", 1);
        params.put("id", num);
        return params;
    }

    /**
     * addStepNum is sent as "stepNum".
     */
    public static Map<String, Object> walkControlParams(int addStepNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "walkControl");
        params.put("stepNum", addStepNum);
        return params;
    }

    public static Map<String, Object> flySpeedUpNotifyParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "flySpeedUpNotify");
        return params;
    }

    /**
     * Same "stepNum" field as walkControlParams, under a different endpoint name.
     */
    public static Map<String, Object> walkInfoParams(int addStepNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "walkInfo");
        params.put("stepNum", addStepNum);
        return params;
    }

    /**
     * Pass-through: it modifies and returns the caller's map.
     */
    public static Map<String, Object> splashBgTimeParams(Map<String, Object> params1) {
        params1.put("apiNameKey", "splashBgTime");
        return params1;
    }

    /**
     * absolutePath is sent under the "rmb" key.
     */
    public static Map<String, Object> walletForwardCountParams(String absolutePath) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("rmb", absolutePath);
        params.put("apiNameKey", "walletForwardCount");
        return params;
    }

    /**
     * false still counts as present, because the loader's gate only checks for a missing entry.
     * The ad list can therefore be requested before any token exists. The caller's map is
     * modified.
     */
    public static Map<String, Object> adListParams(Map<String, Object> params1) {
        params1.put("apiNameKey", "adList");
        params1.put("apiTokenRequired", false);
        return params1;
    }

    public static Map<String, Object> appAdIdListConfigParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getAppAdIDListConfig");
        return params;
    }

    public static Map<String, Object> barrageListParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getBarrageList");
        return params;
    }

    public static Map<String, Object> drinkInfoParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getDrinkInfo");
        return params;
    }

    public static Map<String, Object> feiMaVideoAdDownloadTaskConfigParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getFeiMaVideoAdDownloadTaskConfig");
        return params;
    }

    public static Map<String, Object> feiMaVideoAdDownloadTaskRewardParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getFeiMaVideoAdDownloadTaskReward");
        return params;
    }

    /**
     * pageNum is passed through unchanged; nothing here checks its range.
     */
    public static Map<String, Object> goldRankListParams(int pageNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getGoldRankList");
        params.put("pageNum", pageNum);
        return params;
    }

    /**
     * Pass-through: it modifies and returns the caller's map.
     */
    public static Map<String, Object> homeActionDialogConfigParams(Map<String, Object> params1) {
        params1.put("apiNameKey", "getHomeActionDialogConfig");
        return params1;
    }

    /**
     * The fixed "key" value selects the entry the server returns for this endpoint.
     */
    public static Map<String, Object> hotActionsParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getHotActions");
        params.put("key", "key_my_active_centre");
        return params;
    }

    public static Map<String, Object> kkzSpeedParams(String taskId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getKKZSpeedByTaskId");
        params.put("taskId", taskId);
        return params;
    }

    public static Map<String, Object> logoutParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "logout");
        return params;
    }

    /**
     * Pass-through: it modifies and returns the caller's map.
     */
    public static Map<String, Object> mineAdEnterConfigParams(Map<String, Object> params1) {
        params1.put("apiNameKey", "getMineAdEnterConfig");
        return params1;
    }

    public static Map<String, Object> myGoldRankParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getMyGoldRank");
        return params;
    }

    /**
     * stepNum is sent as "gold" and id as "id".
     */
    public static Map<String, Object> randomGoldParams(int stepNum, int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getRandomGold");
        params.put("gold", stepNum);
        params.put("id", id);
        return params;
    }

    public static Map<String, Object> registerDialogConfigParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getRegisterDialogConfig");
        return params;
    }

    public static Map<String, Object> registerJumpConfigParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getRegisterJumpConfig");
        return params;
    }

    public static Map<String, Object> registerLookVideoAdRewardParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apiNameKey", "getRegisterLookVideoAdReward");
        return params;
    }



}
