/*
 * Wraps a list of AdConfig together with a long time value.
 */
package com.mireto.app.Vo;

import java.util.List;

public class AdObj {
    public AdObj(List<AdConfig> list) {
        this.list = list;
    }

    /**
     * The no-argument and single-argument constructors leave time at 0.
     */
    public AdObj() {
    }

    public AdObj(List<AdConfig> list, long time) {
        this.list = list;
        this.time = time;
    }

    /**
     * The list is stored as the reference passed in. Changes made by the caller show through here.
     */
    private List<AdConfig> list;
    private long time;

    public List<AdConfig> getList() {
        return list;
    }

    public long getTime() {
        return time;
    }

    public void setList(List<AdConfig> list) {
        this.list = list;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
