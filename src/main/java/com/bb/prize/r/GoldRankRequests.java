/*
 * Static wrappers that load the gold rank list for a request type, or the user's own rank,
 * straight into the caller's subscriber.
 */
package com.bb.prize.r;

import com.mireto.app.Vo.GoldRankItemVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

import java.util.List;

/**
 * 金币排行榜网络请求统一封装
 */
public class GoldRankRequests {

    /**
     * requestType goes unchanged to goldRankListParams, and the list arrives in one onNext.
     */
    public static void fetchGoldRankList(int requestType, Subscriber<List<GoldRankItemVo>> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.goldRankListParams(requestType));
    }

    public static void fetchGoldRank(Subscriber<GoldRankItemVo> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.myGoldRankParams());
    }
}
