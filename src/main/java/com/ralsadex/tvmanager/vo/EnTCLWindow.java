/*
 * A Parcelable enum of window targets, written to a Parcel as its ordinal and read back by
 * indexing values().
 */
package com.ralsadex.tvmanager.vo;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnTCLWindow implements android.os.Parcelable {
	EN_TCL_MAIN, // Main window
	EN_TCL_SUB_WINDOW, // Sub-window
	EN_TCL_MAX_WINDOW;
	
	public static final Parcelable.Creator<EnTCLWindow> CREATOR = new Parcelable.Creator<EnTCLWindow>() {
		public EnTCLWindow createFromParcel(Parcel in) {
			// Both sides must use the same constant order, and an index outside 0..2 throws
			// ArrayIndexOutOfBoundsException.
			return EnTCLWindow.values()[in.readInt()];
		}

		public EnTCLWindow[] newArray(int size) {
			return new EnTCLWindow[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(ordinal());
	}

}
