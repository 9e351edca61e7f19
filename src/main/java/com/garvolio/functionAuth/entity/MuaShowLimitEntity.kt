/*
 * Parcelable holder of a nullable showBroadcast flag. Only the int 1 is written, and
 * createFromParcel reads it and returns a new instance, so showBroadcast always comes back as
 * true.
 */
package com.garvolio.functionAuth.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaShowLimitEntity : Parcelable {

    var showBroadcast: Boolean? = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaShowLimitEntity> = ShowLimitCreator()
    }

    class ShowLimitCreator : Parcelable.Creator<MuaShowLimitEntity> {
        override fun newArray(size: Int): Array<MuaShowLimitEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaShowLimitEntity {
            // Reads back the single int from writeToParcel so following parcel reads start at the
            // right position.
            parcel.readInt()
            return MuaShowLimitEntity()
        }
    }
}
