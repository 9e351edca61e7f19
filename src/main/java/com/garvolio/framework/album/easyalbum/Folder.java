/*
 * Immutable album folder made of a name and its media list, which can be passed through a Parcel.
 * updatedTime is copied from the first item's modifiedTime, or is 0 for an empty list, so the
 * list's order decides it. writeToParcel and the Parcel constructor must keep the same field
 * order: name, time, list.
 */
package com.garvolio.framework.album.easyalbum;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

@marker.EntityMarker
public final class Folder implements Parcelable {
  public final String name;
  public final long updatedTime;
  public final List<MediaData> mediaList;

  public Folder(String name, List<MediaData> mediaList) {
    this.name = name;
    this.mediaList = mediaList;
    // mediaList must be non-null. If the first item has modifiedTime 500 and a later item has 900,
    // updatedTime is still 500.
    updatedTime = mediaList.isEmpty() ? 0 : mediaList.get(0).modifiedTime;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    Folder folder = (Folder) obj;
    // A null name makes this comparison throw NullPointerException.
    return (updatedTime == folder.updatedTime) &&
        name.equals(folder.name) &&
        mediaList.equals(folder.mediaList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, updatedTime, mediaList);
  }

  public static final Creator<Folder> CREATOR = new Creator<Folder>() {
    @Override
    public Folder createFromParcel(Parcel source) {
      return new Folder(source);
    }

    @Override
    public Folder[] newArray(int size) {
      return new Folder[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeLong(updatedTime);
    // writeTypedList stores the item count followed by each item, which createTypedArrayList reads
    // back in the same order.
    dest.writeTypedList(mediaList);
  }

  protected Folder(Parcel in) {
    name = in.readString();
    updatedTime = in.readLong();
    // The stored updatedTime is restored as written rather than recomputed from the list.
    mediaList = in.createTypedArrayList(MediaData.CREATOR);
  }
}
