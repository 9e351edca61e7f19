/*
 * Holds a jump type code and tests it for the one value the class checks.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaJumpToEntity : Parcelable {
    var type:Int? = 0

    // 跳转抬头：1-跳转至google play
    fun isGoToGooglePlay() : Boolean {
        // A null type falls through to false, and any value other than 1, including the default 0,
        // also gives false.
        type?.let {
            return it == 1
        }
        return false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaJumpToEntity> {
        override fun createFromParcel(parcel: Parcel): MuaJumpToEntity {
            parcel.readInt()
            // Reads back the one int that writeToParcel wrote, and the new instance keeps type 0.
            return MuaJumpToEntity()
        }

        override fun newArray(size: Int): Array<MuaJumpToEntity?> {
            return arrayOfNulls(size)
        }
    }

}
