package com.bb.prize.module.register.model;

import java.io.Serializable;

/**
 * Reply of getRegisterLookVideoAdReward (/v1/newRegister/registerSecondReward): the money paid
 * for the register reward's video, 0 when nothing was paid.
 */
public class RegisterLookVideoAdReward implements Serializable {
    private double rmb;

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }
}
