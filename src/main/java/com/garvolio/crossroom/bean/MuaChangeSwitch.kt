/*
 * Holds one integer switch value and implements Parcelable. The parcel form is a single int, which
 * CREATOR reads back before building a fresh instance with the no-arg constructor.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaChangeSwitch(): Parcelable {

    /**
     * Defaults to 0 when nothing assigns it.
     */
    var crossRoomMicSwitch = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaChangeSwitch> = object : Parcelable.Creator<MuaChangeSwitch> {
            override fun createFromParcel(parcel: Parcel): MuaChangeSwitch {
                parcel.readInt()
                return MuaChangeSwitch()
            }

            override fun newArray(size: Int): Array<MuaChangeSwitch?> {
                return arrayOfNulls(size)
            }
        }
    }
}
