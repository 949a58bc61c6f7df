package com.bb.prize.util;

import android.content.Context;

import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.bb.prize.api.ResultListener;
import com.dranero.util.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests many screens send through HttpDataLoader. Each hands the listener the reply's obj,
 * or the Throwable when the request fails.
 */
public class PrizeApiCalls {

    private static void load(Map<String, Object> params, final ResultListener listener) {
        HttpDataLoader.load(new Subscriber<Object>() {
            @Override
            public void onNext(Object obj) {
                if (listener != null) {
                    listener.onResult(obj);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onResult(e);
                }
            }

            @Override
            public void onCompleted() {
            }
        }, params);
    }

    public static void getSurplusGold(ResultListener listener) {
        load(ApiParams.surplusGoldParams(), listener);
    }

    public static void getCountValue(ResultListener listener, int type, int id) {
        load(ApiParams.randomGoldParams(type, id), listener);
    }

    public static void getDoubleReward(int goldType, ResultListener listener) {
        load(ApiParams.doubleRewardParams(goldType), listener);
    }

    public static void postSilently(String updateCode) {
        load(ApiParams.updateClipContentParams(updateCode), null);
    }

    public static void getResidentNotify(ResultListener listener) {
        load(ApiParams.infoIconContextParams(), listener);
    }

    public static void getTaskReward(Context context, String taskId, ResultListener listener) {
        load(ApiParams.taskRewardParams(taskId), listener);
    }

    public static void getAdConfig(int type, ResultListener listener) {
        load(ApiParams.comeBackRewardParams(type), listener);
    }

    public static void getActiveList(String location, ResultListener listener) {
        load(ApiParams.activeLocationsParams(location), listener);
    }

    public static void getUnreadCount(ResultListener listener) {
        load(ApiParams.sysNotifyNumParams(), listener);
    }

    public static void updateUserInfo(String headUrl, String nickName, int sex, long birthday, ResultListener listener) {
        load(ApiParams.updateUserInfoParams(headUrl, nickName, sex, birthday), listener);
    }

    public static void getHotActions(ResultListener listener) {
        load(ApiParams.hotActionsParams(), listener);
    }

    public static void getSignInInfo(ResultListener listener) {
        load(ApiParams.signInInfoParams(), listener);
    }

    public static void postUserAction(String goldType, ResultListener listener) {
        load(ApiParams.signBoxAwardParams(goldType), listener);
    }

    public static void getMineAdConfig(Map<String, String> params, ResultListener listener) {
        load(ApiParams.tiXianResultCardsParams(new HashMap<String, Object>(params)), listener);
    }

    public static void claimNormalBallReward(int ballId, ResultListener listener) {
        load(ApiParams.walkWaterRewardParams(ballId), listener);
    }

    public static void loadStepRecord(ResultListener listener) {
        load(ApiParams.stepRecordParams(), listener);
    }

    public static void loadWalkWater(int type, ResultListener listener) {
        load(ApiParams.walkWatersParams(type), listener);
    }

    public static void reportAdEvent(int type) {
        load(ApiParams.adOperationalReportParams(type), null);
    }

    public static void getTixianGoldRank(int pageNum, ResultListener listener) {
        load(ApiParams.tixianGoldRankParams(pageNum), listener);
    }

    public static void getFlyInfo(ResultListener listener) {
        load(ApiParams.feiMaVideoAdDownloadTaskConfigParams(), listener);
    }

    public static void notifyFlySpeedUp(ResultListener listener) {
        load(ApiParams.flySpeedUpNotifyParams(), listener);
    }

    public static void getFlySpeedInfo(ResultListener listener) {
        load(ApiParams.feiMaVideoAdDownloadTaskRewardParams(), listener);
    }

    public static void getLoginHomeRewards(ResultListener listener) {
        load(ApiParams.loginHomeRewardsParams(), listener);
    }

    public static void getRegisterDialogConfig(ResultListener listener) {
        load(ApiParams.registerDialogConfigParams(), listener);
    }

    public static void getRegisterJumpConfig(ResultListener listener) {
        load(ApiParams.registerJumpConfigParams(), listener);
    }

    public static void getRegisterLookVideoAdReward(ResultListener listener) {
        load(ApiParams.registerLookVideoAdRewardParams(), listener);
    }
}
