package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * The signed-in user (reply of loginWithWX, getUserInfo, generateToken). Callers read the fields directly.
 */
public class UserVo implements Serializable {

    public int userId;
    public String token;
    public String nickName;
    public String headurl;
    public String defaultImage;
    public String mobile;
    public String account;
    public String username;
    public String idCard;
    public String invitationCode;
    public Integer pid;
    public int sex;
    public long birthday;
    public int status;
    public int newUser;
    public int ifFirstTime;
    public int signIn;
    public String signInReward;
    public int signInRewardType;
    public String appFirstChannel;
    public String planId;
    public long loginTme;
}
