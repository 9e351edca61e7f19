package com.garvolio.framework.album.easyalbum;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * One picture or video of the phone's media store. {@link #getUri()} is the file uri of its path
 * (its {@code getPath()} is the file path); {@link #getProperUri()} is its content uri, which
 * loaders use because it stays readable under scoped storage.
 */
public final class MediaData implements Parcelable {
  public final long id;
  public final String path;
  public final String mimeType;
  public final long size;
  /** Milliseconds; 0 for pictures. */
  public final long duration;
  /** Last change, in seconds since the epoch, as the media store reports it. */
  public final long modifiedTime;

  public MediaData(long id, String path, String mimeType, long size, long duration, long modifiedTime) {
    this.id = id;
    this.path = path;
    this.mimeType = mimeType;
    this.size = size;
    this.duration = duration;
    this.modifiedTime = modifiedTime;
  }

  @NonNull
  public Uri getUri() {
    return Uri.fromFile(new File(path == null ? "" : path));
  }

  @NonNull
  public Uri getProperUri() {
    Uri collection = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    return ContentUris.withAppendedId(collection, id);
  }

  public long getDuration() {
    return duration;
  }

  public boolean isVideo() {
    return mimeType != null && mimeType.startsWith("video/");
  }

  public boolean isGif() {
    return "image/gif".equalsIgnoreCase(mimeType);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    MediaData other = (MediaData) obj;
    return id == other.id && (path == null ? other.path == null : path.equals(other.path));
  }

  @Override
  public int hashCode() {
    return Long.valueOf(id).hashCode() * 31 + (path == null ? 0 : path.hashCode());
  }

  @NonNull
  @Override
  public String toString() {
    return "MediaData{id=" + id + ", path='" + path + "', mimeType='" + mimeType + "', size=" + size
        + ", duration=" + duration + ", modifiedTime=" + modifiedTime + '}';
  }

  public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
    @Override
    public MediaData createFromParcel(Parcel source) {
      return new MediaData(source);
    }

    @Override
    public MediaData[] newArray(int size) {
      return new MediaData[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    // The write order must match the read order in MediaData(Parcel).
    dest.writeLong(id);
    dest.writeString(path);
    dest.writeString(mimeType);
    dest.writeLong(size);
    dest.writeLong(duration);
    dest.writeLong(modifiedTime);
  }

  private MediaData(Parcel in) {
    id = in.readLong();
    path = in.readString();
    mimeType = in.readString();
    size = in.readLong();
    duration = in.readLong();
    modifiedTime = in.readLong();
  }
}
