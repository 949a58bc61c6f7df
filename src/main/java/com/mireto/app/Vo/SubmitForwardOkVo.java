package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of submitForwardInfo: the time the withdrawal was taken.
 */
public class SubmitForwardOkVo implements Serializable {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
