/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served
 * for AndroidX. Called when the user pulls the content down past the header.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
