package com.garvolio.sharestate.im.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaSystemMsg : MuaImSystemMsg() {
  var recvUid: Long = 0L

  var sendUid: Long = 0L

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Properties are not parcelled; only a presence marker is written.
    dest.writeInt(1)
  }

  companion object {
    /**
     * Declared here so unparcelling this class yields TorroTiaSystemMsg, not the parent type.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<TorroTiaSystemMsg> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<TorroTiaSystemMsg> {
    override fun newArray(size: Int): Array<TorroTiaSystemMsg?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): TorroTiaSystemMsg {
      // Consumes the marker; recvUid, sendUid and content keep their defaults.
      parcel.readInt()
      return TorroTiaSystemMsg()
    }
  }
}
