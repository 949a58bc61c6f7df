package com.bb.prize.business.drink.model;

import java.io.Serializable;

/**
 * One day of the drink report: the date label and the cups drunk that day.
 */
public class DrinkReportItem implements Serializable {
    private String date;
    private int drinkNum;

    public String getDate() {
        return date;
    }

    public int getDrinkNum() {
        return drinkNum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrinkNum(int drinkNum) {
        this.drinkNum = drinkNum;
    }

    public DrinkReportItem() {
    }
}
