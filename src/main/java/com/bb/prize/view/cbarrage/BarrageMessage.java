/*
 * Serializable data holder for one barrage message: the comment text, the sender's id, nickname
 * and avatar URL, a praise count and flag, a type and a text color. Apart from getTextColor, the
 * accessors are plain field reads and writes.
 */
package com.bb.prize.view.cbarrage;

import java.io.Serializable;

public class BarrageMessage implements Serializable {

	/**
	 * The fixed serialVersionUID keeps stored or passed instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 3509238350618970363L;
	private boolean praised;
	private String bulletScreenId;
	private String comment;
	private String headUrl;
	private String nickName;
	private String userid;
	private int praiseNum;
	private String type;
	private String textColor;

	public String getBulletScreenId() {
		return bulletScreenId;
	}

	public String getComment() {
		return comment;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	/**
	 * Falls back to white ("#ffffff") when no color was set. The default is written back into the
	 * field, so later reads and serialization both see it.
	 */
	public String getTextColor() {
		if (textColor == null) {
			textColor = "#ffffff";
		}
		return textColor;
	}

	public String getType() {
		return type;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setBulletScreenId(String bulletScreenId) {
		this.bulletScreenId = bulletScreenId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
