package com.bb.prize.business.drink.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /drinkWater/select/report: the days oldest first; the chart draws the
 * first seven from left to right.
 */
public class DrinkReportResponse implements Serializable {
    private List<DrinkReportItem> reportList;

    public List<DrinkReportItem> getReportList() {
        return reportList;
    }

    public void setReportList(List<DrinkReportItem> reportList) {
        this.reportList = reportList;
    }

    public DrinkReportResponse() {
    }
}
