/*
 * Parcelable gift description with icon, name, count, id and price. Only a marker int is
 * parcelled, so an unparcelled gift has null strings and zero numbers, whatever it held before.
 */
package com.garvolio.sharestate.im.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaGiftVo : Parcelable {
  var giftIcon: String? = null

  var giftName: String? = null

  var giftNum: Int = 0

  var giftId: Long = 0L

  var giftPrice: Int = 0

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Properties are not parcelled; only a presence marker is written.
    dest.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TorroTiaGiftVo> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<TorroTiaGiftVo> {
    override fun newArray(size: Int): Array<TorroTiaGiftVo?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): TorroTiaGiftVo {
      // Consumes the single marker int so the parcel cursor matches what writeToParcel produced.
      parcel.readInt()
      return TorroTiaGiftVo()
    }
  }
}
