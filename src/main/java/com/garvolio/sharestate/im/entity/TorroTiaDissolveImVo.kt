/*
 * Parcelable value for a dissolve message, carrying sender and receiver uids, text fields, an icon
 * and a record id. Only a marker int is parcelled, so an unparcelled copy has zero uids, a zero
 * record id and null strings.
 */
package com.garvolio.sharestate.im.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaDissolveImVo : Parcelable {
  var recvUid: Long = 0L

  var sendUid: Long = 0L

  var title: String? = null

  var content: String? = null

  var icon: String? = null

  var recordId: Long = 0L

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Properties are not parcelled; only a presence marker is written.
    dest.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TorroTiaDissolveImVo> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<TorroTiaDissolveImVo> {
    override fun newArray(size: Int): Array<TorroTiaDissolveImVo?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): TorroTiaDissolveImVo {
      // Reads the one marker int that writeToParcel wrote, keeping later reads on a shared parcel
      // aligned.
      parcel.readInt()
      return TorroTiaDissolveImVo()
    }
  }
}
