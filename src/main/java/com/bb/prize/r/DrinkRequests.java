/*
 * Static one-line wrappers for the drinking-water module's requests. Each builds its request with
 * an ApiParams method and hands it, with the caller's subscriber, to HttpDataLoader.load. Nothing
 * is stored between calls, and results and errors go only to that subscriber.
 */
package com.bb.prize.r;

import com.mireto.app.Vo.DrinkBarrageVo;
import com.mireto.app.Vo.DrinkItemVo;
import com.mireto.app.Vo.DrinkVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

/**
 * 喝水模块网络请求统一封装
 */
public class DrinkRequests {

    /**
     * The subscriber is raw, so its result type is whatever the cup-theme request returns.
     */
    public static void fetchDrinkList(int cupTheme, Subscriber subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.changeCupThemeParams(cupTheme));
    }

    public static void fetchDrinkItems(int requestType, Subscriber<DrinkItemVo> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.drinkGoldParams(requestType));
    }

    // 喝水详情
    public static void fetchDrinkDetail(int cupTheme, Subscriber<DrinkItemVo> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.drinkWaterParams(cupTheme));
    }

    // 弹幕列表
    public static void fetchDrinkBarrage(Subscriber<DrinkBarrageVo> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.barrageListParams());
    }

    // 喝水信息列表
    public static void fetchDrinks(Subscriber<DrinkVo> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.drinkInfoParams());
    }

    /**
     * type and params go into praiseBarrageParams as given; the subscriber is raw.
     */
    public static void fetchDrinkByParams(String type, String params, Subscriber subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.praiseBarrageParams(type, params));
    }
    public static void fetchDrinkByKey(String key, Subscriber subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.drinkDanmuParams(key));
    }
}
