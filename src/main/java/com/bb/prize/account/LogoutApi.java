package com.bb.prize.account;

import android.content.Context;

import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

/**
 * Logs the current user out on the server; the subscriber hears the answer.
 */
public class LogoutApi {

    public static void logout(Context context, Subscriber<Object> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.logoutParams());
    }
}
