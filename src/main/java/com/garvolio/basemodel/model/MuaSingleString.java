/*
 * Wraps a single string value that can be copied into another instance with cloneObj or sent
 * through an Android Parcel. writeToParcel and the Parcel constructor write and read just that one
 * string.
 */
package com.garvolio.basemodel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MuaSingleString implements Parcelable {
  public String value;

  //-------------------- Start  复制对象 ------------------------

  /**
   * 复制对象
   *
   * @param original 被复制的对象
   * @param newObject 新对象
   */
  public static void cloneObj(MuaSingleString original, MuaSingleString newObject) {
    // Shares the same String reference rather than copying its characters. Both arguments must be
    // non-null.
    newObject.value = original.value;
  }

  //-------------------- End  复制对象 ----------------------------

  public MuaSingleString() {}

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.value);
  }

  /**
   * Used by CREATOR to rebuild the object from the single string that writeToParcel wrote.
   */
  public MuaSingleString(Parcel in) {
    this.value = in.readString();
  }

  public static final Parcelable.Creator<MuaSingleString> CREATOR =
      new Parcelable.Creator<MuaSingleString>() {
        @Override
        public MuaSingleString[] newArray(int size) {
          return new MuaSingleString[size];
        }

        @Override
        public MuaSingleString createFromParcel(Parcel source) {
          return new MuaSingleString(source);
        }
      };
}
