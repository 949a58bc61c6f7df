/*
 * Callbacks a request reports through: start, each result, an error and completion.
 */
package com.bb.prize.api;

public interface RequestCallback<T> {
    void onStart();

    void onNext(T t);

    void onError(Exception e);

    void onComplete();
}
