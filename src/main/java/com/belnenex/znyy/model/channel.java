/*
 * Holds a channel record that Jackson can fill from JSON, ignoring unknown keys, and that Android
 * can pass in a Parcel. Only name and mvid cross the Parcel, so after a round trip area, no and
 * repeat read back as null, null and 0.
 */
package com.belnenex.znyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class channel implements android.os.Parcelable{
    public String getArea() {
        return area;
    }

    public String getMvid() {
        return mvid;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setMvid(String mvid) {
        this.mvid = mvid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    private String area;
    String mvid ;
    String name ;
    private String no;
    private int repeat;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name is written before mvid, and createFromParcel reads them in that same order;
        // swapping one side would put each value into the other field.
        dest.writeString(name);
        dest.writeString(mvid);

    }
    public static final Parcelable.Creator<channel> CREATOR
            = new Parcelable.Creator<channel>() {
        public channel createFromParcel(Parcel in) {
            channel value = new channel();
            value.name = in.readString();
            value.mvid = in.readString();
            return value;
        }

        public channel[] newArray(int size) {
            return new channel[size];
        }
    };
    /**
     * Used by CREATOR, and needed by Jackson, which binds through a no-argument constructor.
     */
    public channel() {
    }

}
