package com.bb.prize.test;

import androidx.lifecycle.MutableLiveData;

import com.dranero.util.PLog;

/**
 * LiveData that logs when it becomes active or inactive.
 */
public class CustomLiveData<T> extends MutableLiveData<T> {

    /**
     * Calling super first keeps LiveData's own bookkeeping. onActive fires when active observers
     * go from none to at least one.
     */
    @Override
    protected void onActive() {
        super.onActive();

        PLog.pi("CustomLiveData: onActive");
    }

    /**
     * Fires when the last active observer stops or is removed.
     */
    @Override
    protected void onInactive() {
        super.onInactive();

        PLog.pi("CustomLiveData: onInactive");
    }
}
