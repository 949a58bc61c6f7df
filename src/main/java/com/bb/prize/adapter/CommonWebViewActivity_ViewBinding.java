/*
 * Binds and releases the activity's WebView field. The constructor looks up the required view by
 * id and assigns it. unbind sets the field to null and throws if it is called a second time.
 */
package com.bb.prize.adapter;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
    private CommonWebViewActivity target;

    public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target, View source) {
        this.target = target;

        target.common_webview = Utils.findRequiredViewAsType(source, R.id.common_webview, "field 'common_webview'", WebView.class);
    }

    @Override
    public void unbind() {
        CommonWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.common_webview = null;
    }
}
