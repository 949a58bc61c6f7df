package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * EventBus event to HomeActivity; actionType 1 logs the user out.
 */
public class EventBusLogoutVo implements Serializable {
    private int actionType;

    public EventBusLogoutVo(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}
