/*
 * Carries a success flag, a message and a message id through an Android Parcel. writeToParcel and
 * the protected constructor must keep the order byte, string, long.
 */
package com.garvolio.basemodel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MuaGroupString implements Parcelable {
  public boolean isSuccess;
  public String message;
  public long messageId;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The flag is stored as byte 1 or 0, and any non-zero byte reads back as true.
    dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
    dest.writeString(this.message);
    dest.writeLong(this.messageId);
  }

  protected MuaGroupString(Parcel in) {
    this.isSuccess = in.readByte() != 0;
    this.message = in.readString();
    this.messageId = in.readLong();
  }

  public static final Parcelable.Creator<MuaGroupString> CREATOR =
      new Parcelable.Creator<MuaGroupString>() {
        @Override
        public MuaGroupString[] newArray(int size) {
          return new MuaGroupString[size];
        }

        @Override
        public MuaGroupString createFromParcel(Parcel source) {
          return new MuaGroupString(source);
        }
      };
}
