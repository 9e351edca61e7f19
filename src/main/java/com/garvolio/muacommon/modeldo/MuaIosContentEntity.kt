/*
 * Carries the values for a gift message as five nullable strings: count, image, box name, user
 * name and gift name. Parceling passes one int, and IosContentEntityCreator returns a new instance
 * with all five fields null.
 */
package com.garvolio.muacommon.modeldo

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@SuppressLint("ParcelCreator")
@Keep
class MuaIosContentEntity : Parcelable {
    /**
     * The count is held as a String, so callers must parse it before doing arithmetic.
     */
    var giftNum: String? = null
    var giftImg: String? = null
    var boxName: String? = null
    var userName: String? = null
    var giftName: String? = null

    class IosContentEntityCreator : Parcelable.Creator<MuaIosContentEntity> {
        override fun createFromParcel(parcel: Parcel): MuaIosContentEntity {
            // Consumes the single int from writeToParcel; no field values are read.
            parcel.readInt()
            return MuaIosContentEntity()
        }

        override fun newArray(size: Int): Array<MuaIosContentEntity?> {
            return arrayOfNulls<MuaIosContentEntity?>(size)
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
        val CREATOR: Parcelable.Creator<MuaIosContentEntity> = IosContentEntityCreator()
    }
}
