/*
 * Pairs a list of DrinkConfigVo cup styles with an int selectNum and is held as DrinkVo.style; it
 * overrides no toString.
 */
package com.mireto.app.Vo;

import java.util.List;

public class DrinkStyleVo {
    private List<DrinkConfigVo> configList;
    private int selectNum;

    public List<DrinkConfigVo> getConfigList() {
        return configList;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setConfigList(List<DrinkConfigVo> configList) {
        this.configList = configList;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
