/*
 * Holds one video source entry that Jackson can fill from JSON, skipping unknown keys, and that
 * Android can pass in a Parcel. writeToParcel sends name, mvid, volumeid and index, and CREATOR
 * reads them back in the same order into a new instance. bigimg, imgpath, introduction and
 * sourcegroup are not sent. After a Parcel round trip they are null, null, null and 0.
 */
package com.belnenex.znyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class moviesource implements Parcelable{
    private String bigimg;
    private String imgpath;
    /**
     * index is the only numeric field that crosses the Parcel; it is written with writeInt after
     * the three strings.
     */
    int index ;
    private String introduction;
    String mvid ;
    String name ;
    private long sourcegroup ;
    String volumeid ;

    public String getBigimg() {
        return bigimg;
    }

    public String getImgpath() {
        return imgpath;
    }

    public int getIndex() {
        return index;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMvid() {
        return mvid;
    }

    public String getName() {
        return name;
    }

    public long getSourcegroup() {
        return sourcegroup;
    }

    public String getVolumeid() {
        return volumeid;
    }

    public void setBigimg(String bigimg) {
        this.bigimg = bigimg;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMvid(String mvid) {
        this.mvid = mvid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourcegroup(long sourcegroup) {
        this.sourcegroup = sourcegroup;
    }

    public void setVolumeid(String volumeid) {
        this.volumeid = volumeid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is three strings and then one int. createFromParcel reads the same sequence,
        // so any change on one side must be made on the other as well.
        dest.writeString(name);
        dest.writeString(mvid);
        dest.writeString(volumeid);
        dest.writeInt(index);

    }
    public static final Parcelable.Creator<moviesource> CREATOR
            = new Parcelable.Creator<moviesource>() {
        public moviesource createFromParcel(Parcel in) {
            moviesource value = new moviesource();
            value.name = in.readString();
            value.mvid = in.readString();
            value.volumeid = in.readString();
            value.index = in.readInt();
            return value;
        }

        public moviesource[] newArray(int size) {
            return new moviesource[size];
        }
    };
    /**
     * CREATOR creates instances through this constructor, and Jackson's default binding needs it
     * too.
     */
    public moviesource() {
    }

}
