/*
 * Callback contract reporting that an operation completed or failed with a message.
 */
package com.bb.prize.callback;

public interface ResultCallback {

    void onComplete();

    void onFail(String msg);
}
