package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of getRegisterJumpConfig: the link opened after a new user registers.
 */
public class RegisterJumpConfigVo implements Serializable {
    private String goTab;

    public String getGoTab() {
        return goTab;
    }

    public void setGoTab(String goTab) {
        this.goTab = goTab;
    }
}
