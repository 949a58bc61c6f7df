/*
 * Ad settings: a new-user flag kept as an int, and a splash time kept as text.
 */
package com.mireto.app.Vo;

public class AdConfigBean {
    private int newUser;
    /**
     * Stored as a String. Callers must parse it before using it as a number.
     */
    private String splashBgTime;

    public int getNewUser() {
        return newUser;
    }

    public String getSplashBgTime() {
        return splashBgTime;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setSplashBgTime(String splashBgTime) {
        this.splashBgTime = splashBgTime;
    }
}
