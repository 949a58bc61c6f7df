/*
 * Serializable holder for a friend's avatar URL and nickname, with plain getters and setters and
 * no validation.
 */
package com.bb.prize.invite.data;

import java.io.Serializable;

public class FriendProfile implements Serializable {

    private String headUrl;
    private String nickName;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
