package com.dranero.view.chart;

/**
 * One point of the line chart: its label on the x axis, its value and the top of the y axis.
 */
public class LineChartData {
    private String date;
    private int curCount;
    private int maxCount;

    public LineChartData(String date, int curCount, int maxCount) {
        this.date = date;
        this.curCount = curCount;
        this.maxCount = maxCount;
    }

    public String getDate() {
        return date;
    }

    public int getCurCount() {
        return curCount;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
