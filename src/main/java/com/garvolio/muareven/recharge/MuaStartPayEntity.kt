/*
 * Holds an order id and an appid, both nullable strings that stay null until they are set.
 */
package com.garvolio.muareven.recharge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaStartPayEntity() : Parcelable{

    var orderId: String? = null
    var appid: String? = null

    companion object CREATOR : Parcelable.Creator<MuaStartPayEntity> {
        override fun createFromParcel(parcel: Parcel): MuaStartPayEntity {
            // Discards the marker int and builds a new instance, so orderId and appid are null
            // after any trip through a Parcel.
            parcel.readInt()
            return MuaStartPayEntity()
        }

        override fun newArray(size: Int): Array<MuaStartPayEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parceled; the properties are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
