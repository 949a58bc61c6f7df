/*
 * Groups a channel string with a list of HomeJumpVo entries; it is Serializable, declares no
 * constructor, and its setter stores the given list by reference.
 */
package com.mireto.app.Vo;

import java.io.Serializable;
import java.util.List;

public class HomeJumpDataVo implements Serializable {
    private String channel;
    private List<HomeJumpVo> configList;

    public String getChannel() {
        return channel;
    }

    public List<HomeJumpVo> getConfigList() {
        return configList;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setConfigList(List<HomeJumpVo> configList) {
        this.configList = configList;
    }
}
