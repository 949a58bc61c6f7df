/*
 * Ad-result listener base: subclasses must implement onResult, while onStatusChanged is an
 * optional empty hook.
 */
package com.bb.prize.q;

import com.dranero.util.enums.VideoAdStatus;

public abstract class AdCallback {

    public void onStatusChanged(VideoAdStatus status) {

    }
    public abstract void onResult(String positionKey, boolean isCache, boolean isAll, boolean isPredict);
}
