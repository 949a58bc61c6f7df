/*
 * Callback interface that hands a single untyped result object to its listener.
 */
package com.bb.prize.api;

public interface ResultListener {
    public void onResult(Object result);
}
