package com.dranero.util;

/**
 * Receives the events of one request or timer: onStart when it begins, onNext for each value, then
 * onError or onCompleted. Callers override only the events they need.
 */
public abstract class Subscriber<T> {

    public void onStart() {
    }

    public abstract void onNext(T t);

    public void onError(Throwable e) {
        LogUtils.e("Subscriber", "onError: " + e);
    }

    public void onCompleted() {
    }
}
