/*
 * Sends a sentiment report for a named event and ignores the reply, since each subscriber callback
 * has an empty body. getReportData creates reportLiveData once, returns it, and sends a new report
 * on every call.
 */
package com.bb.prize.r;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

public class ReportViewModel extends ViewModel {

    private MutableLiveData<Object> reportLiveData;

    /**
     * Fire and forget: errors are swallowed.
     */
    public void reportEvent(String eventName) {
        HttpDataLoader.load(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object data) {
            }
        }, ApiParams.updateSentimentParams(eventName));
    }

    public MutableLiveData<Object> getReportData(String eventName) {
        if (reportLiveData == null) {
            reportLiveData = new MutableLiveData<>();
        }
        reportEvent(eventName);
        return reportLiveData;
    }
}
