/*
 * Serializable sharing details, held in public mutable fields.
 */
package com.bb.prize.invite.data;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public String arCode;
    public String headImg;
    public String invitationCode;
    public String nickName;
}
