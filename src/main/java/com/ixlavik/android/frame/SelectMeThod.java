/*
 * Carries one select-dialog row through a Parcel: writeToParcel writes the label id, discount rate
 * and method id, and CREATOR rebuilds the row from them.
 */
package com.ixlavik.android.frame;

import android.os.Parcel;
import android.os.Parcelable;

/** One row of the select dialog: a payment method, its label's string id and its discount rate. */
public class SelectMeThod implements Parcelable {
	public final String methodLabelStringId;
	public final double discountRate;
	public final int methodId;

	public SelectMeThod(String methodLabelStringId, double discountRate, int methodId) {
		this.methodLabelStringId = methodLabelStringId;
		this.discountRate = discountRate;
		this.methodId = methodId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order (string, double, int) must match the read order in createFromParcel, or
		// the fields come back shifted.
		out.writeString(methodLabelStringId);
		out.writeDouble(discountRate);
		out.writeInt(methodId);
	}

	public static final Creator<SelectMeThod> CREATOR = new Creator<SelectMeThod>() {
		@Override
		public SelectMeThod createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so these reads follow the write order above.
			return new SelectMeThod(in.readString(), in.readDouble(), in.readInt());
		}

		@Override
		public SelectMeThod[] newArray(int size) {
			return new SelectMeThod[size];
		}
	};
}
