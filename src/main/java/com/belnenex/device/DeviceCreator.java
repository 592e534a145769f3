/*
 * Rebuilds a Device from a Parcel by reading fields in the order writeToParcel wrote them. The two
 * ints pass through String.valueOf so the string constructor can parse them back, which leaves
 * isAp false and score 10.
 */
package com.belnenex.device;

import android.os.Parcel;
import android.os.Parcelable;

class DeviceCreator implements Parcelable.Creator {
    public Device readDevice(Parcel source) {
        return new Device(source.readString(), source.readString(),
                String.valueOf(source.readInt()), String.valueOf(source.readInt()),
                source.readString());
    }

    public Device[] newDeviceArray(int size) {
        return new Device[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readDevice(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDeviceArray(size);
    }
}
