package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * EventBus event to the home and mine screens; mark 4 refreshes the user and wallet, 5 the super gold window,
 * 6 the user and the easy tasks.
 */
public class EventBusHomeVo implements Serializable {
    private int mark;

    public EventBusHomeVo(int mark) {
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }
}
