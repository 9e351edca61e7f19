/*
 * Wraps a nullable list of MuaBackDataVos items and uses the shared one-int Parcelable marker:
 * writeToParcel writes one int, and the creator reads it and returns a new instance whose vos is
 * null.
 */
package com.garvolio.backpack.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaBackPackEntity : Parcelable {
    var vos: List<MuaBackDataVos>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaBackPackEntity> = object : Parcelable.Creator<MuaBackPackEntity> {
            override fun createFromParcel(parcel: Parcel): MuaBackPackEntity {
                parcel.readInt()
                return MuaBackPackEntity()
            }

            override fun newArray(size: Int): Array<MuaBackPackEntity?> = arrayOfNulls(size)
        }
    }
}
