package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of signInApi: the gold the sign-in gave.
 */
public class SignInVo implements Serializable {
    private int award;

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }
}
