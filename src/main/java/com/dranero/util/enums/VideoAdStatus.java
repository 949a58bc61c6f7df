package com.dranero.util.enums;

/**
 * The steps of a reward video as reported to its callback: loaded, shown, clicked, reward
 * verified, closed, failed; RESET when the flow starts over; PROGRESS_CLOSE_* when the loading
 * progress closes by itself, after a normal ad, or after a failed one.
 */
public enum VideoAdStatus {
    RESET,
    AD_LOAD,
    AD_VIEW_SHOW,
    AD_VIEW_CLICK,
    REWARD_VERIFY,
    AD_CLOSE,
    AD_ERROR,
    PROGRESS_CLOSE_SELF,
    PROGRESS_CLOSE_AD_NORMAL,
    PROGRESS_CLOSE_AD_ERROR
}
