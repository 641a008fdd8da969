package com.mirono.epg.cooperation.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user (uid, hid, oemid) that MironoAIDL.getMironoUser hands to a bound caller.
 */
public class MironoUser implements Parcelable {

	private String uid;
	private String hid;
	private String oemid;

	public MironoUser() {
	}

	private MironoUser(Parcel in) {
		uid = in.readString();
		hid = in.readString();
		oemid = in.readString();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(hid);
		dest.writeString(oemid);
	}

	public static final Parcelable.Creator<MironoUser> CREATOR = new Parcelable.Creator<MironoUser>() {
		@Override
		public MironoUser createFromParcel(Parcel in) {
			return new MironoUser(in);
		}

		@Override
		public MironoUser[] newArray(int size) {
			return new MironoUser[size];
		}
	};
}
