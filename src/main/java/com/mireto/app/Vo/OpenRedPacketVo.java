package com.mireto.app.Vo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of openRedPacket: the packets and the gold opened today, or yesterday by userName.
 */
public class OpenRedPacketVo implements Serializable {
    private List<RedPacketVo> list;
    private String todayGold;
    private String yesterdayGold;
    private String userName;

    public List<RedPacketVo> getList() {
        return list;
    }

    public void setList(List<RedPacketVo> list) {
        this.list = list;
    }

    public String getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(String todayGold) {
        this.todayGold = todayGold;
    }

    public String getYesterdayGold() {
        return yesterdayGold;
    }

    public void setYesterdayGold(String yesterdayGold) {
        this.yesterdayGold = yesterdayGold;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
