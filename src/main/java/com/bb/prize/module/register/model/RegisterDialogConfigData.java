package com.bb.prize.module.register.model;

import java.io.Serializable;

/**
 * The register reward's settings: whether the first dialog's button plays a reward video, whether
 * a failed video still pays, and the texts of the first dialog (shown after a new user's login,
 * with the register reward) and of the second (shown with the reward the video paid).
 */
public class RegisterDialogConfigData implements Serializable {
    private boolean motivationalVideoShow;
    private boolean failReward;
    private DialogText registerFirstDialog;
    private DialogText registerSecondDialog;

    public boolean isMotivationalVideoShow() {
        return motivationalVideoShow;
    }

    public void setMotivationalVideoShow(boolean motivationalVideoShow) {
        this.motivationalVideoShow = motivationalVideoShow;
    }

    public boolean isFailReward() {
        return failReward;
    }

    public void setFailReward(boolean failReward) {
        this.failReward = failReward;
    }

    public DialogText getRegisterFirstDialog() {
        return registerFirstDialog;
    }

    public void setRegisterFirstDialog(DialogText registerFirstDialog) {
        this.registerFirstDialog = registerFirstDialog;
    }

    public DialogText getRegisterSecondDialog() {
        return registerSecondDialog;
    }

    public void setRegisterSecondDialog(DialogText registerSecondDialog) {
        this.registerSecondDialog = registerSecondDialog;
    }

    /**
     * rmb is the amount the first dialog shows; the second shows the amount the video paid.
     */
    public static class DialogText implements Serializable {
        private String mainTitle;
        private String subTitle;
        private String buttonTxt;
        private String rmb;

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getButtonTxt() {
            return buttonTxt;
        }

        public void setButtonTxt(String buttonTxt) {
            this.buttonTxt = buttonTxt;
        }

        public String getRmb() {
            return rmb;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }
    }
}
