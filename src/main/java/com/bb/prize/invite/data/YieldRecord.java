/*
 * Serializable yield entry for one date, holding total, direct-disciple and disciple-of-disciple
 * yields as strings. totalYield is stored on its own, not computed from the other two, so it may
 * not equal their sum, and no numeric checks are made.
 */
package com.bb.prize.invite.data;

import java.io.Serializable;

public class YieldRecord implements Serializable {

    private String date;
    private String discipleDiscipleYield;
    private String discipleYield;
    private String totalYield;

    public String getDate() {
        return date;
    }

    public String getDiscipleDiscipleYield() {
        return discipleDiscipleYield;
    }

    public String getDiscipleYield() {
        return discipleYield;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDiscipleDiscipleYield(String discipleDiscipleYield) {
        this.discipleDiscipleYield = discipleDiscipleYield;
    }

    public void setDiscipleYield(String discipleYield) {
        this.discipleYield = discipleYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }
}
