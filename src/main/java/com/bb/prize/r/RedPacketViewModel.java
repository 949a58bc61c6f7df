/*
 * Opens a red packet by its id for the given user code with one static call, passing the result to
 * the caller's subscriber.
 */
package com.bb.prize.r;

import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.OpenRedPacketVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

public class RedPacketViewModel extends ViewModel {

    public static void openRedPacket(int id, String userCode, Subscriber<OpenRedPacketVo> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.openRedPacketParams(id, userCode));
    }

}
