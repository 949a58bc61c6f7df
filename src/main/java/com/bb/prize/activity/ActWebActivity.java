package com.bb.prize.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The activity page: a web page with the JavaScript bridge, opened with the action it belongs to.
 */
public class ActWebActivity extends WebviewActivity {

    public static Intent newIntent(Context context, String url, String actionId) {
        Intent intent = new Intent(context, ActWebActivity.class);
        intent.putExtra("webViewPageUrl", url);
        intent.putExtra("actionId", actionId);
        return intent;
    }

    public static Intent createIntent(Context context, String url, String actionId) {
        return newIntent(context, url, actionId);
    }
}
