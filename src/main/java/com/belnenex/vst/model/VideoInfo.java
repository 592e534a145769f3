/*
 * Holds one video's catalogue details, filled by Jackson from JSON or rebuilt from an Android
 * Parcel when passed between components. Fields are public and also reachable through plain
 * getters and setters, so Jackson can bind either way. Parcelling carries only title, act, area,
 * cat, desc, clarity, uuid, pic and year, so the other fields come back at their defaults (null or
 * 0) after a round trip.
 */
package com.belnenex.vst.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Without ignoreUnknown, any JSON key lacking a matching field or setter would make Jackson throw
 * instead of building the object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo implements Parcelable {

    public String title; //片名
    public String act; //演员
    public String area;  //地区
    public String cat;  //影片分类
    public String desc; //描述
    public String clarity;
    public int year;  //年份
    public String pic;  //图片
    public String uuid;
    public int hits; //点击量
    public int cid;
    public int cation;
    public int love;
    public String mark;
    public String bg;

    public String getAct() {
        return act;
    }

    public String getArea() {
        return area;
    }

    public String getBg() {
        return bg;
    }

    public String getCat() {
        return cat;
    }

    public int getCation() {
        return cation;
    }

    public int getCid() {
        return cid;
    }

    public String getClarity() {
        return clarity;
    }

    public String getDesc() {
        return desc;
    }

    public int getHits() {
        return hits;
    }

    public int getLove() {
        return love;
    }

    public String getMark() {
        return mark;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public int getYear() {
        return year;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setCation(int cation) {
        this.cation = cation;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight strings and then one int, and createFromParcel must read them in exactly this
     * order: a Parcel has no field names, so a swap would silently put values in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(act);
        dest.writeString(area);
        dest.writeString(cat);
        dest.writeString(desc);
        dest.writeString(clarity);
        dest.writeString(uuid);
        dest.writeString(pic);
        dest.writeInt(year);
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

        @Override
        public VideoInfo createFromParcel(Parcel in) {
            // Starts from the no-arg constructor, so hits, cid, cation, love, mark and bg stay 0
            // or null because writeToParcel never wrote them.
            VideoInfo dst = new VideoInfo();
            dst.title = in.readString();
            dst.act = in.readString();
            dst.area = in.readString();
            dst.cat = in.readString();
            dst.desc = in.readString();
            dst.clarity = in.readString();
            dst.uuid = in.readString();
            dst.pic = in.readString();
            dst.year = in.readInt();
            return dst;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }

    };

}
