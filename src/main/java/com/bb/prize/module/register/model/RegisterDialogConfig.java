package com.bb.prize.module.register.model;

import java.io.Serializable;

/**
 * Reply of getRegisterDialogConfig (/v1/newRegister/getRegisterRewardConfig).
 */
public class RegisterDialogConfig implements Serializable {
    private RegisterDialogConfigData data;

    public RegisterDialogConfigData getData() {
        return data;
    }

    public void setData(RegisterDialogConfigData data) {
        this.data = data;
    }
}
