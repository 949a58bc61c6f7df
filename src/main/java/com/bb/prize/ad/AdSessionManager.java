package com.bb.prize.ad;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告待处理项目及广告开关管理
 */
public class AdSessionManager {
    private static AdSessionManager instance;
    private Context activity;
    private List<String> pendingItems;

    private AdSessionManager() {
        new AtomicBoolean(false);
    }

    public static synchronized AdSessionManager getInstance() {
        if (instance == null) {
            instance = new AdSessionManager();
        }
        return instance;
    }

    private synchronized void resetState() {
    }

    /**
     * 添加待处理项目
     * @param item 待处理项目
     */
    public void addPendingItem(String item) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.add(item);
    }

    /**
     * 获取第一个待处理项目
     * @return 第一个待处理项目，如果为空则返回空字符串
     */
    public String getFirstItem() {
        if (pendingItems != null && pendingItems.size() > 0) {
            return pendingItems.get(0);
        }
        return "";
    }

    /**
     * 检查待处理项目是否为空
     * @return 是否为空
     */
    public boolean isPendingEmpty() {
        return pendingItems == null || pendingItems.isEmpty();
    }

    /**
     * 设置当前Activity引用
     * @param activity 当前Activity
     */
    public void setActivity(Activity activity) {
       this.activity = activity;
    }

    /**
     * 释放Activity引用
     */
    public void releaseActivity() {
        if (this.activity != null) {
            resetState();
            this.activity = null;
        }
    }
    
    /**
     * 检查是否启用视频广告
     * @return 是否启用视频广告
     */
    public boolean isVideoAdEnabled() {
        return false;
    }
    
    /**
     * 检查是否启用头条广告
     * @return 是否启用头条广告
     */
    public boolean isTouTiaoAdEnabled() {
        return false;
    }
}
