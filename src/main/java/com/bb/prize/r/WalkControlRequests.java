/*
 * Static wrappers for the walking module: control info, a step value as an Integer, and a step
 * record. Each is built from requestType by an ApiParams method and loaded into the caller's
 * subscriber.
 */
package com.bb.prize.r;

import com.mireto.app.Vo.WalkControlVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

/**
 * 走路控制网络请求统一封装
 */
public class WalkControlRequests {

    public static void fetchWalkControl(int requestType, Subscriber<WalkControlVo> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.walkControlParams(requestType));
    }

    public static void fetchWalkValue(int requestType, Subscriber<Integer> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.walkInfoParams(requestType));
    }

    /**
     * Raw subscriber, so the reply type is not fixed here.
     */
    public static void fetchWalkRecord(int requestType, Subscriber subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.stepUpParams(requestType));
    }
}
