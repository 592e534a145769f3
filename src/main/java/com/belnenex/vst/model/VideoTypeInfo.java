/*
 * Pairs a name with a top id string and lets the pair cross component boundaries as an Android
 * Parcelable.
 */
package com.belnenex.vst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoTypeInfo
  implements Parcelable
{
  public static final Parcelable.Creator<VideoTypeInfo> CREATOR = new Parcelable.Creator()
  {
    // Reads name before topid to match writeToParcel, while the two-argument constructor takes
    // them the other way round, topid first.
    public VideoTypeInfo createFromParcel(Parcel parcel)
    {
      VideoTypeInfo info = new VideoTypeInfo();
      info.vst_name = parcel.readString();
      info.vst_topid = parcel.readString();
      return info;
    }

    public VideoTypeInfo[] newArray(int size)
    {
      return new VideoTypeInfo[size];
    }
  };
  public String vst_name;
  public String vst_topid;

  public VideoTypeInfo()
  {
  }

  public VideoTypeInfo(String topid, String name)
  {
    this.vst_topid = topid;
    this.vst_name = name;
  }

  public int describeContents()
  {
    return 0;
  }

  public String getVst_name()
  {
    return this.vst_name;
  }

  public String getVst_topid()
  {
    return this.vst_topid;
  }

  public void setVst_name(String name)
  {
    this.vst_name = name;
  }

  public void setVst_topid(String topid)
  {
    this.vst_topid = topid;
  }

  /**
   * The order here must mirror createFromParcel, or name and topid would trade places after
   * unparcelling.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.vst_name);
    parcel.writeString(this.vst_topid);
  }
}
