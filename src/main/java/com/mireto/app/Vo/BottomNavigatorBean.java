/*
 * Holds the image addresses for a bottom navigation bar: a normal and a selected icon for each of
 * five slots plus one refresh icon, eleven Strings in all. Each field has one getter and one
 * setter that store and return the value unchanged, and the class adds no logic of its own.
 */
package com.mireto.app.Vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * With no arguments this annotation lists no property names and keeps ignoreUnknown at its default
 * of false, so whether unknown JSON keys fail is left to the mapper's own configuration.
 */
@JsonIgnoreProperties
public class BottomNavigatorBean {
    /**
     * Icons come in pairs per slot, one ending in Norm and one in Sel, for the first, second,
     * middle, third and fourth slots.
     */
    private String firstIconNorm;
    private String firstIconSel;
    private String fourthIconNorm;
    private String fourthIconSel;
    /**
     * Fields are declared alphabetically, not by slot position, and their order has no effect on
     * behavior.
     */
    private String middleIconNorm;
    private String middleIconSel;
    /**
     * refreshIcon stands alone, with no Norm or Sel counterpart.
     */
    private String refreshIcon;
    private String secondIconNorm;
    private String secondIconSel;
    private String thirdIconNorm;
    private String thirdIconSel;

    /**
     * Any icon missing from the source stays null.
     */
    public String getFirstIconNorm() {
        return firstIconNorm;
    }

    public String getFirstIconSel() {
        return firstIconSel;
    }

    public String getFourthIconNorm() {
        return fourthIconNorm;
    }

    public String getFourthIconSel() {
        return fourthIconSel;
    }

    public String getMiddleIconNorm() {
        return middleIconNorm;
    }

    public String getMiddleIconSel() {
        return middleIconSel;
    }

    public String getRefreshIcon() {
        return refreshIcon;
    }

    public String getSecondIconNorm() {
        return secondIconNorm;
    }

    public String getSecondIconSel() {
        return secondIconSel;
    }

    public String getThirdIconNorm() {
        return thirdIconNorm;
    }

    public String getThirdIconSel() {
        return thirdIconSel;
    }

    /**
     * Setters accept null or empty strings and overwrite any earlier value, so a later call
     * replaces the icon.
     */
    public void setFirstIconNorm(String firstIconNorm) {
        this.firstIconNorm = firstIconNorm;
    }

    public void setFirstIconSel(String firstIconSel) {
        this.firstIconSel = firstIconSel;
    }

    public void setFourthIconNorm(String fourthIconNorm) {
        this.fourthIconNorm = fourthIconNorm;
    }

    public void setFourthIconSel(String fourthIconSel) {
        this.fourthIconSel = fourthIconSel;
    }

    public void setMiddleIconNorm(String middleIconNorm) {
        this.middleIconNorm = middleIconNorm;
    }

    public void setMiddleIconSel(String middleIconSel) {
        this.middleIconSel = middleIconSel;
    }

    /**
     * Setting the refresh icon leaves every slot icon untouched, and no setter here changes more
     * than its own field.
     */
    public void setRefreshIcon(String refreshIcon) {
        this.refreshIcon = refreshIcon;
    }

    public void setSecondIconNorm(String secondIconNorm) {
        this.secondIconNorm = secondIconNorm;
    }

    public void setSecondIconSel(String secondIconSel) {
        this.secondIconSel = secondIconSel;
    }

    public void setThirdIconNorm(String thirdIconNorm) {
        this.thirdIconNorm = thirdIconNorm;
    }

    public void setThirdIconSel(String thirdIconSel) {
        this.thirdIconSel = thirdIconSel;
    }
}
