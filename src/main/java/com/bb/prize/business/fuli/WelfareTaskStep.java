/*
 * Serializable set of four int values for one task step: a stop time, an ad click count, and a
 * start and an end slide count.
 */
package com.bb.prize.business.fuli;

import java.io.Serializable;

public class WelfareTaskStep implements Serializable {
    //停留时间
    public int stopTime;
    //点击广告次数
    public int clickAdTimes;
    //起始滑动次数
    public int slideTimesStart;
    //结束滑动次数
    public int slideTimesEnd;

    public int getClickAdTimes() {
        return clickAdTimes;
    }

    public int getSlideTimesEnd() {
        return slideTimesEnd;
    }

    public int getSlideTimesStart() {
        return slideTimesStart;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setClickAdTimes(int clickAdTimes) {
        this.clickAdTimes = clickAdTimes;
    }

    public void setSlideTimesEnd(int slideTimesEnd) {
        this.slideTimesEnd = slideTimesEnd;
    }

    public void setSlideTimesStart(int slideTimesStart) {
        this.slideTimesStart = slideTimesStart;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public WelfareTaskStep() {
    }

    /**
     * Takes the values in field order. Nothing checks that slideTimesStart is not above
     * slideTimesEnd or that any value is non-negative, so the range is whatever the caller passes.
     */
    public WelfareTaskStep(int stopTime, int clickAdTimes, int slideTimesStart, int slideTimesEnd) {
        this.stopTime = stopTime;
        this.clickAdTimes = clickAdTimes;
        this.slideTimesStart = slideTimesStart;
        this.slideTimesEnd = slideTimesEnd;
    }
}
