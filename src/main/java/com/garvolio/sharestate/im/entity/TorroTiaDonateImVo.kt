/*
 * Parcelable value for a donate message, carrying sender and receiver uids, text fields, a donated
 * id and a nested gift. Only a marker int is parcelled, so an unparcelled copy has zero uids and
 * null strings.
 */
package com.garvolio.sharestate.im.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaDonateImVo : Parcelable {
  var recvUid: Long = 0L

  var sendUid: Long = 0L

  var title: String? = null

  var content: String? = null

  var donatedId: String? = null

  /**
   * The nested gift is not written either, so it is null after unparcelling.
   */
  var gift: TorroTiaGiftVo? = null

  var hint: String? = null

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Properties are not parcelled; only a presence marker is written.
    dest.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TorroTiaDonateImVo> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<TorroTiaDonateImVo> {
    override fun newArray(size: Int): Array<TorroTiaDonateImVo?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): TorroTiaDonateImVo {
      // Reads the one marker int that writeToParcel wrote, keeping later reads aligned.
      parcel.readInt()
      return TorroTiaDonateImVo()
    }
  }
}
