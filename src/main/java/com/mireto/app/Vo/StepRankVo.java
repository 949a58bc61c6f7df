package com.mireto.app.Vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the step rank.
 */
public class StepRankVo implements Serializable {
    private List<StepRankItemVo> list;

    public List<StepRankItemVo> getList() {
        return list;
    }

    public void setList(List<StepRankItemVo> list) {
        this.list = list;
    }
}
