package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * EventBus event to HomeActivity; actionType 1 refreshes the main fragment.
 */
public class EventBusUIVo implements Serializable {
    private String action;
    private int actionType;

    public EventBusUIVo(String action, int actionType) {
        this.action = action;
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}
