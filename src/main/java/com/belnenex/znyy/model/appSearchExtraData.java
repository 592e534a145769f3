/*
 * Carries one integer count between Android components as a Parcelable. writeToParcel writes the
 * count and CREATOR reads it back into a new instance, so both sides must keep the same order if
 * fields are added.
 */
package com.belnenex.znyy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class appSearchExtraData implements Parcelable {
    int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(total);
    }

    public static final Parcelable.Creator<appSearchExtraData> CREATOR
            = new Parcelable.Creator<appSearchExtraData>() {
        public appSearchExtraData createFromParcel(Parcel in) {
            appSearchExtraData value = new appSearchExtraData();
            // Reads back the single int that writeToParcel wrote.
            value.total = in.readInt();
            return value;
        }

        public appSearchExtraData[] newArray(int size) {
            return new appSearchExtraData[size];
        }
    };

    public appSearchExtraData() {
    }
}
