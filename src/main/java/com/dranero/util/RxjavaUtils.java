package com.dranero.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Countdowns on the main thread.
 */
public class RxjavaUtils {

    /**
     * Counts down from seconds to 0, one value a second starting at once (5 gives 5, 4, 3, 2, 1,
     * 0), then onCompleted. Dispose the result to stop it.
     */
    public static Disposable interval(final int seconds, final Subscriber<Integer> subscriber) {
        subscriber.onStart();
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(Math.max(0, seconds) + 1)
                .map(tick -> seconds - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
    }
}
