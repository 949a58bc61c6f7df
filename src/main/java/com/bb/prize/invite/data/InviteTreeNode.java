/*
 * Serializable entry in an invitation tree, held in public mutable fields.
 */
package com.bb.prize.invite.data;

import java.io.Serializable;

public class InviteTreeNode implements Serializable {
    public String createTime;
    public String msg;
    public String nickname;
    public int treeAge;
    public int userId;
}
