package com.mireto.app.Vo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getSignInInfo. signInType 0: sign in after a video, other: sign in at once.
 */
public class SignInNewObj implements Serializable {
    private int signInType;
    private List<SignInNewItemVo> signInList;
    private List<SignInBoxtemVo> boxList;

    public int getSignInType() {
        return signInType;
    }

    public void setSignInType(int signInType) {
        this.signInType = signInType;
    }

    public List<SignInNewItemVo> getSignInList() {
        return signInList;
    }

    public void setSignInList(List<SignInNewItemVo> signInList) {
        this.signInList = signInList;
    }

    public List<SignInBoxtemVo> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<SignInBoxtemVo> boxList) {
        this.boxList = boxList;
    }
}
