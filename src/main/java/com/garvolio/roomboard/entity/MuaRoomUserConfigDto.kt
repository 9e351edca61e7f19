/*
 * Pairs a numeric config type with a string value. Neither field is interpreted here, and
 * parcelling carries only a single int.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaRoomUserConfigDto : Parcelable {
    var type:Int = 0
    /**
     * Null until set, while type defaults to 0.
     */
    var value:String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomUserConfigDto> {
        override fun createFromParcel(parcel: Parcel): MuaRoomUserConfigDto {
            parcel.readInt()
            return MuaRoomUserConfigDto()
        }

        override fun newArray(size: Int): Array<MuaRoomUserConfigDto?> {
            return arrayOfNulls(size)
        }
    }

}
