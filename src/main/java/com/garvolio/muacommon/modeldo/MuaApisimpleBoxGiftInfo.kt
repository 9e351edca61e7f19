/*
 * Carries display data for one box gift: image, count, coin and name, all nullable. toString
 * prints all four. Parceling writes one int, and BoxGiftInfoCreator reads it and returns a new
 * instance whose four fields are null.
 */
package com.garvolio.muacommon.modeldo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaApisimpleBoxGiftInfo : Parcelable {
    var boxGiftImg: String? = null
    var boxGiftNum: Int? = null
    var boxGiftCoin: String? = null
    var boxGiftName: String? = null
    override fun toString(): String {
        // A null field appears as the text "null" in this string template.
        return "{boxGiftImg=$boxGiftImg, boxGiftNum=$boxGiftNum, boxGiftCoin=$boxGiftCoin, boxGiftName=$boxGiftName}"
    }

    class BoxGiftInfoCreator : Parcelable.Creator<MuaApisimpleBoxGiftInfo> {
        override fun createFromParcel(parcel: Parcel): MuaApisimpleBoxGiftInfo {
            parcel.readInt()
            return MuaApisimpleBoxGiftInfo()
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<MuaApisimpleBoxGiftInfo?> {
            return arrayOfNulls<MuaApisimpleBoxGiftInfo?>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the fields are not parceled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaApisimpleBoxGiftInfo> = BoxGiftInfoCreator()
    }
}
