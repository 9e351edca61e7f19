/*
 * Holds two optional text style strings, textSize and textColor. It uses the same Parcelable
 * pattern, where only one int is written and read, so both strings come back null after a parcel
 * round trip.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaCarExpand : Parcelable {
    var textSize: String? = null
    var textColor: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaCarExpand> {
        override fun createFromParcel(parcel: Parcel): MuaCarExpand {
            parcel.readInt()
            return MuaCarExpand()
        }

        override fun newArray(size: Int): Array<MuaCarExpand?> {
            return arrayOfNulls(size)
        }
    }
}
