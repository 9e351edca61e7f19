/*
 * Parcelable base message with optional content. Parcelling keeps only a marker int, so content is
 * lost and a blank instance comes back.
 */
package com.garvolio.sharestate.im.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
open class MuaImSystemMsg : Parcelable {
  var content: String? = null

  /**
   * Subclasses override this and writeToParcel, and declare their own CREATOR so they unparcel as
   * their own type.
   */
  open override fun describeContents(): Int = 0

  open override fun writeToParcel(dest: Parcel, flags: Int) {
    // Properties are not parcelled; only a presence marker is written.
    dest.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MuaImSystemMsg> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<MuaImSystemMsg> {
    override fun newArray(size: Int): Array<MuaImSystemMsg?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): MuaImSystemMsg {
      // Reads the marker so the parcel cursor stays in step with the single int that was written.
      parcel.readInt()
      return MuaImSystemMsg()
    }
  }
}
