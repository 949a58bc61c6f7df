/*
 * Video ad task record that is filled from the task-list response and passed between screens as a
 * Parcelable. The parcel layout is fixed: each of the four Integer fields is written as a presence
 * byte (0 for null, 1 followed by the int), then five strings follow in declaration order. The
 * Parcel constructor reads them back in that exact order, so any field change must update both
 * methods together. The class also implements Serializable.
 */
package com.bb.prize.videoad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoAdTaskVo implements Serializable, Parcelable {
	private Integer id;
	private Integer gold;
	//每日视频显示次数
	private Integer timesOfDay;
	//总次数
	private Integer timesCount;
	private String imgUrl;
	private String suspendedText;
	private String suspendedTextGold;

	/**
	 * 不显示的隐藏区域
	 */
	private String hideArea;

	/**
	 * 广告位id
	 */
	private String adId;

	/**
	 * An empty value makes VideoAdTaskListActivity reject a tap on this task with a debug toast.
	 */
	public String getAdId() {
		return adId;
	}

	public Integer getGold() {
		return gold;
	}

	public String getHideArea() {
		return hideArea;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * VideoAdTaskAdapter picks the GIF or the still loader from this URL's ".gif" suffix, and
	 * clears the row when it is empty.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public String getSuspendedText() {
		return suspendedText;
	}

	public String getSuspendedTextGold() {
		return suspendedTextGold;
	}

	public Integer getTimesCount() {
		return timesCount;
	}

	public Integer getTimesOfDay() {
		return timesOfDay;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setGold(Integer gold) {
		this.gold = gold;
	}

	public void setHideArea(String hideArea) {
		this.hideArea = hideArea;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setSuspendedText(String suspendedText) {
		this.suspendedText = suspendedText;
	}

	public void setSuspendedTextGold(String suspendedTextGold) {
		this.suspendedTextGold = suspendedTextGold;
	}

	public void setTimesCount(Integer timesCount) {
		this.timesCount = timesCount;
	}

	public void setTimesOfDay(Integer timesOfDay) {
		this.timesOfDay = timesOfDay;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no special objects such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A presence byte comes before each boxed value, because Parcel.writeInt cannot carry
		// null; unboxing a null here would throw.
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(this.id);
		}
		if (gold == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(this.gold);
		}
		if (timesOfDay == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(this.timesOfDay);
		}
		if (timesCount == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(this.timesCount);
		}
		// writeString accepts null and readString returns it, so strings need no presence flag.
		dest.writeString(this.imgUrl);
		dest.writeString(this.suspendedText);
		dest.writeString(this.suspendedTextGold);
		dest.writeString(this.hideArea);
		dest.writeString(this.adId);
	}

	public VideoAdTaskVo() {
	}

	/**
	 * Reads must mirror writeToParcel byte for byte; a mismatch shifts every later field.
	 */
	protected VideoAdTaskVo(Parcel in) {
		if (in.readByte() == 0) {
			this.id = null;
		} else {
			this.id = in.readInt();
		}
		if (in.readByte() == 0) {
			this.gold = null;
		} else {
			this.gold = in.readInt();
		}
		if (in.readByte() == 0) {
			this.timesOfDay = null;
		} else {
			this.timesOfDay = in.readInt();
		}
		if (in.readByte() == 0) {
			this.timesCount = null;
		} else {
			this.timesCount = in.readInt();
		}
		this.imgUrl = in.readString();
		this.suspendedText = in.readString();
		this.suspendedTextGold = in.readString();
		this.hideArea = in.readString();
		this.adId = in.readString();
	}

	/**
	 * Parcelable requires this CREATOR, and Intent.getParcelableArrayListExtra uses it to rebuild
	 * the list.
	 */
	public static final Creator<VideoAdTaskVo> CREATOR = new Creator<VideoAdTaskVo>() {
		@Override
		public VideoAdTaskVo createFromParcel(Parcel source) {
			return new VideoAdTaskVo(source);
		}

		@Override
		public VideoAdTaskVo[] newArray(int size) {
			return new VideoAdTaskVo[size];
		}
	};
}
