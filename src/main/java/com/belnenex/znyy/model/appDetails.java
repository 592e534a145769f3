/*
 * Holds one app-store app, which Jackson fills from JSON while skipping unknown keys. The app is
 * flattened into a Parcel so it can be handed between screens. writeToParcel and CREATOR must
 * agree on one order: eight strings as one array, then the screenshots array, then update_time and
 * file_size.
 */
package com.belnenex.znyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** An app of the store in full; passed to the detail screen as a parcel. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class appDetails implements Parcelable {
    public String id, title, publisher, description, version, icon, package_name, download_url;
    /**
     * If the JSON lacks the key, this stays an empty array rather than null.
     */
    public String[] screenshots = new String[0];
    public long update_time, file_size;

    public long getUpdate_time() { return update_time; }
    public long getFile_size() { return file_size; }
    public String getDownload_url() { return download_url; }
    public String getPackage_name() { return package_name; }
    public String getDescription() { return description; }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The position of each field in this array is the index that createFromParcel reads back.
        // A new field must take the same index on both sides.
        out.writeStringArray(new String[] {id, title, publisher, description, version, icon, package_name, download_url});
        out.writeStringArray(screenshots);
        out.writeLong(update_time);
        out.writeLong(file_size);
    }

    public static final Creator<appDetails> CREATOR = new Creator<appDetails>() {
        public appDetails createFromParcel(Parcel in) {
            appDetails d = new appDetails();
            // s[0] to s[7] follow the order written by writeToParcel. Reading them in another
            // order would swap fields silently.
            String[] s = in.createStringArray();
            d.id = s[0]; d.title = s[1]; d.publisher = s[2]; d.description = s[3];
            d.version = s[4]; d.icon = s[5]; d.package_name = s[6]; d.download_url = s[7];
            d.screenshots = in.createStringArray();
            d.update_time = in.readLong();
            d.file_size = in.readLong();
            return d;
        }

        public appDetails[] newArray(int size) {
            return new appDetails[size];
        }
    };
}
