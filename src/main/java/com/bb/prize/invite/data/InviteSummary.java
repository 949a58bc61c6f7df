/*
 * Serializable summary of a user's invitation stats, exposed as public mutable fields with no
 * accessors. Counts and ids are ints, money amounts are strings, and sharing details nest in a
 * ShareInfo.
 */
package com.bb.prize.invite.data;

import java.io.Serializable;
import java.util.List;

public class InviteSummary implements Serializable {

    public int friendsCount;
    public List<String> headImgList;
    /**
     * Kept as an int rather than a boolean; no value is checked here.
     */
    public int ifShowInviteCode;
    public int masterWorkerUserId;
    public String masterWorkerInvitationCode;
    public String masterWorkerRmb;
    public String masterWorkerName;
    public String masterWorkerHeadImg;
    public String expectedAnnualIncome;
    public String todayIncome;
    public String inviteRmb;
    public String inviteRmbTotal;
    public String apprenticeContribution;
    public String grandsonContribution;
    public ShareInfo showInvitePage;

}
