package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * EventBus event of a daily alarm; action is the alarm name, e.g. "alarm_6_separate" or "alarm_18_separate".
 */
public class AlarmEventVo implements Serializable {
    private String action;

    public AlarmEventVo(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
