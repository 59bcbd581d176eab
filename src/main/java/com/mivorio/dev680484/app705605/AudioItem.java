/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance
 * through the private constructor, so every round trip yields an empty object.
 */
package com.mivorio.dev680484.app705605;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
implements Parcelable
{
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
  
  }
  
  private AudioItem()
  {
  
  }
  
  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
  {
    public AudioItem createFromParcel(Parcel in)
    {
      return new AudioItem();
    }
    
    public AudioItem[] newArray(int size)
    {
      return new AudioItem[size];
    }
  };
}
