package com.mireto.app.Vo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getAppConfig, also cached in appConfig.json. globalOnOff 1 turns the app check on; stepFormula is
 * "a,b,c" (three factors per step); stepEffectImgConfig is a comma list of step thresholds.
 */
public class RemoteAppConfigVo implements Serializable {
    private int globalOnOff;
    private int lockScreenSwitchConfig;
    private String stepFormula;
    private String stepEffectImgConfig;
    private List<StepTipWord> stepTipWords;
    private int videoIntervalTimeConfig;
    private List<ActiveEventVo> activeSettingList;
    // Ad positions that ConfigManager hands out by key.
    public String mainVideoAdCache;
    public String rewardVideoAdNoCache;
    public String rewardSplashAd;
    public String rewardInterstitialAd;
    public String rewardDrinkFullScreenAd;
    public String bigImg;

    public int getGlobalOnOff() {
        return globalOnOff;
    }

    public void setGlobalOnOff(int globalOnOff) {
        this.globalOnOff = globalOnOff;
    }

    public int getLockScreenSwitchConfig() {
        return lockScreenSwitchConfig;
    }

    public void setLockScreenSwitchConfig(int lockScreenSwitchConfig) {
        this.lockScreenSwitchConfig = lockScreenSwitchConfig;
    }

    public String getStepFormula() {
        return stepFormula;
    }

    public void setStepFormula(String stepFormula) {
        this.stepFormula = stepFormula;
    }

    public String getStepEffectImgConfig() {
        return stepEffectImgConfig;
    }

    public void setStepEffectImgConfig(String stepEffectImgConfig) {
        this.stepEffectImgConfig = stepEffectImgConfig;
    }

    public List<StepTipWord> getStepTipWords() {
        return stepTipWords;
    }

    public void setStepTipWords(List<StepTipWord> stepTipWords) {
        this.stepTipWords = stepTipWords;
    }

    public int getVideoIntervalTimeConfig() {
        return videoIntervalTimeConfig;
    }

    public void setVideoIntervalTimeConfig(int videoIntervalTimeConfig) {
        this.videoIntervalTimeConfig = videoIntervalTimeConfig;
    }

    public List<ActiveEventVo> getActiveSettingList() {
        return activeSettingList;
    }

    public void setActiveSettingList(List<ActiveEventVo> activeSettingList) {
        this.activeSettingList = activeSettingList;
    }
}
