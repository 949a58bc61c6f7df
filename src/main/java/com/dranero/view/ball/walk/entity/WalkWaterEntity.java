package com.dranero.view.ball.walk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One ball of the walk water view. ballType 0 is a gold ball worth gold; any other type is an
 * action ball that opens the entries of configList. ifShowVideo 0 claims the gold directly, any
 * other value plays a reward video first.
 */
public class WalkWaterEntity implements Serializable {
    private int id;
    private int gold;
    private String name;
    private int ballType;
    private int ifShowVideo;
    private List<BallActionVo> configList;

    public WalkWaterEntity() {
    }

    public WalkWaterEntity(int id, int gold, String name, int ballType, int ifShowVideo) {
        this.id = id;
        this.gold = gold;
        this.name = name;
        this.ballType = ballType;
        this.ifShowVideo = ifShowVideo;
    }

    public int getId() {
        return id;
    }

    public int getGold() {
        return gold;
    }

    public String getName() {
        return name;
    }

    public int getBallType() {
        return ballType;
    }

    public int getIfShowVideo() {
        return ifShowVideo;
    }

    public List<BallActionVo> getConfigList() {
        return configList;
    }

    public void setConfigList(List<BallActionVo> configList) {
        this.configList = configList;
    }
}
