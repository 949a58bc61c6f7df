/*
 * Bundles one page of the withdrawal ranking: the caller's own entry and the list of ranked
 * entries, which TixianGoldRankActivity reads from each result.
 */
package com.bb.prize.business.tixianrank;

import java.io.Serializable;
import java.util.List;

public class RankVo implements Serializable {
    private RankItem myRank;
    /**
     * A null list makes the activity end the load without touching the adapter, even on page one,
     * so the own entry is not applied either.
     */
    private List<RankItem> wcRankList;

    public RankVo() {
    }

    public RankItem getMyRank() {
        return myRank;
    }

    public List<RankItem> getWcRankList() {
        return wcRankList;
    }

    public void setMyRank(RankItem myRank) {
        this.myRank = myRank;
    }

    public void setWcRankList(List<RankItem> wcRankList) {
        this.wcRankList = wcRankList;
    }

    @Override
    public String toString() {
        return "TixianGoldRankVo{" +
                "myRank=" + myRank +
                ", wcRankList=" + wcRankList +
                '}';
    }

    public RankVo(RankItem myRank, List<RankItem> wcRankList) {
        this.myRank = myRank;
        this.wcRankList = wcRankList;
    }
}
