/*
 * Holds a Long, two nullable Long lists and an Int type code, and implements Parcelable with a
 * one-int marker: writeToParcel writes a single int, and the creator reads exactly that int back
 * before returning a new default instance.
 */
package com.garvolio.backpack.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 佩戴装扮
 */
@Keep
class MuaAdornBackpackDto : Parcelable {
    var toUid: Long =0
    var iconIds: List<Long>? =null
    var notIconIds: List<Long>?=null
    var iconType: Int =0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaAdornBackpackDto> = object : Parcelable.Creator<MuaAdornBackpackDto> {
            override fun createFromParcel(parcel: Parcel): MuaAdornBackpackDto {
                // Reading the one int keeps the parcel position in step with writeToParcel, so any
                // values written after this object are read from the right place.
                parcel.readInt()
                return MuaAdornBackpackDto()
            }

            override fun newArray(size: Int): Array<MuaAdornBackpackDto?> = arrayOfNulls(size)
        }
    }
}
