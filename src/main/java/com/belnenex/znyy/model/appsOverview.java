/*
 * Holds one app entry that Jackson can fill from JSON and that Android can pass in a Parcel. The
 * class annotation makes unknown JSON keys get skipped. writeToParcel and CREATOR move only eight
 * of the thirteen fields, in one fixed order. After a Parcel round trip, version_code,
 * update_time, file_size, hid and kinds come back as 0 or null.
 */
package com.belnenex.znyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown lets the JSON carry extra keys without a deserialization error; keys missing from
 * the JSON leave their fields at the Java defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appsOverview implements Parcelable{
    public String getDownload_url() {
        return download_url;
    }

    public int getFile_size() {
        return file_size;
    }

    public String[] getHid() {
        return hid;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String[] getKinds() {
        return kinds;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setHid(String[] hid) {
        this.hid = hid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKinds(String[] kinds) {
        this.kinds = kinds;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String id;
    public String url;
    public String package_name;
    public String icon;
    public String title;
    public int type;
    public String version_name;
    public int version_code;
    public int update_time;
    public int file_size;
    public String download_url;
    /**
     * hid and kinds are arrays. Their getters return the stored array itself, so a caller that
     * changes an element changes this object too.
     */
    public String[] hid;

    public String[] kinds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, url, package_name, icon, title, type, version_name, download_url.
        // createFromParcel must read the same types in the same sequence, or every later field is
        // misaligned.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.package_name);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.version_name);
        dest.writeString(this.download_url);
    }
    public static final Parcelable.Creator<appsOverview> CREATOR
            = new Parcelable.Creator<appsOverview>() {
        public appsOverview createFromParcel(Parcel in) {
            // Starts from the no-argument constructor, so each field not read below keeps its Java
            // default of 0 or null.
            appsOverview value = new appsOverview();
            value.id = in.readString();
            value.url = in.readString();
            value.package_name = in.readString();
            value.icon = in.readString();
            value.title = in.readString();
            value.type = in.readInt();
            value.version_name = in.readString();
            value.download_url = in.readString();
            return value;
        }

        public appsOverview[] newArray(int size) {
            return new appsOverview[size];
        }
    };
    /**
     * CREATOR builds instances through this constructor, and Jackson's default bean binding also
     * needs a no-argument constructor.
     */
    public appsOverview(){};

}
